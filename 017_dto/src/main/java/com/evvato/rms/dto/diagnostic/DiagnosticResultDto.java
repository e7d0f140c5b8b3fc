/*
 * Reports a diagnostics run as a set of counters, an aborted flag and the list of per-test
 * results, on top of the fields BaseDto adds. Every value is set from outside. Nothing here
 * computes a count from the tests list or checks that the counters agree with each other or with
 * the list. toString prints BaseDto's text and then each counter and the flag, but leaves out the
 * tests list, so a logged result stays short however many tests ran.
 */
package com.evvato.rms.dto.diagnostic;

import com.evvato.rms.dto.BaseDto;

import java.util.Formatter;
import java.util.List;

/**
 * The outcome of a diagnostics run: the counts and each test's result.
 */
public class DiagnosticResultDto extends BaseDto {

    private static final long serialVersionUID = -5529408772705766112L;

    /**
     * The counters are plain ints that default to 0, so a count that was never set reads as zero
     * rather than as absent.
     */
    private int numTests;

    private int numTestsRun;

    private int numTestsNotRun;

    private int numTestsSkipped;

    private int numTestsFailed;

    private int numTestsSuccessful;

    private int numTestsWarning;

    /**
     * Defaults to false when never set.
     */
    private boolean diagnosticsAborted;

    /**
     * Null until setTests is called, so a caller that iterates it should check for null first.
     */
    private List<TestResultDto> tests;

    public DiagnosticResultDto() {
    }

    public int getNumTests() {
        return numTests;
    }

    public void setNumTests(int numTests) {
        this.numTests = numTests;
    }

    public int getNumTestsRun() {
        return numTestsRun;
    }

    public void setNumTestsRun(int numTestsRun) {
        this.numTestsRun = numTestsRun;
    }

    public int getNumTestsNotRun() {
        return numTestsNotRun;
    }

    public void setNumTestsNotRun(int numTestsNotRun) {
        this.numTestsNotRun = numTestsNotRun;
    }

    public int getNumTestsSkipped() {
        return numTestsSkipped;
    }

    public void setNumTestsSkipped(int numTestsSkipped) {
        this.numTestsSkipped = numTestsSkipped;
    }

    public int getNumTestsFailed() {
        return numTestsFailed;
    }

    public void setNumTestsFailed(int numTestsFailed) {
        this.numTestsFailed = numTestsFailed;
    }

    public int getNumTestsSuccessful() {
        return numTestsSuccessful;
    }

    public void setNumTestsSuccessful(int numTestsSuccessful) {
        this.numTestsSuccessful = numTestsSuccessful;
    }

    public int getNumTestsWarning() {
        return numTestsWarning;
    }

    public void setNumTestsWarning(int numTestsWarning) {
        this.numTestsWarning = numTestsWarning;
    }

    public boolean isDiagnosticsAborted() {
        return diagnosticsAborted;
    }

    public void setDiagnosticsAborted(boolean diagnosticsAborted) {
        this.diagnosticsAborted = diagnosticsAborted;
    }

    public List<TestResultDto> getTests() {
        return tests;
    }

    public void setTests(List<TestResultDto> tests) {
        this.tests = tests;
    }

    @Override
    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("DiagnosticResultDto.toString()\n");
            // Inserts the superclass text unchanged between the header and this class's lines, so
            // BaseDto's fields appear first.
            f.format("%s", super.toString());
            f.format("%20s = %s\n", "NumTests", numTests);
            f.format("%20s = %s\n", "NumTestsRun", numTestsRun);
            f.format("%20s = %s\n", "NumTestsNotRun", numTestsNotRun);
            f.format("%20s = %s\n", "NumTestsSkipped", numTestsSkipped);
            f.format("%20s = %s\n", "NumTestsFailed", numTestsFailed);
            f.format("%20s = %s\n", "NumTestsSuccessful", numTestsSuccessful);
            f.format("%20s = %s\n", "NumTestsWarning", numTestsWarning);
            f.format("%20s = %s\n", "DiagnosticsAborted", diagnosticsAborted);
            return f.toString();
        }
    }
}
