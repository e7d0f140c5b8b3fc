package com.evvato.rms.assembler.report;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.report.SavedReportParameterDto;
import com.evvato.rms.model.report.SavedReportParameter;

/**
 * An assembler that translates between {@code SavedReportParameter} and
 * {@code SavedReportParameterDto} objects.
 */
public class SavedReportParameterAssembler extends EntityAssembler<SavedReportParameter, SavedReportParameterDto> {

}
