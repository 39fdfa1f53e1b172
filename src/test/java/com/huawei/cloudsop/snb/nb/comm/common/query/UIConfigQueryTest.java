/*
 * Runs UIConfigQuery and the protocol config queries against ConfigServiceStub, which serves the
 * DATA JSON at the URL set in nbi.service.url. The tests check how the queries filter businesses,
 * scenes and integration configs. They also check that unreachable or malformed answers end as
 * empty lists, and how containsConfig decides a match.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.CommonConfig;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.KafkaConfig;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.RestfulConfig;
import com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig.ConfigQueryFactory;
import com.huawei.cloudsop.snb.nb.comm.common.query.protocolconfig.ProtocolConfigQuery;
import com.huawei.cloudsop.snb.nb.comm.south.message.json.model.Business;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import nbifrmconfig.ConfigServiceStub;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UIConfigQueryTest {
    /**
     * Each key is a service path, and its value is the list the stub returns for it. Every filter
     * has something to drop: topic_c has status "0", alarm has a disabled p-syslog scene and a
     * type "1" p-restful scene, and p-restful has an internal-instance config beside an outer one.
     */
    private static final String DATA = """
        {
          "register/businesses": [
            {"topic": "topic_a", "businessType": "alarm", "baseRegistItem": {"version": "1", "status": "1"}},
            {"topic": "topic_b", "businessType": "perf", "baseRegistItem": {"version": "1", "status": "1"}},
            {"topic": "topic_c", "businessType": "log", "baseRegistItem": {"version": "1", "status": "0"}}
          ],
          "config/scenes": [
            {"type": "2", "businessType": "alarm", "protocolType": "p-kafka", "status": "1"},
            {"type": "2", "businessType": "alarm", "protocolType": "p-syslog", "status": "0"},
            {"type": "1", "businessType": "alarm", "protocolType": "p-restful", "status": "1"},
            {"type": "2", "businessType": "perf", "protocolType": "p-websocket", "status": "1"}
          ],
          "config/integration/p-kafka": [
            {"configObj": {"id": "k1", "commitId": "c1"}}, {"configObj": {"id": "k2", "commitId": "c1"}}
          ],
          "config/integration/p-syslog": [{"configObj": {"id": "s1", "commitId": "c1"}}],
          "config/integration/p-websocket": [{"configObj": {"id": "w1", "commitId": "c1"}, "instance": [{}]}],
          "config/integration/p-restful": [
            {"configObj": {"id": "inner", "commitId": "c1"}, "categoryName": "internal-instance"},
            {"configObj": {"id": "outer", "commitId": "c1"}}
          ]
        }
        """;

    private static HttpServer server;

    @BeforeAll
    static void startService(@TempDir Path dir) throws IOException {
        // Port 0 lets the system pick a free port, which is read back to build the service URL.
        server = ConfigServiceStub.start(0, Files.writeString(dir.resolve("data.json"), DATA));
        System.setProperty("nbi.service.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopService() {
        // Clearing the property keeps later test classes from reaching a stopped server.
        server.stop(0);
        System.clearProperty("nbi.service.url");
    }

    /**
     * Reduces configs to their identities so lists compare by id, in order.
     */
    private static List<String> identities(List<? extends CommonConfig> configs) {
        return configs.stream().map(CommonConfig::identity).collect(Collectors.toList());
    }

    @Test
    void queriesSelectWhatTheServiceHolds() {
        // Only p-kafka is left for alarm: the p-syslog scene with status "0" and the type "1"
        // p-restful scene are dropped.
        assertEquals(List.of("p-kafka"), UIConfigQuery.queryProtocolsOfScene("alarm"));
        assertEquals(List.of("topic_b"), UIConfigQuery.queryBusiness("topic_b").stream().map(Business::getTopic)
                .collect(Collectors.toList()));
        // With a null topic all businesses are considered and the enabled ones are passed to the
        // function. topic_a and topic_b pass and topic_c does not, so size gives 2.
        int enabled = UIConfigQuery.queryBusiness(null, List::size);
        assertEquals(2, enabled);
        Business business = UIConfigQuery.queryBusiness("topic_a").get(0);
        assertEquals("1", business.getBaseRegistItem().getStatus());
        // A null id returns every p-kafka config, k1 then k2; naming k2 keeps only that one.
        assertEquals(List.of("k1", "k2"), identities(UIConfigQuery.getKafkaConfig(null)));
        assertEquals(List.of("k2"), identities(UIConfigQuery.getConnectionConfig("p-kafka", "k2", KafkaConfig.class)));
        // getConnectionInnerConfig keeps only the entry whose categoryName is internal-instance,
        // so "inner" is returned and "outer" is not.
        assertEquals(List.of("inner"),
                identities(UIConfigQuery.getConnectionInnerConfig("p-restful", null, RestfulConfig.class)));
    }

    @Test
    void failedOrBadAnswersGiveEmptyLists() throws IOException {
        // A protocol with no entry in the stub data gives an empty list, not null or an exception.
        assertTrue(UIConfigQuery.getConnectionConfig("p-unknown", null, KafkaConfig.class).isEmpty());
        // Answers 200 with a body that is no JSON, or with data that is no list.
        HttpServer badAnswers = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        badAnswers.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("object") ? "{\"data\":{\"a\":1}}" : "not json")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        badAnswers.start();
        try {
            String url = "http://127.0.0.1:" + badAnswers.getAddress().getPort() + "/rest/";
            // Both answers come with status 200, so these calls get as far as parsing. Text that
            // is not JSON, and a map under data where a list is expected, each give an empty list.
            assertTrue(UIConfigQuery.dispatchGet(new RestfulParametes(), url + "text", Business.class).isEmpty());
            assertTrue(UIConfigQuery.dispatchGet(new RestfulParametes(), url + "object", Business.class).isEmpty());
        } finally {
            // Stopped in finally so a failed assertion does not leave the extra server running.
            badAnswers.stop(0);
        }
    }

    @Test
    void protocolConfigQueriesGiveCommonConfigs() {
        // The factory returns a query per protocol name; p-restful again yields only the
        // internal-instance config.
        assertEquals(List.of("k1", "k2"), identities(ConfigQueryFactory.getConfigQuery("p-kafka").getProtocolConfig()));
        assertEquals(List.of("inner"), identities(ConfigQueryFactory.getConfigQuery("p-restful").getProtocolConfig()));
        assertEquals(List.of("s1"), identities(ConfigQueryFactory.getConfigQuery("p-syslog").getProtocolConfig()));
        // The websocket entry also carries an instance list, which changes neither its identity
        // nor its commit id.
        List<CommonConfig> websocket = ConfigQueryFactory.getConfigQuery("p-websocket").getProtocolConfig();
        assertEquals(List.of("w1"), identities(websocket));
        assertEquals("c1", websocket.get(0).commitId());
        // A protocol with no query gives null, so callers must check the result before calling
        // getProtocolConfig.
        assertNull(ConfigQueryFactory.getConfigQuery("p-ftp"));
    }

    @Test
    void containsConfigNeedsSameIdentityAndCommit() {
        List<CommonConfig> kafka = ConfigQueryFactory.getConfigQuery("p-kafka").getProtocolConfig();
        List<CommonConfig> syslog = ConfigQueryFactory.getConfigQuery("p-syslog").getProtocolConfig();
        // k2 is found in the list it came from. s1 shares commit c1 with the Kafka entries but not
        // an identity, so it is not found. An empty list finds nothing.
        assertTrue(ProtocolConfigQuery.containsConfig(kafka.get(1), kafka));
        assertFalse(ProtocolConfigQuery.containsConfig(syslog.get(0), kafka));
        assertFalse(ProtocolConfigQuery.containsConfig(kafka.get(0), List.of()));
    }
}
