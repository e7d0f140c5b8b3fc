/*
 * Runs the client against an in-process HTTP server whose handler answers each REST path with
 * fixed XML. Commands are fed in by queueing client messages and having the client process them.
 * One proxy listener, registered on all five managers, records state transitions in states and
 * every other event in events. awaitEvent and awaitRequest then wait on those shared lists.
 * startClient brings the client online once for all tests, so each test works on that same
 * connected client and on shared static state.
 */
package com.evvato.rms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.client.event.AssetRemovalEvent;
import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.DisplayMessageEvent;
import com.evvato.rms.client.event.EventBookingsUpdateEvent;
import com.evvato.rms.client.event.ExecuteAssetControlMethodEvent;
import com.evvato.rms.client.event.LocationChangeEvent;
import com.evvato.rms.client.event.RmsAssetManagementEventListener;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.event.RmsLocationEventListener;
import com.evvato.rms.client.event.RmsSchedulingEventListener;
import com.evvato.rms.client.management.impl.RmsAssetManagerImpl;
import com.evvato.rms.client.platform.PlatformConfigurationBase;
import com.evvato.rms.client.service.RmsConnectionState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client against a local HTTP server that answers as the server's REST controllers do
 * (/api/v2/server, /api/v2/clients/{uid}, .../locations, .../messages): the connection state
 * machine, and the handlers of the commands that the server queues for the client.
 */
class ClientConnectionTest {

    /**
     * The client UID that the platform configuration reports, and that the handler expects in
     * clients/ paths.
     */
    private static final String UID = "TEST-UID";
    /**
     * The context path of the handler. answer strips this prefix, so branches compare paths such
     * as "clients/TEST-UID/messages".
     */
    private static final String API = "/rms/api/v2/";

    private static HttpServer server;
    /**
     * Each entry is "METHOD path". The HTTP server's threads write it and the test thread reads
     * it, hence a concurrent list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * serverSends adds messages here, and the GET messages answer drains them.
     */
    private static final BlockingQueue<String> pendingMessages = new LinkedBlockingQueue<>();
    /**
     * Listener events other than state transitions, consumed by awaitEvent.
     */
    private static final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /**
     * Each transition is stored as "old>new".
     */
    private static final List<String> states = new CopyOnWriteArrayList<>();
    private static RmsClient client;
    /**
     * Caught once during startup, because awaitEvent removes events from the queue as it reads
     * them.
     */
    private static ConnectionOnlineStateEvent onlineEvent;
    /** Locations that the server associates with the client besides the board room. */
    private static volatile String otherLocations = "";

    @BeforeAll
    static void startClient() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back when the server URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(API, ClientConnectionTest::answer);
        server.start();

        // The client reads rms.properties from this directory, which getConfigurationDataPath
        // returns below. The file is the bundled defaults with the test overrides applied.
        File dataDir = Files.createTempDirectory("rms-client").toFile();
        Properties config = new Properties();
        config.load(ClientConnectionTest.class.getResourceAsStream("/rms-default.properties"));
        // Points the client at the local server. Requests then arrive under /rms/api/v2/, the
        // handler's context.
        config.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/rms");
        config.setProperty("client.name", "Test Room Controller");
        config.setProperty("client.timesync.enabled", "false");
        config.setProperty("connection.retry.max.random.delay", "0");
        try (FileOutputStream out = new FileOutputStream(new File(dataDir, "rms.properties"))) {
            config.store(out, null);
        }

        client = new RmsClient();
        // A single proxy serves as the listener of all five interfaces, so every event lands in
        // the same two lists whichever manager fires it.
        Object listener = Proxy.newProxyInstance(ClientConnectionTest.class.getClassLoader(),
                new Class[] { RmsConnectionEventListener.class, RmsDisplayMessageEventListener.class,
                        RmsAssetManagementEventListener.class, RmsLocationEventListener.class,
                        RmsSchedulingEventListener.class },
                (proxy, method, args) -> {
                    // Events with an argument are routed by type. serverReinitializeEvent takes no
                    // argument, so it is recorded by its name.
                    if (args != null && args[0] instanceof ConnectionStateTransitionEvent) {
                        ConnectionStateTransitionEvent transition = (ConnectionStateTransitionEvent) args[0];
                        states.add(transition.getOldState() + ">" + transition.getNewState());
                    } else if (args != null) {
                        events.add(args[0]);
                    } else if (method.getName().equals("serverReinitializeEvent")) {
                        events.add(method.getName());
                    }
                    // A proxy must return non-null values for primitive return types, or the call
                    // fails with a NullPointerException. So equals answers with identity and
                    // hashCode with 1. The void listener methods get null.
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 1 : null;
                });
        client.getClientContainer().getCommunicationsManager().addListener((RmsConnectionEventListener) listener);
        client.getClientContainer().getMessagingManager().addListener((RmsDisplayMessageEventListener) listener);
        client.getClientContainer().getAssetManager().addListener((RmsAssetManagementEventListener) listener);
        client.getClientContainer().getLocationManager().addListener((RmsLocationEventListener) listener);
        client.getClientContainer().getSchedulingManager().addListener((RmsSchedulingEventListener) listener);
        // The platform reports a fixed identity and address, and no user program.
        client.start(new PlatformConfigurationBase() {
            public String getClientUid() { return UID; }
            public String getIpAddress() { return "127.0.0.1"; }
            public String getHostname() { return "localhost"; }
            public String getGateway() { return "127.0.0.1"; }
            public String getSubnetMask() { return "255.0.0.0"; }
            public String getMacAddress() { return "00:00:00:00:00:00"; }
            public String getConfigurationDataPath() { return dataDir.getAbsolutePath(); }
            public Date getUserProgramUpdateDate() { return new Date(0); }
            public Long getUserProgramFileSize() { return 0L; }
            public boolean userProgramExists() { return false; }
        });
        // Blocks until the client is online, for up to 60 seconds. Events that arrive earlier are
        // discarded.
        onlineEvent = awaitEvent(ConnectionOnlineStateEvent.class);
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /** Answers as the REST controllers of the server would. */
    private static void answer(HttpExchange exchange) throws IOException {
        // For example, "/rms/api/v2/locations/3" becomes "locations/3".
        String path = exchange.getRequestURI().getPath().substring(API.length());
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path);
        String body = null;
        // The server information answer; its applicationVersion of 4.0 is checked in the online
        // event.
        if (path.equals("server")) {
            body = "<serverInfo><applicationVersion>4.0</applicationVersion><databaseVersion>4.0</databaseVersion>"
                    + "<timesyncEnabled>false</timesyncEnabled><minPollTime>10</minPollTime><maxPollTime>60</maxPollTime>"
                    + "</serverInfo>";
        } else if (path.equals("clients/" + UID) && method.equals("PUT")) {
            // Echoes the registered gateway with an id. For example, "<clientGateway>…<assets
            // /></clientGateway>" comes back as
            // "<clientGateway><id>7</id>…<assets></assets></clientGateway>". That is where the
            // gateway id 7 in the online event comes from.
            String gateway = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // the saved gateway comes back with its id and its (here empty) asset list
            body = gateway.replace("<clientGateway>", "<clientGateway><id>7</id>").replace("<assets />", "")
                    .replace("</clientGateway>", "<assets></assets></clientGateway>");
        } else if (path.equals("clients/" + UID + "/location") || path.equals("locations/3")) {
            // Both paths give the board room, id 3.
            body = location();
        } else if (path.matches("locations/\\d+/tz")) {
            body = "<timezone><id>UTC</id><utcName>UTC</utcName><rawOffset>0</rawOffset><offset>0</offset></timezone>";
        } else if (path.startsWith("locations/3/bookings/monthlysummary/")) {
            body = "<monthlySummary></monthlySummary>";
        } else if (path.startsWith("locations/3/bookings/")) {
            body = "<eventBookings></eventBookings>";
        } else if (path.equals("clients/" + UID + "/locations")) {
            // The board room is always listed. otherLocations can add more, as the asset location
            // change test does.
            body = "<locations>" + location() + otherLocations + "</locations>";
        } else if (path.equals("clients/" + UID + "/messages") && method.equals("GET")) {
            // Drains the queue, so each queued message is delivered in exactly one poll.
            StringBuilder messages = new StringBuilder("<clientMessages><messages>");
            String message;
            while ((message = pendingMessages.poll()) != null) {
                messages.append(message);
            }
            body = messages.append("</messages></clientMessages>").toString();
        } else if (path.startsWith("clients/" + UID + "/messages/") && method.equals("DELETE")) {
            // An acknowledgement gets an empty body. It is still a 200, because only a null body
            // means not found.
            body = "";
        }
        // Paths with no branch, such as any under locations/9, get a 404 with no body.
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/xml");
        // A length of -1 tells HttpServer that no body follows.
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String location() {
        // The client's default location, id 3, named Board Room and mapped.
        return "<location><id>3</id><name>Board Room</name><timezone>UTC</timezone><assetLicensed>true</assetLicensed><mapped>true</mapped></location>";
    }

    private static <T> T awaitEvent(Class<T> type) throws InterruptedException {
        // The 60-second limit covers the whole wait, not each poll.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // poll returns null on timeout. isInstance(null) is false, so the loop then checks the
            // deadline.
            Object event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            // Events of other types are dropped, so a later awaitEvent cannot see them.
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        // The failure message lists the transitions and the requests seen, to show where the
        // connection stopped.
        throw new AssertionError("no " + type.getSimpleName() + "; states " + states + ", requests " + requests);
    }

    /** Queues a message as the server does and lets the client take it, as its heartbeat does. */
    /** The client's own poller may take the message first and handle it on its thread: wait for the request. */
    private static boolean awaitRequest(String request) {
        // Checks every 50 ms for up to 10 seconds. It returns false if the time runs out or the
        // thread is interrupted.
        long end = System.currentTimeMillis() + 10000;
        while (!requests.contains(request) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return requests.contains(request);
    }

    private static void serverSends(long id, String command, String data) {
        // The data is escaped so its XML travels as text inside <data>. & is replaced first;
        // otherwise the &lt; made from < would become &amp;lt;.
        pendingMessages.add("<clientMessage><id>" + id + "</id><command>" + command + "</command><data>"
                + data.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</data></clientMessage>");
        // Clearing here means later checks see only the requests made after this message was
        // queued.
        requests.clear();
        // Has the client fetch and handle the queued message on the test thread.
        client.getClientContainer().getCommunicationsManager().processPendingClientMessages();
    }

    @Test
    void connectsRegistersItsGatewayAndGoesOnline() {
        // listeners hear of nested transitions innermost first, so only the steps are compared
        for (String step : List.of(RmsConnectionState.OFFLINE + ">" + RmsConnectionState.CONNECT_SERVER,
                RmsConnectionState.CONNECT_SERVER + ">" + RmsConnectionState.CONNECT_CLIENT,
                RmsConnectionState.CONNECT_CLIENT + ">" + RmsConnectionState.CONNECT_LOCATION,
                RmsConnectionState.CONNECT_LOCATION + ">" + RmsConnectionState.ONLINE)) {
            assertTrue(states.contains(step), step + " not in " + states);
        }
        // Registration follows the gateway PUT, which the handler answered with id 7.
        assertTrue(client.getClientContainer().getCommunicationsManager().isRegistered());
    }

    @Test
    void onlineEventCarriesServerInfoAndGateway() throws Exception {
        ConnectionOnlineStateEvent online = onlineEvent;
        assertNotNull(online.getServerInfo());
        assertEquals("4.0", online.getServerInfo().getApplicationVersion());
        // 7 is the id that the PUT answer inserted; 3 is the id of location().
        assertEquals(7L, online.getClientGateway().getId());
        assertEquals(3L, online.getLocation().getId());
    }

    @Test
    void gatewayGivesNoAddressForItsIpPort() {
        // The platform configuration gives no port, and the gateway reports none.
        assertNull(client.getClientContainer().getCommunicationsManager().getClientGateway().getIpPort());
    }

    @Test
    void displayMessageReachesListenersAndIsAcknowledged() throws Exception {
        // locationId 3 is the client's default location, so the message should be flagged for it.
        serverSends(11, "display_message", "<displayMessage><message>Fire drill</message><title>Notice</title>"
                + "<modal>true</modal><timeout>30</timeout><type>WARNING</type><locationId>3</locationId>"
                + "<response>false</response></displayMessage>");
        DisplayMessageEvent shown = awaitEvent(DisplayMessageEvent.class);
        assertEquals("Notice", shown.getTitle());
        assertEquals("Fire drill", shown.getMessageText());
        assertTrue(shown.isModal());
        assertEquals(30, shown.getTimeout());
        assertTrue(shown.getMessage().isDefaultLocation());
        // The client acknowledges the message by deleting it under its id, 11.
        assertTrue(awaitRequest("DELETE clients/" + UID + "/messages/11"), requests.toString());
    }

    @Test
    void executeMethodCallsTheAssetsMethodWithItsArguments() throws Exception {
        // dataType 1 is STRING in the argument's wire numbering, so the value is the text "HDMI
        // 2".
        serverSends(12, "execute_method", "<methodExecution><assetId>5</assetId><assetClientKey>projector</assetClientKey>"
                + "<methodKey>input.select</methodKey><arguments><argument><ordinal>0</ordinal><dataType>1</dataType>"
                + "<value>HDMI 2</value></argument></arguments></methodExecution>");
        ExecuteAssetControlMethodEvent executed = awaitEvent(ExecuteAssetControlMethodEvent.class);
        assertEquals("projector", executed.getAssetClientKey());
        assertEquals("input.select", executed.getMethodKey());
        // The argument values array is compared as a list.
        assertEquals(List.of("HDMI 2"), List.of(executed.getArgumentValues()));
    }

    @Test
    void locationChangeFetchesTheLocationAgain() {
        // The data here is the bare location id, not XML.
        serverSends(13, "location_change", "3");
        assertTrue(awaitRequest("GET locations/3"), requests.toString());
        assertTrue(awaitRequest("DELETE clients/" + UID + "/messages/13"), requests.toString());
    }

    @Test
    void serverChangeFetchesTheServerInfoAgain() {
        // Only the new fetch of the server information is checked, not the acknowledgement.
        serverSends(14, "server_change", "");
        assertTrue(awaitRequest("GET server"), requests.toString());
    }

    @Test
    void unknownCommandIsAcknowledgedAndIgnored() {
        // A command the client does not know must still be deleted, so it is not delivered again.
        serverSends(15, "no_such_command", "");
        assertTrue(awaitRequest("DELETE clients/" + UID + "/messages/15"), requests.toString());
        // besides the poll and the acknowledgement only the scheduling engine's own refreshes may show
        assertTrue(requests.stream().allMatch(r -> r.contains("/messages") || r.startsWith("GET locations/3/bookings/")),
                requests.toString());
    }

    @Test
    void assetRemovalTellsTheAssetListeners() throws Exception {
        // The removal names the asset both by id and by client key, and the event is checked for
        // both.
        serverSends(16, "asset_removal", "<assetRemoval><assetId>5</assetId><assetClientKey>projector</assetClientKey></assetRemoval>");
        AssetRemovalEvent removed = awaitEvent(AssetRemovalEvent.class);
        assertEquals("projector", removed.getAssetClientKey());
        assertEquals(5, removed.getAssetId());
    }

    @Test
    void bookingChangeOfTodayFetchesTheLocationsBookings() throws Exception {
        // today is true, so the client is expected to fetch both the day's bookings and the
        // monthly summary of location 3.
        serverSends(17, "booking_change", "<bookingChange><locationId>3</locationId><today>true</today></bookingChange>");
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds for both requests. The digits-only pattern matches a day's
        // bookings path but not the monthlysummary path.
        while ((requests.stream().noneMatch(r -> r.matches("GET locations/3/bookings/\\d+"))
                || requests.stream().noneMatch(r -> r.startsWith("GET locations/3/bookings/monthlysummary/")))
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(requests.stream().anyMatch(r -> r.matches("GET locations/3/bookings/\\d+")), requests.toString());
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("GET locations/3/bookings/monthlysummary/")), requests.toString());
        // the room has no bookings left, and its listeners are told so
        EventBookingsUpdateEvent updated;
        // Updates for other locations are skipped. The handler returns an empty bookings list, so
        // the awaited update for location 3 is empty.
        do {
            updated = awaitEvent(EventBookingsUpdateEvent.class);
        } while (updated.getLocationId() != 3L);
        assertTrue(updated.getEventBookings().isEmpty());
    }

    @Test
    void monthlySummaryOfALocationTheServerDoesNotKnowIsDropped() {
        // Location 9 matches no branch of the handler, so the summary request gets a 404 and
        // nothing is stored.
        client.getClientContainer().getSchedulingManager().refreshMonthlyBookingSummary(9L);
        assertNull(client.getClientContainer().getSchedulingManager().getMonthlyBookingSummary(9L));
    }

    @Test
    void assetLocationChangeTellsOfANewlyAssociatedLocation() throws Exception {
        // Adds the Lobby, id 4, to the client's location list from now on.
        otherLocations = "<location><id>4</id><name>Lobby</name><timezone>UTC</timezone><mapped>false</mapped></location>";
        serverSends(18, "asset_location_change", "<assetLocationChange><assetId>5</assetId><assetClientKey>projector</assetClientKey>"
                + "<locationId>4</locationId></assetLocationChange>");
        // the default location is reported as updated on every refresh; the new one as added
        LocationChangeEvent changed;
        // Loops past the update events of the default location until the Lobby is reported as
        // added.
        do {
            changed = awaitEvent(LocationChangeEvent.class);
        } while (changed.getLocationChangeType() != LocationChangeEvent.LOCATION_ADDED);
        assertEquals(4L, changed.getLocation().getId());
    }

    @Test
    void excludedAssetPartsCanBeIncludedAgain() {
        // Each part is excluded and then included again, so all four queries must read as not
        // excluded.
        RmsAssetManagerImpl assets = client.getClientContainer().getAssetManager();
        assets.excludeAsset("camera", true);
        assets.excludeParameter("camera", "lamp.hours", true);
        assets.excludeControlMethod("camera", "input.select", true);
        assets.excludeMetadataProperty("camera", "serial", true);
        assets.excludeAsset("camera", false);
        assets.excludeParameter("camera", "lamp.hours", false);
        assets.excludeControlMethod("camera", "input.select", false);
        assets.excludeMetadataProperty("camera", "serial", false);
        assertFalse(assets.isAssetExcluded("camera"));
        assertFalse(assets.isParameterExcluded("camera", "lamp.hours"));
        assertFalse(assets.isControlMethodExcluded("camera", "input.select"));
        assertFalse(assets.isMetadataPropertyExcluded("camera", "serial"));
    }
}
