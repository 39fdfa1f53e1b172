/*
 * Stand-in for the platform's REST call parameters, which no registry serves: query parameters,
 * headers and the raw body of one request.
 */
package com.huawei.bsp.roa.util.restclient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestfulParametes {
    private final Map<String, String> paramMap = new LinkedHashMap<>();

    private Map<String, String> headerMap = new HashMap<>();

    private String rawData;

    public void put(String key, String value) {
        paramMap.put(key, value);
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
