/*
 * Checks how TopicDetail builds its extractor type from bus type, resource feature and
 * serialization.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TopicDetailTest {
    @Test
    void extractorTypeAddsSerializationForKafkaOnly() {
        // With bus type KAFKA-MQ, fm joined to the upper-cased avro gives fm-AVRO; with REST only
        // the feature pm is returned.
        TopicDetail kafka = TopicDetail.builder().topicId("topic_alarm").msgBusType("KAFKA-MQ").resFeature("fm")
                .serializes("avro").build();
        assertEquals("fm-AVRO", kafka.getExtractorType());
        assertEquals("pm", TopicDetail.builder().msgBusType("REST").resFeature("pm").serializes("json").build()
                .getExtractorType());
    }
}
