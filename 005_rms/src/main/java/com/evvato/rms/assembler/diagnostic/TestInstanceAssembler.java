/*
 * Converts TestInstance objects to TestResultDto through the inherited ObjectAssembler, declaring
 * no members.
 */
package com.evvato.rms.assembler.diagnostic;

import com.evvato.rms.assembler.ObjectAssembler;
import com.evvato.rms.diagnostics.TestInstance;
import com.evvato.rms.dto.diagnostic.TestResultDto;

public class TestInstanceAssembler extends ObjectAssembler<TestInstance, TestResultDto> {}
