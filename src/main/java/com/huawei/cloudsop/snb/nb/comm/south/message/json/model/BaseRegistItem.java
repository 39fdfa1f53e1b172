/*
 * Binds the baseRegistItem object of a business. Jackson writes the private fields directly
 * because getters and setters are hidden from it, and it skips unknown keys.
 */
package com.huawei.cloudsop.snb.nb.comm.south.message.json.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Registration details of a business: its version and status ("1" when enabled).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class BaseRegistItem {
    private String version;

    /**
     * In UIConfigQueryTest the business with status "0" is left out of the enabled count, so three
     * entries give 2.
     */
    private String status;

    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }
}
