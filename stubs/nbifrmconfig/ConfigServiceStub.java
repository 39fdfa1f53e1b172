/*
 * Stand-in for the NBI framework's configuration service, the platform component under
 * /rest/nbifrmconfig/v1 that HttpUtils and UIConfigQuery talk to, which cannot be had here. A small
 * HTTP server on the JDK's com.sun.net.httpserver: it answers the GETs that the module sends from a
 * JSON data file, read again on each request. The file maps each path below /rest/nbifrmconfig/v1/
 * ("register/protocols", "config/integration/p-kafka", ...) to its items; the query parameters
 * keep the items whose field (see SELECTORS, else the field of the parameter's name) equals
 * their value; the items go back under "data", the envelope that sdk.bean.Response reads.
 * Start: ConfigServiceStub <port> <data file>.
 */
package nbifrmconfig;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public final class ConfigServiceStub {
    private static final String PREFIX = "/rest/nbifrmconfig/v1/";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * For each kind of path, the JSON pointer of the item field that a query parameter selects on,
     * where it is not the field of the parameter's own name.
     */
    private static final Map<String, Map<String, String>> SELECTORS = Map.of(
        "register/protocols", Map.of("type", "/protocolType"),
        "register/businesses", Map.of("status", "/baseRegistItem/status"),
        "config/scenes", Map.of("scene-value", "/businessType", "state", "/status"),
        "config/integration", Map.of("config-index", "/configObj/id", "category-name", "/categoryName"));

    private ConfigServiceStub() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("config service stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free port.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, exchange -> answer(exchange, dataFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        JsonNode items = MAPPER.readTree(dataFile.toFile()).get(path);
        byte[] body = new byte[0];
        int status = 200;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (items == null) {
            status = 404;
        } else {
            Map<String, String> selectors = SELECTORS.getOrDefault(
                path.startsWith("config/integration/") ? "config/integration" : path, Map.of());
            String query = exchange.getRequestURI().getRawQuery();
            ArrayNode data = MAPPER.createArrayNode();
            for (JsonNode item : items) {
                if (selected(item, query == null ? new String[0] : query.split("&"), selectors)) {
                    data.add(item);
                }
            }
            body = MAPPER.writeValueAsBytes(Map.of("data", data));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean selected(JsonNode item, String[] params, Map<String, String> selectors) {
        for (String param : params) {
            String[] pair = param.split("=", 2);
            String name = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
            String value = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "";
            if (!value.equals(item.at(selectors.getOrDefault(name, "/" + name)).asText())) {
                return false;
            }
        }
        return true;
    }
}
