package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.command.HelpRequestCommand;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.service.RmsServiceProviderService;

/**
 * Opens and closes the help request popup and relays a help request from a touch panel to the
 * service provider service.
 */
public class HelpRequestViewController {

    public static final String RMS_HELP_REQUEST = "rmsHelpRequest";

    public static final String RMS_HELP_REQUEST_FAIL = "rmsHelpRequestFail";

    public static final String RMS_HELP_REQUEST_SUCCESS = "rmsHelpRequestSuccess";

    // **********************************************************
    // CLASS ATTRIBUTES
    // **********************************************************

    private Logger logger = Log.getLogger(getClass().getName());

    private RmsServiceProviderService rmsServiceProviderService;

    // **********************************************************
    // CLASS METHODS
    // **********************************************************

    /**
     * View Controller method: open the help request screen for specified touch panel.
     * 
     * @param touchPanel
     *            the touch panel
     */
    public void openHelpRequestView(TouchPanel touchPanel) {
        touchPanel.popUpView(HelpRequestViewController.RMS_HELP_REQUEST);
    }

    /**
     * View Controller method: close the help request screen for specified touch panel.
     * 
     * @param touchPanel
     *            the touch panel
     */
    public void closeHelpRequestView(TouchPanel touchPanel) {
        touchPanel.closePopUpView(HelpRequestViewController.RMS_HELP_REQUEST);
    }

    /**
     * View controller method: send help request to service provider.
     * 
     * @param touchPanel
     * @param helpRequest
     */
    public void sendHelpRequest(TouchPanel touchPanel, HelpRequestCommand helpRequest) {
        try {
            // The success popup is shown only when sendHelpRequest returns normally. Any
            // exception, including one from an unset service, is logged and shows the failure
            // popup instead.
            this.rmsServiceProviderService.sendHelpRequest(touchPanel.getLocationId(), helpRequest.getMessage());
            // Pop up success view
            touchPanel.popUpView(HelpRequestViewController.RMS_HELP_REQUEST_SUCCESS);
        } catch (Exception e) {
            logger.error(e);
            // Pop up failure view
            touchPanel.popUpView(HelpRequestViewController.RMS_HELP_REQUEST_FAIL);
        }
    }

    // **********************************************************
    // ACCESSOR METHODS
    // **********************************************************

    public RmsServiceProviderService getRmsServiceProviderService() {
        return rmsServiceProviderService;
    }

    /**
     * Must be set before sendHelpRequest is called. If it is missing, every request ends on the
     * failure popup.
     */
    public void setRmsServiceProviderService(RmsServiceProviderService rmsServiceProviderService) {
        this.rmsServiceProviderService = rmsServiceProviderService;
    }
}
