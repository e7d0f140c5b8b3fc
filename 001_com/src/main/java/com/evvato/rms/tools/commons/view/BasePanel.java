package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.controller.BaseController;
import com.evvato.rms.tools.commons.validator.DirectoryExistanceValidator;
import com.evvato.rms.tools.commons.validator.FileExistanceValidator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.positioners.BasicBalloonTipPositioner;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

/**
 * Common functionality for all client application views
 */
public abstract class BasePanel extends JPanel {

    /**
     * The balloon tip positions itself freely (fixed attach location disabled)
     */
    public static final int ALIGNED_BALLOON_TIP_ATTACH_LOCATION = 10;
    /**
     * The balloon tip is attached at a fixed location at the top center of the component
     */
    public static final int NORTH_WEST_BALLOON_TIP_ATTACH_LOCATION = 20;


    /**
     * Holds at most one balloon per component. A balloon is created once and reused, so a later
     * message or attach location is ignored until hideValidationErrorNotification removes the
     * entry.
     */
    private final Map<Component, BalloonTip> balloonTips = new HashMap<>();

    private final DirectoryExistanceValidator directoryExistanceValidator = new DirectoryExistanceValidator();
    private final FileExistanceValidator fileExistanceValidator = new FileExistanceValidator();

    private JFileChooser pathSelectionDialog;
    private JFileChooser fileSelectionDialog;

    public BasePanel() {
        super();

        // Each chooser is built once and reused, so it keeps the last visited directory between
        // calls.
        this.pathSelectionDialog = new JFileChooser();
        this.pathSelectionDialog.setDialogTitle("Choose your directory");
        this.pathSelectionDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        this.fileSelectionDialog = new JFileChooser();
        this.fileSelectionDialog.setDialogTitle("Choose your file");
        this.fileSelectionDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    public abstract BaseController getController();

    /**
     * Opens a directory selection dialog window and enters the selected path into the text field.
     * @param text            where the selected information will be entered
     */
    public void choosePath(final JTextField text) {
        // On cancel or error the text field is left unchanged.
        if (this.pathSelectionDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File data = this.pathSelectionDialog.getSelectedFile();
            text.setText(data.getAbsolutePath());
        }
    }

    public void chooseFile(final JTextField text) {
        if (this.fileSelectionDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File data = this.fileSelectionDialog.getSelectedFile();
            text.setText(data.getAbsolutePath());
        }
    }

    /**
     * Displays a balloon type warning message window. Does the same as <code>#showValidationErrorNotification(component, message, 10)</code>
     *
     * @param component which component the warning message is related to
     * @param message   warning message to the user
     * @see #showValidationErrorNotification(Component, String, int)
     */
    public void showValidationErrorNotification(final Component component, final String message) {
        showValidationErrorNotification(component, message, ALIGNED_BALLOON_TIP_ATTACH_LOCATION);
    }

    /**
     * Displays a balloon type warning message window.
     * <p>
     * At this point, there are two types of displays.
     * <p>
     * 1. ALIGNED_BALLOON_TIP_ATTACH_LOCATION - the balloon tip positions itself freely (fixed attach location disabled)
     * <p>
     * 2. NORTH_WEST_BALLOON_TIP_ATTACH_LOCATION - the balloon tip is attached at a fixed location at the top center of the component
     *
     * @param component             the component that displays this notification message
     * @param message               warning message to the user
     * @param balloonAttachLocation attach location: ALIGNED_BALLOON_TIP_ATTACH_LOCATION or NORTH_WEST_BALLOON_TIP_ATTACH_LOCATION
     */
    public void showValidationErrorNotification(final Component component, final String message, final int balloonAttachLocation) {
        // JPasswordField is a subclass of JTextField, so password fields turn pink too.
        if (component instanceof JTextField) {
            component.setBackground(Color.PINK);
        }

        BalloonTip balloonTip = getOrCreateBalloonTip(component, message, balloonAttachLocation);
        // White text contrasts with the dark fill set in createBalloonTip.
        if (balloonTip.getContents() != null && balloonTip.getContents() instanceof JComponent) {
            balloonTip.getContents().setForeground(Color.WHITE);
        }
        // Turns the balloon into a hover tooltip with 500 ms and 5000 ms timings instead of a
        // permanently shown balloon.
        ToolTipUtils.balloonToToolTip(balloonTip, 500, 5000);

        // Repositions every tracked balloon, not only this one.
        refreshBalloonTipLocations();
    }

    /**
     * Hide the balloon tip, which in that position was displaying the warning message
     *
     * @param component which component the displayed balloon tip should be hidden
     */
    public void hideValidationErrorNotification(final Component component) {
        if (component instanceof JPasswordField || component instanceof JTextField) {
            // Uses the look-and-feel default, not a fixed colour. The disabled key is used for
            // disabled fields. JPasswordField is tested first because it is also a JTextField.
            final Color bg = component.isEnabled() ? UIManager.getLookAndFeelDefaults()
                    .getColor(component instanceof JPasswordField ? "PasswordField.background"
                            : "TextField.background")
                    : UIManager.getLookAndFeelDefaults()
                    .getColor(component instanceof JPasswordField ? "PasswordField.disabledBackground"
                            : "TextField.disabledBackground");
            component.setBackground(bg);
        }

        // Removing the entry lets the next notification build a fresh balloon with its own
        // message.
        final BalloonTip balloonTip = balloonTips.remove(component);
        if (balloonTip != null) {
            balloonTip.closeBalloon();
        }
    }

    /**
     * Validate that provided text field is not empty
     *
     * @param textField the text field that is validated for emptiness
     * @return true if the text field contendt is not empty
     */
    public boolean validateNonEmptyTextFieldInput(final JTextField textField) {
        return validateNonEmptyTextFieldInput(textField, "Cannot be empty.");
    }

    /**
     * Validate that provided text field is not empty
     * @param textField the text field that is validated for emptiness
     * @param errorMessage the error mesage to display if the text field is empty
     * @return true if the text field contendt is not empty
     */
    public boolean validateNonEmptyTextFieldInput(final JTextField textField, final String errorMessage) {
        return validateNonEmptyTextFieldInput(textField, errorMessage, true);
    }

    /**
     * Validate that provided text field is not empty
     *
     * @param textField        the text field that is validated for emptiness
     * @param errorMessage     the error mesage to display if the text field is empty
     * @param showErrorMessage true if the error message should be shown (if field is empty), false otherwise
     * @return true if the text field contendt is not empty
     */
    public boolean validateNonEmptyTextFieldInput(final JTextField textField, final String errorMessage, final boolean showErrorMessage) {
        // A whitespace-only text counts as empty.
        boolean isValid = isValidText(textField.getText());
        if (!isValid) {
            if (showErrorMessage) {
                showValidationErrorNotification(textField, errorMessage);
            }
        }
        return isValid;
    }

    /**
     * Validate that content of both text fields is equal
     *
     * @param textField        the text field that is validated
     * @param textFieldToMatch field agains which validation is made
     * @return true if the text fields contents are the same
     */
    public boolean validateTextFieldContentEquality(final JTextField textField, final JTextField textFieldToMatch) {
        // The comparison is exact and case-sensitive. On mismatch both fields are flagged with the
        // same password message.
        final boolean isValid = textField.getText().equals(textFieldToMatch.getText());
        if (!isValid) {
            showValidationErrorNotification(textField, "Entered passwords do not match.");
            showValidationErrorNotification(textFieldToMatch, "Entered passwords do not match.");
        }
        return isValid;
    }

    /**
     * Validate that the text field contains only the correct (natural) number
     *
     * @param textField the text field that is validated
     * @return true if the text field contains the number
     */
    public boolean validateNaturalNumberTextFieldInput(final JTextField textField) {
        // The emptiness check runs first, so an empty field shows only "Cannot be empty." and
        // never the number message.
        boolean isValid = validateNonEmptyTextFieldInput(textField);
        if (isValid) {
            try {
                // parseInt does not trim, so " 5" passes the emptiness check but fails here. "+5"
                // and "0" pass. "2147483648" exceeds int range, throws and fails.
                final int number = Integer.parseInt(textField.getText());
                if (number < 0) {
                    isValid = false;
                }
            } catch (NumberFormatException e) {
                isValid = false;
            }
            if (!isValid) {
                showValidationErrorNotification(textField, "Only natural numbers are allowed.");
            }
        }
        return isValid;
    }

    /**
     * Validate that the text field contains only the correct (natural) number within a range
     *
     * @param textField the text field that is validated
     * @param minValue minimum value of the validation range
     * @param maxValue maximum value of the validation range
     * @return true if the content of text field is the correct natural number contained within passed range
     */
    public boolean validateNaturalNumberRangeTextFieldInput(final JTextField textField, final int minValue, final int maxValue) {
        boolean isValid = validateNaturalNumberTextFieldInput(textField);
        if (isValid) {
            // This parse cannot throw, because the previous check already parsed the same text.
            // The bounds are inclusive: with 1 and 10, both 1 and 10 pass.
            final int number = Integer.parseInt(textField.getText());
            if (number < minValue || number > maxValue) {
                showValidationErrorNotification(textField, "Value must be in the range of " + minValue + " to " + maxValue + ".");
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Validate SQL table name or column name
     *
     * @param textField          the input field that value is validates
     * @return true if the fields value is OK for SQL table or column name, false otherwise
     */
    public boolean validateFirstCharacterIsLetterTextFieldInput(final JTextField textField) {
        boolean isValid = validateNonEmptyTextFieldInput(textField);
        if (isValid) {
            // matches() tests the whole string. The first character is a letter (any script) or an
            // underscore. The rest may be word characters, letters, decimal digits, $, # or @. No
            // length limit is applied.
            if (!textField.getText().matches("^[a-zA-Z\\p{L}_][\\w$#@\\p{L}\\p{Nd}]*")) {
                showValidationErrorNotification(textField, "<html>Must begin with a letter or underscore(_).<br> "
                        + "Subsequent characters can include letters, numbers,<br> " +
                        "underscore(_), $, @, or #.</html>");
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Validate SQL table name or column name
     *
     * @param textField          the input field that value is validates
     * @param sqlServerKeywords  the set of SQL server keywords
     * @return true if the fields value is not the SQL server keyword, false otherwise
     */
    public boolean validateForSQLkeywordsTextFieldInput(final JTextField textField, final Set<String> sqlServerKeywords) {
        boolean isValid = validateNonEmptyTextFieldInput(textField);
        if (isValid) {
            // The text is uppercased in the default locale, so the set must hold uppercase entries
            // for the check to ignore case.
            if (sqlServerKeywords.contains(textField.getText().toUpperCase())) {
                showValidationErrorNotification(textField, "<html>SQL Server reserved keywords cannot be used.<br>" +
                        "Examples: DATABASE, USER, PRIMARY, ALL.</html>");
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Validate the content of this text field
     *
     * @param textField tested field
     * @return true if the tested field contains directory name that really exists in the file system
     */
    public boolean validateDirectory(final JTextField textField) {
        // The raw text is tested without trimming.
        return validateDirectory(textField, textField.getText(), "This directory does not exist.");
    }

    /**
     * Validate the passed value
     *
     * @param textField    input field for validated value
     * @param toBeVerified tested directory
     * @param errorMessage the error message to display if the directory does not exist
     * @return true if the directory name really exists in the file system
     */
    public boolean validateDirectory(final JTextField textField, final String toBeVerified, String errorMessage) {
        // Unlike the text validators, success here also clears an earlier balloon and the pink
        // background.
        final boolean directoryExists = directoryExistanceValidator.validate(toBeVerified);
        if (!directoryExists) {
            showValidationErrorNotification(textField, errorMessage);
        } else {
            hideValidationErrorNotification(textField);
        }
        return directoryExists;
    }

    /**
     * Validate the content of this text field
     *
     * @param textField tested field
     * @return true if the tested field contains file name that really exists in the file system
     */
    public boolean validateFile(final JTextField textField) {
        return validateFile(textField, textField.getText(), "This file does not exist.");
    }

    /**
     * Validate the passed value
     *
     * @param textField    input field for validated value
     * @param toBeVerified tested file
     * @param errorMessage the error message to display if the file does not exist
     * @return true if the file name really exists in the file system
     */
    public boolean validateFile(final JTextField textField, final String toBeVerified, String errorMessage) {
        // Success also clears an earlier balloon and background, as in validateDirectory.
        final boolean fileExists = fileExistanceValidator.validate(toBeVerified);
        if (!fileExists) {
            showValidationErrorNotification(textField, errorMessage);
        } else {
            hideValidationErrorNotification(textField);
        }
        return fileExists;
    }

    /**
     * Displays a Yes/No confirmation dialog with the provided message
     *
     * @param message the message to be displayed
     * @return true if 'Yes' option is selected, false otherwise
     */
    public boolean showYesNoConfirmDialog(final String message) {
        return showYesNoConfirmDialog("Select an Option", message);
    }

    /**
     * Displays a Yes/No confirmation dialog with the provided message
     *
     * @param title   title for the dialog window
     * @param message the message to be displayed
     * @return true if 'Yes' option is selected, false otherwise
     */
    public boolean showYesNoConfirmDialog(final String title, final String message) {
        // Closing the dialog without choosing gives CLOSED_OPTION, which counts as No.
        final int response = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION);
        return response == JOptionPane.YES_OPTION;
    }

    /**
     * Displays an information message dialog to the user
     *
     * @param message the message to be displayed
     */
    public void showMessageDialog(final String message) {
        JOptionPane.showMessageDialog(this, message);
    }

    /**
     * Displays an error message to the user
     *
     * @param message the error message to be displayed
     */
    public void showErrorDialog(final String message) {
        JOptionPane.showMessageDialog(this, message, "An error has occurred.", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Displays an error message to the user
     *
     * @param e the exception to be displayed
     */
    public void showErrorDialog(final Exception e) {
        // Exceptions without a message fall back to the generic text.
        showErrorDialog(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "An error has occurred.");
    }

    /**
     * Checks if the text is not empty
     *
     * @param text the text to check
     * @return true if text is not null and is not blank
     */
    private boolean isValidText(final String text) {
        // A null text is treated as empty.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Returns balloon tip assigned to the component, if exists, otherwise creates a new one
     *
     * @param component             the component that the balloton tip is attached to
     * @param message               the message to be displayed in the balloon
     * @param balloonAttachLocation ballon attached location
     * @return the balloon tip assigned to the component
     */
    private BalloonTip getOrCreateBalloonTip(final Component component, final String message, int balloonAttachLocation) {
        BalloonTip balloonTip = balloonTips.get(component);
        if (balloonTip == null) {
            balloonTip = createBalloonTip(component, message, balloonAttachLocation);
            balloonTips.put(component, balloonTip);
        }
        return balloonTip;
    }

    /**
     * Creates new balloon tip object
     *
     * @param component             the component that the balloton tip is attached to
     * @param message               the message to be displayed in the balloon
     * @param balloonAttachLocation ballon attached location
     * @return the newly created balloon tip
     */
    private BalloonTip createBalloonTip(final Component component, final String message, final int balloonAttachLocation) {
        final JLabel messageLabel = new JLabel(message);
        // Alpha 180 of 255 gives black at about 70% opacity.
        final Color fillColor = new Color(0, 0, 0, 180);
        // The component must be a JComponent or this cast throws ClassCastException. The style
        // uses a corner radius of 8, and false leaves out the close button.
        final BalloonTip balloonTip = new BalloonTip((JComponent) component, messageLabel,
                new MinimalBalloonStyle(fillColor, 8), false);
        balloonTip.setPadding(2);
        setBalloonTipPosition(balloonTip, balloonAttachLocation);
        return balloonTip;
    }

    /**
     * Sets the balloon tip position
     *
     * @param balloonTip            the balloon tip to position
     * @param balloonAttachLocation ALIGNED_BALLOON_TIP_ATTACH_LOCATION or NORTH_WEST_BALLOON_TIP_ATTACH_LOCATION
     */
    private void setBalloonTipPosition(final BalloonTip balloonTip, final int balloonAttachLocation) {
        final BasicBalloonTipPositioner positioner = (BasicBalloonTipPositioner) balloonTip
                .getPositioner();
        // Fixed attachment is switched on first and only turned off for the aligned value. Any
        // other value keeps fixed attachment at the positioner's current location.
        positioner.enableFixedAttachLocation(true);

        switch (balloonAttachLocation) {
            case ALIGNED_BALLOON_TIP_ATTACH_LOCATION:
                positioner.enableFixedAttachLocation(false);
                break;
            case NORTH_WEST_BALLOON_TIP_ATTACH_LOCATION:
                // Relative coordinates: 0.5 is the horizontal centre and 0.0 the top edge of the
                // component.
                positioner.setAttachLocation(0.5f, 0.0f);
                break;
        }

        // Applies the new positioner settings immediately.
        balloonTip.refreshLocation();
    }

    /**
     * Refreshes locations of all balloon tips associated with this panel
     */
    public void refreshBalloonTipLocations() {
        balloonTips.values().forEach(BalloonTip::refreshLocation);
    }

    /**
     * Sets the wait cursor on this panel
     */
    public void startWaitCursor() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Sets the default cursor on this panel
     */
    public void stopWaitCursor() {
        this.setCursor(Cursor.getDefaultCursor());
    }

}
