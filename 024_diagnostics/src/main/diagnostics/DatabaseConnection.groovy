import com.evvato.rms.diagnostics.DiagnosticsContext
import com.evvato.rms.diagnostics.TestInterface
import com.evvato.rms.diagnostics.TestResult

/**
 * Logs in to the RMS database with the configured settings and counts its tables.
 */
class DatabaseConnection implements TestInterface {

    String getName() { "Database Connection" }

    String getDescription() { "Connects to the RMS database with the configured settings." }

    String getVersion() { "1.0" }

    int getPriority() { 100 }

    boolean isApplicable(DiagnosticsContext context) { context.getProperty(DiagnosticsContext.JDBC_URL) != null }

    TestResult run(DiagnosticsContext context) {
        def sql = context.getDatabaseConnection()
        try {
            def tables = sql.firstRow("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA'")[0]
            if (tables == 0) {
                return new TestResult(TestResult.WARNING, "Connected, but the database holds no tables.")
            }
            return new TestResult(TestResult.SUCCESS, "Connected; the database holds " + tables + " tables.")
        } finally {
            sql.close()
        }
    }
}
