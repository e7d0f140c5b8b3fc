package com.evvato.rms.tools.commons.validator;

import java.io.File;

/**
 * Concrete implementation of the validation if given directory exists
 */
public class DirectoryExistanceValidator {

    /**
     * Validates given directory name
     * @param directoryName the directory name to validate
     * @return true if the selected directory exists
     */
    public boolean validate(String directoryName) {
        // isDirectory is false both for a missing path and for a path naming a regular file; a
        // null name throws NullPointerException.
        final File file = new File(directoryName);
        return file.isDirectory();
    }
}
