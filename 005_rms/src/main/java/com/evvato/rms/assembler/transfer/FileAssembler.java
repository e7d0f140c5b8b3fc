package com.evvato.rms.assembler.transfer;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.transfer.ui.FileDto;
import com.evvato.rms.model.transfer.File;

/**
 * An assembler that translates between {@code File} and
 * {@code FileDto} objects.
 */
public class FileAssembler extends EntityAssembler<File, FileDto> {

}
