/*
 * Binds one Restful integration entry through its configObj field. Other keys such as categoryName
 * are dropped by ignoreUnknown, so they never reach this object.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.ConfigObj;

/**
 * Restful integration config, bound by Jackson through its fields like WebsocketConfig.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class RestfulConfig implements CommonConfig {
    /**
     * Stays null when the entry lacks configObj, and then both identity and commitId throw
     * NullPointerException.
     */
    @JsonProperty("configObj")
    private ConfigObj configObj = null;

    @Override
    public String identity() {
        return configObj.getId();
    }

    @Override
    public String commitId() {
        return configObj.getCommitId();
    }
}
