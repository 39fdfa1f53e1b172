/*
 * Drives the UIQuery checkers against one ConfigServiceStub. After startChecker the first test
 * waits until both listeners hear the first poll. The second checks the cached views built from
 * the polled data. The third rewrites the data file and polls by hand to see which callbacks fire
 * for which listener. Two listeners, for p-kafka and p-websocket, record every callback as a
 * string.
 */
package com.huawei.cloudsop.snb.nb.comm.common.query.checker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.snb.nb.comm.common.Protocol;
import com.huawei.cloudsop.snb.nb.comm.common.query.UIConfigListener;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.CommonConfig;
import com.huawei.cloudsop.snb.nb.comm.common.query.bean.TopicDetail;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import nbifrmconfig.ConfigServiceStub;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against one configuration service stand-in; the checkers' caches are static, so the tests
 * run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UIQueryTest {
    /**
     * p-ftp and p-other are registered but have no integration data, so their config lists stay
     * empty. topic_a carries the bus fields that form its extractor type, and topic_b does not.
     */
    private static final String DATA = """
        {
          "register/protocols": [
            {"protocolType": "p-kafka", "status": "1"}, {"protocolType": "p-websocket", "status": "1"},
            {"protocolType": "p-ftp", "status": "1"}, {"protocolType": "p-other", "status": "1"}
          ],
          "register/businesses": [
            {"topic": "topic_a", "businessType": "alarm", "dataBusType": "KAFKA-MQ", "resFeature": "fm",
             "serializes": "avro", "baseRegistItem": {"version": "1", "status": "1"}},
            {"topic": "topic_b", "businessType": "perf", "baseRegistItem": {"version": "1", "status": "1"}}
          ],
          "config/scenes": [
            {"businessType": "alarm", "protocolType": "p-kafka", "status": "1"},
            {"businessType": "alarm", "protocolType": "p-websocket", "status": "1"},
            {"businessType": "perf", "protocolType": "p-kafka", "status": "1"}
          ],
          "config/integration/p-kafka": [{"configObj": {"id": "k1", "commitId": "c1"}}],
          "config/integration/p-websocket": [{"configObj": {"id": "w1", "commitId": "c1"}}]
        }
        """;

    /**
     * Static so the same listeners span all three ordered tests and can be unregistered in
     * stopService.
     */
    private static final Listener KAFKA = new Listener("p-kafka");

    private static final Listener WEBSOCKET = new Listener("p-websocket");

    private static HttpServer server;

    private static Path data;

    @BeforeAll
    static void startService(@TempDir Path dir) throws IOException {
        // The path is kept so the third test can rewrite the file the stub answers from.
        data = Files.writeString(dir.resolve("data.json"), DATA);
        server = ConfigServiceStub.start(0, data);
        System.setProperty("nbi.service.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopService() {
        // Unregistering first means checker runs still pending after this no longer reach these
        // listeners.
        UIQuery.unregister(KAFKA);
        UIQuery.unregister(WEBSOCKET);
        server.stop(0);
        System.clearProperty("nbi.service.url");
    }

    /**
     * One poll, as the timer of startChecker runs it.
     */
    private static void poll() {
        // Runs the checkers in the order their callbacks are expected: protocols, business,
        // scenes, then config. Running ProtocolChecker first lets the config checker see the
        // current protocol list.
        new ProtocolChecker().run();
        new BusinessChecker().run();
        new SceneChecker().run();
        new ProtocolConfigChecker().run();
    }

    @Test
    @Order(1)
    void startedCheckersTellListeners() throws InterruptedException {
        UIQuery.register(KAFKA);
        UIQuery.register(WEBSOCKET);
        UIQuery.startChecker();
        List<String> first = List.of("protocols [p-kafka, p-websocket, p-ftp, p-other]", "business", "scenes");
        // Checks up to 100 times at 100 ms, about ten seconds in all, for the timer's first three
        // callbacks.
        for (int i = 0; i < 100 && !KAFKA.heard.containsAll(first); i++) {
            Thread.sleep(100);
        }
        assertTrue(KAFKA.heard.containsAll(first), KAFKA.heard.toString());
        assertTrue(WEBSOCKET.heard.containsAll(first), WEBSOCKET.heard.toString());
        // The config checker may have run before the protocols were known: the next poll sees them.
        Thread.sleep(500);
        new ProtocolConfigChecker().run();
        // Only the p-kafka listener is asserted, since its protocol has config k1 in the data.
        assertTrue(KAFKA.heard.contains("config"));
    }

    @Test
    @Order(2)
    void cachedViewsAnswerFromThePolledData() {
        // Protocols keep the service's order and include the two that have no configs.
        assertEquals(List.of("p-kafka", "p-websocket", "p-ftp", "p-other"), UIQuery.getProtocols());
        List<TopicDetail> topics = UIQuery.getAllTopics();
        assertEquals(List.of("topic_a", "topic_b"), topics.stream().map(TopicDetail::getTopicId)
                .collect(Collectors.toList()));
        // Comes from topic_a's dataBusType, resFeature and serializes, as in TopicDetailTest.
        assertEquals("fm-AVRO", topics.get(0).getExtractorType());
        assertEquals("alarm", UIQuery.getBusinessInfo("topic_a").getBusinessType());
        // topic_a's business type alarm has scenes for p-kafka and p-websocket; they are compared
        // as sets because their order is not asserted.
        assertEquals(Set.of(Protocol.Type.KAFKA, Protocol.Type.WEBSOCKET), Set.copyOf(UIQuery.getSceneProtocols("topic_a")));
        assertEquals(List.of(Protocol.Type.KAFKA), UIQuery.getSceneProtocols("topic_b"));
        // An unknown topic gives an empty list rather than null.
        assertTrue(UIQuery.getSceneProtocols("topic_x").isEmpty());
        assertEquals("k1", ((CommonConfig) UIQuery.getProtocolConfigs("p-kafka").get(0)).identity());
        // p-ftp has no config query and p-other has no data, and both give empty lists.
        assertTrue(UIQuery.getProtocolConfigs("p-ftp").isEmpty());
        assertTrue(UIQuery.getProtocolConfigs("p-other").isEmpty());
    }

    @Test
    @Order(3)
    void listenersHearChangesOnlyWhenTheDataChanged() throws IOException {
        KAFKA.heard.clear();
        WEBSOCKET.heard.clear();
        // A poll over unchanged data must fire nothing, which shows that each checker compares
        // against its cache.
        poll();
        assertEquals(List.of(), KAFKA.heard);
        // Makes four edits, one per checker. k1's commit goes from c1 to c2, and p-other is
        // renamed p-syslog. topic_b's version goes from 1 to 2; its item is the only one followed
        // by a newline with no comma. perf's scene moves from p-kafka to p-websocket.
        Files.writeString(data, DATA.replace("\"k1\", \"commitId\": \"c1\"", "\"k1\", \"commitId\": \"c2\"")
                .replace("p-other", "p-syslog")
                .replace("{\"version\": \"1\", \"status\": \"1\"}}\n", "{\"version\": \"2\", \"status\": \"1\"}}\n")
                .replace("\"perf\", \"protocolType\": \"p-kafka\"", "\"perf\", \"protocolType\": \"p-websocket\""));
        poll();
        List<String> changes = List.of("protocols [p-kafka, p-websocket, p-ftp, p-syslog]", "business", "scenes");
        // WEBSOCKET hears no config callback because only a p-kafka config changed, while KAFKA
        // hears config last, after the three others in poll order.
        assertEquals(changes, WEBSOCKET.heard);
        assertEquals(List.of(changes.get(0), changes.get(1), changes.get(2), "config"), KAFKA.heard);
        // The cached view now holds commit c2, and topic_b's scene protocols follow the moved
        // scene.
        assertEquals("c2", ((CommonConfig) UIQuery.getProtocolConfigs("p-kafka").get(0)).commitId());
        assertEquals(List.of(Protocol.Type.WEBSOCKET), UIQuery.getSceneProtocols("topic_b"));
        // A listener that unregistered hears no more.
        UIQuery.unregister(KAFKA);
        // Writing from DATA also undoes the earlier edits, so every checker sees a change again.
        // KAFKA still keeps its four entries, and WEBSOCKET hears config for w1's new commit.
        Files.writeString(data, DATA.replace("\"w1\", \"commitId\": \"c1\"", "\"w1\", \"commitId\": \"c2\""));
        poll();
        assertEquals(4, KAFKA.heard.size());
        assertTrue(WEBSOCKET.heard.contains("config"));
    }

    /**
     * Records each callback it hears.
     */
    private static final class Listener implements UIConfigListener {
        private final String protocol;

        /**
         * CopyOnWriteArrayList because timer threads add entries while the test thread reads and
         * clears them.
         */
        private final List<String> heard = new CopyOnWriteArrayList<>();

        Listener(String protocol) {
            this.protocol = protocol;
        }

        @Override
        public String getProtocol() {
            return protocol;
        }

        @Override
        public void onProtocolChanged(List<String> protocols) {
            heard.add("protocols " + protocols);
        }

        @Override
        public void onBusinessChanged() {
            heard.add("business");
        }

        @Override
        public void onScenesChanged() {
            heard.add("scenes");
        }

        @Override
        public void onProtocolConfigChanged() {
            heard.add("config");
        }
    }
}
