/*
 * Builds and starts the legacy server for tests and local runs. It finds a free port for SNMP,
 * creates an in-memory H2 database from the packaged create scripts and points the SNMP settings
 * at that port. It then sets the system properties and profiles and refreshes a Spring context
 * over the service and legacy configuration. start does all of this in that order and returns the
 * running context; address reads back the port the acceptor actually bound. main calls start with
 * a given or default port.
 */
package com.evvato.rms.legacy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.mina.core.service.IoAcceptor;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The legacy server in a Spring context of its own, with the server's profiles (web, default): the
 * services' and the legacy wiring over an in-memory H2 catalog built by the shipped create scripts,
 * and the SNMP agent on a free port. Its main keeps it running for the traffic generator and the proxy:
 * LegacyTestServer [port] (default 3839), on localhost.
 */
public final class LegacyTestServer {

    /**
     * Pairs of script name and statement delimiter, run in this order: both schemas first, then
     * the data scripts that fill them.
     */
    private static final String[][] SCRIPTS = { { "rms.database.schema.sql", "go" }, { "quartz.database.schema.sql", "go" },
            { "rms.database.data.system.sql", ";" }, { "rms.database.data.default.sql", ";" },
            { "rms.database.assetTypeImages.sql", ";" }, { "rms.database.models.sql", ";" } };

    private LegacyTestServer() {
    }

    public static void main(String[] args) throws Exception {
        // Without an argument, the server listens on 3839.
        ClassPathXmlApplicationContext context = start(args.length > 0 ? args[0] : "3839");
        // The hook closes the context when the JVM shuts down.
        context.registerShutdownHook();
        System.out.println("Legacy server listening on " + address(context));
    }

    /** Starts the context with the legacy server on localhost:port (0: any free port). */
    public static ClassPathXmlApplicationContext start(String port) throws SQLException, IOException {
        // Each port gets its own in-memory database name. DB_CLOSE_DELAY=-1 keeps the database
        // after the setup connection below is closed, so the context can connect to it later.
        String url = "jdbc:h2:mem:legacy" + port + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        int snmpPort;
        // Binding to port 0 gets a free port from the system; closing the socket frees it again
        // for the SNMP agent.
        try (ServerSocket free = new ServerSocket(0)) {
            snmpPort = free.getLocalPort();
        }
        try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
            for (String[] script : SCRIPTS) {
                for (String sql : statements("/db-scripts/create-scripts/" + script[0], script[1])) {
                    st.execute(sql);
                }
            }
            // The agent gets the free port and the trap port the next one up, for example 40000
            // and 40001.
            st.execute("update Application_Setting set \"Value\" = '" + snmpPort + "' where Name = 'communication.snmp.agent.port'");
            st.execute("update Application_Setting set \"Value\" = '" + (snmpPort + 1) + "' where Name = 'communication.snmp.trap.port'");
        }
        // A fresh temporary directory each run, holding config, data and log.
        Path home = Files.createTempDirectory("rms-legacy");
        for (String dir : new String[] { "config", "data", "log" }) {
            System.setProperty("com.evvato.rms." + dir + ".path", Files.createDirectories(home.resolve(dir)).toString());
        }
        // All these properties are set before refresh, so they are in place when the context is
        // built.
        System.setProperty("jdbc.url", url);
        System.setProperty("hibernate.search.default.directory_provider", "local-heap");
        System.setProperty("rms.legacy.enabled", "true");
        System.setProperty("rms.legacy.ip", "localhost");
        System.setProperty("rms.legacy.port", port);
        System.setProperty("rms.ping.delay", "30");
        System.setProperty("rms.ping.timeout", "60");
        System.setProperty("core.pool.size", "4");
        System.setProperty("maximum.pool.size", "8");
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext();
        // Profiles have to be set before refresh to affect which beans are created.
        context.getEnvironment().setActiveProfiles("web", "default");
        context.setConfigLocations("/applicationContext-service.xml", "/applicationContext-legacy.xml");
        context.refresh();
        return context;
    }

    public static InetSocketAddress address(ClassPathXmlApplicationContext context) {
        // With port 0 this returns the port that was actually bound.
        return (InetSocketAddress) context.getBean("legacyIoAcceptor", IoAcceptor.class).getLocalAddress();
    }

    /** The statements of a script: ended by a line holding only "go", or by ";" at a line end. */
    private static java.util.List<String> statements(String script, String delimiter) throws IOException {
        java.util.List<String> statements = new java.util.ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // In "go" mode a statement ends at a line holding only go, in any case. Otherwise it ends
        // at a line whose trimmed text ends with the delimiter.
        boolean go = "go".equals(delimiter);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LegacyTestServer.class.getResourceAsStream(script), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String trimmed = line.trim();
                // Lines starting with -- are dropped, even in the middle of a statement.
                if (trimmed.startsWith("--")) {
                    continue;
                }
                boolean end = go ? trimmed.equalsIgnoreCase("go") : trimmed.endsWith(delimiter);
                if (end && !go) {
                    // The ending line is added trimmed and without its final character, so "insert
                    // into A values (1);" becomes "insert into A values (1)".
                    sql.append(trimmed, 0, trimmed.length() - 1);
                } else if (!end) {
                    // Other lines are kept as they are, followed by a newline. In go mode the go
                    // line itself is never added.
                    sql.append(line).append('\n');
                }
                // Buffers holding only whitespace are skipped. Text after the last delimiter is
                // not returned.
                if (end && sql.toString().trim().length() > 0) {
                    statements.add(sql.toString());
                    sql.setLength(0);
                }
            }
        }
        return statements;
    }
}
