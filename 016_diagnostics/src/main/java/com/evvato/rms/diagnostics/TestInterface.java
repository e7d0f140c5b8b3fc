package com.evvato.rms.diagnostics;

/**
 * The interface definition for each script.
 *
 */
public interface TestInterface
{
    /**
     * @return the name of the diagnostic test.
     */
    public String getName();

    /**
     * @return the description of the diagnostic test.
     */
    public String getDescription();

    /**
     * @return the version of the diagnostic test.
     */
    public String getVersion();

    /**
     * @return the execution priority of the diagnostic test; higher values run first.
     */
    public int getPriority();

    /**
     * Determine if the test should be run or not when loading. Each script must contain this test.
     *
     * @return true if the test is applicable to the current deployment, otherwise false.
     */
    public boolean isApplicable(DiagnosticsContext context);

    /**
     * Run the test.
     *
     * @return the test result object.
     */
    public TestResult run(DiagnosticsContext context);
}
