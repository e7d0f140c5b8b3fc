/*
 * Shows a server display message on every online internal touch panel at the message's location.
 * updateView asks the shared TouchPanelCache for the panels at the message's location id and skips
 * any panel that is offline or of another type. On each remaining panel it pops up the message
 * view and sets that view's timeout. It then picks the title colour and icon state from the
 * message type, writes the title and body, and wakes the panel. setTouchPanelCache must be called
 * before updateView, since the cache field is dereferenced without a check.
 */
package com.evvato.rms.client.gui.controller;

import com.evvato.rms.client.gui.TouchPanel;
import com.evvato.rms.client.gui.TouchPanelCache;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.util.StringUtil;

import java.util.Iterator;
import java.util.List;

public class DisplayMessageViewController {

    public static final String RMS_DISPLAY_MESSAGE = "rmsDisplayMessage";
    /**
     * The body is passed to setViewMultilineString with a limit of 5 lines and 47 characters per
     * line.
     */
    public static final int MAXLINE_PER_PAGE = 5;
    public static final int MAX_CHAR_PER_TPLINE = 47;
    /**
     * The message timeout is multiplied by this before being sent to the panel, so a timeout of 30
     * becomes 300.
     */
    public static final int PAGE_TIMEOUT_CONVERSION_FACTOR = 10;
    public static final long DEFAULT_POPUP_PAGE_TIMEOUT = 300;
    /**
     * Modal messages get this value as their pop-up timeout instead of the scaled one.
     */
    public static final long DEFAULT_POPUP_PAGE_NO_TIMEOUT = -1;

    /**
     * Matched against the message type ignoring case, so "warning" selects the same branch as
     * "WARNING".
     */
    public static final String SERVER_MESSAGE_TYPE_INFO = "INFORMATION";
    public static final String SERVER_MESSAGE_TYPE_WARNING = "WARNING";
    public static final String SERVER_MESSAGE_TYPE_SECURITY = "SECURITY";
    public static final String SERVER_MESSAGE_TYPE_CRITICAL = "CRITICAL";
    public static final String SERVER_MESSAGE_TYPE_QUESTION = "QUESTION";

    /**
     * Icon state values written to MESSAGE_ICON_ADDRESS, one per server message type.
     */
    public static final int CLIENT_MESSAGE_TYPE_INFO = 1;
    public static final int CLIENT_MESSAGE_TYPE_WARNING = 2;
    public static final int CLIENT_MESSAGE_TYPE_SECURITY = 3;
    public static final int CLIENT_MESSAGE_TYPE_CRITICAL = 4;
    public static final int CLIENT_MESSAGE_TYPE_QUESTION = 5;

    /**
     * Colour attributes applied to the title address. Warning, security and critical all use the
     * alert colour, and question uses the same colour value through its own constant.
     */
    public static final String CLIENT_INFO_TEXTCOLOR = "%CTBlack";
    public static final String CLIENT_GENERAL_TEXTCOLOR = "%CTGreen";
    public static final String CLIENT_QUESTION_TEXTCOLOR = "%CTRed";
    public static final String CLIENT_ALERT_TEXTCOLOR = "%CTRed";

    // **********************************************************
    // TP PROGRAMMING ADDRESSES
    // **********************************************************

    public static final int MESSAGE_ICON_ADDRESS = 20;

    public static final int MESSAGE_TITLE_ADDRESS = 21;
    public static final int MESSAGE_BODY_ADDRESS = 22;

    // **********************************************************
    // CLASS ATTRIBUTES
    // **********************************************************

    private Logger logger = Log.getLogger(getClass().getName());

    private TouchPanelCache touchPanelCache;

    // **********************************************************
    // CLASS METHODS
    // **********************************************************

    /**
     * View Controller method: Update display message view on all the online
     * touch panels that are at specific location.
     * 
     * @param displayMessage
     *            the display message to show
     */
    public void updateView(RmsDisplayMessage displayMessage) {
        if (logger.isDebugEnabled()) {
            logger.debug("Updating view with new display message: " + displayMessage);
        }
        // The message and its location id must be non-null; panels at that location come from the
        // shared cache as a raw list of TouchPanel.
        List touchPanels = this.touchPanelCache.getTouchPanels(displayMessage.getLocationId());

        // Update only online touch panel
        Iterator i = touchPanels.iterator();
        while (i.hasNext()) {
            TouchPanel touchPanel = (TouchPanel) i.next();
            // Panels failing this test receive no pop-up, no text and no wake call.
            if ((touchPanel.isOnline()) && (touchPanel.getType() == TouchPanel.INTERNAL_TYPE)) {
                // Pop up "RmsDisplayMessage"
                touchPanel.popUpView(DisplayMessageViewController.RMS_DISPLAY_MESSAGE);
                // Computed as a long from the message timeout; it is replaced below when the
                // message is modal.
                long timeout = displayMessage.getTimeout() * PAGE_TIMEOUT_CONVERSION_FACTOR;
                // To enable constant display of message, once set, user should
                // manually hide
                // it
                if (displayMessage.isModal()) {
                    timeout = DEFAULT_POPUP_PAGE_NO_TIMEOUT;
                }
                // The timeout is set after the pop-up is shown, on the same view name.
                touchPanel.setPopUpViewTimeout(DisplayMessageViewController.RMS_DISPLAY_MESSAGE, timeout);

                // Update the message icon type
                if (displayMessage.getType().equalsIgnoreCase(SERVER_MESSAGE_TYPE_INFO)) {
                    // The type must be non-null, since equalsIgnoreCase is called on it. A type
                    // matching none of the five constants leaves the panel's title colour and icon
                    // state as they were.
                    touchPanel.setViewAttribute(MESSAGE_TITLE_ADDRESS, CLIENT_INFO_TEXTCOLOR);
                    touchPanel.setViewState(MESSAGE_ICON_ADDRESS, CLIENT_MESSAGE_TYPE_INFO);
                } else if (displayMessage.getType().equalsIgnoreCase(SERVER_MESSAGE_TYPE_WARNING)) {
                    touchPanel.setViewAttribute(MESSAGE_TITLE_ADDRESS, CLIENT_ALERT_TEXTCOLOR);
                    touchPanel.setViewState(MESSAGE_ICON_ADDRESS, CLIENT_MESSAGE_TYPE_WARNING);
                } else if (displayMessage.getType().equalsIgnoreCase(SERVER_MESSAGE_TYPE_SECURITY)) {
                    touchPanel.setViewAttribute(MESSAGE_TITLE_ADDRESS, CLIENT_ALERT_TEXTCOLOR);
                    touchPanel.setViewState(MESSAGE_ICON_ADDRESS, CLIENT_MESSAGE_TYPE_SECURITY);
                } else if (displayMessage.getType().equalsIgnoreCase(SERVER_MESSAGE_TYPE_CRITICAL)) {
                    touchPanel.setViewAttribute(MESSAGE_TITLE_ADDRESS, CLIENT_ALERT_TEXTCOLOR);
                    touchPanel.setViewState(MESSAGE_ICON_ADDRESS, CLIENT_MESSAGE_TYPE_CRITICAL);
                } else if (displayMessage.getType().equalsIgnoreCase(SERVER_MESSAGE_TYPE_QUESTION)) {
                    touchPanel.setViewAttribute(MESSAGE_TITLE_ADDRESS, CLIENT_QUESTION_TEXTCOLOR);
                    touchPanel.setViewState(MESSAGE_ICON_ADDRESS, CLIENT_MESSAGE_TYPE_QUESTION);
                }

                // Update the title
                if (StringUtil.isNotNullorEmpty(displayMessage.getTitle())) {
                    touchPanel.setViewString(MESSAGE_TITLE_ADDRESS, displayMessage.getTitle());
                } else {
                    // A null or empty title writes a single space, so the title address is
                    // overwritten either way.
                    touchPanel.setViewString(MESSAGE_TITLE_ADDRESS, " ");
                }

                // Update the Multiline String, should not be empty
                if (StringUtil.isNotNullorEmpty(displayMessage.getMessage())) {
                    touchPanel.setViewMultilineString(MESSAGE_BODY_ADDRESS, displayMessage.getMessage(),
                            DisplayMessageViewController.MAXLINE_PER_PAGE,
                            DisplayMessageViewController.MAX_CHAR_PER_TPLINE);
                } else {
                    // A null or empty body is sent as a single space, with the same line and width
                    // limits as a real body.
                    touchPanel.setViewMultilineString(MESSAGE_BODY_ADDRESS, " ",
                            DisplayMessageViewController.MAXLINE_PER_PAGE,
                            DisplayMessageViewController.MAX_CHAR_PER_TPLINE);
                }

                // Wake the touch panel
                touchPanel.wake();
            }
        }
    }

    // **********************************************************
    // ACCESSOR METHODS
    // **********************************************************

    public TouchPanelCache getTouchPanelCache() {
        return touchPanelCache;
    }

    /**
     * Must be injected before updateView is first called.
     */
    public void setTouchPanelCache(TouchPanelCache touchPanelCache) {
        this.touchPanelCache = touchPanelCache;
    }
}
