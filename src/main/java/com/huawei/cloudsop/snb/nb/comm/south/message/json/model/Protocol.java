/*
 * Binds one entry of the registered-protocol list and keeps only its protocolType. ignoreUnknown
 * skips other keys such as status.
 */
package com.huawei.cloudsop.snb.nb.comm.south.message.json.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A protocol registered with the NBI framework, such as "p-kafka".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Protocol {
    private String protocolType;

    public String getProtocolType() {
        return protocolType;
    }
}
