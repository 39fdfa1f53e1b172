/*
 * Maps a protocol key to a lazily created query object, so each supported protocol gets one shared
 * instance from the static PROTOCOL_CONFIG_QUERIES map.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig;

import com.huawei.cloudsop.snb.nb.comm.common.util.CommonConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 代理配置查询工厂类
 *
 */
public class ConfigQueryFactory {

    private static final Map<String, ProtocolConfigQuery> PROTOCOL_CONFIG_QUERIES = new HashMap<>();

    /**
     * 根据对应的协议，创建ProtocolConfigQuery对象（如果该对象存在便不重复创建）
     * @param protocol
     * @return
     */
    public static ProtocolConfigQuery getConfigQuery(String protocol) {
        // A null protocol throws NullPointerException here. A key with no branch, such as
        // CommonConstants.PROTOCOL_FTP, falls through to return null.
        if (protocol.equals(CommonConstants.PROTOCOL_KAFKA)) {
            // computeIfAbsent creates the instance only on the first call for this key, and get
            // then returns that same instance on every later call.
            PROTOCOL_CONFIG_QUERIES.computeIfAbsent(protocol, k -> new KafkaConfigQuery());
            return PROTOCOL_CONFIG_QUERIES.get(protocol);
        }
        if (protocol.equals(CommonConstants.PROTOCOL_RESTFUL)) {
            PROTOCOL_CONFIG_QUERIES.computeIfAbsent(protocol, k -> new RestfulConfigQuery());
            return PROTOCOL_CONFIG_QUERIES.get(protocol);
        }
        if (protocol.equals(CommonConstants.PROTOCOL_SYSLOG)) {
            PROTOCOL_CONFIG_QUERIES.computeIfAbsent(protocol, k -> new SyslogConfigQuery());
            return PROTOCOL_CONFIG_QUERIES.get(protocol);
        }
        if (protocol.equals(CommonConstants.PROTOCOL_WEBSOCKET)) {
            PROTOCOL_CONFIG_QUERIES.computeIfAbsent(protocol, k -> new WebsocketConfigQuery());
            return PROTOCOL_CONFIG_QUERIES.get(protocol);
        }
        return null;
    }
}
