/*
 * Starts one TestController for the whole class with the touch-panel module bound to the Duet
 * device GUI and a property set for device 10001:1:0. It registers that device as an asset and
 * waits for the confirmation before any test runs. The test sends module commands through gui()
 * and brings a panel online. It then checks the panel's output, a hotlist request and a help
 * request recorded by the test server. The output size is read before each step so that awaits
 * only match lines that come later.
 */
package com.evvato.rms.client.gui;

import com.evvato.rms.client.netlinx.adapter.it.TestController;

import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The touch-panel module: panels added by the controller program, their screens, buttons and requests. */
class TouchPanelIT {
    static final String GUI = "41006:1:0";
    static TestController controller;

    @BeforeAll
    static void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("module.com.evvato.rms.client.gui.Duet-Device", GUI);
        settings.setProperty("device.10001:1:0.id", "420");
        controller = new TestController(settings, new Properties(), "target");
        controller.awaitOnline();
        controller.send("ASSET.REGISTER.DEV-10001:1:0,Touch Panel,10001:1:0");
        controller.send("ASSET.SUBMIT-10001:1:0");
        // Setup blocks until the registration reply appears in the output, searching from index 0,
        // so the test starts with the asset already registered.
        controller.awaitOutput(0, "ASSET.REGISTERED-10001:1:0");
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    private static void gui(String command) {
        // For example, gui("ADD_RMS_TP-10001:7:0,10001:1:0") executes SEND_COMMAND
        // 41006:1:0,"ADD_RMS_TP-10001:7:0,10001:1:0".
        controller.execute("SEND_COMMAND " + GUI + ",\"" + command + "\"");
    }

    @Test
    void panelAddedByTheProgramShowsTheRoomAndSendsRequests() {
        // The output size is read before the panel is added, so setup lines cannot satisfy the
        // awaits below.
        int from = controller.output().size();
        gui("ADD_RMS_TP-10001:7:0,10001:1:0");
        controller.execute("ONLINE 10001:7:0");
        // the panel shows its room ("Board Room", as UTF-16)
        controller.awaitOutput(from, "10001:7:0 COMMAND ^UNI-1,0,0042006F00610072006400200052006F006F006D");

        // the hotlist button shows the room's hotlist from the server
        controller.server.answer("GET", "hotlist/location/7", "<hotlistItems><hotlistItem><id>5</id><description>Lamp hours"
                + "</description><priority>1</priority></hotlistItem></hotlistItems>");
        // Without the answer set above, the test server replies 404 to this GET. The wait only
        // proves that the push made the request.
        controller.execute("PUSH 10001:7:0,4");
        controller.awaitRequest("GET", "hotlist/location/7");

        gui("HELP.REQUEST-10001:1:0,The projector is broken");
        // The help text is looked for in the bodies of all POSTs to the path. On timeout, the
        // message lists every recorded request.
        TestController.await(() -> controller.server.requests("POST", "serviceProviders/help/requests").stream()
                .anyMatch(r -> r.body.contains("The projector is broken")), () -> "the help request in " + controller.server.requests());
    }
}
