package com.evvato.rms.stubs.host;

import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.devicesdk.RFIDSystem;
import com.evvato.netlinx.devicedescriptor.engine.devicemanager.DeviceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.jar.JarFile;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Host example of the RMS client: stands in for the room controller. It starts Apache Felix with
 * the controller runtime stand-in exported from the system bundle, installs and starts the
 * bundles named by the setting host.bundles (jar files, or folders whose bundle jars are all
 * taken) after the HTTP service, with the client's configuration pointed at the setting server.url and the
 * controller's RFID system (the settings module.com.evvato.duet.devicesdk.RFIDSystem.Duet-Device and .Readers), and then reads
 * commands as the controller program sends them (see HELP); what the modules send back is
 * printed with a leading "&lt;-".
 *
 * Run (after mvn package): java -cp "stubs/target/stubs-1.0.0-SNAPSHOT.jar:stubs/target/host-lib/org.apache.felix.framework-7.0.5.jar:stubs/target/host-lib/*"
 * com.evvato.rms.stubs.host.Host [settings file], default stubs/host.properties; the framework jar comes first
 * so that its OSGi classes win over the older ones in the compendium jar.
 */
public class Host {

    /** The packages of the controller runtime stand-in that bundles import from the system bundle. */
    private static final String RUNTIME_PACKAGES = "com.evvato.core,com.evvato.core.master,"
            + "com.evvato.duet.core.master,com.evvato.duet.core.master.netlinx,com.evvato.duet.core.osgi,"
            + "com.evvato.duet.core.util,com.evvato.duet.da,com.evvato.duet.devicesdk,com.evvato.duet.devicesdk.base,"
            + "com.evvato.duet.devicesdk.component,com.evvato.duet.devicesdk.type,com.evvato.duet.util,"
            + "com.evvato.duet.componentsdk.base,com.evvato.duet.componentsdk.datatype,com.evvato.duet.componentsdk.event,"
            + "com.evvato.duet.componentsdk.instance,com.evvato.duet.componentsdk.interfaces,"
            + "com.evvato.duet.componentsdk.standards,com.evvato.netlinx.devicedescriptor.engine.descriptor,"
            + "com.evvato.netlinx.devicedescriptor.engine.devicemanager,com.evvato.netlinx.devicedescriptor.engine.osgi,"
            + "com.evvato.netlinx.devicedescriptor.engine.util,"
            // shared with the HTTP service, so that the stand-in's servlet and HTTP context types are the bundles' own
            + "org.osgi.service.http;version=1.2.1,org.osgi.service.device;version=1.1,"
            + "javax.servlet;version=3.1.0,javax.servlet.http;version=3.1.0,javax.servlet.descriptor;version=3.1.0,"
            + "javax.servlet.annotation;version=3.1.0";

    private final Properties settings;
    private Framework framework;
    private final BusDeviceManager deviceManager;
    private RFIDSystem rfid;

    public Host(Properties settings) {
        this.settings = settings;
        NetLinxMaster.configure(settings);
        deviceManager = new BusDeviceManager();
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        File file = new File(args.length > 0 ? args[0] : "stubs/host.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            }
        }
        Host host = new Host(settings);
        host.start();
        host.runCommands(new BufferedReader(new InputStreamReader(System.in)));
        host.stop();
    }

    public void start() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("org.osgi.framework.storage", setting("host.cache", "stubs/target/host-cache"));
        config.put("org.osgi.framework.storage.clean", "onFirstInit");
        config.put("org.osgi.framework.system.packages.extra", RUNTIME_PACKAGES);
        config.put("org.osgi.framework.system.capabilities.extra", "osgi.contract;osgi.contract=JavaServlet;"
                + "version:Version=\"3.1\";uses:=\"javax.servlet,javax.servlet.http,javax.servlet.descriptor,javax.servlet.annotation\"");
        config.put("org.osgi.service.http.port", setting("org.osgi.service.http.port", "8080"));
        config.put("org.apache.felix.http.host", setting("org.apache.felix.http.host", "127.0.0.1"));
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();

        context.registerService(DeviceManager.class.getName(), deviceManager, null);
        Properties rfidProperties = NetLinxMaster.moduleProperties(RFIDSystem.class.getName());
        if (rfidProperties.containsKey("Duet-Device")) {
            rfid = new RFIDSystem(context, null, rfidProperties);
            Hashtable<String, Object> properties = new Hashtable<>();
            properties.put("Duet-Device", rfidProperties.getProperty("Duet-Device"));
            context.registerService(RFIDSystem.class.getName(), rfid, properties);
        }

        List<Bundle> bundles = new ArrayList<>();
        for (File jar : bundleJars(setting("host.bundles.always", "stubs/target/host-bundles") + ","
                + setting("host.bundles", ""))) {
            bundles.add(context.installBundle(jar.toURI().toString()));
        }
        prepareController(bundles);
        for (Bundle bundle : bundles) {
            try {
                bundle.start();
            } catch (Exception e) {
                System.err.println("bundle " + bundle.getSymbolicName() + " not started: " + e);
                if (e.getCause() != null) {
                    e.getCause().printStackTrace();
                }
            }
        }
        printBundles();
        for (int i = 1; settings.containsKey("command." + i); i++) {
            execute(settings.getProperty("command." + i));
        }
    }

    public void stop() throws Exception {
        framework.stop();
        framework.waitForStop(10000);
    }

    private String setting(String key, String defaultValue) {
        return NetLinxMaster.setting(key, defaultValue);
    }

    /** Every bundle jar named: jar files as they are, folders for the jars in them that are bundles. */
    static List<File> bundleJars(String list) throws IOException {
        List<File> jars = new ArrayList<>();
        for (String entry : list.split(",")) {
            File file = new File(entry.trim());
            if (entry.trim().isEmpty() || !file.exists()) {
                continue;
            }
            File[] files = file.isDirectory() ? file.listFiles((dir, name) -> name.endsWith(".jar")) : new File[] { file };
            java.util.Arrays.sort(files);
            for (File jar : files) {
                try (JarFile jarFile = new JarFile(jar)) {
                    if (jarFile.getManifest() != null
                            && jarFile.getManifest().getMainAttributes().getValue("Bundle-SymbolicName") != null) {
                        jars.add(jar);
                    }
                }
            }
        }
        return jars;
    }

    /**
     * The controller's file system as the client finds it: the loaded controller program, and the
     * client's configuration (in the platform's data folder) as a fresh controller has it, the
     * client bundle's defaults under what the file holds, pointed at the setting server.url.
     */
    private void prepareController(List<Bundle> bundles) throws IOException {
        File program = new File(setting("host.program", "/opt/amx/PROG.TKN"));
        if (!program.exists()) {
            program.getParentFile().mkdirs();
            Files.write(program.toPath(), "controller program".getBytes(StandardCharsets.ISO_8859_1));
        }
        String serverUrl = setting("server.url", "");
        if (serverUrl.isEmpty()) {
            return;
        }
        File file = new File(setting("host.client.data", "/user/RMS"), "rms.properties");
        file.getParentFile().mkdirs();
        Properties configuration = new Properties();
        for (Bundle bundle : bundles) {
            URL defaults = bundle.getEntry("rms-default.properties");
            if (defaults != null) {
                try (InputStream in = defaults.openStream()) {
                    configuration.load(in);
                }
            }
        }
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                configuration.load(in);
            }
        }
        configuration.setProperty("server.url", serverUrl);
        String password = setting("server.password", "");
        if (!password.isEmpty()) {
            configuration.setProperty("server.password", password);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            configuration.store(out, null);
        }
        System.out.println("client pointed at " + serverUrl + " (" + file + ")");
    }

    private void printBundles() {
        for (Bundle bundle : framework.getBundleContext().getBundles()) {
            System.out.println("bundle " + bundle.getBundleId() + " " + bundle.getSymbolicName() + " " + state(bundle));
        }
    }

    private static String state(Bundle bundle) {
        switch (bundle.getState()) {
            case Bundle.ACTIVE:
                return "ACTIVE";
            case Bundle.RESOLVED:
                return "RESOLVED";
            case Bundle.INSTALLED:
                return "INSTALLED";
            default:
                return Integer.toString(bundle.getState());
        }
    }

    public void runCommands(BufferedReader in) throws IOException {
        System.out.println("Type HELP for the commands.");
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equalsIgnoreCase("QUIT")) {
                break;
            }
            execute(line);
        }
    }

    /**
     * Carries out one command of the controller program, e.g. SEND_COMMAND 33001:1:0,"CLIENT.CONNECT".
     */
    public void execute(String line) {
        line = line.trim();
        if (line.isEmpty()) {
            return;
        }
        int space = line.indexOf(' ');
        String verb = (space < 0 ? line : line.substring(0, space)).toUpperCase();
        String rest = space < 0 ? "" : line.substring(space + 1).trim();
        String[] args = rest.split(",", 3);
        try {
            switch (verb) {
                case "SEND_COMMAND":
                    send(new DPS(args[0]), NetLinxMaster.COMMAND, 0, text(rest.substring(rest.indexOf(',') + 1)));
                    break;
                case "SEND_STRING":
                    send(new DPS(args[0]), NetLinxMaster.STRING, 0, text(rest.substring(rest.indexOf(',') + 1)));
                    break;
                case "PUSH":
                    send(new DPS(args[0]), NetLinxMaster.PUSH, Integer.parseInt(args[1].trim()), null);
                    send(new DPS(args[0]), NetLinxMaster.RELEASE, Integer.parseInt(args[1].trim()), null);
                    break;
                case "ON":
                    send(new DPS(args[0]), NetLinxMaster.CHANNEL_ON, Integer.parseInt(args[1].trim()), null);
                    break;
                case "OFF":
                    send(new DPS(args[0]), NetLinxMaster.CHANNEL_OFF, Integer.parseInt(args[1].trim()), null);
                    break;
                case "LEVEL":
                    send(new DPS(args[0]), NetLinxMaster.LEVEL, Integer.parseInt(args[1].trim()), args[2].trim());
                    break;
                case "ONLINE":
                    send(new DPS(args[0]), NetLinxMaster.ONLINE, 0, null);
                    break;
                case "OFFLINE":
                    send(new DPS(args[0]), NetLinxMaster.OFFLINE, 0, null);
                    break;
                case "DEVICE_COMMAND":
                    deviceManager.deviceSends(new DPS(args[0]), text(rest.substring(rest.indexOf(',') + 1)));
                    break;
                case "TAG_ACQUIRED":
                    rfid.tagAcquired(args[0].trim(), text(rest.substring(rest.indexOf(',') + 1)) + "," + System.currentTimeMillis());
                    break;
                case "TAG_LOST":
                    rfid.tagLost(args[0].trim(), text(args[1]));
                    break;
                case "BUNDLES":
                    printBundles();
                    break;
                case "HELP":
                    System.out.println("SEND_COMMAND d:p:s,\"text\" | SEND_STRING d:p:s,\"text\" | PUSH d:p:s,channel"
                            + " | ON d:p:s,channel | OFF d:p:s,channel | LEVEL d:p:s,level,value | ONLINE d:p:s"
                            + " | OFFLINE d:p:s | DEVICE_COMMAND d:p:s,\"text\" (a bus device to the controller)"
                            + " | TAG_ACQUIRED reader,\"id,name,info,signal strength,percent power\" | TAG_LOST reader,id"
                            + " (RFID tag events) | BUNDLES | QUIT");
                    break;
                default:
                    System.out.println("unknown command " + verb + "; type HELP");
            }
        } catch (RuntimeException e) {
            System.out.println("bad command: " + line + " (" + e + ")");
        }
    }

    private static void send(DPS dps, int type, int idx, String data) {
        if (NetLinxMaster.deliver(NetLinxMaster.event(dps, type, idx, data)) == 0) {
            System.out.println("no device at " + dps);
        }
    }

    /** The text of a controller program string: "text", 'text' or "'text'". */
    static String text(String value) {
        value = value.trim();
        while (value.length() >= 2 && (value.charAt(0) == '"' || value.charAt(0) == '\'')
                && value.charAt(value.length() - 1) == value.charAt(0)) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }
}
