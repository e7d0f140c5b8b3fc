package com.evvato.rms.client.gui;

import com.evvato.rms.client.model.RmsLocation;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.util.StringUtil;
import com.evvato.rms.client.util.Validator;

import java.util.Date;
import java.util.List;

/**
 * The TouchPanel wraps an RMSNetLinxDevice and adds location association, a panel type,
 * a Do Not Disturb flag and localized date/time pattern overrides.
 * GUI commands are sent to the underlying device through the TouchPanel.
 */
public class TouchPanel {

    // TouchPanel Types

    /** Internal touch panel type */
    public static final int INTERNAL_TYPE = 10;

    /** External touch panel type */
    public static final int EXTERNAL_TYPE = 20;

   // TouchPanel Properties

    /** The RMSNetLinxDevice associated to the TouchPanel */
    private RMSNetLinxDevice touchPanel;

    /** The view or type of the touch panel */
    private int type;

    /** The assetClientKey of the location the touch panel is assigned to */
    private String assetClientKey;

    /** If true it indicates the Do Not Disturb setting of a location the touch panel is assigned to is enabled */
    private boolean doNotDisturb;

    // Localized Date & Time Pattern Overrides

    /** The localized short time pattern override in use */
    private String localizedShortTimePatternOverride;

    /** The localized short date pattern override in use */
    private String localizedShortDatePatternOverride;

    /**
     * The Constructor needed to create an TouchPanel Object representing an RMSNetLinxDevice
     *
     * @param touchPanel The RMSNetLinxDevice associated to the TouchPanel
     */
    public TouchPanel(RMSNetLinxDevice touchPanel) {

        // The wrapped device is required because every view, LED and status call below goes
        // through it.
        Validator.assertObjectNotNull(touchPanel, "RMSNetLinxDevice touchPanel");

        this.touchPanel = touchPanel;

        // New panels start as INTERNAL_TYPE and with Do Not Disturb off until the setters change
        // them.
        this.type = INTERNAL_TYPE;

        this.doNotDisturb = false;
    }

    /**
     * Get the type of device
     *
     * @return true if device is a G5 panel and false in all other cases
     */
    public boolean isG5Panel() {

        // Device ids from 406 upwards are G5 panels
        return touchPanel.getBaseNetLinxDevice().getDeviceInfo().deviceId >= 406;
    }

    // The methods responsible for PopUp Views on the Touch Panel.

    public void popUpView(String popupViewName) {

        // The close is sent before the popup so an already open view is dismissed and shown again;
        // in the reverse order the view just shown would be closed.
        closePopUpView(popupViewName);

        RMSGuiUtility.sendPopUpPageCommand(touchPanel.getNd(), popupViewName);
    }

    /**
     * Unlike the single-argument overload, this one sends no close first.
     */
    public void popUpView(String popupViewName, String containerViewName) {

        RMSGuiUtility.sendPopUpPageCommand(touchPanel.getNd(), popupViewName, containerViewName);
    }

    public void setPopUpViewTimeout(String viewName, long timeout) {

        RMSGuiUtility.sendPopupPageTimeoutCommand(touchPanel.getNd(), viewName, timeout);
    }

    public void closePopUpView(String viewName) {

        // A null container name is passed when no container is given.
        RMSGuiUtility.sendClosePopUpPageCommand(touchPanel.getNd(), viewName, null);
    }

    public void closePopUpView(String viewName, String containerViewName) {

        RMSGuiUtility.sendClosePopUpPageCommand(touchPanel.getNd(), viewName, containerViewName);
    }


    // The methods responsible for View Attributes on the Touch Panel.

    public void setViewAttribute(int addressCode, int state, String attribute) {

        RMSGuiUtility.sendBMFCommand(touchPanel.getNd(), addressCode, state, attribute);
    }

    public void setViewAttribute(int addressCode, String attribute) {

        // Callers without a state get state 0.
        setViewAttribute(addressCode, 0, attribute);
    }


    // The methods responsible for View Strings on the Touch Panel.

    public void setNonUnicodeViewString(String addressCodeRange, int state, String viewString) {

        RMSGuiUtility.sendNonUnicodeVarTextCommand(touchPanel.getNd(), addressCodeRange, state, viewString);
    }

    public void setViewString(int addressCode, int state, String viewString) {

        // NetLinxUtil takes the string before the address code and state, the reverse of this
        // method's parameter order.
        NetLinxUtil.sendWideCharCommandToTP4(touchPanel.getNd(), viewString, addressCode, state);
    }

    public void setViewString(int addressCode, String viewString) {

        setViewString(addressCode, 0, viewString);
    }

    public void setViewMultilineString(int addressCode, String viewString, int maxLine, int maxCharPerLine) {

        RMSGuiUtility.sendMultilineCommand(touchPanel.getNd(), addressCode, 0, viewString, maxLine, maxCharPerLine);
    }

    // The methods responsible for View States on the Touch Panel.

    public void setViewState(int addressCode, int state) {

        // The same state value fills both state arguments, and the last argument is always 0.
        RMSGuiUtility.sendButtonStateUpdateCommand(touchPanel.getNd(), addressCode, state, state, 0);
    }

    public void setViewState(String addressCodeRange, int state) {

        RMSGuiUtility.sendButtonStateUpdateCommand(touchPanel.getNd(), addressCodeRange, state, state, 0);
    }

    // The methods responsible for View Visibility on the Touch Panel.

    public void setViewVisible(int addressCode, boolean visible) {

        // The address code is turned into a string so both overloads share one SHO path.
        setViewVisible(Integer.toString(addressCode), visible);
    }

    public void setViewVisible(String addressCodeRange, boolean visible) {

        // Visible maps to state 1 and hidden to state 0.
        int state = 0;

        if (visible) {

            state = 1;
        }

        RMSGuiUtility.sendSHOCommand(touchPanel.getNd(), addressCodeRange, state);
    }

    // The methods responsible for View Images on the Touch Panel.

    public void clearImage(int addressCode) {

        RMSGuiUtility.sendClearImageCommand(touchPanel.getNd(), addressCode, 0);
      }


    public void setViewImageUrl(int addressCode,
                               String imageId,
                               String serverUrl,
                               long statusId) {

        RMSGuiUtility.sendUpdateDynamicImageCommand(touchPanel.getNd(),
                                                    imageId,
                                                    serverUrl,
                                                    statusId,
                                                    addressCode,
                                                    0);
    }

    // The methods responsible for Button Focus on the Touch Panel.

    public void setButtonFocus(int addressCode) {

        RMSGuiUtility.sendButtonFocusCommand(touchPanel.getNd(), addressCode, 1);
    }

    // The methods responsible for Button Strings on the Touch Panel.

    public void sendButtonText(List addressCodes) {

        RMSGuiUtility.sendBSMCommand(touchPanel.getNd(), addressCodes);
    }

    // The methods responsible for Miscellaneous Commands on the Touch Panel.

    public void sendCommand(String command) {

        RMSGuiUtility.sendCommand(touchPanel.getNd(), command);
    }

    public void wake() {

        RMSGuiUtility.sendWakeCommand(touchPanel.getNd());
    }

    public void playSound(String soundName) {

        RMSGuiUtility.sendPlaySoundCommand(touchPanel.getNd(), soundName);
    }

    /**
     * The LED index depends on the device id. For example, device id 500 counts as a G5 panel (406
     * or higher) but still drives the red LED on index 0, because it is below 544.
     */
    public void showRedLed(boolean showRedLed) {

        // Device ids from 544 upwards drive the red LED on LED index 1, older devices on index 0
        if (touchPanel.getBaseNetLinxDevice().getDeviceInfo().deviceId >= 544) {

            if (showRedLed) {

                RMSGuiUtility.sendLedUpdateCommand(touchPanel.getNd(), 1, 1);

            } else {

                RMSGuiUtility.sendLedUpdateCommand(touchPanel.getNd(), 1, 0);
            }

        } else {

            if (showRedLed) {

                RMSGuiUtility.sendLedUpdateCommand(touchPanel.getNd(), 0, 1);

            } else {

                RMSGuiUtility.sendLedUpdateCommand(touchPanel.getNd(), 0, 0);
            }
        }
    }

    /**
     * The green LED always uses index 2, whatever the device id.
     */
    public void showGreenLed(boolean showGreenLed) {

        if (showGreenLed) {

            RMSGuiUtility.sendLedUpdateCommand(touchPanel.getNd(), 2, 1);

        } else {

            RMSGuiUtility.sendLedUpdateCommand(touchPanel.getNd(), 2, 0);
        }
    }

    /**
     * The method responsible for disposing the GUI objects associated with this touch panel
     */
    public void dispose() {

        // This only disposes the wrapped device and leaves any TouchPanelCache entries in place;
        // remove the panel from the cache separately.
        touchPanel.dispose();
    }


    /**
     * Through the given location the appropriate Short Formatted Date String is supplied
     * to the Touch Panel, using the short date pattern override if one is set.
     *
     * @param date - The Date object representing the current local time
     * @param location - The Location to use in formatting the date
     * @return String - the formatted Date String
     */
    public String getShortFormattedDate(Date date, RmsLocation location) {

        // Both arguments are checked before the override is looked at, so a null location is
        // rejected even when an override is set.
        Validator.assertObjectNotNull(date, "Date date");
        Validator.assertObjectNotNull(location, "RmsLocation location");

        // An override accepted by StringUtil.isNotNullorEmpty replaces the location's own short
        // date pattern; otherwise the location formats the date itself.
        if (StringUtil.isNotNullorEmpty(localizedShortDatePatternOverride)) {

            return location.getShortFormattedDate(date, localizedShortDatePatternOverride);
        }

        return location.getShortFormattedDate(date);
    }

    /**
     * Through the given location the appropriate Short Formatted Time String is supplied
     * to the Touch Panel, using the short time pattern override if one is set.
     *
     * @param time - The Date object representing the current local time
     * @param location - The Location to use in formatting the time
     * @return String - the formatted Time String
     */
    public String getShortFormattedTime(Date time, RmsLocation location) {

        Validator.assertObjectNotNull(time, "Date time");
        Validator.assertObjectNotNull(location, "RmsLocation location");

        // This follows the same rule as the date method, using the time override.
        if (StringUtil.isNotNullorEmpty(localizedShortTimePatternOverride)) {

            return location.getShortFormattedTime(time, localizedShortTimePatternOverride);
        }

        return location.getShortFormattedTime(time);
    }

    /**
     * The method responsible to returning the base dps of the device
     *
     * @return String dps
     */
    public String getBaseDps() {

        return touchPanel.getTouchPanelDeviceDps();
    }

    /**
     * The method responsible to returning the rms pages dps of the device
     *
     * @return String dps
     */
    public String getRmsDps() {

        return touchPanel.getTouchPanelPagesDps();
    }

    /**
     * The method responsible to returning the locationId of the device
     *
     * @return Long locationId
     */
    public Long getLocationId() {

        // Each call returns a new Long instance, so compare location ids with equals (as the
        // HashMap keys in TouchPanelCache do), not ==.
        return new Long(touchPanel.getLocationId());
    }

    /**
     * The method responsible to setting the locationId for the device
     *
     * @param locationId
     */
    public void setLocationId(Long locationId) {

        // TouchPanelCache indexes panels by this id. If the panel is cached, change it through
        // reindexTouchPanel; otherwise the panel stays in the old location's list, and later
        // removals look in the new one.
        touchPanel.setLocationId(locationId);
    }

    /**
     * The method responsible to returning the registration status of the rms client associated to this panel
     *
     * @return boolean true or false
     */
    public boolean isRegistered() {

        return touchPanel.isAsssetRegistered();
    }

    /**
     * The method responsible to indicating the registration status of the rms client
     */
    public void setRegistered(boolean registered) {

        touchPanel.setAsssetRegistered(registered);
    }

    /**
     * The method responsible to returning the online status of the associated base panel device.
     *
     * @return boolean true or false
     */
    public boolean isOnline() {

        return touchPanel.isOnline();
    }

    /**
     * The method responsible to indicating the online status of the base panel device
     */
    public void setOnline(boolean online) {

        touchPanel.setOnline(online);
    }

    /**
     * The method responsible for returning the type of touch panel.
     *
     * @return Type of Touch Panel either Internal or External
     */
    public int getType() {

        return type;
    }

    /**
     * The method responsible for setting the type of touch panel.
     *
     * @param type - Internal or External
     */
    public void setType(int type) {

        // Any int is accepted; INTERNAL_TYPE and EXTERNAL_TYPE are not enforced.
        this.type = type;
    }

    /**
     * The method responsible for returning the associated assetClientKey
     *
     * @return String assetClientKey
     */
    public String getAssetClientKey() {

        return assetClientKey;
    }

    /**
     * The method responsible for setting the assetClientKey of the location the device is assigned to
     *
     * @param assetClientKey
     */
    public void setAssetClientKey(String assetClientKey) {

        // TouchPanelCache indexes panels by this key. Changing it while the panel is cached leaves
        // the entry under the old key, and removal would miss it. Panels added with a null key
        // share one null entry, and the most recently added panel holds it.
        this.assetClientKey = assetClientKey;
    }

    /**
     * The method responsible for returning the Do Not Disturb setting:
     * false if it is disabled, true if it is enabled.
     *
     * @return getter for boolean doNotDisturb
     */
    public boolean isDoNotDisturb() {

        return doNotDisturb;
    }

    /**
     * Method used to set the doNotDisturb Flag
     */
    public void setDoNotDisturb(boolean doNotDisturb) {

        this.doNotDisturb = doNotDisturb;
    }


    /**
     * Getter for the localized short time pattern override in use
     *
     * @return localizedShortTimePatternOverride
     */
    public String getLocalizedShortTimePatternOverride() {

        return localizedShortTimePatternOverride;
    }

    /**
     * Setter for the localized short time pattern override in use
     */
    public void setLocalizedShortTimePatternOverride(String localizedShortTimePatternOverride) {

        this.localizedShortTimePatternOverride = localizedShortTimePatternOverride;
    }

    /**
     * Getter for the localized short date pattern override in use
     *
     * @return localizedShortDatePatternOverride
     */
    public String getLocalizedShortDatePatternOverride() {

        return localizedShortDatePatternOverride;
    }

    /**
     * Setter for the localized short date pattern override in use
     */
    public void setLocalizedShortDatePatternOverride(String localizedShortDatePatternOverride) {

        this.localizedShortDatePatternOverride = localizedShortDatePatternOverride;
    }

    @Override
    public String toString() {

        // displayTouchPanels in TouchPanelCache logs this text, and it includes the wrapped
        // device's own toString.
        return "TouchPanel{" +
               "touchPanel=" + touchPanel +
               ", type=" + type +
               ", assetClientKey='" + assetClientKey + '\'' +
               ", doNotDisturb=" + doNotDisturb +
               ", localizedShortTimePatternOverride='" + localizedShortTimePatternOverride + '\'' +
               ", localizedShortDatePatternOverride='" + localizedShortDatePatternOverride + '\'' +
               '}';
    }
}
