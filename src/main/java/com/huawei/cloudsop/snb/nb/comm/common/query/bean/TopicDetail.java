/*
 * A value bean for one message topic, built with a builder and compared field by field. Its
 * getExtractorType method derives a key from the bus type, the resource feature and the
 * serialization format.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.bean;

import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;

import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 主题详细信息
 *
 */
public class TopicDetail {
    String topicId;
    String msgBusType;
    String resFeature;
    String serializes;

    /**
     * For the KAFKA-MQ bus type, the key is resFeature, then the connect symbol, then serializes
     * in upper case. For example, "alarm" with "json" gives "alarm", the symbol, then "JSON". Any
     * other bus type returns resFeature alone. StringUtils.upperCase turns a null serializes into
     * null, which the concatenation writes as the text null.
     */
    public String getExtractorType() {
        if ("KAFKA-MQ".equals(msgBusType)) {
            return resFeature + CommonConstants.EXTRACTOR_TYPE_CONNECT_SYMBOL
                    + StringUtils.upperCase(serializes, Locale.ENGLISH);
        }
        return resFeature;
    }

    @Override
    public String toString() {
        return topicId + "," + msgBusType + "," + resFeature + "," + serializes;
    }

    @Override
    public boolean equals(Object other) {
        // All four fields take part in the comparison, and hashCode uses the same four fields, so
        // equal details hash alike in sets and maps.
        if (this == other) {
            return true;
        }
        // Because getClass is compared, a subclass instance is never equal to a plain TopicDetail.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        TopicDetail that = (TopicDetail) other;
        return Objects.equals(topicId, that.topicId) && Objects.equals(msgBusType, that.msgBusType) && Objects
                .equals(resFeature, that.resFeature) && Objects.equals(serializes, that.serializes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topicId, msgBusType, resFeature, serializes);
    }

    /**
     * This constructor is package-private, so code in other packages creates instances through
     * builder().
     */
    TopicDetail(String topicId, String msgBusType, String resFeature, String serializes) {
        this.topicId = topicId;
        this.msgBusType = msgBusType;
        this.resFeature = resFeature;
        this.serializes = serializes;
    }

    public static TopicDetailBuilder builder() {
        return new TopicDetailBuilder();
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setMsgBusType(String msgBusType) {
        this.msgBusType = msgBusType;
    }

    public void setResFeature(String resFeature) {
        this.resFeature = resFeature;
    }

    public void setSerializes(String serializes) {
        this.serializes = serializes;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public String getMsgBusType() {
        return this.msgBusType;
    }

    public String getResFeature() {
        return this.resFeature;
    }

    public String getSerializes() {
        return this.serializes;
    }

    /**
     * Collects the four fields in any order, and build copies them into a new TopicDetail. A field
     * that is never set stays null.
     */
    public static class TopicDetailBuilder {
        private String topicId;
        private String msgBusType;
        private String resFeature;
        private String serializes;

        TopicDetailBuilder() {
        }

        public TopicDetailBuilder topicId(String topicId) {
            this.topicId = topicId;
            return this;
        }

        public TopicDetailBuilder msgBusType(String msgBusType) {
            this.msgBusType = msgBusType;
            return this;
        }

        public TopicDetailBuilder resFeature(String resFeature) {
            this.resFeature = resFeature;
            return this;
        }

        public TopicDetailBuilder serializes(String serializes) {
            this.serializes = serializes;
            return this;
        }

        public TopicDetail build() {
            return new TopicDetail(this.topicId, this.msgBusType, this.resFeature, this.serializes);
        }

        @Override
        public String toString() {
            return "TopicDetail.TopicDetailBuilder(topicId=" + this.topicId + ", msgBusType=" + this.msgBusType
                    + ", resFeature=" + this.resFeature + ", serializes=" + this.serializes + ")";
        }
    }
}
