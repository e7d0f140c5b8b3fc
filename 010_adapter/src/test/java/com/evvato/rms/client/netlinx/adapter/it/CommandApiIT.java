/*
 * Shares one TestController, and the RmsTestServer it owns, across all tests, and brings it online
 * once. Each test sends commands, and may set answers or queue messages on the server. It then
 * checks either the reply line through reply() or the HTTP requests the server recorded. Asset
 * paths carry 21 because the server's PUT assets/key handler gives that id to every newly
 * registered asset. Output waits that start at 0 can also match lines left by earlier tests in the
 * class.
 */
package com.evvato.rms.client.netlinx.adapter.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The command API of the RMS virtual device, a test for each header group, as the controller
 * program uses it with the client online: the replies it gets, the errors, and what the server
 * receives.
 */
class CommandApiIT {
    static TestController controller;
    static RmsTestServer server;

    @BeforeAll
    static void start() throws Exception {
        controller = new TestController();
        server = controller.server;
        controller.awaitOnline();
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    /**
     * ask returns a whole output line, and the substring keeps the part from the header onward.
     * For example, "... EXCEPTION-x" becomes "EXCEPTION-x". If the header were absent, indexOf
     * would give -1 and substring would throw StringIndexOutOfBoundsException.
     */
    private static String reply(String command, String header) {
        String line = controller.ask(command, header);
        return line.substring(line.indexOf(header));
    }

    @Test
    void system() {
        controller.send("SYSTEM.MODE-Presentation");
        controller.awaitOutput(0, "SYSTEM.MODE-Presentation");
        // The header sent with no argument produces the argument-count exception, which names the
        // expected count of 1 and echoes the command.
        assertEquals("EXCEPTION-Invalid number of command arguments. must include exactly 1 arguments.,COMMAND=SYSTEM.MODE",
                reply("SYSTEM.MODE", "EXCEPTION-"));
    }

    @Test
    void parameters() {
        controller.registerAsset("Display", "display-1");
        controller.send("ASSET.PARAM-display-1,display.usage,Display Usage,,NUMBER,NONE,5,Hours");
        controller.send("ASSET.PARAM.SUBMIT-display-1");
        // The POST is answered by echoing its body, so only the request body is checked for the
        // new key.
        assertTrue(controller.awaitRequest("POST", "assets/21/params").get(0).body.contains("display.usage"));
        // The answer is set before the query, so a GET for this key gets this parameter instead of
        // a 404.
        server.answer("GET", "assets/21/params/key/display.usage", "<parameter><key>display.usage</key><name>Display Usage</name>"
                + "<value>5</value><units>Hours</units></parameter>");
        assertTrue(reply("?ASSET.PARAM-display-1,display.usage", "ASSET.PARAM-").startsWith("ASSET.PARAM-display-1,display.usage,Display Usage"));
    }

    @Test
    void methods() {
        controller.registerAsset("Screen", "screen-1");
        controller.send("ASSET.METHOD-screen-1,screen.down,Lower Screen");
        controller.send("ASSET.METHOD.SUBMIT-screen-1");
        assertTrue(controller.awaitRequest("POST", "assets/21/methods").get(0).body.contains("screen.down"));
    }

    @Test
    void metadata() {
        controller.registerAsset("Lectern", "lectern-1");
        controller.send("ASSET.METADATA-lectern-1,lectern.height,Height,110");
        controller.send("ASSET.METADATA.SUBMIT-lectern-1");
        assertTrue(controller.awaitRequest("POST", "assets/21/metadata").get(0).body.contains("lectern.height"));
    }

    @Test
    void assetRegistration() {
        controller.registerAsset("Lectern PC", "pc-1");
        // The trailing 21 is the asset id the test server returned from the asset PUT.
        assertTrue(controller.awaitOutput(0, "ASSET.REGISTERED-pc-1").endsWith("ASSET.REGISTERED-pc-1,21,true"));
        // A second submit of the same key is refused, because the key left the registration queue
        // with the first submit.
        assertEquals("EXCEPTION-asset key [pc-1] not in registration queue,COMMAND=ASSET.SUBMIT-pc-1",
                reply("ASSET.SUBMIT-pc-1", "EXCEPTION-"));
    }

    @Test
    void hotlist() {
        // no count has come from the server yet
        assertEquals("HOTLIST.COUNT-7,-1", reply("?HOTLIST.COUNT", "HOTLIST.COUNT-"));
        // One hotlistItem in this answer gives a record count of 1 for location 7.
        server.answer("GET", "hotlist/location/7", "<hotlistItems><hotlistItem><id>5</id><description>Lamp hours exceeded"
                + "</description><priority>1</priority></hotlistItem></hotlistItems>");
        assertEquals("HOTLIST.RECORD.COUNT-7,1", reply("?HOTLIST.RECORDS-7", "HOTLIST.RECORD.COUNT-"));
        // records from a start position, as many as asked
        server.answer("GET", "hotlist/location/8", "<hotlistItems><hotlistItem><id>5</id></hotlistItem><hotlistItem><id>6</id>"
                + "</hotlistItem><hotlistItem><id>9</id></hotlistItem></hotlistItems>");
        // Location 8 gets its own answer, with three items whose ids are 5, 6 and 9.
        assertEquals("HOTLIST.RECORD.COUNT-8,3", reply("?HOTLIST.RECORDS-8", "HOTLIST.RECORD.COUNT-"));
        // Asking from position 2 for one record of location 8 returns id 6, the second item, so
        // positions count from 1. The 3 matches the record count above.
        assertEquals("HOTLIST.RECORD.ID-8,2,3,6", reply("?HOTLIST.RECORD.ID-2,1,8", "HOTLIST.RECORD.ID-"));
    }

    @Test
    void serviceRequest() {
        controller.send("SERVICE.HELP.REQUEST-The projector is off");
        // The regex matches any path below serviceProviders, so only the body decides which
        // request counts.
        assertTrue(controller.awaitRequest("POST", "serviceProviders/.*").get(0).body.contains("The projector is off"));
    }

    @Test
    void client() {
        assertEquals("CLIENT.UID-52-4D-53-2D-48-4F-53-54-2D-45-58-41-4D-50-4C-45", reply("?CLIENT.UID", "CLIENT.UID-"));
    }

    @Test
    void messages() {
        controller.send("MESSAGE.EMAIL-facilities@example.org,Room,The room is ready");
        // The pattern matches the path "emails" with or without a trailing slash.
        String body = controller.awaitRequest("POST", "emails/?").get(0).body;
        assertTrue(body.contains("<subject>Room</subject>"), body);
    }

    @Test
    void log() {
        controller.send("LOG.LEVEL-DEBUG");
        // The level is set by its name DEBUG and reported back as the number 4.
        assertEquals("LOG.LEVEL-4", reply("?LOG.LEVEL", "LOG.LEVEL-"));
    }

    @Test
    void configuration() {
        // The client reports the test server's URL, which includes the port chosen when the server
        // started, as built by url().
        assertEquals("CONFIG.SERVER.URL-" + server.url(), reply("?CONFIG.SERVER.URL", "CONFIG.SERVER.URL-"));
    }

    @Test
    void location() {
        // Board Room is the name in the location body the test server returns for the client's
        // location.
        assertEquals("CLIENT.LOCATION.NAME-Board Room", reply("?CLIENT.LOCATION.NAME", "CLIENT.LOCATION.NAME-"));
    }

    @Test
    void statusTypes() {
        controller.send("STATUS.TYPE-ROOM.ALARM,Room Alarm");
        assertTrue(controller.awaitRequest("PUT", "statusTypes/key/ROOM.ALARM").get(0).body.contains("Room Alarm"));
    }

    @Test
    void rfid() {
        assertEquals("RFID.ENABLED-true", reply("?RFID.ENABLED", "RFID.ENABLED-"));
    }

    @Test
    void framework() {
        // Only checks that some text follows the header; no particular version is expected.
        assertTrue(reply("?FRAMEWORK.VERSION", "FRAMEWORK.VERSION-").length() > "FRAMEWORK.VERSION-".length());
    }

    @Test
    void passThrough() {
        // A command starting with @ is returned unchanged under the same header.
        assertEquals("@PANEL.PAGE-Main,3", reply("@PANEL.PAGE-Main,3", "@PANEL.PAGE"));
    }

    @Test
    void scheduling() {
        controller.send("SCHEDULING.BOOKING.CREATE-03/01/2026,11:00:00,30,Meeting,Talk");
        // The 7 in the path is the test server's LOCATION_ID.
        String request = controller.awaitRequest("POST", "locations/7/bookings/request").get(0).body;
        assertTrue(request.contains("Meeting"));
        // the server refuses the booking without giving a reason: the program still gets the answer
        int from = controller.output().size();
        // The DOTALL regexes cut the start and end elements out of the booking request, so the
        // refusal names the same times. queueMessage escapes this XML into the message's data
        // element.
        server.queueMessage("booking_response", "<bookingResponse><type>0</type><success>false</success><location>7</location>"
                + request.replaceAll("(?s).*(<startDateTime>.*</startDateTime>).*", "$1")
                + request.replaceAll("(?s).*(<endDateTime>.*</endDateTime>).*", "$1") + "</bookingResponse>");
        controller.awaitOutput(from, "CUSTOM 6/32");
    }
}
