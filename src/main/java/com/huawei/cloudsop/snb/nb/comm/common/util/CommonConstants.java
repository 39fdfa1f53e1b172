/*
 * Protocol keys shared by the config query classes, plus the extractor-type separator.
 */
package com.huawei.cloudsop.snb.nb.comm.common.util;

/**
 * 常用的公共属性
 *
 */
public class CommonConstants {
    // 通道类型的属性
    public static final String PROTOCOL_KAFKA = "p-kafka";
    public static final String PROTOCOL_SYSLOG = "p-syslog";
    /**
     * No ConfigQueryFactory branch matches this key, so getConfigQuery returns null for it.
     */
    public static final String PROTOCOL_FTP = "p-ftp";
    public static final String PROTOCOL_WEBSOCKET = "p-websocket";
    public static final String PROTOCOL_RESTFUL = "p-restful";

    // 提取规则中的extractorType中使用的分隔符
    public static final String EXTRACTOR_TYPE_CONNECT_SYMBOL = "-";
}
