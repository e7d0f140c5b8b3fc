/*
 * Assembles the main window content: a title bar docked at the top and, below it, a CardLayout
 * panel with the setup, advanced and wizard views, each wrapped in its own panel under a string
 * key. The constructor takes the title and the three views and builds the layout at once, so they
 * must be non-null when passed. The show methods then switch between cards, and the AppController
 * is supplied afterwards through setAppController.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.BaseController;
import com.evvato.rms.tools.commons.view.AmxAppTitle;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.server.configuration.controller.AdvancedConfigController;
import com.evvato.rms.tools.server.configuration.controller.AppController;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class AppView extends BasePanel {

	static final String WIDGET_MIG_LAYOUT_STYLE = "fill, insets 0 0 0 0";
	/**
	 * These are the card keys: each show method passes one to CardLayout.show, and it must match
	 * the name used when the card is added in createPanel.
	 */
	static final String APP_SETUP_VIEW = "APP_SETUP_VIEW";
	static final String WIZARD_CONFIG_VIEW = "WIZARD_CONFIG_VIEW";
	static final String ADVANCED_CONFIG_VIEW = "ADVANCED_CONFIG_VIEW";
	
	Color backgroundColor = Color.WHITE;
	JPanel cardPanel;
	
	AdvancedConfigController advancedConfigController;
	AdvancedConfigView advancedConfigView;

	WizardConfigView wizardConfigView;
	
	AppSetupView appSetupView;
	AppController appController;

	AmxAppTitle amxAppTitle;

	JTextField installPropertiesFileTextField;
    JTextField catalinaPropertiesFileTextField;
    JTextField rmsPropertiesFileTextField;
    
	public AppController getAppController() {
		return appController;
	}

	public void setAppController(AppController appController) {
		this.appController = appController;
	}
	
	public AmxAppTitle getAmxAppTitle() {
		return amxAppTitle;
	}

	public void setAmxAppTitle(AmxAppTitle amxAppTitle) {
		this.amxAppTitle = amxAppTitle;
	}

	private JPanel createPanel() {
		
		// main view panel
		JPanel mainView = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		JPanel northPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));		
		northPanel.add(amxAppTitle, "dock center");			
		mainView.add(northPanel, "dock north");
		
		// card panel 
		cardPanel = new JPanel(new CardLayout());
		
		// The setup card is added first, and CardLayout displays the first added card until a show
		// method selects another, so the view opens on the setup screen.
		JPanel appSetupPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		appSetupPanel.add(appSetupView, "dock center");
		cardPanel.add(appSetupPanel, APP_SETUP_VIEW);
		
		JPanel advancedConfigPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		advancedConfigPanel.add(advancedConfigView, "dock center");
		cardPanel.add(advancedConfigPanel, ADVANCED_CONFIG_VIEW);
		
		JPanel wizardConfigPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		wizardConfigPanel.add(wizardConfigView, "dock center");
		cardPanel.add(wizardConfigPanel, WIZARD_CONFIG_VIEW);
        
        mainView.add(cardPanel, "dock center");
			    
		return mainView;
	}

	/**
	 * Relies on the constructor having run, because cardPanel is created in createPanel.
	 */
	public void showAppSetupView() {
		(( CardLayout ) cardPanel.getLayout()).show(cardPanel, APP_SETUP_VIEW);
	}
	
	public void showAdvancedConfigView() {
		(( CardLayout ) cardPanel.getLayout()).show(cardPanel, ADVANCED_CONFIG_VIEW);
	}

	public void showWizardConfigView() {
		(( CardLayout ) cardPanel.getLayout()).show(cardPanel, WIZARD_CONFIG_VIEW);
	}
	
	@Override
	public BaseController getController() {
		// Returns null until setAppController has been called; casting null does not throw.
		return (BaseController) appController;
	}
	
	public AppView(AmxAppTitle amxAppTitle, AppSetupView appSetupView, AdvancedConfigView advancedConfigView, WizardConfigView wizardConfigView) {
		// The fields are assigned before createPanel because it adds them to the layout, and
		// Container.add throws a NullPointerException for a null component.
		this.amxAppTitle = amxAppTitle;
		this.appSetupView = appSetupView;
		this.advancedConfigView = advancedConfigView;
		this.wizardConfigView = wizardConfigView;
		this.setLayout(new BorderLayout());
		JPanel panel = createPanel();
		this.add(panel);
	}

}
