package com.evvato.rms.diagnostics;

import java.util.List;

/**
 * The result of running a set of diagnostics.
 *
 */
public class DiagnosticsResult
{
    /** number fo diagnostic scripts loaded */
    private int numTests;

    /** number of diagnostics that were run. */
    private int numTestsRun;

    /** number of diagnostics that that were not run. */
    private int numTestsNotRun;

    /** number of diagnostics that were skipped. */
    private int numTestsSkipped;

    /** number of diagnostics that failed. */
    private int numTestsFailed;

    /** number of diagnostics that were successful. */
    private int numTestsSuccessful;

    /** number of diagnostics that completed with a warning. */
    private int numTestsWarning;

    /** true if the diagnostics aborted, otherwise false */
    private boolean diagnosticsAborted;

    /** the list of tests loaded */
    private List<TestInstance> tests;

    /**
     * determine if the diagnostics were not aborted and every test ended with a SUCCESS or SKIPPED result.
     *
     * @return true if all tests satisfy the above criteria, otherwise false.
     */
    public boolean allTestsPassed()
    {
        // With an empty test list this returns true unless the run was aborted. setTests must have
        // been called and every test must hold a result, which runTests ensures.
        boolean passed = true;

        // if diagnostics aborted then false
        if (diagnosticsAborted)
        {
            // An abort counts as failure even when every test that executed passed.
            return false;
        }

        // iterate thru the list of tests, if any test != (SUCCESS || SKIPPED) then return false
        for (TestInstance instance : tests)
        {
            // WARNING and NOT_RUN results both count as not passed here.
            if (!instance.getTestResult().hasPassed())
            {
                return false;
            }
        }

        return passed;
    }

    /**
     * @return number of diagnostic scripts loaded
     */
    public int getNumTests()
    {
        // This counts requested entries that name a loaded test, so a name given twice is counted twice.
        return numTests;
    }

    /**
     * @param numTests number of diagnostic scripts loaded
     */   
    public void setNumTests(int numTests)
    {
        this.numTests = numTests;
    }

    /**
     * @return the number of tests run.
     */
    public int getNumTestsRun()
    {
        return numTestsRun;
    }

    /**
     * @param numTestsRun the number of tests run
     */    
    public void setNumTestsRun(int numTestsRun)
    {
        this.numTestsRun = numTestsRun;
    }

    /**
     * @return the number of tests not run.
     */
    public int getNumTestsNotRun()
    {
        // runTests starts this at numTests and decrements it once per test that runs, so run plus not run
        // always equals numTests after the loop.
        return numTestsNotRun;
    }

    /**
     * @param numTestsNotRun the number of tests not run.
     */   
    public void setNumTestsNotRun(int numTestsNotRun)
    {
        this.numTestsNotRun = numTestsNotRun;
    }

    /**
     * @return the number of tests that were skipped.
     */
    public int getNumTestsSkipped()
    {
        return numTestsSkipped;
    }

    /**
     * @param numTestsSkipped the number of tests that were skipped
     */      
    public void setNumTestsSkipped(int numTestsSkipped)
    {
        this.numTestsSkipped = numTestsSkipped;
    }

    /**
     * @return the number of test that failed.
     */
    public int getNumTestsFailed()
    {
        return numTestsFailed;
    }

    /**
     * @param numTestsFailed the number of tests that failed.
     */     
    public void setNumTestsFailed(int numTestsFailed)
    {
        this.numTestsFailed = numTestsFailed;
    }

    /**
     * @return the number of tests that were successful
     */
    public int getNumTestsSuccessful()
    {
        return numTestsSuccessful;
    }

    /**
     * @param numTestsSuccessful the number of tests that were successful.
     */    
    public void setNumTestsSuccessful(int numTestsSuccessful)
    {
        this.numTestsSuccessful = numTestsSuccessful;
    }

    /**
     * @return the number of warnings generated from test running
     */
    public int getNumTestsWarning()
    {
        return numTestsWarning;
    }

    /**
     * @param numTestsWarning the number of warnings generated from the tests.
     */
    public void setNumTestsWarning(int numTestsWarning)
    {
        this.numTestsWarning = numTestsWarning;
    }

    /**
     * @return true if aborted otherwise false.
     */
    public boolean isDiagnosticsAborted()
    {
        return diagnosticsAborted;
    }

    /**
     * @param diagnosticsAborted true if aborted otherwise false.
     */
    public void setDiagnosticsAborted(boolean diagnosticsAborted)
    {
        this.diagnosticsAborted = diagnosticsAborted;
    }

    /**
     * @return the list of test instances that were loaded
     */
    public List<TestInstance> getTests()
    {
        return tests;
    }

    /**
     * @param tests the list of test instances loaded
     */
    public void setTests(List<TestInstance> tests)
    {
        this.tests = tests;
    }
}
