package com.evvato.rms.assembler.report;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.report.SavedReportDto;
import com.evvato.rms.model.report.SavedReport;

/**
 * An assembler that translates between {@code SavedReport} and
 * {@code SavedReportDto} objects.
 */
public class SavedReportAssembler extends EntityAssembler<SavedReport, SavedReportDto> {

}
