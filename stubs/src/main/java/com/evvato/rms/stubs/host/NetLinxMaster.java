package com.evvato.rms.stubs.host;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;

import java.io.PrintStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the room controller itself (its master and the controller program), which cannot
 * be had here: it carries events from the controller program to the devices that modules opened,
 * prints what the modules send to the controller program, and holds the controller's settings
 * (system number, unique id, ports...) that the runtime stand-ins read.
 */
public final class NetLinxMaster {

    public static final int PUSH = 1;
    public static final int RELEASE = 2;
    public static final int CHANNEL_ON = 4;
    public static final int CHANNEL_OFF = 8;
    public static final int LEVEL = 16;
    public static final int STRING = 32;
    public static final int COMMAND = 64;
    public static final int ONLINE = 512;
    public static final int OFFLINE = 1024;

    private static final Properties SETTINGS = new Properties();
    private static final Map<DPS, CopyOnWriteArrayList<Consumer<Event>>> DEVICES = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<Consumer<String>> OUTPUT = new CopyOnWriteArrayList<>();
    private static volatile PrintStream out = System.out;

    private NetLinxMaster() {
    }

    /** Adds the controller's settings; a system property of the same name wins. */
    public static void configure(Properties settings) {
        SETTINGS.putAll(settings);
    }

    public static String setting(String key, String defaultValue) {
        return System.getProperty(key, SETTINGS.getProperty(key, defaultValue));
    }

    public static int setting(String key, int defaultValue) {
        return Integer.parseInt(setting(key, Integer.toString(defaultValue)).trim());
    }

    /** The module properties set for a module bundle: settings named module.&lt;symbolic name&gt;.&lt;property&gt;. */
    public static Properties moduleProperties(String symbolicName) {
        Properties props = new Properties();
        String prefix = "module." + symbolicName + ".";
        for (String key : SETTINGS.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                props.setProperty(key.substring(prefix.length()), SETTINGS.getProperty(key));
            }
        }
        return props;
    }

    /** A device opened at dps receives the controller's events through sink. */
    public static void attach(DPS dps, Consumer<Event> sink) {
        DEVICES.computeIfAbsent(dps, d -> new CopyOnWriteArrayList<>()).add(sink);
    }

    public static void detach(DPS dps, Consumer<Event> sink) {
        CopyOnWriteArrayList<Consumer<Event>> sinks = DEVICES.get(dps);
        if (sinks != null) {
            sinks.remove(sink);
        }
    }

    /** Hands an event from the controller program to every device opened at its address; returns how many got it. */
    public static int deliver(Event event) {
        CopyOnWriteArrayList<Consumer<Event>> sinks = DEVICES.get(event.getDPS());
        if (sinks == null) {
            return 0;
        }
        for (Consumer<Event> sink : sinks) {
            sink.accept(event);
        }
        return sinks.size();
    }

    /** Builds an event of the given kind for a device. */
    public static Event event(DPS dps, int type, int idx, String data) {
        Event event = new Event(dps);
        event.type = type;
        event.idx = idx;
        if (data != null) {
            event.dataType = 9;
            event.dataValue = data.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
        return event;
    }

    /** What a module sends out through a device, as the controller program sees it. */
    public static void report(DPS dps, String what) {
        String line = dps + " " + what;
        out.println("<- " + line);
        for (Consumer<String> listener : OUTPUT) {
            listener.accept(line);
        }
    }

    public static void addOutputListener(Consumer<String> listener) {
        OUTPUT.add(listener);
    }

    public static void setOut(PrintStream stream) {
        out = stream;
    }
}
