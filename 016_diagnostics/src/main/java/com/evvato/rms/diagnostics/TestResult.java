package com.evvato.rms.diagnostics;

import java.util.Date;

/**
 * The result of a diagnostic scripts being run.
 *
 */
public class TestResult
{
    /** Constant for not run */
    public final static int NOT_RUN = -2;

    /** Constant for skipped resolution */
    public final static int SKIPPED = -1;

    /** Constant for failed resolution */
    public final static int FAIL    =  0;

    /** Constant for success resolution */
    public final static int SUCCESS =  1;

    /** Constant for warning resolution */
    public final static int WARNING =  2;

    /** the result of running the diagnostic test */
    private int result = NOT_RUN;

    /** details indicating why the test resulted as it did */
    private String details = "";

    /** the data and time stamp for the test result */
    private Date timestamp;

    /**
     * constructor
     */
    public TestResult()
    {
        // This leaves result as NOT_RUN and details empty until the setters are used.
        this.timestamp = new Date();
    }

    /**
     * constructor
     *
     * @param result the result of the test execution.
     * @param details the details of the reason why the test resulted the way it did
     */
    public TestResult(int result, String details)
    {
        // result is not checked, so values other than the five constants are kept as given.
        this.result    = result;
        this.details   = details;
        // The timestamp records when this object was built, not when the script started.
        this.timestamp = new Date();
    }

    /**
     *
     * @return true if test result is SUCCESS
     */
    public boolean isSuccess()
    {
        return (result == SUCCESS);
    }

    /**
     *
     * @return true if test result is FAIL
     */
    public boolean isFail()
    {
        return (result == FAIL);
    }

    /**
     *
     * @return true if test result is WARNING
     */
    public boolean isWarning()
    {
        return (result == WARNING);
    }

    /**
     *
     * @return true if test result is SKIPPED
     */
    public boolean isSkipped()
    {
        return (result == SKIPPED);
    }

    /**
     *
     * @return true if test result is not NOT_RUN
     */
    public boolean hasRun()
    {
        // This makes the same check as hasResult.
        return (result != NOT_RUN);
    }

    /**
     *
     * @return true if test result is SUCCESS or SKIPPED
     */
    public boolean hasPassed()
    {
        // WARNING is not a pass, so a single warning makes allTestsPassed false.
        return (isSkipped() || isSuccess());
    }

    /**
     *
     * @return true if test result is not NOT_RUN
     */
    public boolean hasResult()
    {
        return (result != NOT_RUN);
    }

    /**
     * set the result of the test
     *
     * @param result the result to set
     */
    public void setResult(int result)
    {
        this.result = result;
    }

    /**
     *
     * @return the value of the result attribute
     */
    public int getResult()
    {
        return this.result;
    }

    /**
     *
     * @return the string equivalent that the result value represents.
     */
    public String getResultString()
    {
        return getResultString(this.result);
    }

    /**
     *
     * @return the value of the details attribute
     */
    public String getDetails()
    {
        return details;
    }

    /**
     * set the details attribute
     * @param details
     */
    public void setDetails(String details)
    {
        this.details = details;
    }

    /**
     *
     * @return the date/timestamp of the test result.
     */
    public Date getTimestamp()
    {
        return timestamp;
    }

    /**
     * sets the date/timestamp of the test result.
     *
     * @param timestamp the timestamp
     */
    public void setTimestamp(Date timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * lookup to convert result value to it's String equivalent
     *
     * @param result the result to get String equivalent for
     *
     * @return the String equivalent of the result value
     */
    public static String getResultString(int result)
    {
        switch(result)
        {
            case NOT_RUN:
                return "NOT RUN";
            case SKIPPED:
                return "SKIPPED";
            case FAIL:
                return "FAIL";
            case SUCCESS:
                return "SUCCESS";
            case WARNING:
                return "WARNING";
        }
        // Any value other than the five constants maps to UNKNOWN.
        return "UNKNOWN";
    }
}
