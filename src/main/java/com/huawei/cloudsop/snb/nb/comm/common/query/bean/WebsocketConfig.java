/*
 * Holds one WebSocket connection configuration: a config object plus its instance list. It is read
 * from JSON through its fields and exposes its identity and commit through CommonConfig.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.ConfigObj;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.InstanceObj;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Jackson binds the fields directly, ignores getters and setters during detection, and skips
 * unknown properties instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class WebsocketConfig implements CommonConfig{
    @Valid
    @JsonProperty("configObj")
    private ConfigObj configObj = null;

    @Valid
    @JsonProperty("instance")
    private List<InstanceObj> instance = new ArrayList<>();

    @Override
    public String identity() {
        return configObj.getId();
    }

    @Override
    public String commitId() {
        return configObj.getCommitId();
    }

    @JsonProperty("configObj")
    public void setConfigObj(ConfigObj configObj) {
        this.configObj = configObj;
    }

    @JsonProperty("instance")
    public void setInstance(List<InstanceObj> instance) {
        this.instance = instance;
    }

    public ConfigObj getConfigObj() {
        return configObj;
    }

    public List<InstanceObj> getInstance() {
        return instance;
    }
}
