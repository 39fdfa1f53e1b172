package com.huawei.cloudsop.snb.nb.comm.common.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class KafkaValidatorTest {
    @Test
    void topicMustStartWithTopicAndHoldOnlyWordCharacters() {
        assertTrue(KafkaValidator.isTopicValid("topic_alarm-1"));
        assertFalse(KafkaValidator.isTopicValid("alarm"));
        assertFalse(KafkaValidator.isTopicValid(" topic"));
        assertFalse(KafkaValidator.isTopicValid("topic.alarm"));
        assertFalse(KafkaValidator.isTopicValid("topic" + "x".repeat(60)));
        assertFalse(KafkaValidator.isTopicValid(null));
    }
}
