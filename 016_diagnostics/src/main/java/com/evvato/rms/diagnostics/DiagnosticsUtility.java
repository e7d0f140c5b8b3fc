package com.evvato.rms.diagnostics;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class to handle the loading and running of RMS diagnostic scrips.
 *
 */
public class DiagnosticsUtility
{
    /** message for aborted diagnostic tests */
    private static final String ABORTED_TEST_DESCRIPTION = "This test was aborted.";

    /** the logger. */
    Logger logger = LoggerFactory.getLogger(DiagnosticsUtility.class);

    /** the application properties */
    Properties rmsProperties;

    /** the path to the diagnostic scripts */
    File scriptsPath;

    /**
     * constructor
     *
     * @param rmsProperties the application properties
     * @param scriptsPath the path to the diagnostic scripts on the file system.
     */
    public DiagnosticsUtility(Properties rmsProperties, String scriptsPath)
    {
        this.rmsProperties = rmsProperties;
        // Only files directly in this directory are loaded; subdirectories are not searched.
        this.scriptsPath   = new File(scriptsPath);
    }

    /**
     * Run the diagnostic tests who's names are contained in the collection.
     *
     * @param testNames - the names of the tests to run.
     *
     * @return the DiagnosticsResult object
     */
    public DiagnosticsResult runTests(List<String> testNames)
    {
        // A fresh context per call means the abort flag starts false for every run.
        DiagnosticsContext context = new DiagnosticsContext(rmsProperties);
        // Scripts are reloaded and recompiled on every run, so edits to script files take effect
        // on the next call.
        Map<String, TestInstance> diagnosticTests = loadTestInstances(context);
        PriorityQueue<TestInstance> tests = new PriorityQueue<TestInstance>();
        for (String testName : testNames)
        {
             // Each name must belong to a loaded, applicable test. An unknown name yields null,
             // which is logged and skipped. A name listed twice
             // adds the same instance twice, so it runs twice.
             TestInstance testInstance = diagnosticTests.get(testName);
             if (testInstance == null)
             {
                 logger.warn("test not found or not applicable: " + testName);
                 continue;
             }
             tests.add(testInstance);
        }

        // iterating a PriorityQueue does not follow priority order, so sort the tests first
        List<TestInstance> orderedTests = new ArrayList<TestInstance>(tests);
        // compareTo puts higher priority first, e.g. priorities 10, 5, 1 run in that order. The
        // sort is stable, but equal priorities keep the queue's internal order, not the order of
        // testNames.
        Collections.sort(orderedTests);

        DiagnosticsResult diagnosticsResult = new DiagnosticsResult();
        diagnosticsResult.setNumTests(tests.size());
        diagnosticsResult.setNumTestsRun(0);
        diagnosticsResult.setNumTestsNotRun(tests.size());

        for(TestInstance test : orderedTests)
        {
            // Tests that an earlier abort makes runTest mark NOT_RUN are not counted as run.
            runTest(context, test);
            if (test.getTestResult().getResult() != TestResult.NOT_RUN)
            {
                diagnosticsResult.setNumTestsRun(diagnosticsResult.getNumTestsRun() + 1);
                diagnosticsResult.setNumTestsNotRun(diagnosticsResult.getNumTestsNotRun() - 1);
            }

            // NOT_RUN has no case, so aborted tests add to none of the result tallies.
            switch(test.getTestResult().getResult())
            {
                case TestResult.SKIPPED :
                    diagnosticsResult.setNumTestsSkipped(diagnosticsResult.getNumTestsSkipped() + 1);
                    break;
                case TestResult.FAIL :
                    diagnosticsResult.setNumTestsFailed(diagnosticsResult.getNumTestsFailed() + 1);
                    break;
                case TestResult.SUCCESS :
                    diagnosticsResult.setNumTestsSuccessful(diagnosticsResult.getNumTestsSuccessful() + 1);
                    break;
                case TestResult.WARNING :
                    diagnosticsResult.setNumTestsWarning(diagnosticsResult.getNumTestsWarning() + 1);
            }
        }
        if (context.isAbort())
        {
            diagnosticsResult.setDiagnosticsAborted(true);
        }
        diagnosticsResult.setTests(new ArrayList<TestInstance>(orderedTests));

        return diagnosticsResult;
    }

    /**
     * Run all loaded test
     *
     * @return the DiagnosticsResult object
     */
    public DiagnosticsResult runAllTests()
    {
        List<String> testNames = getTestNames();

        // This covers every loaded, applicable test; map key order does not matter because
        // runTests sorts by priority.
        return runTests(testNames);
    }

    /**
     * Run the diagnostic test whose name is passed in.
     *
     * @param testName the name of the test to run.
     *
     * @return the DiagnosticsResult object
     */
    public DiagnosticsResult runTest(String testName)
    {
        List<String> testNames = new ArrayList<String>();
        testNames.add(testName);

        return runTests(testNames);
    }

    /**
     * load the diagnostic tests and return the list of test instances.
     *
     * @return the list of diagnostic test instances that were loaded.
     */
    public List<TestInstance> getTests()
    {
        // Each call reloads and recompiles all scripts, and the returned instances hold no
        // results.
        Map<String, TestInstance> diagnosticTests = loadTestInstances(new DiagnosticsContext(rmsProperties));
        return new ArrayList<TestInstance>(diagnosticTests.values());
    }

    /**
     * load the diagnostic tests and return the list of test names.
     *
     * @return the list of names of the diagnostic tests that were loaded.
     */
    public List<String> getTestNames()
    {
        Map<String, TestInstance> diagnosticTests = loadTestInstances(new DiagnosticsContext(rmsProperties));
        return new ArrayList<String>(diagnosticTests.keySet());
    }

    /**
     * Run the the script (indicated by the TestInstance) passing it the DiagnosticsContext.
     *
     * @param context the DiagnosticsContext object for passing data to the diagnostic scripts for executing.
     * @param testInstance the TestInstance for the diagnostic to run.
     */
    private void runTest(DiagnosticsContext context, TestInstance testInstance)
    {
        try
        {
            logger.debug("executing script file: " + testInstance.getTestFile().getCanonicalPath());
            // This is set before the script runs so that logging through the context goes to this
            // test's log.
            context.setTestInstance(testInstance);

            logger.info("TEST NAME           : " + testInstance.getName());
            logger.info("TEST VERSION        : " + testInstance.getVersion());
            logger.info("TEST DESCRIPTION    : " + testInstance.getDescription());

            // The flag is checked before each test, so an abort raised by an earlier script stops
            // all later ones.
            if (!context.isAbort())
            {
                TestResult testResult = testInstance.getTestInterface().run(context);
                if (testResult.isFail())
                {
                    logger.error("TEST RESULT         : " + TestResult.getResultString(testResult.getResult()));
                    logger.error("TEST RESULT DETAILS : " + testResult.getDetails());
                }
                else if (testResult.isWarning())
                {
                    logger.warn("TEST RESULT         : " + TestResult.getResultString(testResult.getResult()));
                    logger.warn("TEST RESULT DETAILS : " + testResult.getDetails());
                }
                else
                {
                    logger.info("TEST RESULT         : " + TestResult.getResultString(testResult.getResult()));
                    logger.info("TEST RESULT DETAILS : " + testResult.getDetails());
                }
                testInstance.setTestResult(testResult);
            }
            else
            {
                TestResult abortedTestResult = new TestResult(TestResult.NOT_RUN, ABORTED_TEST_DESCRIPTION);
                testInstance.setTestResult(abortedTestResult);
            }
        }
        catch (Exception ex)
        {
            // Any exception becomes a FAIL whose details are the exception message, which may be
            // null. This includes the NullPointerException from a run() that returns null.
            TestResult errorResult = new TestResult(TestResult.FAIL, ex.getMessage());
            logger.error("TEST RESULT         : " + TestResult.getResultString(errorResult.getResult()));
            logger.error("TEST RESULT DETAILS : " + errorResult.getDetails());

            // the script threw an exception, consider the run FAILED.
            logger.error("exception encountered executing script. ", ex);
            testInstance.setTestResult(errorResult);
        }
    }


    /**
     * load the diagnostic tests.
     *
     * @param diagContext the groovy DiagnosticContext object to pass to the script isAppliable() function.
     *
     * @return the list of test instances loaded and applicable to context.
     */
    private Map<String, TestInstance> loadTestInstances(DiagnosticsContext diagContext)
    {
        Map<String, TestInstance> diagnosticTests = new HashMap<String, TestInstance>();
        try
        {
            if (scriptsPath.isDirectory())
            {
                // listFiles order depends on the platform. If two scripts report the same name,
                // the later one replaces the earlier in the map.
                for (File scriptFile : scriptsPath.listFiles())
                {
                    if (scriptFile.isFile() && scriptFile.exists())
                    {
                        TestInstance instance = loadTestInstance(scriptFile);
                        if (instance != null)
                        {
                            logger.debug("successfully loaded test script {}", scriptFile);
                            boolean applicable;
                            try
                            {
                                applicable = instance.isApplicable(diagContext);
                            }
                            catch (Exception appEx)
                            {
                                logger.error("exception checking applicability of script " + scriptFile, appEx);
                                applicable = false;
                            }
                            if (applicable)
                            {
                                logger.debug("the script is applicable, adding to diagnostic tests.");
                                diagnosticTests.put(instance.getName(), instance);
                            }
                            else
                            {
                                logger.debug("the script is NOT applicable, it will not be added to diagnostic tests.");
                            }
                        }
                        else
                        {
                            logger.warn("failed to create test script for file: " + scriptFile.getCanonicalPath());
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any exception here ends the scan of the remaining files; tests already added are
            // still returned.
            logger.error("Exception: {}", ex.getMessage(), ex);
        }

        return diagnosticTests;
    }

    /**
     *
     * @param scriptFile the script file to load.
     *
     * @return return the TestInstance object for this test.
     */
    private TestInstance loadTestInstance(File scriptFile)
    {
        try
        {
            logger.debug("loading script file: " + scriptFile.getCanonicalPath());
            ClassLoader parent = getClass().getClassLoader();
            // A separate loader per script keeps classes with the same name in different files
            // from clashing.
            GroovyClassLoader loader = new GroovyClassLoader(parent);
            Class<?> groovyClass = loader.parseClass(scriptFile);
            GroovyObject groovyObject = (GroovyObject)groovyClass.newInstance();

            // If the script's class does not implement TestInterface, this throws
            // ClassCastException and the file is reported as not loaded (null).
            TestInterface testInterface = (TestInterface)groovyObject;
            // The TestInstance constructor calls the script's getName(), so exceptions from it are
            // also caught below.
            return new TestInstance(scriptFile, testInterface);
        }
        catch (Exception ex)
        {
            logger.error("exception encountered attempting to load script. ", ex);
            return null;
        }
    }

}
