/*
 * Gives every controller operation an empty body, with validate returning false, so subclasses
 * override only what they need, and adds two directory helpers built on java.io.File.
 */
package com.evvato.rms.tools.commons.controller.impl;

import com.evvato.rms.tools.commons.controller.BaseController;

import java.io.File;

import javax.swing.JTextField;

public class BaseControllerImpl implements BaseController {

    @Override
    public void save() {
    }

    @Override
    public void load() {
    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public void clearErrorNotifications() {
    }

    @Override
    public void setDefaultValue(JTextField textField) {
    }

    @Override
    public void setAllDefaultValues() {
    }

    @Override
    public void setDefaultFocus() {
    }

    protected boolean directoryExists(final String directoryPath) {
        File directory = new File(directoryPath);
        return directory.exists() && directory.isDirectory();
    }

    /**
     * Returns true only when this call made the directory; an existing one yields false, and mkdir
     * creates just the last path element, so a missing parent also yields false.
     */
    protected boolean createDirectory(final String directoryPath) {
        if (!directoryExists(directoryPath)) {
            File directory = new File(directoryPath);
            return directory.mkdir();
        }
        return false;
    }
}
