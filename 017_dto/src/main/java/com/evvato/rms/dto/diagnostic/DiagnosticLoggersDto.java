/*
 * Carries a list of DiagnosticLoggerDto entries as one serializable object, so a whole set of
 * loggers moves as a single value.
 */
package com.evvato.rms.dto.diagnostic;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of loggers in one object.
 */
public class DiagnosticLoggersDto implements Serializable {

    private static final long serialVersionUID = 8122270553886332507L;

    /**
     * Null until setDiagnosticLoggers is called; the list is stored and returned as given.
     */
    private List<DiagnosticLoggerDto> diagnosticLoggers;

    public DiagnosticLoggersDto() {
    }

    public List<DiagnosticLoggerDto> getDiagnosticLoggers() {
        return diagnosticLoggers;
    }

    public void setDiagnosticLoggers(List<DiagnosticLoggerDto> diagnosticLoggers) {
        this.diagnosticLoggers = diagnosticLoggers;
    }
}
