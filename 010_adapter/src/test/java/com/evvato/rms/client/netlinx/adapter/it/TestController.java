package com.evvato.rms.client.netlinx.adapter.it;

import com.evvato.rms.stubs.host.Host;
import com.evvato.rms.stubs.host.NetLinxMaster;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.osgi.framework.launch.Framework;
import org.osgi.service.device.Device;

/**
 * The room controller of the tests: the client's host example (Felix with the controller runtime
 * stand-in) running the client, platform and adapter bundles, and the bundles a test adds, pointed
 * at a local test server. It sends commands as the controller program does and keeps what the
 * modules send back. Each test class runs in a JVM of its own (see the pom).
 */
public class TestController implements AutoCloseable {

    /** The RMS virtual device that the controller program talks to. */
    public static final String RMS_DEVICE = "33001:1:0";
    public static final String RMS_DATA = "/user/RMS";

    public final RmsTestServer server;
    private final Host host;
    private final List<String> output = new CopyOnWriteArrayList<>();
    private final int httpPort;

    /**
     * @param settings settings of the controller that the test adds (module properties, devices)
     * @param configuration the client's configuration that the test adds
     * @param bundles further bundle folders, relative to the module's folder
     */
    public TestController(Properties settings, Properties configuration, String... bundles) throws Exception {
        server = new RmsTestServer();
        clearClientData();
        writeClientConfiguration(configuration);
        try (ServerSocket socket = new ServerSocket(0)) {
            httpPort = socket.getLocalPort();
        }
        Properties all = new Properties();
        all.setProperty("server.url", server.url());
        all.setProperty("org.osgi.service.http.port", Integer.toString(httpPort));
        all.setProperty("host.cache", "target/felix-cache");
        all.setProperty("host.bundles.always", "../stubs/target/host-bundles");
        all.setProperty("host.bundles", String.join(",", "../014_osgi/target", "../012_platform/target", "../010_adapter/target")
                + (bundles.length > 0 ? "," + String.join(",", bundles) : ""));
        all.setProperty("module.com.evvato.rms.client.netlinx.adapter.RMS-Virtual-Device", RMS_DEVICE);
        all.putAll(settings);
        NetLinxMaster.addOutputListener(output::add);
        // the host's device manager reads the settings as the host is built, before it configures them
        NetLinxMaster.configure(all);
        host = new Host(all);
        host.start();
    }

    /** The client's files of an earlier run (its asset cache among them) are gone, as on a new controller. */
    private static void clearClientData() throws IOException {
        File data = new File(RMS_DATA);
        if (data.exists()) {
            try (Stream<Path> files = Files.walk(data.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /**
     * The client's configuration that the host completes as a fresh controller has it (the client's
     * defaults, pointed at the test server): polling the server as often as it may.
     */
    private static void writeClientConfiguration(Properties added) throws IOException {
        Properties configuration = new Properties();
        configuration.setProperty("connection.heartbeat.interval", "10");
        configuration.setProperty("connection.retry.max.random.delay", "0");
        configuration.putAll(added);
        new File(RMS_DATA).mkdirs();
        // the controller program that the client finds loaded
        File program = new File("/opt/amx/PROG.TKN");
        program.getParentFile().mkdirs();
        if (!program.exists()) {
            Files.write(program.toPath(), "controller program".getBytes(StandardCharsets.ISO_8859_1));
        }
        try (OutputStream out = new FileOutputStream(new File(RMS_DATA, "rms.properties"))) {
            configuration.store(out, null);
        }
    }

    public TestController() throws Exception {
        this(new Properties(), new Properties());
    }

    public String webUrl(String path) {
        return "http://127.0.0.1:" + httpPort + path;
    }

    /** A command of the controller program, e.g. SEND_COMMAND 33001:1:0,"?CLIENT.UID". */
    public void execute(String line) {
        host.execute(line);
    }

    /** A SEND_COMMAND of the controller program to the RMS virtual device. */
    public void send(String command) {
        execute("SEND_COMMAND " + RMS_DEVICE + ",\"" + command + "\"");
    }

    /** Sends a command and waits for the first line sent back after it that contains expected. */
    public String ask(String command, String expected) {
        int from = output.size();
        send(command);
        return awaitOutput(from, expected);
    }

    /** Waits for a line that contains expected among those sent back from line index from on. */
    public String awaitOutput(int from, String expected) {
        String[] found = new String[1];
        await(() -> {
            for (int i = from; i < output.size(); i++) {
                if (output.get(i).contains(expected)) {
                    found[0] = output.get(i);
                    return true;
                }
            }
            return false;
        }, () -> "output containing " + expected + " in " + new ArrayList<>(output).subList(from, output.size()));
        return found[0];
    }

    /** Connects the client now (it would wait for its retry interval) and waits until it is registered with the server. */
    public void awaitOnline() {
        send("CLIENT.CONNECT");
        await(() -> ask("?CLIENT.REGISTERED", "CLIENT.REGISTERED-").contains("true"), () -> "the client online");
    }

    public List<String> output() {
        return output;
    }

    /** Waits until the server got a request of this method on a path that matches. */
    public List<RmsTestServer.Request> awaitRequest(String method, String pathPattern) {
        await(() -> !server.requests(method, pathPattern).isEmpty(), () -> method + " " + pathPattern + " in " + server.requests());
        return server.requests(method, pathPattern);
    }

    /** Registers an asset without a device as the controller program does, and waits for the server to have it. */
    public void registerAsset(String name, String clientKey) {
        send("ASSET.REGISTER-" + name + "," + clientKey);
        send("ASSET.SUBMIT-" + clientKey);
        awaitRequest("PUT", "assets/key/.*" + clientKey);
    }

    public static void await(BooleanSupplier condition, Supplier<String> what) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what.get());
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers a Duet module of the controller as the runtime does: as an OSGi Device, with its addresses. */
    public void registerModule(Object module, String duetDevice, String physicalDevice) throws Exception {
        Hashtable<String, Object> properties = new Hashtable<>();
        properties.put("Duet-Device", duetDevice);
        properties.put("Physical-Device", physicalDevice);
        registerService(Device.class.getName(), module, properties);
    }

    /** Registers a service of the controller's runtime in the framework. */
    public void registerService(String type, Object service, Hashtable<String, Object> properties) throws Exception {
        Field framework = Host.class.getDeclaredField("framework");
        framework.setAccessible(true);
        ((Framework) framework.get(host)).getBundleContext().registerService(type, service, properties);
    }

    @Override
    public void close() throws Exception {
        host.stop();
        server.stop();
    }
}
