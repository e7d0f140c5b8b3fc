/*
 * Builds a Swing panel for changing database-stored passwords, with two cards in a CardLayout. The
 * main card shows a read-only JDBC URL with an Edit button, and rows of password fields, each with
 * its own Update button. The edit card hosts the injected DatabaseConfigurationPanel with Cancel
 * and OK. Every button forwards to an RmsPasswordUpdateController, which must be set through
 * setRmsPasswordUpdateController before any button is used. Each update goes through runUpdate,
 * which disables the controls, runs the controller call on a SwingWorker, then re-enables the
 * controls and reports any failure.
 */
package com.evvato.rms.tools.server.password.update.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;
import com.evvato.rms.tools.server.password.update.controller.RmsPasswordUpdateController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class RmsPasswordUpdatePanel extends BasePanel {

    /**
     * Shared by the header, the inner panels and the checkboxes, so the form reads as one white
     * surface.
     */
    private static final Color backgroundColor = Color.WHITE;

    /**
     * Taken from a throwaway field so it holds the look-and-feel's default mask character;
     * togglePasswordVisibility restores it after echo char 0 has turned masking off.
     */
    private final char passwordBullet = new JPasswordField().getEchoChar();

    /**
     * Holds the cards "mainCard" and "editDatabaseCard"; the names passed to CardLayout.show must
     * match the ones used when the cards are added in createPanel.
     */
    private JPanel cardPanel;

    /**
     * Null until setRmsPasswordUpdateController runs; every OK, Cancel and Update action
     * dereferences it.
     */
    private RmsPasswordUpdateController rmsPasswordUpdateController;

    /**
     * Assigned in the constructor before createPanel runs, because createPanel adds this component
     * to the edit card.
     */
    private DatabaseConfigurationPanel databaseConfigurationPanel;

    /**
     * Becomes the root pane's default button only while the edit card is visible, so Enter
     * confirms the database settings there.
     */
    private JButton okDatabaseConfigButton;

    /**
     * Created non-editable; nothing in this class writes its text, so the public accessors are how
     * the URL gets filled in.
     */
    private JTextField databaseTextField;

    private JButton databaseEditButton;

    private JPasswordField adminPasswordField;
    private JButton updateAdminPasswordButton;
    private JPasswordField clientPasswordField;
    private JButton updateClientPasswordButton;
    private JPasswordField guestPasswordField;
    private JButton updateGuestPasswordButton;
    private JPasswordField schedulerPasswordField;
    private JButton updateSchedulerPasswordButton;
    private JPasswordField allUsersPasswordField;
    private JButton updateAllUsersPasswordButton;
    /**
     * Created empty; nothing in this class adds usernames, so it is filled through
     * getUsernameComboBox.
     */
    private JComboBox<String> usernameComboBox;
    private JPasswordField userPasswordField;
    private JButton updateUserPasswordButton;
    /**
     * Read once per update, on the event thread, when runUpdate starts.
     */
    private JCheckBox forcePasswordChangeCheckBox;

    private JCheckBox showPasswordCheckBox;

    public RmsPasswordUpdateController getRmsPasswordUpdateController() {
        return rmsPasswordUpdateController;
    }

    public JTextField getDatabaseTextField() {
        return databaseTextField;
    }

    public void setDatabaseTextField(JTextField databaseTextField) {
        this.databaseTextField = databaseTextField;
    }

    public JComboBox<String> getUsernameComboBox() {
        return usernameComboBox;
    }

    /**
     * Replacing the box after construction changes the one the Update listener and the
     * enable/disable methods use, while the one in the layout stays the box createPanel built.
     */
    public void setUsernameComboBox(JComboBox<String> usernameComboBox) {
        this.usernameComboBox = usernameComboBox;
    }

    private boolean databaseDetailsDisplayed = false;

    /**
     * Assembles both cards, keeps references to the controls in fields, and wires every listener.
     * It relies on databaseConfigurationPanel already being set.
     */
    private JPanel createPanel() {
        JPanel rmsConfigurationStandardPanel = new JPanel();
        rmsConfigurationStandardPanel.setLayout(new MigLayout("fill"));
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new MigLayout("fill, insets 6 6 6 6"));
        northPanel.setBackground(backgroundColor);
        northPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        // The logo is loaded from the classpath root, so the image must be packaged with the
        // application.
        northPanel.add(new JLabel(new ImageIcon(getClass().getResource("/amx-logo-small.png"))), "align left, width 100");
        JLabel titleLabel = new JLabel("RMS Password Update");
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        northPanel.add(titleLabel, "align right, width 100");
        rmsConfigurationStandardPanel.add(northPanel, "dock north");
        // CardLayout shows the first card added, so "mainCard" is what appears first.
        cardPanel = new JPanel(new CardLayout());
        JPanel mainCard = new JPanel(new MigLayout("fill, insets 7 7 7 7"));
        JPanel mainInnerPanel = new JPanel(new MigLayout("fill, gapy 7, insets 15 15 15 15"));
        mainInnerPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        mainInnerPanel.setBackground(backgroundColor);
        JPanel dbPanel = new JPanel(new MigLayout("fillx, gapy 7, insets 7 7 7 7"));
        dbPanel.setBorder(BorderFactory.createTitledBorder("RMS Database"));
        dbPanel.setBackground(backgroundColor);
        // In MigLayout a width ending in "!" is fixed, so the label column keeps its width when
        // the window resizes.
        dbPanel.add(new JLabel("JDBC URL:"), "align right, width 80!");
        databaseTextField = new JTextField();
        databaseTextField.setEditable(false);
        dbPanel.add(databaseTextField, "pushx, growx, spanx 3, width 100");
        databaseEditButton = new JButton("Edit...");
        dbPanel.add(databaseEditButton, "align center, width 100, wrap");
        mainInnerPanel.add(dbPanel, "growx, pushx, wrap");
        JPanel pwPanel = new JPanel(new MigLayout("fillx, gapy 7, insets 7 7 7 7", "", "[nogrid]7"));
        pwPanel.setBorder(BorderFactory.createTitledBorder("Password Updates"));
        pwPanel.setBackground(backgroundColor);
        showPasswordCheckBox = new JCheckBox("Show Password");
        showPasswordCheckBox.setBackground(backgroundColor);
        pwPanel.add(showPasswordCheckBox, "align right");
        forcePasswordChangeCheckBox = new JCheckBox("Force User(s) To Change Password On Login");
        forcePasswordChangeCheckBox.setBackground(backgroundColor);
        pwPanel.add(forcePasswordChangeCheckBox, "align right, wrap");
        pwPanel.add(new JLabel("Admin Password:"), "align right, width 100!");
        adminPasswordField = new JPasswordField();
        pwPanel.add(adminPasswordField, "pushx, growx, spanx 3, width 100");
        updateAdminPasswordButton = new JButton("Update");
        pwPanel.add(updateAdminPasswordButton, "align center, width 100, wrap");
        pwPanel.add(new JLabel("Client Password:"), "align right, width 100!");
        clientPasswordField = new JPasswordField();
        pwPanel.add(clientPasswordField, "pushx, growx, spanx 3, width 100");
        updateClientPasswordButton = new JButton("Update");
        pwPanel.add(updateClientPasswordButton, "align center, width 100, wrap");
        pwPanel.add(new JLabel("Guest Password:"), "align right, width 100!");
        guestPasswordField = new JPasswordField();
        pwPanel.add(guestPasswordField, "pushx, growx, spanx 3, width 100");
        updateGuestPasswordButton = new JButton("Update");
        pwPanel.add(updateGuestPasswordButton, "align center, width 100, wrap");
        pwPanel.add(new JLabel("Scheduler Password:"), "align right, width 100!");
        schedulerPasswordField = new JPasswordField();
        pwPanel.add(schedulerPasswordField, "pushx, growx, spanx 3, width 100");
        updateSchedulerPasswordButton = new JButton("Update");
        pwPanel.add(updateSchedulerPasswordButton, "align center, width 100, wrap");
        pwPanel.add(new JLabel("All Users Password:"), "align right, width 100!");
        allUsersPasswordField = new JPasswordField();
        pwPanel.add(allUsersPasswordField, "pushx, growx, spanx 3, width 100");
        updateAllUsersPasswordButton = new JButton("Update");
        pwPanel.add(updateAllUsersPasswordButton, "align center, width 100, wrap");
        // The single-user row holds two field groups and has no trailing wrap because it is the
        // last row.
        pwPanel.add(new JLabel("Username:"), "align right, width 100!");
        usernameComboBox = new JComboBox<>();
        pwPanel.add(usernameComboBox, "pushx, growx, width 100");
        pwPanel.add(new JLabel("Password:"), "align right, width 80!");
        userPasswordField = new JPasswordField();
        pwPanel.add(userPasswordField, "pushx, growx, width 100");
        updateUserPasswordButton = new JButton("Update");
        pwPanel.add(updateUserPasswordButton, "align center, width 100");
        mainInnerPanel.add(pwPanel, "grow, push");
        mainCard.add(mainInnerPanel, "grow");
        cardPanel.add(mainCard, "mainCard");
        JPanel editDatabaseCard = new JPanel(new MigLayout("fill, insets 7 7 0 7"));
        JPanel databaseSelectionPanel = new JPanel(new MigLayout("fill"));
        databaseSelectionPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        databaseSelectionPanel.setBackground(backgroundColor);
        // A Swing component has one parent, so adding this panel to another container later would
        // remove it from this card.
        databaseSelectionPanel.add(databaseConfigurationPanel, "grow, spanx");
        editDatabaseCard.add(databaseSelectionPanel, "grow, wrap");
        JPanel southPanel = new JPanel(new MigLayout("fillx, nogrid"));
        JButton cancelButton = new JButton("Cancel");
        okDatabaseConfigButton = new JButton("OK");
        southPanel.add(cancelButton, "align right, width 100");
        southPanel.add(okDatabaseConfigButton, "align right, width 100");
        editDatabaseCard.add(southPanel, "dock south");
        cardPanel.add(editDatabaseCard, "editDatabaseCard");
        rmsConfigurationStandardPanel.add(cardPanel, "dock center");
        // Each password listener reads its field when clicked and copies the char array into a
        // String before handing it to the matching update method.
        showPasswordCheckBox.addActionListener(e -> togglePasswordVisibility());
        databaseEditButton.addActionListener(e -> showEditDatabaseCard());
        cancelButton.addActionListener(e -> databaseConfigCancel());
        okDatabaseConfigButton.addActionListener(e -> databaseConfigOk());
        // admin
        updateAdminPasswordButton.addActionListener(e -> updateAdminPassword(new String(adminPasswordField.getPassword())));
        // client
        updateClientPasswordButton.addActionListener(e -> updateClientPassword(new String(clientPasswordField.getPassword())));
        // guest
        updateGuestPasswordButton.addActionListener(e -> updateGuestPassword(new String(guestPasswordField.getPassword())));
        // scheduler
        updateSchedulerPasswordButton.addActionListener(e -> updateSchedulerPassword(new String(schedulerPasswordField.getPassword())));
        // all
        updateAllUsersPasswordButton.addActionListener(e -> updateAllUserPasswords(new String(allUsersPasswordField.getPassword())));
        // single
        updateUserPasswordButton.addActionListener(e -> updateUserPassword((String) usernameComboBox.getSelectedItem(),
				new String(userPasswordField.getPassword())));
		return rmsConfigurationStandardPanel;
    }

    /**
     * With echo char 0 a JPasswordField shows plain text. All six fields get the same character,
     * so they are masked or shown together.
     */
    private void togglePasswordVisibility() {
        char echo = showPasswordCheckBox.isSelected() ? (char) 0 : passwordBullet;
        adminPasswordField.setEchoChar(echo);
        clientPasswordField.setEchoChar(echo);
        guestPasswordField.setEchoChar(echo);
        schedulerPasswordField.setEchoChar(echo);
        allUsersPasswordField.setEchoChar(echo);
        userPasswordField.setEchoChar(echo);
    }

    /**
     * Plain delegation; what happens to the card and the settings after OK is up to the
     * controller.
     */
    private void databaseConfigOk() {
        rmsPasswordUpdateController.databaseConfigOk();
    }

    private void databaseConfigCancel() {
        rmsPasswordUpdateController.databaseConfigCancel();
    }

    /**
     * getRootPane is only non-null once this panel sits inside a window, so call this and
     * showMainCard only after the panel has been placed in one. Enter presses OK on this card only.
     */
    public void showEditDatabaseCard() {
        getRootPane().setDefaultButton(okDatabaseConfigButton);
        // Casting is valid because createPanel always builds cardPanel with a CardLayout.
        CardLayout cl = (CardLayout) cardPanel.getLayout();
        cl.show(cardPanel, "editDatabaseCard");
    }

    public void showMainCard() {
        // Clearing the default button means Enter on the main card triggers no button.
        getRootPane().setDefaultButton(null);
        CardLayout cl = (CardLayout) cardPanel.getLayout();
        cl.show(cardPanel, "mainCard");
    }

    /**
     * Each single-role update wraps its controller call in a Consumer, so runUpdate can supply the
     * force-change flag and handle threading the same way for every button.
     */
    private void updateAdminPassword(String password) {
        runUpdate(forceChange -> rmsPasswordUpdateController.updateAdminPassword(password, forceChange));
    }

    private void updateClientPassword(String password) {
        runUpdate(forceChange -> rmsPasswordUpdateController.updateClientPassword(password, forceChange));
    }

    private void updateGuestPassword(String password) {
        runUpdate(forceChange -> rmsPasswordUpdateController.updateGuestPassword(password, forceChange));
    }

    private void updateSchedulerPassword(String password) {
        runUpdate(forceChange -> rmsPasswordUpdateController.updateSchedulerPassword(password, forceChange));
    }

    /**
     * The username is the combo selection captured when the button was clicked.
     */
    private void updateUserPassword(String username, String password) {
        runUpdate(forceChange -> rmsPasswordUpdateController.updateUserPassword(username, password, forceChange));
    }

    /**
     * Applies one password to all users.
     */
    private void updateAllUserPasswords(String password) {
        runUpdate(forceChange -> rmsPasswordUpdateController.updateAllUserPasswords(password, forceChange));
    }

    /**
     * The controller call runs on a worker thread so the window keeps repainting during the
     * database work. done() runs whether or not that call throws, so the controls are re-enabled
     * either way, and a failure is shown. The force-change checkbox is read when the button is
     * clicked, before the worker starts.
     */
    private void runUpdate(Consumer<Boolean> update) {
        // Controls are disabled before the worker starts, so a second click cannot launch a
        // concurrent update while the first is running.
        disableControls();
        // The checkbox is Swing state, so it is read here on the event thread and captured in the
        // lambda, not read from the worker thread.
        boolean forceChange = forcePasswordChangeCheckBox.isSelected();
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // Runs off the event thread. Any exception the controller throws is held by the
                // worker and rethrown from get() as an ExecutionException.
                update.accept(forceChange);
                return null;
            }

            @Override
            protected void done() {
                // done() runs on the event thread, so the controls can be re-enabled here
                // directly, before the result is checked.
                enableControls();
                try {
                    get();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored instead of being swallowed, so code further
                    // up can still see it.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // The cause's toString holds its class name and message, for example "Password
                    // update failed: java.sql.SQLException: timeout".
                    showErrorDialog("Password update failed: " + e.getCause());
                }
            }
        }.execute();
    }

    /**
     * Must stay in step with enableControls. databaseTextField is not listed because it is never
     * editable, and the Cancel button is local to createPanel, so it stays enabled.
     */
    private void disableControls() {
        okDatabaseConfigButton.setEnabled(false);
        databaseEditButton.setEnabled(false);
        adminPasswordField.setEnabled(false);
        clientPasswordField.setEnabled(false);
        guestPasswordField.setEnabled(false);
        schedulerPasswordField.setEnabled(false);
        updateAdminPasswordButton.setEnabled(false);
        updateClientPasswordButton.setEnabled(false);
        updateGuestPasswordButton.setEnabled(false);
        updateSchedulerPasswordButton.setEnabled(false);
        allUsersPasswordField.setEnabled(false);
        updateAllUsersPasswordButton.setEnabled(false);
        usernameComboBox.setEnabled(false);
        userPasswordField.setEnabled(false);
        updateUserPasswordButton.setEnabled(false);
        forcePasswordChangeCheckBox.setEnabled(false);
        showPasswordCheckBox.setEnabled(false);
    }

    /**
     * Mirrors disableControls one for one; a control added to one list but not the other would
     * stay disabled or enabled after an update.
     */
    private void enableControls() {
        okDatabaseConfigButton.setEnabled(true);
        databaseEditButton.setEnabled(true);
        adminPasswordField.setEnabled(true);
        clientPasswordField.setEnabled(true);
        guestPasswordField.setEnabled(true);
        schedulerPasswordField.setEnabled(true);
        updateAdminPasswordButton.setEnabled(true);
        updateClientPasswordButton.setEnabled(true);
        updateGuestPasswordButton.setEnabled(true);
        updateSchedulerPasswordButton.setEnabled(true);
        allUsersPasswordField.setEnabled(true);
        updateAllUsersPasswordButton.setEnabled(true);
        usernameComboBox.setEnabled(true);
        userPasswordField.setEnabled(true);
        updateUserPasswordButton.setEnabled(true);
        forcePasswordChangeCheckBox.setEnabled(true);
        showPasswordCheckBox.setEnabled(true);
    }

    @Override
    public BaseControllerImpl getController() {
        // Returns the same reference as getRmsPasswordUpdateController, so it is null until the
        // setter has been called.
        return rmsPasswordUpdateController;
    }

    /**
     * The injected configuration panel is stored first because createPanel places it in the edit
     * card. The built panel fills this BorderLayout's center.
     */
    public RmsPasswordUpdatePanel(DatabaseConfigurationPanel databaseConfigurationPanel) {
        this.databaseConfigurationPanel = databaseConfigurationPanel;
        setLayout(new BorderLayout());
        JPanel panel = createPanel();
        add(panel);
    }

    /**
     * Must be called before the user can press any button, since no action checks for a missing
     * controller.
     */
    public void setRmsPasswordUpdateController(RmsPasswordUpdateController controller) {
        this.rmsPasswordUpdateController = controller;
    }
}
