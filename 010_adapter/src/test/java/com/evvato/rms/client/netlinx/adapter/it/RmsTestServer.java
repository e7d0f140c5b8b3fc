package com.evvato.rms.client.netlinx.adapter.it;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * A local HTTP server that answers the RMS client as the server's REST API (020_rest) does under
 * /rms/api/v2: server information, the client gateway, its location, the date and time, the
 * client messages a test queues, and whatever a test sets with answer(). Every request is
 * recorded.
 */
public class RmsTestServer {

    public static final String LOCATION_ID = "7";
    public static final String TIME_ZONE = "Europe/Zurich";
    public static final String ASSET_ID = "21";

    /** A request as the server received it; path is below /rms/api/v2. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final ConcurrentLinkedQueue<String> messages = new ConcurrentLinkedQueue<>();
    private int messageId;

    public RmsTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rms/api", this::handle);
        answer("GET", "server", "<serverInfo><applicationVersion>4.6</applicationVersion><databaseVersion>4.6</databaseVersion>"
                + "<rfidEnabled>true</rfidEnabled><smtpEnabled>true</smtpEnabled><timesyncEnabled>true</timesyncEnabled>"
                + "<minPollTime>1</minPollTime><maxPollTime>60</maxPollTime><serverLicensed>true</serverLicensed>"
                + "<assetLicensed>true</assetLicensed><schedulingLicensed>true</schedulingLicensed></serverInfo>");
        String location = "<location><id>" + LOCATION_ID + "</id><name>Board Room</name><timezone>" + TIME_ZONE
                + "</timezone><occupancy>12</occupancy><owner>Facilities</owner><mapped>true</mapped><assetLicensed>true</assetLicensed></location>";
        answer("GET", "clients/[^/]+/location", location);
        answer("GET", "clients/[^/]+/locations", "<locations>" + location + "</locations>");
        answer("GET", "locations/" + LOCATION_ID, location);
        answer("GET", "assets/[^/]+/location", location);
        answer("GET", "locations/" + LOCATION_ID + "/tz", "<timezone><id>" + TIME_ZONE + "</id><displayName>Central European Time"
                + "</displayName><offset>3600000</offset><rawOffset>3600000</rawOffset><inDST>false</inDST><usesDST>true</usesDST></timezone>");
        answer("GET", "clients/[^/]+/datetime", "<dateTime><value>2026-03-01T10:00:00</value><dstOffset>0</dstOffset>"
                + "<inDst>false</inDst><utc>" + TIME_ZONE + "</utc><timezone>" + TIME_ZONE + "</timezone></dateTime>");
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rms";
    }

    public void stop() {
        server.stop(0);
    }

    /** The server answers method and path (a regular expression below /rms/api/v2) with body. */
    public void answer(String method, String pathPattern, String body) {
        answers.put(method + " " + pathPattern, body);
    }

    /** A message the server holds for the client until it polls: its command and its data; returns its id. */
    public synchronized int queueMessage(String command, String data) {
        messages.add("<clientMessage><id>" + (++messageId) + "</id><command>" + command + "</command><data>"
                + data.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</data></clientMessage>");
        return messageId;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests of this method whose path matches. */
    public List<Request> requests(String method, String pathPattern) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.method.equals(method) && Pattern.matches(pathPattern, request.path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/rms/api(/v2)?/", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(method, path, body));

        String answer = null;
        for (Map.Entry<String, String> entry : answers.entrySet()) {
            String[] key = entry.getKey().split(" ", 2);
            if (key[0].equals(method) && Pattern.matches(key[1], path)) {
                answer = entry.getValue();
            }
        }
        if (answer == null && method.equals("GET") && path.matches("clients/[^/]+/messages")) {
            StringBuilder xml = new StringBuilder("<clientMessages><messages>");
            for (String message; (message = messages.poll()) != null;) {
                xml.append(message);
            }
            answer = xml.append("</messages></clientMessages>").toString();
        }
        if (answer == null && method.equals("PUT") && path.matches("clients/[^/]+") && !body.contains("<assets")) {
            // the gateway is stored with the assets registered through it, none yet
            answer = body.replace("</clientGateway>", "<id>1</id><assets/></clientGateway>");
        }
        if (answer == null && method.equals("PUT") && path.matches("assets/key/[^/]+")) {
            // the server gives a newly registered asset its id
            answer = body.replaceFirst("<asset>", "<asset><id>" + ASSET_ID + "</id>");
        }
        if (answer == null && path.matches("assets/[^/]+/params/(values|key/.+/value)")) {
            // new parameter values are answered with the parameters that now hold them
            answer = body.replace("parameterValue", "parameter");
        }
        if (answer == null && (method.equals("PUT") || method.equals("POST"))) {
            // what the client sends is stored and returned as it is
            answer = body;
        }
        if (answer == null && (method.equals("DELETE") || method.equals("HEAD"))) {
            answer = "";
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, method.equals("HEAD") || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
