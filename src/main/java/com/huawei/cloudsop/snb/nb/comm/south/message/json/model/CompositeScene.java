/*
 * Binds one scene entry, keeping only businessType and protocolType. Keys such as type and status
 * in the service's answer are dropped here.
 */
package com.huawei.cloudsop.snb.nb.comm.south.message.json.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A scene that maps a business type to one protocol type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CompositeScene {
    private String businessType;

    /**
     * Protocol.Type.fromTypeName reads this value without regard to case; a name with no constant,
     * such as p-ftp, maps to UNKNOWN.
     */
    private String protocolType;

    public String getBusinessType() {
        return businessType;
    }

    public String getProtocolType() {
        return protocolType;
    }
}
