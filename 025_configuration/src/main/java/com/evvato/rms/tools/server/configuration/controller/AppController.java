/*
 * Switches the main view between the setup, wizard and advanced configuration screens in response
 * to notifications from the AppState it observes. setAppState registers this controller as an
 * observer, and update chooses the screen.
 */
package com.evvato.rms.tools.server.configuration.controller;

import com.evvato.rms.tools.commons.util.RmsProperties;
import com.evvato.rms.tools.server.configuration.model.AppState;
import com.evvato.rms.tools.server.configuration.view.AppView;

import java.util.Observable;
import java.util.Observer;

public class AppController implements Observer {

    AppView appView;
    RmsProperties dataSource;
    AppState appState;

    public AppView getAppView() {
        return appView;
    }

    public void setAppView(AppView appView) {
        this.appView = appView;
    }

    public void setDataSource(RmsProperties dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only this exact argument causes a switch; other notifications are ignored. The choice
        // reads AppState's static flags, not the observed instance: the setup screen until the
        // data source is initialized, then the wizard or advanced screen depending on
        // wizardModeEnabled.
        if ("WIZARD_MODE_ENABLED_UPDATE".equals(arg)) {
            if (!AppState.dataSourceInitialized) {
                appView.showAppSetupView();
            } else {
                if(AppState.wizardModeEnabled) {
                    appView.showWizardConfigView();
                } else {
                    appView.showAdvancedConfigView();
                }
            }
        }
    }

    public void setAppState(AppState appState) {
        // Detaches from the previous state first, so that state no longer drives this view;
        // passing null only detaches.
        if(this.appState != null) {
            this.appState.deleteObserver(this);
        }
        this.appState = appState;
        if(appState != null) {
            this.appState.addObserver(this);
        }
    }

    public void setAmxAppTitle(String amxAppTitle) {
        appView.getAmxAppTitle().setTitle(amxAppTitle);
    }
}
