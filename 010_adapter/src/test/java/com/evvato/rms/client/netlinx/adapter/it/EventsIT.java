/*
 * Shares one TestController across the class and brings it online before the tests. Each test
 * either waits for output the client produces by itself, or queues server messages or switches a
 * channel and then waits for the resulting lines. The output size is read before each trigger so
 * that only later lines match. The first test searches from 0, because its state transition
 * happens while the controller starts.
 */
package com.evvato.rms.client.netlinx.adapter.it;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What reaches the controller program without being asked: the client of a fresh controller setting out to
 * connect, the server's events and the system power channel.
 */
class EventsIT {
    static TestController controller;

    @BeforeAll
    static void start() throws Exception {
        controller = new TestController();
        controller.awaitOnline();
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    @Test
    void clientOfAFreshControllerSetsOutToConnect() {
        controller.awaitOutput(0, "CLIENT.CONNECTION.STATE.TRANSITION-INIT,OFFLINE");
    }

    @Test
    void serverEventsReachTheProgram() {
        controller.registerAsset("Blinds", "blinds-1");
        // The size is read after the asset is registered, so the lines matched below come from the
        // two queued messages.
        int from = controller.output().size();
        controller.server.queueMessage("display_message", "<displayMessage><message>Fire drill at noon</message><title>Notice</title>"
                + "<timeout>30</timeout><locationId>7</locationId></displayMessage>");
        controller.server.queueMessage("execute_method", "<methodExecution><assetClientKey>blinds-1</assetClientKey>"
                + "<methodKey>blinds.lower</methodKey><arguments><argument><value>50</value></argument></arguments></methodExecution>");
        // Both messages are queued before any wait, so the client can fetch them in one poll.
        assertTrue(controller.awaitOutput(from, "MESSAGE.DISPLAY-").contains("Fire drill at noon"));
        controller.awaitOutput(from, "CUSTOM 4/1");
        assertTrue(controller.awaitOutput(from, "ASSET.METHOD.EXECUTE-").endsWith("ASSET.METHOD.EXECUTE-blinds-1,blinds.lower,50"));
        // The single DELETE must acknowledge both messages as "1,2". These ids hold because this
        // is the only test in the class that queues messages, and the server numbers them from 1.
        controller.awaitRequest("DELETE", "clients/[^/]+/messages/1,2");
    }

    @Test
    void powerChannelTogglesSystemPower() {
        int from = controller.output().size();
        // Turning on channel 9 of the RMS device the first time gives SYSTEM.POWER.ON and turns on
        // channel 255.
        controller.execute("ON " + TestController.RMS_DEVICE + ",9");
        controller.awaitOutput(from, "SYSTEM.POWER.ON");
        controller.awaitOutput(from, "CHANNEL ON 255");
        // A second ON of the same channel gives SYSTEM.POWER.OFF, so the channel toggles rather
        // than sets power.
        controller.execute("ON " + TestController.RMS_DEVICE + ",9");
        controller.awaitOutput(from, "SYSTEM.POWER.OFF");
    }
}
