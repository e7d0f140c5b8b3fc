package com.evvato.rms.client.gui;

/**
 * GUI Constants
 *
 */
public interface RMSClientUIConstant {


    /** The constant DISPLAY_MESSAGE_MAX. */
    public static final int DISPLAY_MESSAGE_MAX = 57;

    //list of touch panel 'custom' commands

    /**
     * SET BUTTON STATE - Command to set the state of buttons that do NOT have text properties
     *
     * <p>Details: TP_BUTTONSTATE_COMMAND is used to update button states ( Index 1 ... 6 ) of GUIs
     * Regardless to text properties, this command allows to configure the buttons states.
     * </p>
     *
     * <p><b>amxfprm.axi:</b></p>
     *
     * <pre><code>
     * define_constant
     *
     *     BS_UP      = 1;     // state '1' normally corresponds to the 'button up' state
     *     BS_HILITED = 2;     // state '2' generally corresponds to the 'button down' (hilite) state
     *     BS_STATE_3 = 3;     // state '3' corresponds to the 'third' state ( optional )
     *     BS_STATE_4 = 4;     // state '4' corresponds to the 'fourth' state ( optional )
     *     BS_STATE_5 = 5;     // state '5' corresponds to the 'fifth' state ( optional )
     *     BS_STATE_6 = 6;     // state '6' corresponds to the 'sixth' state ( optional )
     * </code></pre>
     *
     * <p>Example: against button addresses 2 to 5. Set new button state index BS_STATE_3 (and Show) these buttons.</p>
     *
     * <pre><code>
     *      sendCommand dvTP, "'^ANI-2,5,",ITOA(BS_STATE_3),",1'"
     * </code></pre>
     *
     * <pre><code>
     *      ^ANI-2,5,3,1
     * </code></pre>
     */
    public static final String TP_BUTTONSTATE_COMMAND = "^ANI-";

    /** The constant TP_BMF_COMMAND. */
    public static final String TP_BMF_COMMAND         = "^BMF-";


    /** The constant TP_VARTEXT_COMMAND. */
    public static final String TP_VARTEXT_COMMAND     = "^TXT-";

    /** The constant TP_SHO_COMMAND. */
    public static final String TP_SHO_COMMAND         = "^SHO-";

    /** The constant TP_POPUP_COMMAND. */
    public static final String TP_POPUP_COMMAND       = "@PPN-";

    /** The constant TP_CLOSE_POPUP_ONGROUP_COMMAND. */
    public static final String TP_CLOSE_POPUP_ONGROUP_COMMAND  = "@CPG-";

    /** The constant TP_ALL_CLOSE_POPUP_COMMAND. */
    public static final String TP_ALL_CLOSE_POPUP_COMMAND  = "@PPA-";

    /** The constant TP_CLOSE_POPUP_COMMAND. */
    public static final String TP_CLOSE_POPUP_COMMAND  = "@PPF-";

    /** The constant TP_PAGE_COMMAND. */
    public static final String TP_PAGE_COMMAND         = "PAGE-";

    /** The constant TP_IMAGE_COMMAND. */
    public static final String TP_IMAGE_COMMAND        = "^RMF-";
    /** The constant TP_SET_IMAGE_ON_BUTTON_COMMAND. */
    public static final String TP_SET_IMAGE_ON_BUTTON_COMMAND        = "^BBR-";
    /** The constant TP_SET_IMAGE_COMMAND. */
    public static final String TP_SET_IMAGE_COMMAND        = "^BMF-";

    /** The constant TP_ASSIGN_PICTURE_COMMAND. */
    public static final String TP_ASSIGN_PICTURE_COMMAND        = "^BMP-";

    /** The constant TP_BUTTON_FOCUS_COMMAND. */
    public static final String TP_BUTTON_FOCUS_COMMAND        = "^BSF-";

    /** The constant TP_TIMEOUT_COMMAND. */
    public static final String TP_TIMEOUT_COMMAND        = "@PPT-";

    /** The constant TP_BUTTON_SUBMIT_TEXT_COMMAND. */
    public static final String TP_BUTTON_SUBMIT_TEXT_COMMAND        = "^BSM-";

    /** The constant TP_WAKE_COMMAND. */
    public static final String TP_WAKE_COMMAND      = "WAKE";

    /** The constant TP_PLAY_SOUND_COMMAND. */
    public static final String TP_PLAY_SOUND_COMMAND  = "@SOU-";


    /** The constant TP_PLAY_SOUND_G5_COMMAND. */
    public static final String TP_PLAY_SOUND_G5_COMMAND  = "^SOU-";

    /** The constant TP_UPDATE_LED_COMMAND. */
    public static final String TP_UPDATE_LED_COMMAND   = "^WLD-";



    /** The constant ADD_RMS_TP.*/
    public static final String ADD_RMS_TP     = "ADD_RMS_TP";

    /** The constant REMOVE_RMS_TP. */
    public static final String REMOVE_RMS_TP = "REMOVE_RMS_TP";

    /** The constant LIST_RMS_TP. */
    public static final String LIST_RMS_TP = "LIST_RMS_TP";

    /** The constant SET_INTERNAL_PANEL. */
    public static final String SET_INTERNAL_PANEL = "SET_INTERNAL_PANEL";

    /** The constant SET_EXTERNAL_PANEL. */
    public static final String SET_EXTERNAL_PANEL = "SET_EXTERNAL_PANEL";

    /** The constant SET_DEFAULT_EVENT_BOOKING_SUBJECT. */
    public static final String SET_DEFAULT_EVENT_BOOKING_SUBJECT = "SET_DEFAULT_EVENT_BOOKING_SUBJECT";

    /** The constant SET_DEFAULT_EVENT_BOOKING_BODY. */
    public static final String SET_DEFAULT_EVENT_BOOKING_BODY = "SET_DEFAULT_EVENT_BOOKING_BODY";

    /** The constant SET_DEFAULT_EVENT_BOOKING_DURATION. */
    public static final String SET_DEFAULT_EVENT_BOOKING_DURATION = "SET_DEFAULT_EVENT_BOOKING_DURATION";

    /** The constant ENABLE_LED_SUPPORT. */
    public static final String ENABLE_LED_SUPPORT = "ENABLE_LED_SUPPORT";

    /** The constant ENABLE_EVENT_BOOKING_AUTO_KEYBOARD. */
    public static final String ENABLE_EVENT_BOOKING_AUTO_KEYBOARD = "ENABLE_EVENT_BOOKING_AUTO_KEYBOARD";


    /** The constant SET_GUI_TIME_PATTERN. */
    public static final String SET_GUI_TIME_PATTERN    = "SET_GUI_TIME_PATTERN";

    /** The constant SET_GUI_DATE_PATTERN. */
    public static final String SET_GUI_DATE_PATTERN    = "SET_GUI_DATE_PATTERN";

    /** The constant HELP_REQUEST.*/
    public static final String HELP_REQUEST  = "HELP.REQUEST";

    /** The constant MAINTENANCE_REQUEST.*/
    public static final String MAINTENANCE_REQUEST = "MAINTENANCE.REQUEST";

    /** The constant SERVICE_REQUEST.*/
    public static final String SERVICE_REQUEST = "SERVICE.REQUEST";

    /** The constant RMSMainPage. */
    public static final String RMSMainPage  = "rmsMainPage";
    /** The constant RMS_SCHEDULING_PAGE. */
    public static final String RMS_SCHEDULING_PAGE  = "rmsSchedulingPage";
    /** The constant RMSSplashPage. */
    public static final String RMSSplashPage  = "rmsSplashPage";
    /** The constant RMSServiceRequestFailPage. */
    public static final String RMSServiceRequestFailPage  = "rmsServerRequestFail";

    /** The constant RMSHotlistPage. */
    public static final String RMSHotlistPage  = "rmsHotlistTable";

    /** The constant RMSAboutPage. */
    public static final String RMSAboutPage  = "rmsAbout";

    /** The location of dynamic image icons. */
    public static final String SERVER_IMAGE_DIR  = "api/thumbnails";


    //list of available buttons used in Touch Panel GUI's


    /** The constant HELP_REQUEST_CHANNEL. */
    public static final int HELP_REQUEST_CHANNEL = 2;

    /** The constant MAINTENANCE_REQUEST_CHANNEL. */
    public static final int MAINTENANCE_REQUEST_CHANNEL = 3;

    /** The constant VIEW_ABOUT_RMS_CHANNEL. */
    public static final int VIEW_ABOUT_RMS_CHANNEL = 9;
    /** The constant ABOUT_RMS_OK_BUTTON_CHANNEL. */
    public static final int ABOUT_RMS_OK_BUTTON_CHANNEL = 10;


    /** The constant MESSAGE_ICON_ADDRESS. */
    public static final int MESSAGE_ICON_ADDRESS = 20;
    /** The constant MESSAGE_TITLE_ADDRESS. */
    public static final int MESSAGE_TITLE_ADDRESS = 21;
    /** The constant MESSAGE_BODY_ADDRESS. */
    public static final int MESSAGE_BODY_ADDRESS = 22;

}
