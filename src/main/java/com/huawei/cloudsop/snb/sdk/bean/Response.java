package com.huawei.cloudsop.snb.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of the NBI framework config service's answers: the queried items are under "data".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response {
    private Object data;

    public Object getData() {
        return data;
    }
}
