/*
 * Binds one entry of the registered-business list. Jackson fills the private fields directly and
 * drops unknown keys, and the getters return them unchanged. Any key missing from the JSON leaves
 * its field null.
 */
package com.huawei.cloudsop.snb.nb.comm.south.message.json.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A business registered with the NBI framework: its topic and how its data is carried.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class Business {
    private String topic;

    /**
     * Joins a business to the CompositeScene entries with the same businessType; in UIQueryTest
     * this is how topic_a (alarm) gets its scene protocols.
     */
    private String businessType;

    /**
     * dataBusType, resFeature and serializes feed a topic's extractor type: KAFKA-MQ, fm and avro
     * give fm-AVRO.
     */
    private String dataBusType;

    private String resFeature;

    private String serializes;

    private BaseRegistItem baseRegistItem;

    public String getTopic() {
        return topic;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getDataBusType() {
        return dataBusType;
    }

    public String getResFeature() {
        return resFeature;
    }

    public String getSerializes() {
        return serializes;
    }

    public BaseRegistItem getBaseRegistItem() {
        return baseRegistItem;
    }
}
