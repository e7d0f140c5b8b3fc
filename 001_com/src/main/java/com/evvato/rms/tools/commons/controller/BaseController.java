package com.evvato.rms.tools.commons.controller;

import javax.swing.JTextField;

/**
 * Contract for a view's controller: load fills the view from stored settings, validate checks the
 * input, save writes it back, and defaults restore field values.
 */
public interface BaseController {

    /**
     * Save all view settings to database.
     */
    public void save();

    /**
     * Load all view settings from database.
     */
    public void load();

    /**
     * Validate view settings.
     * 
     * @return validity of settings.
     */
    public boolean validate();

    /**
     * Clear all error notifications on view.
     */
    public void clearErrorNotifications();

    /**
     * Set default value for given text field.
     */
    public void setDefaultValue(JTextField textField);

    /**
     * Set all text fields to default values.
     */
    public void setAllDefaultValues();

    /**
     * Set default focus for the view.
     */
    public void setDefaultFocus();

}
