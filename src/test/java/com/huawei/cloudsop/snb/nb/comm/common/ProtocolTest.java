/*
 * Checks the common Protocol class in two ways. The first is how type names map to Protocol.Type
 * constants, both from a plain string and from a CompositeScene read by Jackson. The second is
 * that reloadConfig runs loadConfig again with the path that loadConfig stored.
 */
package com.huawei.cloudsop.snb.nb.comm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.cloudsop.snb.nb.comm.common.nbimodel.ProtocolMessage;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.CommonConfig;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.CompositeScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProtocolTest {
    @Test
    void typeNamesMapToTheirConstantAndOthersToUnknown() throws Exception {
        assertEquals(Protocol.Type.KAFKA, Protocol.Type.fromTypeName("p-kafka"));
        // Matching ignores case but needs the full name: "P-SYSLOG" gives SYSLOG, while "kafka"
        // without the p- prefix gives UNKNOWN.
        assertEquals(Protocol.Type.SYSLOG, Protocol.Type.fromTypeName("P-SYSLOG"));
        assertEquals(Protocol.Type.UNKNOWN, Protocol.Type.fromTypeName("kafka"));
        CompositeScene scene = new ObjectMapper().readValue("{\"protocolType\":\"p-websocket\"}", CompositeScene.class);
        // The CompositeScene overload uses the scene's protocolType; p-ftp has no constant and
        // falls back to UNKNOWN.
        assertEquals(Protocol.Type.WEBSOCKET, Protocol.Type.fromTypeName(scene));
        scene = new ObjectMapper().readValue("{\"protocolType\":\"p-ftp\"}", CompositeScene.class);
        assertEquals(Protocol.Type.UNKNOWN, Protocol.Type.fromTypeName(scene));
    }

    @Test
    void reloadConfigLoadsTheRecordedPath() {
        List<String> loaded = new ArrayList<>();
        // Anonymous subclass with inert abstract methods. Its loadConfig stores the path through
        // setConfigFile, so reloadConfig has a path to use, and records each load in the list.
        Protocol protocol = new Protocol() {
            @Override
            public boolean loadConfig(String configFile) {
                setConfigFile(configFile);
                return loaded.add(configFile);
            }

            @Override
            public boolean putMessage(ProtocolMessage protocolMessage) {
                return false;
            }

            @Override
            public Type type() {
                return Type.KAFKA;
            }

            @Override
            public boolean isServerConnected(CommonConfig commonConfig) {
                return false;
            }

            @Override
            public boolean close() {
                return true;
            }
        };
        protocol.loadConfig("/etc/kafka.properties");
        // The second list entry shows that reloadConfig called loadConfig again with the stored
        // path.
        assertTrue(protocol.reloadConfig());
        assertEquals(List.of("/etc/kafka.properties", "/etc/kafka.properties"), loaded);
    }
}
