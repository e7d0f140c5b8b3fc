package com.evvato.rms.tools.commons.validator;

import java.io.File;

/**
 * Concrete implementation of the validation if given file exists
 */
public class FileExistanceValidator {

    /**
     * Validates given file name
     * @param fileName the file name to validate
     * @return true if the file exists and is a regular file
     */
    public boolean validate(String fileName) {
        return new File(fileName).isFile();
    }
}
