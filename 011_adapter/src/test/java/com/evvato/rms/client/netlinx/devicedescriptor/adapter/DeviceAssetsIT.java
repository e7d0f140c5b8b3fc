/*
 * Tests a device on the controller's bus that has a descriptor and is made an asset. The
 * controller settings declare a device at 3001:1:0 with its id, name and serial, and the client
 * configuration turns on auto-registration. The descriptor file is written once the controller
 * exists, then the client is brought online. The test then follows the traffic both ways: requests
 * the test server records, lines the controller sends out, and method calls the server queues.
 */
package com.evvato.rms.client.netlinx.devicedescriptor.adapter;

import com.evvato.rms.client.netlinx.adapter.it.RmsTestServer;
import com.evvato.rms.client.netlinx.adapter.it.TestController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Devices on the controller's bus that have a device descriptor become assets: their parameters
 * are polled and updated from what the device reports, their metadata, and their control methods.
 */
class DeviceAssetsIT {
    /**
     * The expected client key of the device; it contains the serial and the id set below.
     */
    static final String KEY = "SN-3001-300-AMX";
    static TestController controller;
    static RmsTestServer server;

    @BeforeAll
    static void start() throws Exception {
        Properties settings = new Properties();
        // Each device in dde.devices gets its id, name and serial from settings keyed by its
        // address; id 300 matches the descriptor's deviceId.
        settings.setProperty("dde.devices", "3001:1:0");
        settings.setProperty("device.3001:1:0.id", "300");
        settings.setProperty("device.3001:1:0.name", "Amplifier");
        settings.setProperty("device.3001:1:0.serial", "SN-3001");
        Properties configuration = new Properties();
        configuration.setProperty("netlinx.device.auto.register", "true");
        // A delay interval of 1, so auto-registration comes soon after start and fits within the
        // 30-second waits.
        configuration.setProperty("netlinx.device.auto.register.delay.interval", "1");
        // "target" adds this module's own build folder to the bundles the controller runs.
        controller = new TestController(settings, configuration, "target");
        server = controller.server;
        // Written only after the constructor, because the constructor deletes everything under
        // RMS_DATA, and that would remove the file.
        File descriptors = new File(TestController.RMS_DATA, "descriptors");
        descriptors.mkdirs();
        // One polled volume property (read with ?VOLUME, updated from VOLUME events, set through
        // volume.set with one argument from 0 to 100) and one metadata entry, channels, with the
        // value 2.
        Files.write(new File(descriptors, "amplifier.xml").toPath(), ("<descriptor deviceId='300' connectionType='EXTERNAL'>"
                + "<property key='volume' name='Volume' dataType='NUMBER' port='1' poll='true' min='0' max='100'>"
                + "<accessor commandType='SEND_COMMAND' command='?VOLUME'/><event type='SEND_COMMAND' header='VOLUME'/>"
                + "<function key='volume.set' name='Set Volume' commandType='SEND_COMMAND' command='VOLUME'>"
                + "<argument ordinal='0' name='Volume' dataType='NUMBER' min='0' max='100'/></function></property>"
                + "<metadata key='amplifier.channels' name='Channels' dataType='NUMBER' value='2' port='1'/>"
                + "</descriptor>").getBytes(StandardCharsets.UTF_8));
        controller.awaitOnline();
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    /**
     * Waits until any recorded request of this method on a matching path has a body that contains
     * expected; the path is matched as a pattern.
     */
    private static void awaitBody(String method, String path, String expected) {
        TestController.await(() -> server.requests(method, path).stream().anyMatch(r -> r.body.contains(expected)),
                () -> method + " " + path + " with " + expected + " in " + server.requests());
    }

    @Test
    void deviceWithADescriptorIsAnAsset() {
        awaitBody("PUT", "assets/key/" + KEY, "<name>Amplifier</name>");
        awaitBody("POST", "assets/21/params", "<key>volume</key>");
        awaitBody("POST", "assets/21/metadata", "<key>amplifier.channels</key>");
        // asset.reboot.function is not in the descriptor, yet it must be registered along with
        // volume.set.
        awaitBody("PUT", "assets/21/methods/key/asset.reboot.function", "<name>Reboot</name>");
        awaitBody("PUT", "assets/21/methods/key/volume.set", "<name>Set Volume</name>");

        // the parameter is polled from the device and updated from its answer
        controller.awaitOutput(0, "3001:1:0 COMMAND ?VOLUME");
        // Plays the device's answer; the VOLUME header matches the property's event, and 35 must
        // reach the server as the value.
        controller.execute("DEVICE_COMMAND 3001:1:0,\"VOLUME-35\"");
        awaitBody("PUT", "assets/21/params/key/volume/value", "<value>35</value>");

        // Taken before either method call, so both waits below search only output sent after this
        // point.
        int from = controller.output().size();
        // Argument 50 must reach the device as VOLUME-50: the function's command and the argument
        // joined by '-'.
        server.queueMessage("execute_method", "<methodExecution><assetClientKey>" + KEY + "</assetClientKey><methodKey>volume.set"
                + "</methodKey><arguments><argument><value>50</value></argument></arguments></methodExecution>");
        controller.awaitOutput(from, "3001:1:0 COMMAND VOLUME-50");
        server.queueMessage("execute_method", "<methodExecution><assetClientKey>" + KEY + "</assetClientKey>"
                + "<methodKey>asset.reboot.function</methodKey></methodExecution>");
        // Searching from the same index still finds REBOOT, since the reboot call is queued after
        // the volume call.
        controller.awaitOutput(from, "3001:1:0 REBOOT");
    }
}
