/*
 * Carries a list of DiagnosticFileDto entries as one serializable object, so a whole set can be
 * passed around or returned as a single value.
 */
package com.evvato.rms.dto.diagnostic;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of log files in one object.
 */
public class DiagnosticFilesDto implements Serializable {

    private static final long serialVersionUID = -1491346341309086798L;

    /**
     * Null until setDiagnosticFiles is called, because the no-argument constructor leaves it
     * unset.
     */
    private List<DiagnosticFileDto> diagnosticFiles;

    public DiagnosticFilesDto() {
    }

    public List<DiagnosticFileDto> getDiagnosticFiles() {
        return diagnosticFiles;
    }

    public void setDiagnosticFiles(List<DiagnosticFileDto> diagnosticFiles) {
        this.diagnosticFiles = diagnosticFiles;
    }
}
