package com.evvato.rms.assembler.report;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.report.SavedReportRecipientDto;
import com.evvato.rms.model.report.SavedReportRecipient;

/**
 * An assembler that translates between {@code SavedReportRecipient} and
 * {@code SavedReportRecipientDto} objects.
 */
public class SavedReportRecipientAssembler extends EntityAssembler<SavedReportRecipient, SavedReportRecipientDto> {

}
