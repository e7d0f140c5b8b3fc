/*
 * Converts DiagnosticsResult objects to DiagnosticResultDto using only the inherited
 * ObjectAssembler mapping, with no members declared.
 */
package com.evvato.rms.assembler.diagnostic;

import com.evvato.rms.assembler.ObjectAssembler;
import com.evvato.rms.diagnostics.DiagnosticsResult;
import com.evvato.rms.dto.diagnostic.DiagnosticResultDto;

public class DiagnosticsResultAssembler extends ObjectAssembler<DiagnosticsResult, DiagnosticResultDto> {}
