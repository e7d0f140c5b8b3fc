/*
 * Starts one test controller for the whole class, with an RFID adapter module and a simulated RFID
 * system, and stubs the server's reader registration. The tests then wait until the recorded
 * server requests show readers, tags and tag changes. Both tests share the controller and its
 * recorded requests.
 */
package com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0;

import com.evvato.rms.client.netlinx.adapter.it.RmsTestServer;
import com.evvato.rms.client.netlinx.adapter.it.TestController;

import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The RFID adapter module passes the controller's RFID system's readers, tags and tag events on to the server. */
class RfidBridgeIT {
    static final String MODULE = "module.com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0.";
    static final String RFID_SYSTEM = "module.com.evvato.duet.devicesdk.RFIDSystem.";
    static TestController controller;
    static RmsTestServer server;

    @BeforeAll
    static void start() throws Exception {
        Properties settings = new Properties();
        // The adapter's Physical-Device matches the RFID system's Duet-Device, 5005:1:0, so the
        // adapter is bound to that simulated system.
        settings.setProperty(MODULE + "Duet-Device", "41005:1:0");
        settings.setProperty(MODULE + "Physical-Device", "5005:1:0");
        settings.setProperty(RFID_SYSTEM + "Duet-Device", "5005:1:0");
        settings.setProperty(RFID_SYSTEM + "Readers", "reader-1");
        controller = new TestController(settings, new Properties(), "target");
        server = controller.server;
        // The stub answers reader-1 with id 31, and the later expected paths such as
        // rfid/readers/31/tags rely on that id.
        server.answer("POST", "clients/[^/]+/rfid/readers", "<rfidReaders><rfidReader><id>31</id><readerAddress>reader-1"
                + "</readerAddress></rfidReader></rfidReaders>");
        // tag-1 is acquired before the client is online, so it is expected in the POST of tags.
        // tag-2, acquired later in a test, is expected as a PUT.
        controller.execute("TAG_ACQUIRED reader-1,\"tag-1,Projector cart,Room 7,70,95\"");
        controller.awaitOnline();
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    /**
     * Polls until any recorded request with this method and path pattern has a body containing the
     * expected text. On timeout the message lists all recorded requests.
     */
    private static void awaitBody(String method, String path, String expected) {
        TestController.await(() -> server.requests(method, path).stream().anyMatch(r -> r.body.contains(expected)),
                () -> method + " " + path + " with " + expected + " in " + server.requests());
    }

    @Test
    void readersTagsAndTagEventsReachTheServer() {
        awaitBody("POST", "clients/[^/]+/rfid/readers", "<reader>reader-1</reader>");
        awaitBody("POST", "rfid/readers/31/tags", "<id>tag-1</id>");

        controller.execute("TAG_ACQUIRED reader-1,\"tag-2,Laptop,Room 7,80,90\"");
        // The test expects operation 1 for an acquired tag. tagThatLeavesIsLost expects 2 for a
        // lost one.
        awaitBody("PUT", "rfid/readers/31/tags/key/tag-2", "<operation>1</operation>");
    }

    @Test
    void tagThatLeavesIsLost() {
        // Waits until tag-1 is known to the server before losing it, so the test passes whichever
        // test runs first.
        awaitBody("POST", "rfid/readers/31/tags", "<id>tag-1</id>");
        controller.execute("TAG_LOST reader-1,tag-1");
        awaitBody("PUT", "rfid/readers/31/tags/key/tag-1", "<operation>2</operation>");
    }
}
