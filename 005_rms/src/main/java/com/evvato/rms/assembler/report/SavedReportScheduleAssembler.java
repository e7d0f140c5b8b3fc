package com.evvato.rms.assembler.report;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.report.SavedReportScheduleDto;
import com.evvato.rms.model.report.SavedReportSchedule;

/**
 * An assembler that translates between {@code SavedReportSchedule} and
 * {@code SavedReportScheduleDto} objects.
 */
public class SavedReportScheduleAssembler extends EntityAssembler<SavedReportSchedule, SavedReportScheduleDto> {

}
