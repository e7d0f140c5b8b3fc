/*
 * Runs a multi-step configuration wizard in which each step's panel is a card in a CardLayout, and
 * a Page ties together a card id, a title, a panel and a PageTransition that names its previous
 * and next pages. initGUI must run after every panel, the controller and the title bean are set,
 * because setupPages and createPanel read those fields; it then shows the file locations page.
 * Next validates and saves the current panel's controller on a worker thread, then switches pages
 * on the event thread through updateSelectedPage. That method records database choices into
 * AppState, loads some pages' controllers, sets the buttons and title, and updates currentPage,
 * the state every step shares. Finish on the last page turns wizard mode off and ends the JVM.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.BaseController;
import com.evvato.rms.tools.commons.controller.DatabaseConfigurationController;
import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.AmxAppTitle;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.commons.view.DatabaseConfigurationPanel;
import com.evvato.rms.tools.commons.view.DirectoryServicesConfigurationPanel;
import com.evvato.rms.tools.commons.view.FileLocationsPanel;
import com.evvato.rms.tools.commons.view.LegacyConfigurationPanel;
import com.evvato.rms.tools.commons.view.MultiServerConfigurationPanel;
import com.evvato.rms.tools.commons.view.PreAuthenticationConfigurationPanel;
import com.evvato.rms.tools.server.configuration.controller.DatabaseUpdatesController;
import com.evvato.rms.tools.server.configuration.controller.LicenseConfigController;
import com.evvato.rms.tools.server.configuration.controller.WizardConfigController;
import com.evvato.rms.tools.server.configuration.model.AppState;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class WizardConfigView extends BasePanel {
  public static final String COPYRIGHT_SYMBOL = "\u00A9";
  /**
   * MigLayout constraints that wrapPanel uses so each step panel fills its card with no inset.
   */
  public static final String WIDGET_MIG_LAYOUT_STYLE = "fill, insets 0 0 0 0";

  /**
   * Each id has two uses: it is the CardLayout card name in createPanel and the Page id and pages
   * key in setupPages. The show call in updateSelectedPage works only while the two match.
   */
  public static final String FILE_LOCATIONS_PANEL = "FILE_LOCATIONS_PANEL";
  public static final String LEGACY_CONFIGURATION_PANEL = "LEGACY_CONFIGURATION_PANEL";
  public static final String MULTI_SERVER_CONFIGURATION_PANEL = "MULTI_SERVER_CONFIGURATION_PANEL";
  public static final String DIRECTORY_SERVICES_CONFIGURATION_PANEL = "DIRECTORY_SERVICES_CONFIGURATION_PANEL";
  public static final String PRE_AUTHENTICATION_CONFIGURATION_PANEL = "PRE_AUTHENTICATION_CONFIGURATION_PANEL";
  public static final String DATABASE_CONFIGURATION_PANEL = "DATABASE_CONFIGURATION_PANEL";
  public static final String DATABASE_MIGRATION_CONFIGURATION_PANEL = "DATABASE_MIGRATION_CONFIGURATION_PANEL";
  public static final String DATABASE_DEAULT_USER_PASSWORD_PANEL = "DATABASE_DEAULT_USER_PASSWORD_PANEL";
  public static final String DATABASE_UPDATES_PANEL = "DATABASE_UPDATES_PANEL";
  public static final String LICENSE_CONFIG_PANEL = "LICENSE_CONFIG_PANEL";
  public static final String CONFIG_SUMMARY_PANEL = "CONFIG_SUMMARY_PANEL";

  /**
   * Button labels; updateSelectedPage replaces NEXT with "Finish" when the target page has no next
   * page.
   */
  public static final String NEXT = "Next >";
  public static final String PREVIOUS = "< Previous";

  /**
   * Keyed by card id and filled by setupPages. Only two lookups read it: the first page in initGUI
   * and the database configuration page after a failed database creation.
   */
  private Map<String, Page> pages = new HashMap<>();
  /**
   * Null until the first updateSelectedPage call. It is assigned at the end of that method, so
   * while the method runs it still refers to the page being left.
   */
  private Page currentPage;

  private WizardConfigController wizardConfigController;

  private AmxAppTitle amxAppTitle;

  /**
   * The step panels are injected through the setters below and must all be set before initGUI,
   * which wraps each one as a card and as a Page.
   */
  private FileLocationsPanel fileLocationsPanel;
  private LegacyConfigurationPanel legacyConfigurationPanel;
  private MultiServerConfigurationPanel multiServerConfigurationPanel;
  private DirectoryServicesConfigurationPanel directoryServicesConfigurationPanel;
  private PreAuthenticationConfigurationPanel preAuthenticationConfigurationPanel;
  private DatabaseConfigurationPanel databaseConfigurationPanel;
  /**
   * A second DatabaseConfigurationPanel instance, shown as the migration target page, separate
   * from the main database configuration panel.
   */
  private DatabaseConfigurationPanel databaseMigrationConfigurationPanel;
  private DatabaseDefaultUserPasswordPanel databaseDefaultUserPasswordPanel;
  private DatabaseUpdatesPanel databaseUpdatesPanel;
  private LicenseConfigView licenseConfigView;
  private ConfigSummaryPanel configSummaryPanel;

  private JPanel cardPanel;

  public WizardConfigController getWizardConfigController() {
    return wizardConfigController;
  }

  public void setWizardConfigController(WizardConfigController wizardConfigController) {
    this.wizardConfigController = wizardConfigController;
  }

  public FileLocationsPanel getFileLocationsPanel() {
    return fileLocationsPanel;
  }

  public void setFileLocationsPanel(FileLocationsPanel fileLocationsPanel) {
    this.fileLocationsPanel = fileLocationsPanel;
  }

  public LegacyConfigurationPanel getLegacyConfigurationPanel() {
    return legacyConfigurationPanel;
  }

  public void setLegacyConfigurationPanel(LegacyConfigurationPanel legacyConfigurationPanel) {
    this.legacyConfigurationPanel = legacyConfigurationPanel;
  }

  public MultiServerConfigurationPanel getMultiServerConfigurationPanel() {
    return multiServerConfigurationPanel;
  }

  public void setMultiServerConfigurationPanel(MultiServerConfigurationPanel multiServerConfigurationPanel) {
    this.multiServerConfigurationPanel = multiServerConfigurationPanel;
  }

  public DirectoryServicesConfigurationPanel getDirectoryServicesConfigurationPanel() {
    return directoryServicesConfigurationPanel;
  }

  public void setDirectoryServicesConfigurationPanel(
      DirectoryServicesConfigurationPanel directoryServicesConfigurationPanel) {
    this.directoryServicesConfigurationPanel = directoryServicesConfigurationPanel;
  }

  public PreAuthenticationConfigurationPanel getPreAuthenticationConfigurationPanel() {
    return preAuthenticationConfigurationPanel;
  }

  public void setPreAuthenticationConfigurationPanel(
      PreAuthenticationConfigurationPanel preAuthenticationConfigurationPanel) {
    this.preAuthenticationConfigurationPanel = preAuthenticationConfigurationPanel;
  }

  public DatabaseConfigurationPanel getDatabaseConfigurationPanel() {
    return databaseConfigurationPanel;
  }

  public void setDatabaseConfigurationPanel(DatabaseConfigurationPanel databaseConfigurationPanel) {
    this.databaseConfigurationPanel = databaseConfigurationPanel;
  }

  public DatabaseDefaultUserPasswordPanel getDatabaseDefaultUserPasswordPanel() {
    return databaseDefaultUserPasswordPanel;
  }

  public void setDatabaseDefaultUserPasswordPanel(DatabaseDefaultUserPasswordPanel databaseDefaultUserPasswordPanel) {
    this.databaseDefaultUserPasswordPanel = databaseDefaultUserPasswordPanel;
  }

  public DatabaseUpdatesPanel getDatabaseUpdatesPanel() {
    return databaseUpdatesPanel;
  }

  public void setDatabaseUpdatesPanel(DatabaseUpdatesPanel databaseUpdatesPanel) {
    this.databaseUpdatesPanel = databaseUpdatesPanel;
  }

  public LicenseConfigView getLicenseConfigView() {
    return licenseConfigView;
  }

  public void setLicenseConfigView(LicenseConfigView licenseConfigView) {
    this.licenseConfigView = licenseConfigView;
  }

  public ConfigSummaryPanel getConfigSummaryPanel() {
    return configSummaryPanel;
  }

  public void setConfigSummaryPanel(ConfigSummaryPanel configSummaryPanel) {
    this.configSummaryPanel = configSummaryPanel;
  }

  public AmxAppTitle getAmxAppTitle() {
    return amxAppTitle;
  }

  public void setAmxAppTitle(AmxAppTitle amxAppTitle) {
    this.amxAppTitle = amxAppTitle;
  }

  public DatabaseConfigurationPanel getDatabaseMigrationConfigurationPanel() {
    return databaseMigrationConfigurationPanel;
  }

  public void setDatabaseMigrationConfigurationPanel(
      DatabaseConfigurationPanel databaseMigrationConfigurationPanel) {
    this.databaseMigrationConfigurationPanel = databaseMigrationConfigurationPanel;
  }

  private Color backgroundColor = Color.WHITE;
  /**
   * Created in createPanel. A disabled nextButton marks the wizard as busy: openNextPage disables
   * it while validating and saving, the database updates thread disables it while creating the
   * database, and openPreviousPage refuses to run while it is disabled.
   */
  private JButton previousButton;
  private JButton nextButton;

  /**
   * Builds the card area with the footer below it, which holds a label, an etched separator and
   * the two buttons, and binds Enter to Next. It reads the step panel fields, so it must follow
   * their setters.
   */
  private JPanel createPanel() {
    // Routing Enter through doClick means a disabled Next button also ignores Enter, so the busy
    // state covers the keyboard too.
    Action enterAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        nextButton.doClick();
      }
    };

    JPanel wizardConfigViewPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));

    JPanel centerPanel = new JPanel(new MigLayout("fill"));

    // Kept in a field because updateSelectedPage switches cards through its CardLayout.
    cardPanel = new JPanel(new CardLayout());
    cardPanel.add(wrapPanel(fileLocationsPanel), FILE_LOCATIONS_PANEL);
    cardPanel.add(wrapPanel(legacyConfigurationPanel), LEGACY_CONFIGURATION_PANEL);
    cardPanel.add(wrapPanel(multiServerConfigurationPanel), MULTI_SERVER_CONFIGURATION_PANEL);
    cardPanel.add(wrapPanel(directoryServicesConfigurationPanel), DIRECTORY_SERVICES_CONFIGURATION_PANEL);
    cardPanel.add(wrapPanel(preAuthenticationConfigurationPanel), PRE_AUTHENTICATION_CONFIGURATION_PANEL);
    cardPanel.add(wrapPanel(databaseConfigurationPanel), DATABASE_CONFIGURATION_PANEL);
    cardPanel.add(wrapPanel(databaseMigrationConfigurationPanel), DATABASE_MIGRATION_CONFIGURATION_PANEL);
    cardPanel.add(wrapPanel(databaseDefaultUserPasswordPanel), DATABASE_DEAULT_USER_PASSWORD_PANEL);
    cardPanel.add(wrapPanel(databaseUpdatesPanel), DATABASE_UPDATES_PANEL);
    cardPanel.add(wrapPanel(licenseConfigView), LICENSE_CONFIG_PANEL);
    cardPanel.add(wrapPanel(configSummaryPanel), CONFIG_SUMMARY_PANEL);

    centerPanel.add(cardPanel, "dock center");

    JPanel southPanel = new JPanel(new MigLayout("fill, insets 8 0 0 0"));
    southPanel.add(new JLabel(COPYRIGHT_SYMBOL + " 2011-2026 Example Systems"), "align left");

    // An empty panel with a lowered etched border that acts as a horizontal rule. It shares cell 0
    // 0 with the footer label and wraps, which puts the buttons on the next row.
    JPanel etched = new JPanel(new MigLayout("fillx, insets 0 0 0 0"));
    etched.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    southPanel.add(etched, "growx, pushx, wrap, cell 0 0");

    previousButton = new JButton(PREVIOUS);
    previousButton.addActionListener(e -> openPreviousPage());
    // Both buttons share cell 0 1, and pushx on Previous pushes the pair to the right edge.
    southPanel.add(previousButton, "align right, pushx, width 100, gapright 5, cell 0 1");

    nextButton = new JButton(NEXT);
    nextButton.addActionListener(e -> openNextPage());
    southPanel.add(nextButton, "align right, width 100, cell 0 1");

    centerPanel.add(southPanel, "dock south");

    wizardConfigViewPanel.add(centerPanel, "dock center");

    // Releasing Enter anywhere inside the wizard triggers the Next button
    InputMap input = wizardConfigViewPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT keeps the binding active while focus is in any descendant
    // field. Binding the release gives one action per key press, even when the key auto-repeats
    // while held.
    input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "Enter");
    wizardConfigViewPanel.getActionMap().put("Enter", enterAction);

    // Clicking a button therefore leaves keyboard focus in the step's fields, where
    // setDefaultFocus places it.
    previousButton.setFocusable(false);
    nextButton.setFocusable(false);

    return wizardConfigViewPanel;
  }

  /**
   * Docks the step panel in a zero-inset fill layout so it stretches to the whole card.
   */
  private JPanel wrapPanel(JPanel panel) {
    JPanel wrapper = new JPanel(new MigLayout(WIDGET_MIG_LAYOUT_STYLE));
    wrapper.add(panel, "dock center");
    return wrapper;
  }

  /**
   * Ignored while Next is disabled, so a forward switch that is still pending cannot be overtaken.
   * Previous is disabled at once to block repeated clicks; updateSelectedPage enables it again if
   * the target page has a previous page.
   */
  private void openPreviousPage() {
    if (!nextButton.isEnabled()) {
      return;
    }
    if (previousButton.isEnabled()) {
      previousButton.setEnabled(false);
    }

    SwingUtilities.invokeLater(() -> updateSelectedPage(currentPage.getPreviousPage()));
  }

  /**
   * Next is disabled first, so clicks and Enter are ignored until there is an outcome, and the
   * controller work then runs off the event thread. There are four outcomes: on the last page,
   * wizard mode is turned off and the JVM exits with 0; invalid input leaves the page and
   * re-enables Next; an exception re-enables Next; valid input is saved and the page switch is
   * queued, and updateNextButton then sets Next's state.
   */
  private void openNextPage() {
    nextButton.setEnabled(false);

    new Thread(() -> {
      try {
        // getNextPage is called again inside the queued switch, so a transition that reads panel
        // state picks its target when the switch runs, after save.
        if (currentPage.getNextPage() == null) {
          wizardConfigController.setWizardModeEnabled(false);
          System.exit(0);
        } else {
          BasePanel panel = currentPage.getPanel();
          // validate and save are called through BaseControllerImpl. A controller of another type
          // throws ClassCastException, which the catch below turns into re-enabling Next.
          BaseControllerImpl controller = (BaseControllerImpl) panel.getController();
          boolean valid = controller.validate();
          if (valid) {
            controller.save();
            SwingUtilities.invokeLater(() -> updateSelectedPage(currentPage.getNextPage()));
          } else {
            nextButton.setEnabled(true);
          }
        }
      } catch (Exception e) {
        nextButton.setEnabled(true);
      }
    }).start();
  }

  /**
   * The order of steps matters. The button states come from the target's transitions; AppState is
   * captured from the page being left, which is still currentPage; then come the target's own side
   * effects; then the card, focus and title; and only at the end are currentPage and Next updated.
   */
  private void updateSelectedPage(Page page) {
    if (page.getPreviousPage() == null) {
      if (previousButton.isEnabled()) {
        previousButton.setEnabled(false);
      }
    } else {
      if (!previousButton.isEnabled()) {
        previousButton.setEnabled(true);
      }
    }

    if (page.getNextPage() == null) {
      nextButton.setText("Finish");
    } else {
      nextButton.setText(NEXT);
    }

    // The null check covers the first call from initGUI. The choices are captured whenever the
    // database configuration page is left, going forward or back.
    if (DATABASE_CONFIGURATION_PANEL.equals((currentPage != null) ? currentPage.getId() : null)) {
      DatabaseConfigurationPanel dcPanel = (DatabaseConfigurationPanel) currentPage.getPanel();
      DatabaseConfigurationController dcController = (DatabaseConfigurationController) dcPanel.getController();

      AppState appState = wizardConfigController.getAppState();
      // There are three cases. A new database gives CREATE_NEW_DATABASE. An existing database
      // without migration gives USE_EXISTING_DATABASE. An existing database with migration gives
      // MIGRATE_EXISTING_DATABASE and also copies the connection fields as the migration source.
      // If neither radio button is selected, AppState is left unchanged.
      if (dcPanel.getCreateNewDatabaseRadioButton().isSelected()) {
        appState.setDatabaseUpdateType(AppState.CREATE_NEW_DATABASE);
      } else if (dcPanel.getUseExistingDatabaseRadioButton().isSelected() && !dcController.isMigrationRequested()) {
        appState.setDatabaseUpdateType(AppState.USE_EXISTING_DATABASE);
      } else if (dcPanel.getUseExistingDatabaseRadioButton().isSelected() && dcController.isMigrationRequested()) {
        appState.setDatabaseUpdateType(AppState.MIGRATE_EXISTING_DATABASE);
        appState.setSqlServerHostMigrationSource(dcPanel.getSqlServerHostTextField().getText());
        appState.setSqlServerPortMigrationSource(dcPanel.getSqlServerPortTextField().getText());
        appState.setSqlServerInstanceMigrationSource(dcPanel.getSqlServerInstanceTextField().getText());
        appState.setSqlServerCatalogMigrationSource(dcPanel.getSqlServerCatalogTextField().getText());
        appState.setSqlServerUsernameMigrationSource(dcPanel.getSqlServerUsernameTextField().getText());
        // The password field returns a char array, which String.valueOf turns into the stored
        // String.
        appState.setSqlServerPasswordMigrationSource(String.valueOf(dcPanel.getSqlServerPasswordPasswordField().getPassword()));
	  appState.setWindowsDomainMigrationSource(dcPanel.getWindowsDomainTextField().getText());
        // Both flags are stored as strings: NTLMv2 as "true" or "false", and TLS as "authenticate"
        // when checked or "off" otherwise.
        appState.setUseNtlmv2MigrationSource(Boolean.toString(dcPanel.getNtlmv2CheckBox().isSelected()));
        appState.setUseTlsMigrationSource(dcPanel.getUseTlsCheckBox().isSelected() ? "authenticate" : "off");
      }
    }

    // Showing the database configuration page turns the default user password panel off, and
    // showing the migration page turns it on.
    if (DATABASE_CONFIGURATION_PANEL.equals(page.getId())) {
      databaseDefaultUserPasswordPanel.setEnableUserPasswordPanel(false);
    } else if (DATABASE_MIGRATION_CONFIGURATION_PANEL.equals(page.getId())) {
      // load refills the migration fields each time the page is shown, and the suffix is then
      // added only when it is absent. For example, a catalog "RMS" becomes "RMS_MIGRATED", and a
      // value that already ends in "_MIGRATED" is left as is rather than becoming
      // "RMS_MIGRATED_MIGRATED".
      page.getPanel().getController().load();

      JTextField catalogTextField = ((DatabaseConfigurationPanel)page.getPanel()).getSqlServerCatalogTextField();
      if (!catalogTextField.getText().endsWith("_MIGRATED")) {
        catalogTextField.setText(catalogTextField.getText() + "_MIGRATED");
      }

      databaseDefaultUserPasswordPanel.setEnableUserPasswordPanel(true);
    } else if (DATABASE_UPDATES_PANEL.equals(page.getId())) {
      // The database is created on a worker thread, with Next disabled until it ends;
      // updateNextButton leaves Next alone on this page, so this thread alone controls it. On any
      // exception the wizard returns to the database configuration page. Next is re-enabled in
      // both cases.
      new Thread(() -> {
        nextButton.setEnabled(false);
        try {
          DatabaseUpdatesController duController = (DatabaseUpdatesController) page.getPanel().getController();
          duController.createRmsDatabase();
        } catch (Exception e) {
          SwingUtilities.invokeLater(() -> updateSelectedPage(pages.get(DATABASE_CONFIGURATION_PANEL)));
        }
        nextButton.setEnabled(true);
      }).start();
    } else if (LICENSE_CONFIG_PANEL.equals(page.getId())) {
      // The license controller is loaded before updateNextButton checks it, so Next reflects the
      // loaded license state.
      page.getPanel().getController().load();
    }

    ((CardLayout) cardPanel.getLayout()).show(cardPanel, page.getId());
    // Focus is set after the card is shown, so the component that receives it is visible.
    page.getPanel().getController().setDefaultFocus();
    amxAppTitle.setTitle(page.getName());

    // Assigned only here, because the AppState capture above needs the page being left.
    currentPage = page;
    updateNextButton();
  }

  /**
   * On the license page Next follows the controller's isValid result. On the database updates page
   * Next is left as is because the creation thread controls it. On every other page Next is
   * enabled. It runs after each page switch and on every edit of the license server name.
   */
  private void updateNextButton() {
    if (LICENSE_CONFIG_PANEL.equals(currentPage.getId())) {
      if (((LicenseConfigController)licenseConfigView.getController()).isValid()) {
        nextButton.setEnabled(true);
      } else {
        nextButton.setEnabled(false);
      }
    } else if (!DATABASE_UPDATES_PANEL.equals(currentPage.getId())) {
      nextButton.setEnabled(true);
    }
  }

  @Override
  public BaseController getController() {
      // The wizard panel's own controller is the wizard controller.
      return (BaseController) wizardConfigController;
  }

  /**
   * The forward chain runs file locations, legacy, multi-server, directory services,
   * pre-authentication, then database configuration. From there the next page is the migration
   * page, the password page or the license page. The migration page leads to the password page,
   * which leads to database updates, then license, then summary. Updates, license and summary have
   * no previous page, so after the updates step there is no way back.
   */
  private void setupPages() {
    Page fileLocationsPage = new Page(FILE_LOCATIONS_PANEL,"Log and Data File Locations",fileLocationsPanel);
    Page legacyConfigurationPage = new Page(LEGACY_CONFIGURATION_PANEL,"Legacy Configuration", legacyConfigurationPanel);
    Page multiServerConfigurationPage = new Page(MULTI_SERVER_CONFIGURATION_PANEL,"Multi-Server Configuration", multiServerConfigurationPanel);
    Page directoryServicesConfigurationPage = new Page(DIRECTORY_SERVICES_CONFIGURATION_PANEL,"Directory Services Configuration",directoryServicesConfigurationPanel);
    Page preAuthenticationConfigurationPage = new Page(PRE_AUTHENTICATION_CONFIGURATION_PANEL,"Pre-Authentication Configuration",preAuthenticationConfigurationPanel);
    Page databaseConfigurationPage = new Page(DATABASE_CONFIGURATION_PANEL,"Database Configuration",databaseConfigurationPanel);
    Page databaseMigrationConfigurationPage = new Page(DATABASE_MIGRATION_CONFIGURATION_PANEL,"Where would you like to create your new catalog?",databaseMigrationConfigurationPanel);
    Page databaseDefaultUserPasswordPage = new Page(DATABASE_DEAULT_USER_PASSWORD_PANEL,"RMS Admin and User Passwords", databaseDefaultUserPasswordPanel);
    Page databaseUpdatesPage = new Page(DATABASE_UPDATES_PANEL,"Database Updates", databaseUpdatesPanel);
    Page licenseConfigPage = new Page(LICENSE_CONFIG_PANEL,"License Configuration", licenseConfigView);
    Page configSummaryPage = new Page(CONFIG_SUMMARY_PANEL,"Configuration Summary", configSummaryPanel);

    SimplePageTransition fileLocationsPageTransition = new SimplePageTransition(null, legacyConfigurationPage);
    fileLocationsPage.setPageTransition(fileLocationsPageTransition);

    SimplePageTransition legacyConfigPageTransition = new SimplePageTransition(fileLocationsPage, multiServerConfigurationPage);
    legacyConfigurationPage.setPageTransition(legacyConfigPageTransition);

    SimplePageTransition multiServerConfigPageTransition = new SimplePageTransition(legacyConfigurationPage,directoryServicesConfigurationPage);
    multiServerConfigurationPage.setPageTransition(multiServerConfigPageTransition);

    SimplePageTransition directoryServicesConfigPageTransition = new SimplePageTransition(multiServerConfigurationPage,preAuthenticationConfigurationPage);
    directoryServicesConfigurationPage.setPageTransition(directoryServicesConfigPageTransition);

    SimplePageTransition preAuthenticationConfigPageTransition = new SimplePageTransition(directoryServicesConfigurationPage,databaseConfigurationPage);
    preAuthenticationConfigurationPage.setPageTransition(preAuthenticationConfigPageTransition);

    // Receives the live configuration panel, so the next page is decided from its state at the
    // moment it is asked, not at setup.
    DatabaseConfigPageTransition databaseConfigPageTransition = new DatabaseConfigPageTransition(
            databaseConfigurationPanel,preAuthenticationConfigurationPage,
            databaseMigrationConfigurationPage, databaseDefaultUserPasswordPage,
            licenseConfigPage
    );
    databaseConfigurationPage.setPageTransition(databaseConfigPageTransition);

    // The migration page goes back to database configuration and forward to the password page.
    SimplePageTransition databaseMigrationConfigPageTransition = new SimplePageTransition(databaseConfigurationPage,databaseDefaultUserPasswordPage);
    databaseMigrationConfigurationPage.setPageTransition(databaseMigrationConfigPageTransition);

    // The password page goes back to whichever page led to it, decided from the same configuration
    // panel.
    DatabaseDefaultUserPasswordPageTransition databaseDefaultUserPasswordPageTransition = new DatabaseDefaultUserPasswordPageTransition(
        databaseConfigurationPanel, databaseUpdatesPage,
        databaseMigrationConfigurationPage,
        databaseConfigurationPage);
    databaseDefaultUserPasswordPage.setPageTransition(databaseDefaultUserPasswordPageTransition);

    // A null previous page disables Previous from the updates page onward.
    SimplePageTransition databaseUpdatesPageTransition = new SimplePageTransition(null,licenseConfigPage);
    databaseUpdatesPage.setPageTransition(databaseUpdatesPageTransition);

    SimplePageTransition licenseConfigPageTransition = new SimplePageTransition(null, configSummaryPage);
    licenseConfigPage.setPageTransition(licenseConfigPageTransition);

    // With no next page, the button reads "Finish" and openNextPage exits instead of switching.
    SimplePageTransition configSummaryPageTransition = new SimplePageTransition(null,null);
    configSummaryPage.setPageTransition(configSummaryPageTransition);

    pages.put(FILE_LOCATIONS_PANEL, fileLocationsPage);
    pages.put(LEGACY_CONFIGURATION_PANEL, legacyConfigurationPage);
    pages.put(MULTI_SERVER_CONFIGURATION_PANEL, multiServerConfigurationPage);
    pages.put(DIRECTORY_SERVICES_CONFIGURATION_PANEL, directoryServicesConfigurationPage);
    pages.put(PRE_AUTHENTICATION_CONFIGURATION_PANEL, preAuthenticationConfigurationPage);
    pages.put(DATABASE_CONFIGURATION_PANEL, databaseConfigurationPage);
    pages.put(DATABASE_MIGRATION_CONFIGURATION_PANEL, databaseMigrationConfigurationPage);
    pages.put(DATABASE_DEAULT_USER_PASSWORD_PANEL, databaseDefaultUserPasswordPage);
    pages.put(DATABASE_UPDATES_PANEL, databaseUpdatesPage);
    pages.put(LICENSE_CONFIG_PANEL, licenseConfigPage);
    pages.put(CONFIG_SUMMARY_PANEL, configSummaryPage);

    // Every edit of the license server name re-evaluates whether Next is enabled.
    licenseConfigView.getLicenseServerNameTextField().getDocument().addDocumentListener(new LicenseConfigViewListener(this));
  }

  /**
   * Pages must exist before createPanel, and both the pages and cardPanel must exist before the
   * first updateSelectedPage, which shows the first page and sets the buttons.
   */
  public void initGUI() {
    setupPages();
    setLayout(new BorderLayout());
    JPanel panel = createPanel();

    add(panel);
    updateSelectedPage(pages.get(FILE_LOCATIONS_PANEL));
  }

  /**
   * Decides a page's neighbours when they are asked for; since Page delegates to it, the answer
   * can change between calls as panel state changes.
   */
  public abstract class PageTransition {

    public abstract Page getPreviousPage();
    public abstract Page getNextPage();
  }

  /**
   * Fixed neighbours, where null means none: Previous is disabled or Next becomes Finish.
   */
  public class SimplePageTransition extends PageTransition {
    private Page previousPage;
    private Page nextPage;

    public SimplePageTransition(Page previousPage, Page nextPage) {
      super();
      this.previousPage = previousPage;
      this.nextPage = nextPage;
    }

    @Override
    public Page getPreviousPage() {
      return previousPage;
    }

    @Override
    public Page getNextPage() {
      return nextPage;
    }
  }

  /**
   * Transition for the database configuration page. When a new database is to be created, Next
   * goes to the default password page, and when an old database is to be migrated, to the
   * migration target page. Otherwise it goes straight to the license page and skips the database
   * updates page.
   */
  public class DatabaseConfigPageTransition extends PageTransition {
    private DatabaseConfigurationPanel panel;
    private DatabaseConfigurationController controller;
    private Page previousPage;
    private Page databaseMigrationConfigurationPage;
    private Page databaseDefaultUserPasswordPage;
    private Page licenseConfigPage;

    public DatabaseConfigPageTransition(DatabaseConfigurationPanel panel,
            Page previousPage,
            Page databaseMigrationConfigurationPage,
            Page databaseDefaultUserPasswordPage,
            Page licenseConfigPage) {
      super();
      this.panel = panel;
      controller = (DatabaseConfigurationController) panel.getController();
      this.previousPage = previousPage;
      this.databaseMigrationConfigurationPage = databaseMigrationConfigurationPage;
      this.databaseDefaultUserPasswordPage = databaseDefaultUserPasswordPage;
      this.licenseConfigPage = licenseConfigPage;
    }

    @Override
    public Page getPreviousPage() {
      return previousPage;
    }

    /**
     * The create-new check comes first, so it wins even when the controller also reports that
     * migration is requested.
     */
    @Override
    public Page getNextPage() {
      if (panel.isEnableCreateNewDatabase()) {
        return databaseDefaultUserPasswordPage;
      } else if (((DatabaseConfigurationController) panel.getController()).isMigrationRequested()) {
        return databaseMigrationConfigurationPage;
      } else {
        return licenseConfigPage;
      }
    }
  }

  /**
   * The next page is fixed to database updates. The previous page is the database configuration
   * page when a new database is being created, and the migration page otherwise.
   */
  public class DatabaseDefaultUserPasswordPageTransition extends PageTransition {
    private DatabaseConfigurationPanel panel;
    private DatabaseConfigurationController controller;
    private Page nextPage;
    private Page databaseMigrationConfigurationPage;
    private Page databaseConfigurationPage;

    public DatabaseDefaultUserPasswordPageTransition(
        DatabaseConfigurationPanel panel,
        Page nextPage,
        Page databaseMigrationConfigurationPage,
        Page databaseConfigurationPage
    ) {
      super();
      this.panel = panel;
      controller = (DatabaseConfigurationController) panel.getController();
      this.nextPage = nextPage;
      this.databaseMigrationConfigurationPage = databaseMigrationConfigurationPage;
      this.databaseConfigurationPage = databaseConfigurationPage;
    }

    @Override
    public Page getPreviousPage() {
      if (panel.isEnableCreateNewDatabase()) {
        return databaseConfigurationPage;
      } else {
        return databaseMigrationConfigurationPage;
      }
    }

    @Override
    public Page getNextPage() {
      return nextPage;
    }
  }

  /**
   * id is both the card name and the pages key, and name becomes the window title on display. The
   * panel's controller is the one used for validate, save, load and focus. setPageTransition must
   * be called before the page's neighbours are asked for.
   */
  public class Page {
    private String id;
    private String name;
    private BasePanel panel;
    private PageTransition pageTransition;

    public Page(String id, String name, BasePanel panel) {
      this.id = id;
      this.name = name;
      this.panel = panel;
    }

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public BasePanel getPanel() {
      return panel;
    }

    public void setPageTransition(PageTransition pageTransition) {
      this.pageTransition = pageTransition;
    }

    public Page getPreviousPage() {
      return pageTransition.getPreviousPage();
    }

    public Page getNextPage() {
      return pageTransition.getNextPage();
    }
  }

  /**
   * All three document events call updateNextButton, so Next tracks license validity as the server
   * name is typed, pasted or cleared.
   */
  private class LicenseConfigViewListener implements DocumentListener {
    private WizardConfigView wizardConfigView;

    public LicenseConfigViewListener(WizardConfigView wizardConfigView) {
      this.wizardConfigView = wizardConfigView;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
       wizardConfigView.updateNextButton();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
       wizardConfigView.updateNextButton();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
       wizardConfigView.updateNextButton();
    }

  }
}
