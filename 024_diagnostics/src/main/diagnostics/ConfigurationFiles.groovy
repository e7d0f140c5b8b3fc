import com.evvato.rms.diagnostics.DiagnosticsContext
import com.evvato.rms.diagnostics.PathChecker
import com.evvato.rms.diagnostics.TestInterface
import com.evvato.rms.diagnostics.TestResult

/**
 * Checks that the configuration directory holds rms.properties and that the data and log
 * directories exist.
 */
class ConfigurationFiles implements TestInterface {

    String getName() { "Configuration Files" }

    String getDescription() { "Checks the RMS configuration file and the data and log directories." }

    String getVersion() { "1.0" }

    int getPriority() { 200 }

    boolean isApplicable(DiagnosticsContext context) { true }

    TestResult run(DiagnosticsContext context) {
        def configPath = context.getProperty("com.evvato.rms.config.path", "")
        if (!PathChecker.isFileExists(configPath, "rms.properties")) {
            context.abort()
            return new TestResult(TestResult.FAIL, "rms.properties not found in '" + configPath + "'")
        }
        def missing = ["com.evvato.rms.data.path", "com.evvato.rms.log.path"].findAll {
            !PathChecker.isDirectoryValid(context.getProperty(it, ""))
        }
        if (missing) {
            return new TestResult(TestResult.WARNING, "Directory missing for " + missing.join(", "))
        }
        return new TestResult(TestResult.SUCCESS, "Configuration found in '" + configPath + "'")
    }
}
