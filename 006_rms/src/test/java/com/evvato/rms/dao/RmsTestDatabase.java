package com.evvato.rms.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * An in-memory H2 catalog built by the shipped scripts, in the order and with the delimiters that
 * the database migrator uses, and the data layer's Spring context on it.
 */
public final class RmsTestDatabase {

    private static final String[][] SCRIPTS = { { "rms.database.schema.sql", "go" }, { "quartz.database.schema.sql", "go" },
            { "rms.database.data.system.sql", ";" }, { "rms.database.data.default.sql", ";" },
            { "rms.database.assetTypeImages.sql", ";" }, { "rms.database.models.sql", ";" } };

    private RmsTestDatabase() {
    }

    /**
     * Creates the catalog, with the rows of rms.test.fixture.sql (two locations, a gateway, two
     * assets and what hangs on them), and points jdbc.url at it; the index stays in memory.
     */
    public static String create(String name) throws SQLException, IOException {
        String url = "jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        try (Connection conn = DriverManager.getConnection(url); Statement st = conn.createStatement()) {
            for (String[] script : SCRIPTS) {
                for (String sql : statements("/db-scripts/create-scripts/" + script[0], script[1])) {
                    st.execute(sql);
                }
            }
            for (String sql : statements("/rms.test.fixture.sql", ";")) {
                st.execute(sql);
            }
        }
        System.setProperty("jdbc.url", url);
        System.setProperty("hibernate.search.default.directory_provider", "local-heap");
        return url;
    }

    public static ClassPathXmlApplicationContext context() {
        return new ClassPathXmlApplicationContext("/applicationContext-hibernate.xml");
    }

    /** The statements of a script: ended by a line holding only "go", or by ";" at a line end. */
    static List<String> statements(String script, String delimiter) throws IOException {
        List<String> statements = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RmsTestDatabase.class.getResourceAsStream(script), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String trimmed = line.trim();
                if (trimmed.startsWith("--")) {
                    continue;
                }
                boolean end = "go".equals(delimiter) ? trimmed.equalsIgnoreCase("go") : trimmed.endsWith(delimiter);
                if (end && !"go".equals(delimiter)) {
                    sql.append(trimmed, 0, trimmed.length() - 1);
                } else if (!end) {
                    sql.append(line).append('\n');
                }
                if (end && sql.toString().trim().length() > 0) {
                    statements.add(sql.toString());
                    sql.setLength(0);
                }
            }
        }
        return statements;
    }
}
