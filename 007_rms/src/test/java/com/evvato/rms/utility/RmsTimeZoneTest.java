/*
 * Runs the time zone lister against a temporary config folder and checks its printed lines. Each
 * zone appears as "(UTC...) Zone/Id", a plus line in includeTimeZones.txt adds a zone, and a minus
 * line takes one away.
 */
package com.evvato.rms.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RmsTimeZoneTest {

    @Test
    void mainListsTheRegionZonesWithTheEditsOfIncludeTimeZonesTxt(@TempDir Path config) throws Exception {
        Files.write(config.resolve("includeTimeZones.txt"), List.of("+Europe/Berlin", "-America/Chicago"));
        System.setProperty("com.evvato.rms.config.path", config.toString());
        // The real output stream is kept so that the finally block can restore it and clear the
        // config path even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            RmsTimeZone.main(new String[0]);
        } finally {
            System.setOut(out);
            System.clearProperty("com.evvato.rms.config.path");
        }
        // \R splits on any line break, so the check does not depend on the platform's separator.
        List<String> lines = Arrays.asList(printed.toString("UTF-8").split("\\R"));
        assertTrue(lines.size() > 100);
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("(UTC") && l.endsWith(") America/New_York")));
        // Berlin shares its rules with a zone listed before it, so only the include brings it in
        assertTrue(lines.stream().anyMatch(l -> l.endsWith(") Europe/Berlin")));
        assertFalse(lines.stream().anyMatch(l -> l.endsWith(") America/Chicago")));
        // no zone outside the regions, such as the bare "UTC" id
        assertFalse(lines.stream().anyMatch(l -> l.endsWith(") UTC")));
    }
}
