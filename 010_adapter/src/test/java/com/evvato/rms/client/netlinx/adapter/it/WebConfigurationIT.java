/*
 * Tests the web configuration page against one controller that is started once and online before
 * any test runs. The page is reached over the HTTP port the controller picked. get fails the test
 * on any status other than 200. The page's answers are checked against what the client itself
 * reports through controller commands.
 */
package com.evvato.rms.client.netlinx.adapter.it;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The platform's web configuration page on the controller's HTTP service: read, test, save and the JSON status. */
class WebConfigurationIT {
    static final String PAGE = "/web/module/client/http/RMSWebConfig";
    /**
     * Shared by every test, so the client name saved in settingsAreSaved stays in effect for the
     * tests that run after it.
     */
    static TestController controller;
    static final HttpClient http = HttpClient.newHttpClient();

    @BeforeAll
    static void start() throws Exception {
        controller = new TestController();
        // The client is registered with the test server before any test, so the page and the
        // status endpoint read an online client.
        controller.awaitOnline();
    }

    @AfterAll
    static void stop() throws Exception {
        controller.close();
    }

    private static String get(String path) throws Exception {
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(controller.webUrl(path))).build(),
                HttpResponse.BodyHandlers.ofString());
        // The path is the assertion message, so a failure names the page that answered.
        assertEquals(200, response.statusCode(), path);
        return response.body();
    }

    private static String encode(String value) {
        // Form encoding as UTF-8, so a space becomes '+'; "Room 7" is sent as "Room+7".
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    @Test
    void pageShowsTheSettingsWithItsStylesheet() throws Exception {
        String page = get(PAGE);
        assertTrue(page.contains("href=\"RMSWebConfig.xsl\""), page);
        assertTrue(page.contains("serverURL=\"" + controller.server.url() + "\""), page);
        assertTrue(get(PAGE + ".xsl").contains("<xsl:stylesheet"));
    }

    @Test
    void connectionIsTested() throws Exception {
        // Test=true only checks the given URL. The test server's own URL must report true. Port 1
        // on the loopback address, where the test expects nothing to be listening, must report
        // false.
        assertTrue(get(PAGE + "?Test=true&rmsServerPassword=&rmsServerUrl=" + encode(controller.server.url()))
                .contains("connection=\"true\""));
        assertTrue(get(PAGE + "?Test=true&rmsServerPassword=&rmsServerUrl=" + encode("http://127.0.0.1:1/rms"))
                .contains("connection=\"false\""));
    }

    @Test
    void settingsAreSaved() throws Exception {
        // allowConnect=on is the value a checked form checkbox sends.
        String form = "allowConnect=on&rmsServerUrl=" + encode(controller.server.url()) + "&rmsServerPassword=secret&clientGatewayName="
                + encode("Room 7");
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(controller.webUrl(PAGE)))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        // The POST answers with the page, which must already show the saved name.
        assertTrue(response.body().contains("clientName=\"Room 7\""), response.body());
        // The same name must also be what the client reports through its command channel, not only
        // what the page shows.
        assertTrue(controller.ask("?CONFIG.CLIENT.NAME", "CONFIG.CLIENT.NAME-").endsWith("CONFIG.CLIENT.NAME-Room 7"));
    }

    @Test
    void statusIsJson() throws Exception {
        // replaceFirst drops everything up to and including the prefix, so a reply ending in
        // CLIENT.CONNECTION.STATE-X leaves just X.
        String state = controller.ask("?CLIENT.CONNECTION.STATE", "CLIENT.CONNECTION.STATE-").replaceFirst(".*CLIENT.CONNECTION.STATE-", "");
        // Compared as a whole string, so the JSON must have exactly this one field and no
        // whitespace.
        assertEquals("{\"connectionStatus\":\"" + state + "\"}", get("/web/module/client/http/api/client/connection/status"));
        assertTrue(get("/web/module/client/http/api/client/version").startsWith("{\"clientVersion\":"));
    }
}
