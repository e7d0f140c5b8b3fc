/*
 * A Swing panel that collects SQL Server connection settings: whether to create a new database or
 * use an existing one, host, port, instance and catalog, the authentication mode and credentials,
 * and TLS with certificate import. The constructor builds the component tree through createGUI,
 * then selects "create new" and runs updateAuthInputFields so the enabled state of the fields
 * matches the default choices. After that, radio-button and TLS checkbox actions keep enablement
 * in step. Callers read the entered values through the component getters and report problems
 * through displayErrorMessage. certificateUpload adds a chosen certificate to the running JVM's
 * cacerts keystore under a timestamped alias.
 */
package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.controller.DatabaseConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel's components are created once in createGUI and then only enabled, disabled or read; no
 * values are validated here apart from the keystore password.
 */
public class DatabaseConfigurationPanel extends BasePanel {
    private static final Logger log = LoggerFactory.getLogger(DatabaseConfigurationPanel.class);
    /**
     * Null until setDatabaseConfigurationController is called, and getController hands back the
     * same object.
     */
    private DatabaseConfigurationController databaseConfigurationController;

    private JScrollPane databaseConfigurationScrollPane;
    private JPanel databaseConfigurationPanel;

    private JPanel createOrUseExistingDatabasePanel;
    private JRadioButton createNewDatabaseRadioButton;
    private JRadioButton useExistingDatabaseRadioButton;

    private JPanel databaseNamePanel;

    @Override
    public String getName() {
        return name;
    }

    /**
     * Field initializers run before the constructor body, so getName already returns "Database"
     * while createGUI is running.
     */
    private final String name = "Database";
    private JTextField sqlServerHostTextField;
    private JTextField sqlServerInstanceTextField;
    private JTextField sqlServerPortTextField;
    private JTextField sqlServerCatalogTextField;

    private JPanel databaseAuthenticationPanel;
    private JRadioButton sqlAuthenticationRadioButton;
    private JRadioButton windowsAuthenticationRadioButton;
    private JRadioButton windowsAuthenticationUsernamePasswordRadioButton;
    private JCheckBox ntlmv2CheckBox;

    private JTextField sqlServerUsernameTextField;
    /**
     * Holds the password of the JVM cacerts keystore that certificateUpload opens, not a database
     * password.
     */
    private JPasswordField certificatePassword;
    private JPasswordField sqlServerPasswordPasswordField;
    private JTextField windowsDomainTextField;
    private JCheckBox useTlsCheckBox;
    private JButton uploadCertificateButton;
    private JLabel statusMessage;

    /**
     * Only the field reference changes. The layout keeps the component createGUI added, so getters
     * return the new object while the screen shows the old one.
     */
    public void setSqlServerHostTextField(JTextField sqlServerHostTextField) {
        this.sqlServerHostTextField = sqlServerHostTextField;
    }

    public void setSqlServerPortTextField(JTextField sqlServerPortTextField) {
        this.sqlServerPortTextField = sqlServerPortTextField;
    }

    public JRadioButton getSqlAuthenticationRadioButton() {
        return sqlAuthenticationRadioButton;
    }

    /**
     * The replaced button is what updateAuthInputFields reads, but the ButtonGroup and action
     * listener remain attached to the button built in createGUI.
     */
    public void setSqlAuthenticationRadioButton(JRadioButton sqlAuthenticationRadioButton) {
        this.sqlAuthenticationRadioButton = sqlAuthenticationRadioButton;
    }

    public JRadioButton getWindowsAuthenticationRadioButton() {
        return windowsAuthenticationRadioButton;
    }

    public void setWindowsAuthenticationRadioButton(JRadioButton windowsAuthenticationRadioButton) {
        this.windowsAuthenticationRadioButton = windowsAuthenticationRadioButton;
    }

    public JRadioButton getWindowsAuthenticationUsernamePasswordRadioButton() {
        return windowsAuthenticationUsernamePasswordRadioButton;
    }

    public void setWindowsAuthenticationUsernamePasswordRadioButton(JRadioButton windowsAuthenticationUsernamePasswordRadioButton) {
        this.windowsAuthenticationUsernamePasswordRadioButton = windowsAuthenticationUsernamePasswordRadioButton;
    }

    public JCheckBox getNtlmv2CheckBox() {
        return ntlmv2CheckBox;
    }

    public void setNtlmv2CheckBox(JCheckBox ntlmv2CheckBox) {
        this.ntlmv2CheckBox = ntlmv2CheckBox;
    }

    public JCheckBox getUseTlsCheckBox() {
        return useTlsCheckBox;
    }

    public void setUseTlsCheckBox(JCheckBox useTlsCheckBox) {
        this.useTlsCheckBox = useTlsCheckBox;
    }

    public boolean isEnableMigration() {
        return enableMigration;
    }

    public void setEnableMigration(boolean enableMigration) {
        this.enableMigration = enableMigration;
    }

    /**
     * Defaults to false and is only stored and returned through the accessors above.
     */
    public boolean enableMigration = false;
    /**
     * Shared white background for the section panels and most controls, so they blend with the
     * content panel.
     */
    private final Color backgroundColor = Color.WHITE;

    /**
     * createGUI must run first, because setEnableCreateNewDatabase and updateAuthInputFields
     * dereference the components it creates. add without a constraint places the scroll pane in
     * BorderLayout's center.
     */
    public DatabaseConfigurationPanel() {
        setLayout(new BorderLayout());
        add(createGUI());
        setEnableCreateNewDatabase(true);
        updateAuthInputFields();
        BasePanel basePanel = this;
        // Each scroll-bar adjustment calls refreshBalloonTipLocations on this panel, so notices
        // shown with showValidationErrorNotification are repositioned as the content moves.
        databaseConfigurationScrollPane.getVerticalScrollBar().addAdjustmentListener(e -> basePanel.refreshBalloonTipLocations());
        databaseConfigurationScrollPane.getHorizontalScrollBar().addAdjustmentListener(e -> basePanel.refreshBalloonTipLocations());
        // Scrolls 16 pixels per arrow or wheel step instead of Swing's small default.
        databaseConfigurationScrollPane.getVerticalScrollBar().setUnitIncrement(16);
    }

    public DatabaseConfigurationController getDatabaseConfigurationController() {
        return databaseConfigurationController;
    }

    /**
     * Stacks three titled sections and a status label in one MigLayout column, each ending with
     * wrap. The result is wrapped in a scroll pane, and that scroll pane is what gets returned and
     * added to this panel.
     */
    private JScrollPane createGUI() {
        databaseConfigurationPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
        databaseConfigurationPanel.setBackground(backgroundColor);

        databaseConfigurationScrollPane = new JScrollPane(databaseConfigurationPanel);
        databaseConfigurationScrollPane.setBorder(new LineBorder(Color.GRAY));

        createOrUseExistingDatabasePanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
        createOrUseExistingDatabasePanel.setBorder(new TitledBorder("Database Setup"));
        createOrUseExistingDatabasePanel.setBackground(backgroundColor);
        createOrUseExistingDatabasePanel.add(new JLabel("How would you like to setup your database?"), "align left");
        // The group makes the two choices mutually exclusive; "create new" starts selected.
        ButtonGroup dbGroup = new ButtonGroup();
        createNewDatabaseRadioButton = new JRadioButton("Create New RMS Database", true);
        useExistingDatabaseRadioButton = new JRadioButton("Use Existing RMS Database");
        dbGroup.add(createNewDatabaseRadioButton);
        dbGroup.add(useExistingDatabaseRadioButton);
        createNewDatabaseRadioButton.setBackground(backgroundColor);
        useExistingDatabaseRadioButton.setBackground(backgroundColor);
        // Any user change of setup mode re-runs the same enablement pass as the authentication
        // buttons.
        createNewDatabaseRadioButton.addActionListener(e -> updateAuthInputFields());
        useExistingDatabaseRadioButton.addActionListener(e -> updateAuthInputFields());
        createOrUseExistingDatabasePanel.add(createNewDatabaseRadioButton, "pushx, growx, wrap");
        // cell 1 1 puts this button in column 1, row 1, directly under the "create new" button,
        // which follows the question label in row 0.
        createOrUseExistingDatabasePanel.add(useExistingDatabaseRadioButton, "pushx, growx, cell 1 1");
        databaseConfigurationPanel.add(createOrUseExistingDatabasePanel, "growx, pushx, spanx, wrap");

        databaseNamePanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
        databaseNamePanel.setBorder(new TitledBorder("Database Name"));
        databaseNamePanel.setBackground(backgroundColor);
        // Labels and fields alternate by row: host and port labels, then their fields, then
        // instance and catalog labels, then their fields. width 100 with growx gives both columns
        // the same base width before they share extra space.
        databaseNamePanel.add(new JLabel("SQL Server Host:"), "align left, pushx, growx");
        databaseNamePanel.add(new JLabel("SQL Server Port (Default is 1433):"), "align left, pushx, growx, wrap");
        sqlServerHostTextField = new JTextField();
        sqlServerPortTextField = new JTextField();
        databaseNamePanel.add(sqlServerHostTextField, "pushx, growx, width 100, gapright 7");
        databaseNamePanel.add(sqlServerPortTextField, "pushx, growx, width 100, wrap");
        databaseNamePanel.add(new JLabel("SQL Server Instance (Optional):"), "gaptop 7, align left, pushx, growx");
        databaseNamePanel.add(new JLabel("SQL Server Catalog (Database Name):"), "gaptop 7, align left, pushx, growx, wrap");
        sqlServerInstanceTextField = new JTextField();
        sqlServerCatalogTextField = new JTextField();
        databaseNamePanel.add(sqlServerInstanceTextField, "pushx, growx, gapright 7, width 100");
        databaseNamePanel.add(sqlServerCatalogTextField, "pushx, growx, width 100");
        // grow and push let this section take extra vertical space as well as width.
        databaseConfigurationPanel.add(databaseNamePanel, "grow, push, width 100, wrap");

        databaseAuthenticationPanel = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
        databaseAuthenticationPanel.setBorder(new TitledBorder("Database Authentication"));
        databaseAuthenticationPanel.setBackground(backgroundColor);

        // GridBagLayout places the authentication type box and the encryption box side by side.
        // fill BOTH keeps them the same height.
        JPanel authMainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridy = 0;

        authMainPanel.setBackground(backgroundColor);

        JPanel authTypePanel = new JPanel(new MigLayout("fillx, insets 0 5 0 0"));
        authTypePanel.setBackground(backgroundColor);
        authTypePanel.setBorder(BorderFactory.createTitledBorder("Authentication Type"));
        ButtonGroup authGroup = new ButtonGroup();
        sqlAuthenticationRadioButton = new JRadioButton("SQL Authentication", true);
        windowsAuthenticationRadioButton = new JRadioButton("Windows Authentication");
        windowsAuthenticationUsernamePasswordRadioButton = new JRadioButton("Windows Authentication (with provided username and password)");
        authGroup.add(sqlAuthenticationRadioButton);
        authGroup.add(windowsAuthenticationRadioButton);
        authGroup.add(windowsAuthenticationUsernamePasswordRadioButton);
        sqlAuthenticationRadioButton.setBackground(backgroundColor);
        windowsAuthenticationRadioButton.setBackground(backgroundColor);
        windowsAuthenticationUsernamePasswordRadioButton.setBackground(backgroundColor);
        sqlAuthenticationRadioButton.addActionListener(e -> updateAuthInputFields());
        windowsAuthenticationRadioButton.addActionListener(e -> updateAuthInputFields());
        windowsAuthenticationUsernamePasswordRadioButton.addActionListener(e -> updateAuthInputFields());
        // This checkbox has no listener of its own; only updateAuthInputFields changes its enabled
        // state.
        ntlmv2CheckBox = new JCheckBox("Use NTLMv2");
        ntlmv2CheckBox.setBackground(backgroundColor);
        authTypePanel.add(sqlAuthenticationRadioButton, "pushx, growx, wrap");
        authTypePanel.add(windowsAuthenticationRadioButton, "pushx, growx, wrap");
        authTypePanel.add(windowsAuthenticationUsernamePasswordRadioButton, "pushx, growx, wrap");
        authTypePanel.add(ntlmv2CheckBox);

        JPanel tlsPanel = new JPanel(new MigLayout("fillx, insets 0 5 0 5"));
        tlsPanel.setBackground(backgroundColor);
        tlsPanel.setBorder(BorderFactory.createTitledBorder("Encryption"));
        useTlsCheckBox = new JCheckBox("Use TLS");
        useTlsCheckBox.setBackground(backgroundColor);
        // useTlsAction touches only the two TLS controls, leaving the credential fields as they
        // are.
        useTlsCheckBox.addActionListener(e -> useTlsAction());
        uploadCertificateButton = new JButton("Upload Certificate");
        uploadCertificateButton.setBackground(backgroundColor);
        uploadCertificateButton.addActionListener(e -> certificateUpload());
        certificatePassword = new JPasswordField();
        tlsPanel.add(useTlsCheckBox, "pushx, growx, wrap");
        tlsPanel.add(new JLabel("Keystore Password:"), "pushx, growx, wrap");
        tlsPanel.add(certificatePassword, "pushx, growx, wrap");
        tlsPanel.add(uploadCertificateButton);

        gbc.gridx = 0;
        // Extra width is split 72 to 28. For example, 100 spare pixels give about 72 to the
        // authentication types and 28 to the encryption box.
        gbc.weightx = 0.72;
        authMainPanel.add(authTypePanel, gbc);
        gbc.gridx = 1;
        gbc.weightx = 0.28;
        authMainPanel.add(tlsPanel, gbc);
        databaseAuthenticationPanel.add(authMainPanel, "growx, pushx, spanx, wrap");

        // Username and password are on one row, with the domain field below them.
        JPanel authCredentials = new JPanel(new MigLayout("fillx, insets 12 12 12 12"));
        authCredentials.setBorder(new TitledBorder("Authentication Credentials"));
        authCredentials.setBackground(backgroundColor);
        authCredentials.add(new JLabel("Username:"), "align left");
        authCredentials.add(new JLabel("Password:"), "align left, wrap");
        sqlServerUsernameTextField = new JTextField();
        sqlServerPasswordPasswordField = new JPasswordField();
        authCredentials.add(sqlServerUsernameTextField, "pushx, growx, width 100, gapright 7");
        authCredentials.add(sqlServerPasswordPasswordField, "pushx, growx, width 100, gapright 7, wrap");
        authCredentials.add(new JLabel("Windows Domain:"), "gaptop 7, align left, wrap");
        windowsDomainTextField = new JTextField();
        authCredentials.add(windowsDomainTextField, "pushx, growx, width 100, gapright 7");
        databaseAuthenticationPanel.add(authCredentials, "growx, pushx, spanx, wrap");
        databaseConfigurationPanel.add(databaseAuthenticationPanel, "grow, push, width 100, wrap");

        statusMessage = new JLabel();
        // "font" is not a standard family name, so the Font class falls back to its default Dialog
        // family, here bold at 11 points.
        statusMessage.setFont(new Font("font", Font.BOLD, 11));
        // In MigLayout, gap takes left, right, top and bottom, so this adds 8 pixels above the
        // label only.
        databaseConfigurationPanel.add(statusMessage, "align center, gap 0 0 8 0");

        return databaseConfigurationScrollPane;
    }

    /**
     * SQL authentication enables username and password, disables the domain field and disables
     * NTLMv2. Plain Windows authentication disables all three credential fields and enables
     * NTLMv2. Windows authentication with credentials enables all of them. The TLS controls simply
     * follow the TLS checkbox.
     */
    public void updateAuthInputFields() {
        boolean sqlSelected = sqlAuthenticationRadioButton.isSelected();
        windowsAuthenticationRadioButton.isSelected();
        boolean windowsCredSelected = windowsAuthenticationUsernamePasswordRadioButton.isSelected();
        sqlServerUsernameTextField.setEnabled(sqlSelected || windowsCredSelected);
        sqlServerPasswordPasswordField.setEnabled(sqlSelected || windowsCredSelected);
        windowsDomainTextField.setEnabled(windowsCredSelected);
        ntlmv2CheckBox.setEnabled(!sqlSelected);
        uploadCertificateButton.setEnabled(useTlsCheckBox.isSelected());
        certificatePassword.setEnabled(useTlsCheckBox.isSelected());
    }

    /**
     * Repeats the TLS part of updateAuthInputFields, so toggling TLS does not re-evaluate the
     * credential fields.
     */
    public void useTlsAction() {
        uploadCertificateButton.setEnabled(useTlsCheckBox.isSelected());
        certificatePassword.setEnabled(useTlsCheckBox.isSelected());
    }

    /**
     * Uses a dark red foreground. Passing an empty string, as certificateUpload does, clears the
     * text, but the color stays set.
     */
    public void displayErrorMessage(String errorMessage) {
        statusMessage.setForeground(new Color(159, 63, 63));
        statusMessage.setText(errorMessage);
    }

    /**
     * Inside a ButtonGroup, setSelected(false) on the selected button is ignored. Trace with
     * false: the first call does nothing, then selecting "use existing" makes the group deselect
     * "create new". No ActionEvent fires, so updateAuthInputFields is not re-run.
     */
    public void setEnableCreateNewDatabase(boolean enable) {
        createNewDatabaseRadioButton.setSelected(enable);
        useExistingDatabaseRadioButton.setSelected(!enable);
    }

    public boolean isEnableCreateNewDatabase() {
        return createNewDatabaseRadioButton.isSelected();
    }

    /**
     * Blocks until the modal dialog closes. It returns true only for Yes; No and closing the
     * window both give false.
     */
    public boolean askToMigrateData() {
        int result = JOptionPane.showConfirmDialog(this,
                "This catalog is incompatible with this version of RMS.\n" +
                    "Would you like to migrate your data to a new catalog?", "Migrate Data?", JOptionPane.YES_NO_OPTION);

        return result == JOptionPane.YES_OPTION;
    }

    /**
     * Only false has an effect, and it detaches the setup-mode section from its parent. After the
     * first removal the parent is null, so repeated calls do nothing; passing true never adds the
     * section back.
     */
    public void setShowCreateOrUseExistingDatabasePanel(boolean show) {
        if (!show) {
            if (createOrUseExistingDatabasePanel != null) {
                // revalidate and repaint make the remaining sections reflow into the freed space
                // right away.
                Container parent = createOrUseExistingDatabasePanel.getParent();
                if (parent != null) {
                    parent.remove(createOrUseExistingDatabasePanel);
                    parent.revalidate();
                    parent.repaint();
                }
            }
        }
    }

    /**
     * Replaces the gray line border set in createGUI.
     */
    public void setPanelBorder(Border panelBorder) {
        databaseConfigurationScrollPane.setBorder(panelBorder);
    }

    /**
     * Clears earlier notices, rejects an empty keystore password before any dialog opens, and then
     * lets the user pick a file. Cancelling the chooser ends the method silently. On approval, the
     * method loads the keystore, parses the file as a certificate, adds it and rewrites the
     * keystore file.
     */
    private void certificateUpload() {
        hideValidationErrorNotification(certificatePassword);
        displayErrorMessage("");

        // The alias has one-second resolution. Two uploads within the same second share an alias,
        // and setCertificateEntry then replaces the earlier entry.
        String alias = "SQL_TLS_Cert_for_RMS_" + getFormattedDateTimeStamp();
        String path = "/lib/security/cacerts";
        String keystorePassword = String.valueOf(certificatePassword.getPassword());

        if (keystorePassword.isEmpty()) {
            showValidationErrorNotification(certificatePassword, "Keystore password cannot be empty.");
            return;
        } else {
            hideValidationErrorNotification(certificatePassword);
        }

        JFileChooser chooser = new JFileChooser();
        // Directories can be selected too; opening one as a FileInputStream throws, and that ends
        // in the generic "Certificate upload failed." message.
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int returnVal = chooser.showOpenDialog(DatabaseConfigurationPanel.this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Targets the cacerts file of the JVM running this panel, found under the java.home
            // system property. Writing back needs write access to that directory, and a failure
            // there is also reported as the generic upload error.
            String cacertsFilePath = System.getProperty("java.home") + path;

            try (FileInputStream fis = new FileInputStream(cacertsFilePath)) {
                KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
                // The whole keystore is read into memory here, which is why the same path can be
                // rewritten further down. A wrong password makes load throw, and the catch block
                // sorts it by message text.
                keystore.load(fis, keystorePassword.toCharArray());

                String selectedFile = chooser.getSelectedFile().getAbsolutePath();

                Certificate cert;
                try (FileInputStream certStream = new FileInputStream(selectedFile)) {
                    // CertificateFactory for X.509 accepts DER-encoded or Base64 PEM certificates;
                    // any other file content throws CertificateException.
                    cert = CertificateFactory.getInstance("X.509").generateCertificate(certStream);
                }

                keystore.setCertificateEntry(alias, cert);

                // Rewrites the entire keystore, protected by the same password that opened it.
                try (FileOutputStream fos = new FileOutputStream(cacertsFilePath)) {
                    keystore.store(fos, keystorePassword.toCharArray());
                }

                log.info("Certificate successfully imported to cacerts.");

            } catch (Exception e) {
                // Only a load failure whose message contains this text is shown on the password
                // field. Every other failure is logged and reported in the status message.
                String message = e.getMessage();
                if (message != null && message.contains("password was incorrect")) {
                    showValidationErrorNotification(certificatePassword, "Keystore password is incorrect.");
                } else {
                    displayErrorMessage("Certificate upload failed.");
                }
                // Only the message is logged, not the stack trace, so failures without a message
                // log as null.
                log.error("Exception in certificateUpload(): {}", message);
            }
        }
    }

    private String getFormattedDateTimeStamp() {
        // The pattern gives values like 2000-01-01_12:00:00: date and time joined by an
        // underscore, with colons kept in the time part.
        return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date());
    }

    @Override
    public BaseControllerImpl getController() {
        // Returns null when no controller has been set. A controller that is not a
        // BaseControllerImpl causes a ClassCastException here.
        return (BaseControllerImpl) databaseConfigurationController;
    }

    public void setDatabaseConfigurationController(DatabaseConfigurationController controller) {
        databaseConfigurationController = controller;
    }

    /**
     * The connection values are not copied anywhere; callers read them straight from the returned
     * components.
     */
    public JTextField getSqlServerHostTextField() {
        return sqlServerHostTextField;
    }

    public JTextField getSqlServerPortTextField() {
        return sqlServerPortTextField;
    }

    public JTextField getSqlServerInstanceTextField() {
        return sqlServerInstanceTextField;
    }

    public JTextField getSqlServerCatalogTextField() {
        return sqlServerCatalogTextField;
    }

    public JTextField getSqlServerUsernameTextField() {
        return sqlServerUsernameTextField;
    }

    public JPasswordField getSqlServerPasswordPasswordField() {
        return sqlServerPasswordPasswordField;
    }

    /**
     * Returns the keystore password field built in createGUI, the same one certificateUpload
     * reads.
     */
    public JPasswordField getCertificatePasswordPasswordField() {
        return certificatePassword;
    }

    public JTextField getWindowsDomainTextField() {
        return windowsDomainTextField;
    }

    public JRadioButton getCreateNewDatabaseRadioButton() {
        return createNewDatabaseRadioButton;
    }

    public JRadioButton getUseExistingDatabaseRadioButton() {
        return useExistingDatabaseRadioButton;
    }
}
