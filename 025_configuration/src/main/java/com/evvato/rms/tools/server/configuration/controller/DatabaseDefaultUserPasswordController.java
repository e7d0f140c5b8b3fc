/*
 * Holds the default admin and user passwords that the wizard applies to a newly created database.
 * The password fields come from a panel set by setter, and the values are stored through the
 * AppEngine's AppState. validate checks that the admin fields are filled and that both entries
 * match, and applies the same checks to the user fields only when the panel enables them. save
 * then copies the entered text into AppState. The panel and engine setters must be called before
 * any business method, because each method reads them without a null check.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.server.configuration.AppEngine;
import com.evvato.rms.tools.server.configuration.view.DatabaseDefaultUserPasswordPanel;

import javax.swing.JTextField;

public class DatabaseDefaultUserPasswordController
extends BaseControllerImpl
{
    /**
     * Injected view. Every business method reads it, so it must be set first.
     */
    private DatabaseDefaultUserPasswordPanel databaseDefaultUserPasswordPanel;
    /**
     * Supplies the AppState that save writes into.
     */
    private AppEngine appEngine;

    //-- Constructors ------------------------------------------------------

    public DatabaseDefaultUserPasswordController ()
    {

    }

    //-- Accessor Methods

    public DatabaseDefaultUserPasswordPanel getDatabaseDefaultUserPasswordPanel ()
    {
        return databaseDefaultUserPasswordPanel;
    }

    public void setDatabaseDefaultUserPasswordPanel (DatabaseDefaultUserPasswordPanel databaseDefaultUserPasswordPanel)
    {
        this.databaseDefaultUserPasswordPanel = databaseDefaultUserPasswordPanel;
    }

    public AppEngine getAppEngine ()
    {
        return appEngine;
    }

    public void setAppEngine (AppEngine appEngine)
    {
        this.appEngine = appEngine;
    }

    //-- Business Methods

    @Override
    public void save ()
    {
        // Save the default password(s).

        appEngine.getAppState().setDefaultRmsAdminPassword(String.valueOf(databaseDefaultUserPasswordPanel.getDefaultAdminPasswordPasswordField().getPassword()));
        // getPassword returns a char array, and String.valueOf turns it into the stored string.
        // The user password is copied here whether or not the user section is enabled, so when it
        // is disabled, whatever that field holds is stored.
        appEngine.getAppState().setDefaultRmsUserPassword (String.valueOf(databaseDefaultUserPasswordPanel.getDefaultUserPasswordPasswordField().getPassword()));
    }

    /**
     * Nothing is read back into the fields, so they start with whatever the panel holds.
     */
    @Override
    public void load ()
    {
    }

    @Override
    public boolean validate ()
    {
        // Hides markers left by an earlier run, so only the checks below decide which fields are
        // flagged this time.
        clearErrorNotifications();

        // Each check below sets this to false without returning early, so every failing field is
        // marked in one pass. For example, an empty admin field with "x" re-entered fails both the
        // non-empty check and the equality check.
        boolean valid = true;

        if (!databaseDefaultUserPasswordPanel.validateNonEmptyTextFieldInput(databaseDefaultUserPasswordPanel.getDefaultAdminPasswordPasswordField()))
        {
            valid = false;
        }

        if (!databaseDefaultUserPasswordPanel.validateNonEmptyTextFieldInput(databaseDefaultUserPasswordPanel.getDefaultAdminPasswordReEntryPasswordField()))
        {
            valid = false;
        }

        // Runs even when one of the fields is empty, so a mismatch is reported alongside the
        // empty-field error.
        if (!databaseDefaultUserPasswordPanel.validateTextFieldContentEquality(databaseDefaultUserPasswordPanel.getDefaultAdminPasswordPasswordField(), databaseDefaultUserPasswordPanel.getDefaultAdminPasswordReEntryPasswordField()))
        {
            valid = false;
        }

        // The user password is checked only when this panel flag is true. Otherwise its fields
        // cannot make validation fail.
        if (databaseDefaultUserPasswordPanel.getEnableUserPasswordPanel())
        {
            if (!databaseDefaultUserPasswordPanel.validateNonEmptyTextFieldInput(databaseDefaultUserPasswordPanel.getDefaultUserPasswordPasswordField()))
            {
                valid = false;
            }

            if (!databaseDefaultUserPasswordPanel.validateNonEmptyTextFieldInput(databaseDefaultUserPasswordPanel.getDefaultUserPasswordReEntryPasswordField()))
            {
                valid = false;
            }

            if (!databaseDefaultUserPasswordPanel.validateTextFieldContentEquality(databaseDefaultUserPasswordPanel.getDefaultUserPasswordPasswordField(), databaseDefaultUserPasswordPanel.getDefaultUserPasswordReEntryPasswordField()))
            {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Hides the markers on all four fields, including the user ones, so disabling the user section
     * leaves no stale error shown.
     */
    public void clearErrorNotifications ()
    {
        databaseDefaultUserPasswordPanel.hideValidationErrorNotification(databaseDefaultUserPasswordPanel.getDefaultAdminPasswordPasswordField());
        databaseDefaultUserPasswordPanel.hideValidationErrorNotification(databaseDefaultUserPasswordPanel.getDefaultAdminPasswordReEntryPasswordField());
        databaseDefaultUserPasswordPanel.hideValidationErrorNotification(databaseDefaultUserPasswordPanel.getDefaultUserPasswordPasswordField());
        databaseDefaultUserPasswordPanel.hideValidationErrorNotification(databaseDefaultUserPasswordPanel.getDefaultUserPasswordReEntryPasswordField());
    }

    public void setDefaultValue (JTextField textField)
    {
        // Fields are matched by reference identity. Only the two main password fields are reset to
        // empty, and any other field, including both re-entry fields, is left unchanged.
        if (textField == databaseDefaultUserPasswordPanel.getDefaultAdminPasswordPasswordField())
        {
            textField.setText("");
        }
        else if (textField == databaseDefaultUserPasswordPanel.getDefaultUserPasswordPasswordField())
        {
            textField.setText("");
        }
    }

    /**
     * Resets nothing, so the fields keep their current text.
     */
    public void setAllDefaultValues ()
    {

    }

    /**
     * Sets the focus on the initial input component that is to be operated on
     * whenever this panel is displayed.
     */
    @Override
    public void setDefaultFocus ()
    {
        // Puts the cursor in the admin password field, which is the first one validate checks.
        databaseDefaultUserPasswordPanel.getDefaultAdminPasswordPasswordField().requestFocusInWindow();
    }
}
