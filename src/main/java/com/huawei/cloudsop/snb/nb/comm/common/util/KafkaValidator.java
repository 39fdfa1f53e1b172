package com.huawei.cloudsop.snb.nb.comm.common.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class KafkaValidator {
    private static final OssLog LOGGER = OssLogFactory.getLog(KafkaValidator.class);

    private KafkaValidator() {
    }

    /**
     * topic相关正则校验
     */
    private static final String TOPIC_VALIDATOR = "[\\w\\d-]{1,64}";

    /**
     * 校验当前的topic是否合法
     *
     */
    public static boolean isTopicValid(String topic) {
        // The blank and prefix checks run on the raw string, so a leading space fails. The pattern
        // then runs on the NFKC-normalized string, which must equal the raw one.
        return StringUtils.isNotBlank(topic) && topic.startsWith("topic")
                && isTopicOnlyContainsCharacterOrNumber(topic);
    }

    /**
     * 校验当前的topic是否合法(名称只能包含英文大小写字母、数字、下划线、中划线，长度1到64)
     *
     */
    private static boolean isTopicOnlyContainsCharacterOrNumber(String str) {
        // Without UNICODE_CHARACTER_CLASS, \w covers only ASCII letters, digits and underscore.
        // Spaces and full-width characters, which NFKC would turn into ASCII, are refused.
        Pattern pattern = Pattern.compile(TOPIC_VALIDATOR);
        String normalized = Normalizer.normalize(str, Normalizer.Form.NFKC);
        Matcher match = pattern.matcher(normalized);
        return match.matches() && normalized.equals(str);
    }
}
