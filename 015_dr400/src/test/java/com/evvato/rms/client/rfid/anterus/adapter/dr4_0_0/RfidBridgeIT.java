package com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0;

import com.evvato.duet.devicesdk.RFIDSystem;
import com.evvato.rms.client.netlinx.adapter.it.RmsTestServer;
import com.evvato.rms.client.netlinx.adapter.it.TestController;

import java.util.Hashtable;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The RFID adapter module passes the RFID system's readers, tags and tag events on to the server. */
class RfidBridgeIT {
    static final String MODULE = "module.com.evvato.rms.client.rfid.anterus.adapter.dr4_0_0.";
    static TestController controller;
    static RmsTestServer server;
    static RFIDSystem rfid;

    @BeforeAll
    static void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty(MODULE + "Duet-Device", "41005:1:0");
        settings.setProperty(MODULE + "Physical-Device", "5005:1:0");
        controller = new TestController(settings, new Properties(), "target");
        server = controller.server;
        server.answer("POST", "clients/[^/]+/rfid/readers", "<rfidReaders><rfidReader><id>31</id><readerAddress>reader-1"
                + "</readerAddress></rfidReader></rfidReaders>");
        Hashtable<String, Object> properties = new Hashtable<>();
        properties.put("Duet-Device", "5005:1:0");
        rfid = new RFIDSystem(null, null, new Properties());
        rfid.tagAcquired("reader-1", "tag-1,Projector cart,Room 7,70,95," + System.currentTimeMillis());
        controller.registerService(RFIDSystem.class.getName(), rfid, properties);
        controller.awaitOnline();
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    private static void awaitBody(String method, String path, String expected) {
        TestController.await(() -> server.requests(method, path).stream().anyMatch(r -> r.body.contains(expected)),
                () -> method + " " + path + " with " + expected + " in " + server.requests());
    }

    @Test
    void readersTagsAndTagEventsReachTheServer() {
        awaitBody("POST", "clients/[^/]+/rfid/readers", "<reader>reader-1</reader>");
        awaitBody("POST", "rfid/readers/31/tags", "<id>tag-1</id>");

        rfid.tagAcquired("reader-1", "tag-2,Laptop,Room 7,80,90," + System.currentTimeMillis());
        awaitBody("PUT", "rfid/readers/31/tags/key/tag-2", "<name>Laptop</name>");
    }
}
