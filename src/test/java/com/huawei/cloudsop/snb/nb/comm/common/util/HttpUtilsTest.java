/*
 * Tests HttpUtils against a local echo server. Every HTTP method carries its headers and JSON
 * body, parameters join the query string, and only statuses 200 to 209 count as success. An
 * unreachable server gives null. sendRequest2OSS trusts the store named in the SSL client options
 * file under the application root.
 */
package com.huawei.cloudsop.snb.nb.comm.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HttpUtilsTest {
    /**
     * Password of the test key store; the same value is written into the SSL options file.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpServer server;

    private static String url;

    @BeforeAll
    static void startServer() throws IOException {
        // Port 0 picks a free port, and the URL is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", HttpUtilsTest::echo);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /**
     * Answers 201 with what it received: method, path and query, header X-Test, content type, body.
     */
    private static void echo(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // String.join writes a missing header as null, which is why a request without headers
        // echoes "null null".
        byte[] answer = String.join(" ", exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders().getFirst("X-Test"), exchange.getRequestHeaders().getFirst("Content-Type"),
                body).getBytes(StandardCharsets.UTF_8);
        // Answers 201 rather than 200, so success has to be accepted across the range and not only
        // for 200.
        exchange.sendResponseHeaders(201, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Test
    void eachMethodReachesTheServerWithHeadersAndBody() {
        // The map passes only X-Test; the echoed application/json shows that sendJsonRequest sets
        // the content type itself.
        for (HttpUtils.HTTPMethods method : HttpUtils.HTTPMethods.values()) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Test", "t1");
            RestfulResponse response = HttpUtils.sendJsonRequest(method, url, headers, "{\"a\":1}");
            assertEquals(201, response.getStatus());
            assertEquals(method + " /echo t1 application/json {\"a\":1}", response.getResponseContent());
            assertTrue(HttpUtils.requestSucceed(response));
        }
        // With null headers and body, neither a content type nor a body is sent; getResponseMsg
        // puts the status before the content.
        RestfulResponse response = HttpUtils.sendRequest(HttpUtils.HTTPMethods.GET, url, null, null);
        assertEquals("Status: 201, content: GET /echo null null ", HttpUtils.getResponseMsg(response));
    }

    @Test
    void parametersJoinTheQueryString() {
        RestfulParametes parametes = new RestfulParametes();
        parametes.put("config-index", "a b");
        // The parameter is URL-encoded with the space as + and appended to the existing query with
        // &.
        RestfulResponse response = HttpUtils.sendRequest("http", HttpUtils.HTTPMethods.GET, url + "?category=x",
                parametes, new RestfulOptions());
        assertEquals("GET /echo?category=x&config-index=a+b null null ", response.getResponseContent());
    }

    @Test
    void onlyStatus200To209Succeed() {
        // 201 and 204 pass, while 210, just above the range, and 404 fail. A null response fails
        // instead of throwing.
        assertTrue(HttpUtils.requestSucceed(new RestfulResponse(204, "")));
        assertFalse(HttpUtils.requestSucceed(new RestfulResponse(210, "")));
        assertFalse(HttpUtils.requestSucceed(new RestfulResponse(404, "")));
        assertFalse(HttpUtils.requestSucceed(null));
        // A null response is reported with fixed text.
        assertEquals("Null response", HttpUtils.getResponseMsg(null));
    }

    @Test
    void unreachableServerGivesNull() throws IOException {
        // Binding and then closing a socket gives a port that is very likely free, so the request
        // has nothing to connect to.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertNull(HttpUtils.sendJsonRequest(HttpUtils.HTTPMethods.GET, "http://127.0.0.1:" + port + "/x", null));
    }

    @Test
    void sendRequest2OssTrustsTheStoreOfTheSslOptionsFile(@TempDir Path appRoot) throws Exception {
        // Copies the bundled PKCS12 store into a temporary application root for the options file
        // to name.
        Path store = appRoot.resolve("server.p12");
        try (InputStream in = HttpUtilsTest.class.getResourceAsStream("/server.p12")) {
            Files.copy(in, store);
        }
        Path options = Files.createDirectories(appRoot.resolve("etc/framework")).resolve("ssl.client.properties");
        // Backslashes become slashes because a properties file treats backslash as an escape
        // character.
        Files.writeString(options, "ssl.trustStore=" + store.toString().replace("\\", "/")
                + "\nssl.trustStorePassword=changeit\n");
        // The same store is the server's key material, so a client trusting it accepts the
        // server's certificate.
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(store.toFile(), PASSWORD), PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keys.getKeyManagers(), null, null);
        HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        httpsServer.createContext("/", HttpUtilsTest::echo);
        httpsServer.start();
        // nbi.app.root gives the root under which etc/framework/ssl.client.properties is placed.
        System.setProperty("nbi.app.root", appRoot.toString());
        try {
            String httpsUrl = "https://127.0.0.1:" + httpsServer.getAddress().getPort() + "/oss";
            // Plain sendRequest gets null from this server, while sendRequest2OSS, with the trust
            // store from the options file, reaches it.
            assertNull(HttpUtils.sendRequest(HttpUtils.HTTPMethods.GET, httpsUrl, null, null));
            RestfulResponse response = HttpUtils.sendRequest2OSS("https", HttpUtils.HTTPMethods.POST, httpsUrl,
                    new RestfulParametes(), new RestfulOptions());
            assertEquals("POST /oss null null ", response.getResponseContent());
        } finally {
            // Stopping and clearing in finally keeps the server and the property from leaking into
            // other tests.
            httpsServer.stop(0);
            System.clearProperty("nbi.app.root");
        }
    }
}
