package com.evvato.rms.diagnostics;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Container for data related to a specific test instance.
 *
 */
public class TestInstance implements Comparable<TestInstance>
{
    /** the file that contains the script */
    private File testFile;

    /** the test result object for the test run */
    private TestResult testResult;

    /** the test interface */
    private TestInterface testInterface;

    /** string buffer to hold the log from text execution */
    private StringBuilder testLog = new StringBuilder();

    /** logger */
    private Logger logger;

    /**
     * constructor
     *
     * @param testFile the file that contains the test script
     * @param testInterface the test interface to the script
     */
    public TestInstance(File testFile, TestInterface testInterface)
    {
        this.testFile      = testFile;
        this.testInterface = testInterface;
        // This calls the script's getName() during construction, so the script must already be
        // instantiated. Each test logs under SCRIPT: followed by that name.
        this.logger        = LoggerFactory.getLogger("SCRIPT:" + getName());
    }

    /**
     * flag indicating if the test is applicable to the current running environemnt
     *
     * @param context the DiagnosticContext to pass to the scripts isApplicable() function
     *
     * @return true if applicable otherwise false.
     */
    public boolean isApplicable(DiagnosticsContext context)
    {
        return testInterface.isApplicable(context);
    }

    /**
     * @return the object that contains the test result.
     */        
    public TestResult getTestResult()
    {
        // This is null until the test is run; runTests sets one for every test it processes.
        return testResult;
    }

    /* @return true if the test has been run. */
    public boolean hasTestResult()
    {
        return (testResult != null);
    }

    /**
     * the result of running the test.
     *
     * @param testResult the test result object
     */    
    public void setTestResult(TestResult testResult)
    {
        this.testResult = testResult;
    }

    /**
     * @return the TestInterface object
     */      
    public TestInterface getTestInterface()
    {
        return testInterface;
    }

    /**
     * @return the name of the test
     */     
    public String getName()
    {
        // This delegates on each call, so the name is whatever the script returns now. It is also
        // the key used to look tests up by name.
        return testInterface.getName();
    }

    /**
     * @return the version of the test
     */     
    public String getVersion()
    {
        return testInterface.getVersion();
    }

    /**
     * @return the description of the test
     */     
    public String getDescription()
    {
        return testInterface.getDescription();
    }

    /**
     * @return the execution priority of the test
     */     
    public int getPriority()
    {
        return testInterface.getPriority();
    }

    /**
     * @return the file of the test
     */     
    public File getTestFile()
    {
        return testFile;
    }

    /**
     * @return the test execution log.
     */        
    public String getLog()
    {
        // The log accumulates across runs of the same instance and is never cleared.
        return testLog.toString();
    }

    /**
     * append a string to the log
     *
     * @param message the data to append to the log.
     */   
    private void appendToLog(String message)
    {
        // Entries end in CRLF regardless of platform.
        testLog.append(message + "\r\n");
    }

    /**
     * log at the trace level
     *
     * @param message the messsage to log
     */ 
    public void trace(String message)
    {
        appendToLog("[TRACE] " + message);
        logger.trace(message);
    }

    /**
     * log at the debug level
     *
     * @param message the messsage to log
     */     
    public void debug(String message)
    {
        appendToLog("[DEBUG] " + message);
        logger.debug(message);
    }

    /**
     * log at the warn level
     *
     * @param message the messsage to log
     */     
    public void warn(String message)
    {
        appendToLog("[WARN] " + message);
        logger.warn(message);
    }

    /**
     * log at the info level
     *
     * @param message the messsage to log
     */     
    public void info(String message)
    {
        appendToLog("[INFO] " + message);
        logger.info(message);
    }

    /**
     * log at the error level
     *
     * @param message the messsage to log
     */ 
    public void error(String message)
    {
        appendToLog("[ERROR] " + message);
        logger.error(message);
    }

    /**
     * log at the error level
     *
     * @param message the messsage to log
     * @param exception exception to log
     */
    public void error(String message, Throwable exception)
    {
        // Only the message goes to the in-memory log; the stack trace reaches the logger alone.
        appendToLog("[ERROR] " + message);
        logger.error(message, exception);
    }

    /**
     * this is used to compare the priority of the test interfaces; higher priorities come first.
     *
     * @param o the test instance being compared against.
     */
    @Override
    public int compareTo(TestInstance o)
    {
        // Priorities are compared without subtraction, so extreme int values cannot overflow.
        // Higher priority sorts first: 10 against 3 returns -1. Equal priorities compare as 0 even
        // for different tests.
        int priorityA = this.getPriority();
        int priorityB = o.getPriority();
        if (priorityA == priorityB)
        {
            return 0;
        }
        else if (priorityA > priorityB)
        {
            return -1;
        }
        return 1;
    }
}
