/*
 * Shares one TestController and its RmsTestServer across the tests. Duet tests register a
 * TestProjector or TestTelevision under its own Duet and physical device, and most then register
 * it as an asset by command. They check the server requests through awaitBody, or queue
 * execute_method messages and wait until the module's state changes. Each test uses distinct
 * device numbers. Every asset still gets id 21 from the server, so each check looks for its key in
 * any matching request body. The clock test captures System.out while it waits and restores it
 * afterwards.
 */
package com.evvato.rms.client.netlinx.adapter.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.duet.core.master.ClkMgrConfig;
import com.evvato.duet.devicesdk.type.PowerState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The platform's jobs as the controller program and the server drive them: Duet modules as
 * assets (both generations), the system asset, the controller clock and the asset templates.
 */
class PlatformIT {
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
     * Builds the properties a TestProjector is created from. Some tests add keys such as
     * RMS-Asset-Template or RMS-Type before passing them on.
     */
    private static Properties projector(String duetDevice, String physicalDevice) {
        Properties properties = new Properties();
        properties.setProperty("Duet-Device", duetDevice);
        properties.setProperty("Physical-Device", physicalDevice);
        properties.setProperty("Device-SDKClass", "com.evvato.duet.devicesdk.VideoProjector");
        properties.setProperty("Device-Make", "ExampleCo");
        properties.setProperty("Device-Model", "PJ-100");
        return properties;
    }

    /**
     * Polls until a request with this method, whose whole path matches the regex, has a body
     * containing expected. On timeout the message lists every request. Returns expected unchanged.
     */
    private static String awaitBody(String method, String path, String expected) {
        TestController.await(() -> server.requests(method, path).stream().anyMatch(r -> r.body.contains(expected)),
                () -> method + " " + path + " with " + expected + " in " + server.requests());
        return expected;
    }

    @Test
    void duetModuleOfTheFirstGenerationIsAnAssetByItsTemplate() throws Exception {
        TestProjector projector = new TestProjector(projector("41002:1:0", "5002:1:0"));
        controller.registerModule(projector, "41002:1:0", "5002:1:0");
        controller.send("ASSET.REGISTER.DUET.DEV-5002:1:0,41002:1:0,Projector,projector-1");
        controller.send("ASSET.SUBMIT-projector-1");
        // The key regex accepts any asset key ending in the physical device. VideoProjector
        // matches the Device-SDKClass set in projector().
        awaitBody("PUT", "assets/key/.*5002:1:0", "<assetTypeKey>VideoProjector</assetTypeKey>");
        // No command declared lamp.consumption or asset.power; per this test's name, they come
        // from the module's template.
        awaitBody("POST", "assets/21/params", "<key>lamp.consumption</key>");
        awaitBody("POST", "assets/21/methods", "<key>asset.power</key>");
        // The current power value, Off, is sent before the module changes anything.
        awaitBody("PUT", "assets/21/params/key/asset.power/value", "<value>Off</value>");

        projector.setPower(PowerState.ON);
        // awaitBody looks for On in any PUT to this path, so the earlier Off request cannot
        // satisfy it.
        awaitBody("PUT", "assets/21/params/key/asset.power/value", "<value>On</value>");

        // The method names the asset by its client key, the physical device 5002:1:0.
        server.queueMessage("execute_method", "<methodExecution><assetClientKey>5002:1:0</assetClientKey><methodKey>asset.power"
                + "</methodKey><arguments><argument><value>Off</value></argument></arguments></methodExecution>");
        // Passes only once the module's own power state has changed, which shows the server's
        // method reached it.
        TestController.await(() -> projector.getPower() == PowerState.OFF, () -> "the projector turned off");
    }

    @Test
    void parameterLookupOfPrimitiveTypeWithinLookedUpMinGivesItsValue() throws Exception {
        // Writes the LampHours template into the data directory before a module naming it through
        // RMS-Asset-Template registers.
        Files.writeString(new File(TestController.RMS_DATA, "asset-templates/LampHours.xml").toPath(), "<asset>"
                + "<assetTypeKey>VideoProjector</assetTypeKey><parameters><parameter><key>lamp.hours</key><dataType>NUMBER</dataType>"
                + "<min>0</min><minLookupMethod>getLampTime</minLookupMethod><currentValueLookup><method><name>getLampTime</name>"
                + "<javaType>int</javaType></method></currentValueLookup></parameter></parameters></asset>");
        Properties properties = projector("41008:1:0", "5008:1:0");
        properties.setProperty("RMS-Asset-Template", "LampHours");
        controller.registerModule(new TestProjector(properties), "41008:1:0", "5008:1:0");
        controller.send("ASSET.REGISTER.DUET.DEV-5008:1:0,41008:1:0,Projector,projector-8");
        controller.send("ASSET.SUBMIT-projector-8");
        // The registered lamp.hours parameter must carry -1. The (?s) lets .* span line breaks in
        // the body, and requires the key to come before the value.
        TestController.await(() -> server.requests("POST", "assets/21/params").stream()
                .anyMatch(r -> r.body.matches("(?s).*<key>lamp.hours</key>.*<value>-1</value>.*")), () -> "lamp.hours -1 in " + server.requests());
    }

    @Test
    void duetModuleOfTheSecondGenerationIsAnAssetByItsComponents() throws Exception {
        // TestTelevision is built from the two device numbers directly, without a properties
        // object.
        TestTelevision television = new TestTelevision("41003:1:0", "5003:1:0");
        controller.registerModule(television, "41003:1:0", "5003:1:0");
        controller.send("ASSET.REGISTER.DUET.DEV-5003:1:0,41003:1:0,Television,tv-1");
        controller.send("ASSET.SUBMIT-tv-1");
        // The type key is TV; per the test name, it comes from the module's components rather than
        // a template.
        awaitBody("PUT", "assets/key/.*5003:1:0", "<assetTypeKey>TV</assetTypeKey>");
        awaitBody("POST", "assets/21/params", "<key>volume.level</key>");

        server.queueMessage("execute_method", "<methodExecution><assetClientKey>5003:1:0</assetClientKey><methodKey>asset.power"
                + "</methodKey><arguments><argument><value>On</value></argument></arguments></methodExecution>");
        // The power state is read from the television's own power component.
        TestController.await(() -> "ON".equals(television.power.api.getPowerStatus()), () -> "the television turned on");
    }

    @Test
    void duetModuleOfTheSecondGenerationReportsItsFirmwareVersion() throws Exception {
        controller.registerModule(new TestTelevision("41009:1:0", "5009:1:0"), "41009:1:0", "5009:1:0");
        controller.send("ASSET.REGISTER.DUET.DEV-5009:1:0,41009:1:0,Television,tv-9");
        controller.send("ASSET.SUBMIT-tv-9");
        // The firmware version 1.0 from the module must appear in the asset PUT body.
        awaitBody("PUT", "assets/key/.*5009:1:0", "<firmwareVersion>1.0</firmwareVersion>");
    }

    @Test
    void removedDuetAssetIsNoLongerMonitored() throws Exception {
        TestProjector projector = new TestProjector(projector("41007:1:0", "5007:1:0"));
        controller.registerModule(projector, "41007:1:0", "5007:1:0");
        controller.send("ASSET.REGISTER.DUET.DEV-5007:1:0,41007:1:0,Projector,projector-7");
        controller.send("ASSET.SUBMIT-projector-7");
        // Waits for the asset PUT so that the removal below refers to an asset the client has
        // registered.
        awaitBody("PUT", "assets/key/.*5007:1:0", "<clientKey>5007:1:0</clientKey>");
        // queueMessage returns the id it gave the message, which is used to recognise the
        // acknowledgement.
        int removal = server.queueMessage("asset_removal", "<assetRemoval><assetId>21</assetId><assetClientKey>5007:1:0"
                + "</assetClientKey></assetRemoval>");
        // The regex accepts the id alone or inside a comma-separated list, since other queued
        // messages may be acknowledged in the same DELETE.
        controller.awaitRequest("DELETE", "clients/[^/]+/messages/(.*,)?" + removal + "(,.*)?");
        // The count is taken after the removal is acknowledged; changing the power must then add
        // no PUT to the value path.
        int updates = server.requests("PUT", "assets/21/params/key/asset.power/value").size();
        projector.setPower(PowerState.ON);
        assertEquals(updates, server.requests("PUT", "assets/21/params/key/asset.power/value").size());
    }

    @Test
    void duetModuleThatIsAnAssetRegistersItself() throws Exception {
        Properties properties = projector("41004:1:0", "5004:1:0");
        // With RMS-Type set to asset, the module is registered without any ASSET.REGISTER or
        // ASSET.SUBMIT command.
        properties.setProperty("RMS-Type", "asset");
        controller.registerModule(new TestProjector(properties), "41004:1:0", "5004:1:0");
        awaitBody("PUT", "assets/key/.*5004:1:0", "<clientKey>5004:1:0</clientKey>");
    }

    @Test
    void systemAssetTakesPowerAndModeRequests() {
        controller.send("ASSET.REGISTER.DEV-0:1:0,Master Controller,master");
        controller.send("ASSET.SUBMIT-master");
        // The metadata request with host-ip-address shows that device 0:1:0 was registered as the
        // master asset.
        awaitBody("POST", "assets/21/metadata", "<key>host-ip-address</key>");
        // The size is read after registration, so only lines caused by the two method messages
        // below can match.
        int from = controller.output().size();
        server.queueMessage("execute_method", "<methodExecution><assetClientKey>master</assetClientKey>"
                + "<methodKey>SYSTEM.POWER.ON</methodKey></methodExecution>");
        server.queueMessage("execute_method", "<methodExecution><assetClientKey>master</assetClientKey><methodKey>SYSTEM.MODE"
                + "</methodKey><arguments><argument><value>Presentation</value></argument></arguments></methodExecution>");
        controller.awaitOutput(from, "SYSTEM.POWER.REQUEST.ON");
        controller.awaitOutput(from, "SYSTEM.MODE.REQUEST-Presentation");
    }

    @Test
    void controllerClockFollowsTheServer() {
        // The controller's time zone must equal the one the test server gives for location 7.
        assertEquals(RmsTestServer.TIME_ZONE, ClkMgrConfig.getTimezone());

        // in summer the server gives the zone's daylight saving offset, one hour in milliseconds
        server.answer("GET", "clients/[^/]+/datetime", "<dateTime><value>2026-07-01T10:00:00</value><dstOffset>3600000</dstOffset>"
                + "<inDst>true</inDst><utc>" + RmsTestServer.TIME_ZONE + "</utc><timezone>" + RmsTestServer.TIME_ZONE + "</timezone></dateTime>");
        // System.out is redirected into an auto-flushing buffer so the client's printed clock
        // messages can be read. The finally block restores it even if the wait fails.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            controller.send("CLIENT.TIMESYNC");
            TestController.await(() -> printed.toString().contains("daylight saving on"), printed::toString);
        } finally {
            System.setOut(out);
        }
        // The 3600000 ms dstOffset from the answer is printed as 1h 0m 0s.
        assertTrue(printed.toString().contains("daylight saving offset 1h 0m 0s"), printed.toString());
    }

    @Test
    void assetTemplatesAreDeployed() {
        // Unlike LampHours, this test does not write VideoProjector.xml, so the file shows what
        // was deployed to the data directory.
        assertTrue(new File(TestController.RMS_DATA, "asset-templates/VideoProjector.xml").exists());
    }
}
