package com.evvato.rms.client.gui;

import com.evvato.duet.da.NetLinxDevice;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The type Rms gui utility.
 *
 */
public class RMSGuiUtility implements RMSClientUIConstant {

    /**
     * The constant logger.
     */
    public static Logger logger = Log.getLogger(RMSGuiUtility.class.toString());

    /**
     * The constant QUOTE. word for a quote
     */
    public static String QUOTE = "'";

    /**
     * The constant PUNCTUATION. Punctuation and non-wordly characters
     */
    public static String PUNCTUATION =  " \t";


    /**
     * line by line sending a wide char command designed to support multiline wide string command for same address (text) range to the TP
     *
     * @param dv         the dv
     * @param address    the address
     * @param state      the state
     * @param data       the data
     * @param maxLine    the max line
     * @param maxCharPerLine the max char per line
     */
    public static void sendMultilineCommand(NetLinxDevice dv, int address, int state, String data, int maxLine, int maxCharPerLine){
        // As in every sender in this class, exceptions are logged and not rethrown, so callers get
        // no sign that a line was not sent.
        try{
            RmsBottleneck.enter();

            // Null comes back for empty data or after an error in splitting; the result
            // is then treated as no lines, so every address in the range is blanked.
            ArrayList array = splitStringIntoLines( data, PUNCTUATION, maxCharPerLine, maxLine); //note that maxLine is the max number of lines to return
            if (array == null)
                array = new ArrayList();

            if (array.size() >= 0)
            {
                int i;
                for (i=0; i < array.size(); i++)
                {
                    if (logger.isDebugEnabled()){
                        logger.debug("line " + i + " = " + (String) array.get(i));
                    }

                    // Line i goes to address+i, so the text fills consecutive addresses; e.g.
                    // address 30 with maxLine 3 uses 30, 31 and 32.
                    NetLinxUtil.sendWideCharCommandToTP4(dv, (String) array.get(i), (address+i), state);
                }

                //clear the remaining address codes left over from a previous call with more text lines than the current call
                for (i=array.size(); i < maxLine; i++)
                    NetLinxUtil.sendWideCharCommandToTP4(dv, " ", address+i, state);
            }


        } catch (Exception e) {
            logger.error("exception in sendMultilineCommand()", e);
        }
    }

    /**
     * Split a string into chunks (as an ArrayList) according to a max number of chars per line
     *
     * @param data     the data
     * @param punctuation    punctuation characters used to delimit boundaries
     * @param maxChar the max char per line
     * @param maxLine the max line
     * @return the array list
     */
    public static ArrayList splitStringIntoLines(String data, String punctuation, int maxChar, int maxLine)
    {
        // Lines are cut at each \r\n first, then each trimmed segment longer than maxChar is
        // wrapped at the last space or tab that fits, or hard-cut when there is none. Example:
        // "the quick brown fox" with maxChar 10 and maxLine 3 gives "the quick" and "brown fox".
        try {
            RmsBottleneck.enter();
            // Null or empty data or punctuation returns null, not an empty list.
            if (data == null || data.length() == 0 || punctuation == null || punctuation.length() == 0)
               return null;


            ArrayList array = new ArrayList();

            //for the ellipses logic
            boolean ellipsis = false;

            String tempLineData;
            int begin;
            int end;
            int j = 0;
            String[] stringArray = StringUtil.split( data, "\r\n");
            // The loop stops once maxLine lines are held; j then points at the first unread
            // segment, which the ellipsis check below relies on.
            for (j = 0; j < stringArray.length &&  array.size() < maxLine; j++)
            {
               String source = stringArray[j].trim();
               if (source.length() > maxChar)
               {  //just pay attention to the trim line
                  // tempLineData is always a prefix of source ending at index end, so the backward
                  // scan from end stays in range.
                  tempLineData = source.substring(0, maxChar);
                  begin = 0;
                  end = maxChar-1;
                  while (end < source.length())
                  {
                     // The scan runs from end back to begin inclusive; a match at begin gives a
                     // piece that trims to nothing and is skipped.
                     int index = -1;
                     //find the end
                     for (int i = end; i >= begin; i--)
                     {
                        char ch = tempLineData.charAt(i);
                        if (punctuation.indexOf(ch) != -1)
                        {
                            index = i;
                            break;
                        }
                     }

                     //if a valid punctuation not found, do a hard cut
                     if (index == -1)
                     {
                        // With no break char the piece is at most maxChar chars, begin to
                        // begin+maxChar-1, clamped to the last char of source.
                        index = begin + maxChar-1;
                        if (index > source.length()-1)
                          index = source.length()-1;
                     }

                     //grab the part before the punctuation and trim it.    if the line is empty, skip it
                     String dataPerLine = tempLineData.substring(begin, index+1).trim();
                     // Pieces that trim to nothing, such as a run of spaces, add no line.
                     if (dataPerLine.length() > 0)
                     {
                         // Wrapping one segment can yield more lines than the outer loop check
                         // allows, so the limit is checked again before each add; reaching it
                         // marks the text as cut.
                         if (array.size() >= maxLine)
                         {
                             ellipsis = true;
                             break;
                         }

                         array.add(dataPerLine);
                     }

                     //consume the data per line
                     begin = index + 1;
                     // For maxChar of 1 or more, index is never below begin, so each pass consumes
                     // at least one char and the loop ends. The next window holds maxChar+1 chars,
                     // so a break char just past a full line can still be found and trimmed off;
                     // e.g. begin 10 with maxChar 10 scans 10 to 20.
                     end = begin + maxChar;

                     //if the remaining data can't even fill one line then bring in the rest
                     if (end > source.length()-1) {
                         // At most maxChar chars remain, so they form the last line if there is
                         // room; otherwise the tail is dropped and an ellipsis is requested.
                         if (array.size() < maxLine) {
                             dataPerLine = source.substring(begin, source.length()).trim();
                             if (dataPerLine.length() > 0) {
                                 array.add(dataPerLine);
                             }
                             break;
                         }
                         ellipsis = true;
                         break;
                     }

                     // The window is rebuilt as a prefix of source so every index stays relative
                     // to source.
                     tempLineData = source.substring(0, end+1);
                  }
               }
               else
               {
                  // Segments of maxChar chars or fewer, including ones that trim to empty, are
                  // added whole; the loop condition leaves room for them.
                  array.add(source);
               }
           }

           //reached hard limit of maxLine lines, add ellipses
            if (array.size() == maxLine && (j < stringArray.length || ellipsis) ){
                String oldData = (String) array.get(maxLine - 1);
                String truncate = oldData + "...";
                if (truncate.length() > maxChar) {
                    truncate = oldData.substring(0, Math.max(0, maxChar - 3));
                    truncate = truncate + "...";
                }
                array.set(maxLine - 1, truncate);
            }
           return array;
        } catch (Exception e) {
            // With maxLine 0 the ellipsis step reads index -1 and ends here, so the result is null
            // rather than an empty list.
            logger.error("exception in splitStringIntoLines()", e);
        }

        //if got here then returns null
        return null;

    }

    /**
     * send a Touch Panel command that sets the button Animation state
     *
     * @param dvTP the dv tp
     * @param addressCode the address code touch panel button proxy
     * @param startState the start state
     * @param endState the end state
     * @param timeInterval the time interval between button state switching
     */
    public static void sendButtonStateUpdateCommand(NetLinxDevice dvTP, int addressCode, int startState, int endState, int timeInterval)
    {
        sendButtonStateUpdateCommand(dvTP, Integer.toString(addressCode), startState, endState, timeInterval);
    }

    /**
     * send a Touch Panel command that sets the button Animation state. It can do multiple address commands with ampersand.
     *
     * @param dvTP         the dv tp
     * @param addressCodeRange the address code touch panel button proxy range   ( "2&5&6-9" special syntax to declare a range of address codes)
     * @param startState   the start state
     * @param endState     the end state
     * @param timeInterval the time interval
     */
    public static void sendButtonStateUpdateCommand(NetLinxDevice dvTP, String addressCodeRange, int startState, int endState, int timeInterval)
    {
           try {
            RmsBottleneck.enter();
            if (dvTP == null)
               return;

            // Order is range, start state, end state, interval; e.g. range "2&5", states 1 and 3,
            // interval 0 gives "^ANI-2&5,1,3,0". The range text is passed through unchecked.
            String strCommand = TP_BUTTONSTATE_COMMAND + addressCodeRange + ',' + startState + ',' + endState + ',' + timeInterval;
            // Only the trace output is gated; the command is built and sent either way.
            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendButtonStateUpdateCommand =" + strCommand);
            }
            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendButtonStateUpdateCommand()", e);
        }
    }

    /**
     * send a Touch Panel ^BMF command.
     *
     * <p>Details: The ^BMF command sets the button text for a fixed text button.
     *</p>
     *
     * <p>Example: against button address 5, set text showing  "STOP"</p>
     *
     * <pre><code>
     *      sendCommand dvTP, "'^BMF-5,0,",'STOP'"
     * </code></pre>
     *
     * <pre><code>
     *      ^BMF-5,0,"STOP"
     * </code></pre>
     *
     * @param dvTP         the dv tp
     * @param addressCode  the address code touch panel button proxy
     * @param state        the state
     * @param data         the data. This is the text to display
     */
    public static void sendBMFCommand(NetLinxDevice dvTP, int addressCode, int state, String data)
    {
          try {
            RmsBottleneck.enter();
            if (dvTP == null)
               return;

             // The text is appended raw, not trimmed, quoted or escaped; e.g. 5, 0, "STOP" gives
             // "^BMF-5,0,STOP".
             String strCommand = TP_BMF_COMMAND + addressCode + "," + state + "," + data;
             if(Log.getShowTouchPanelMessages()){
                logger.trace("sendBMFCommand =" + strCommand);
            }
            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendBMFCommand()", e);
        }
    }

    /**
     * Send bsm command for the given address codes, joined with "&amp;".
     *
     * @param dvTP         the dv tp
     * @param addressCodes the address codes
     */
    public static void sendBSMCommand(NetLinxDevice dvTP, List addressCodes) {
        try {
            RmsBottleneck.enter();
            if (dvTP == null)
                return;

            String strCommand = TP_BUTTON_SUBMIT_TEXT_COMMAND;

            // Codes are joined with & and no trailing separator, so [4, 7, 9] gives "^BSM-4&7&9".
            // An empty list sends the bare prefix; a non-Integer element throws before sending and
            // is only logged.
            for (Iterator i = addressCodes.iterator(); i.hasNext(); ) {
               strCommand += (Integer) i.next();
               if (i.hasNext())
                   strCommand += "&";
            }

            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendBSMCommand =" + strCommand);
            }
            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendBSMCommand()", e);
        }
    }

    /**
     * Send non unicode var text command.
     *
     * @param dvTP         the dv tp
     * @param addressCode  the address code touch panel button proxy
     * @param state        the state
     * @param data         the data
     */
    public static void sendNonUnicodeVarTextCommand(NetLinxDevice dvTP, int addressCode, int state, String data )
    {
        sendNonUnicodeVarTextCommand(dvTP, Integer.toString(addressCode), state, data);
    }

    /**
     * Send non unicode var text command ( ^TXT ).
     *
     * @param dvTP             the dv tp
     * @param addressCodeRange the address code touch panel button proxy range   ( "2&5&6-9" special syntax to declare a range of address codes)
     * @param state            the state
     * @param data             the data
     */
    public static void sendNonUnicodeVarTextCommand(NetLinxDevice dvTP, String addressCodeRange, int state, String data)
    {

        try {
            RmsBottleneck.enter();
            if (dvTP == null)
               return;

            // Unlike ^BMF, the text is trimmed here; null data throws before sending and is only
            // logged. E.g. "2&5", 0, " Hi " gives "^TXT-2&5,0,Hi".
            String strCommand = TP_VARTEXT_COMMAND + addressCodeRange + "," + state + "," + data.trim();
            if(Log.getShowTouchPanelMessages())
            {
                logger.trace("sendNonUnicodeVarTextCommand =" + strCommand);
            }

            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendNonUnicodeVarTextCommand()", e);
        }
    }

    /**
     * Send sho command used to show one or more objects ( i.e. buttons, bargraphs, and popups) on a touch panel page.
     * <p/>
     *
     * @param dvTP         the dv tp
     * @param addressCode the address code
     * @param state        the state
     */
    public static void sendSHOCommand(NetLinxDevice dvTP, int addressCode, int state){
        sendSHOCommand(dvTP, Integer.toString(addressCode), state);
    }

    /**
     * Send sho command
     * <p/>
     * <p>Details: The ^SHO command shows or hides one or more objects ( i.e. buttons, bargraphs, and popups) on a touch panel page.
     * </p>
     *
     * <p>Example: set address 10,&nbsp;15,&nbsp;20-30&nbsp;and&nbsp;129 on</p>
     *
     * <pre><code>
     *      SEND_COMMAND dvTP, "'^SHO-10&15&20-30&129,1'"
     * </code></pre>
     *
     * <pre><code>
     *      ^SHO-10&15&20-30&129,1
     * </code></pre>
     *
     * @param dvTP         the dv tp
     * @param addressCodeRange the address code range statement  "&" separator is allowed if one wants to do this to multiple address
     * @param state        the state    ( 0-off, 1-on )
     */
    public static void sendSHOCommand(NetLinxDevice dvTP, String addressCodeRange, int state)
    {
        try {
            RmsBottleneck.enter();
            if (dvTP == null) {
                return;
            }

            // E.g. "10&15" with state 1 gives "^SHO-10&15,1"; the state is sent as given with no
            // range check.
            String strCommand = TP_SHO_COMMAND + addressCodeRange + "," + state;
            if(Log.getShowTouchPanelMessages())
            {
                logger.trace("sendSHOCommand dps=" + dvTP.getDPS().toString() + " [" + strCommand + "]");
            }

            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendSHOCommand()", e);
        }
    }

    /**
     * Send wake command
     * <p/>
     * <p>Details: The Wake command pulls the touch panel out of standby mode initiated by the Sleep command.
     * </p>
     *
     * <pre><code>
     *      WAKE
     * </code></pre>
     *
     * @param dvTP         the dv tp
     */
    public static void sendWakeCommand(NetLinxDevice dvTP){
      try {
            RmsBottleneck.enter();
            if (dvTP == null)
               return;

            String strCommand = TP_WAKE_COMMAND;
            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendWakeCommand =" + strCommand);
            }
            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendWakeCommand()", e);
        }
    }

    /**
     * Send pop up page command.
     *
     * @param dvTP   the dv tp
     * @param popUpPageName the pop up page name
     */
    public static void sendPopUpPageCommand(NetLinxDevice dvTP, String popUpPageName){
          try {
            RmsBottleneck.enter();

            // A null base page leaves the ";page" suffix off.
            sendPopUpPageCommand(dvTP, popUpPageName, null);
        } catch (Exception e) {
            logger.error("exception in sendPopUpPageCommand()", e);
        }
    }

    /**
     * Send pop up page command.
     * <p/>
     *
     * @param dvTP         the dv tp
     * @param popUpPageName the pop up page name.
     * @param basePageName the base page name
     */
    public static void sendPopUpPageCommand(NetLinxDevice dvTP, String popUpPageName, String basePageName)
    {
        try {
            RmsBottleneck.enter();

            if (dvTP == null) {
                return;
            }

            // Example:
            // @PPN-F3DSurroundPPn;mainPage
            // results in F3DSurroundPPn popup being opened when mainPage is being displayed
            //
            String strCommand = TP_POPUP_COMMAND + popUpPageName;
            // Only null is tested here, so an empty base page still adds a bare ";", unlike the
            // non-empty check in sendClosePopUpPageCommand.
            if (basePageName != null)
                strCommand += ';' + basePageName;

            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendPopUpPageCommand dps=" + dvTP.getDPS().toString() + " [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendPopUpPageCommand()", e);
        }

    }

    /**
     * Send Pop up timeout command.
     * <p/>
     *
     * @param dvTP         the dv tp
     * @param popupPageName the pop up page name.
     * @param timeout      the timeout ( -1 no timeout )
     */
    public static void sendPopupPageTimeoutCommand(NetLinxDevice dvTP, String popupPageName, long timeout)
    {
        try {
            RmsBottleneck.enter();
            if (dvTP == null) {
                return;
            }

            String strCommand ="";
            // Only -1 sends an empty value after ";"; any other number, 0 and other negatives
            // included, is sent as digits, e.g. "pop", 30 gives "@PPT-pop;30".
            if (timeout == -1) {
                strCommand = TP_TIMEOUT_COMMAND + popupPageName + ";";
            }
            else {
                strCommand = TP_TIMEOUT_COMMAND + popupPageName + ";" + timeout;
            }

            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendPopupPageTimeoutCommand dps=" + dvTP.getDPS().toString() + " [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);
        } catch (Exception e) {
            logger.error("exception in sendPopupPageTimeoutCommand()", e);
        }

    }

    /**
     * Send close Pop up on page command.
     *
     * <p>"@PPA-nnnn" - Closes all pop-up pages on page 'nnnn'</p>
     *
     * @param dvTP         the dv tp
     * @param pageName  the page name. if null or empty string then nothing is sent
     */
    public static void sendClosePopUpOnPageCommand(NetLinxDevice dvTP, String pageName)
    {
        try {
            RmsBottleneck.enter();

            // Here an empty page name also sends nothing, not just a null one.
            if (dvTP == null|| pageName == null || pageName.length() == 0) {
                return;
            }


            String strCommand = TP_ALL_CLOSE_POPUP_COMMAND + pageName;

            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendClosePopUpOnPageCommand dps=" + dvTP.getDPS().toString() + " [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendClosePopUpOnPageCommand()", e);
        }
    }


    /**
     * Send flip to page command. Flips to a Touch Panel page
     * <p/>
     *
     * @param dvTP         the dv tp
     * @param pageName     the page name
     */
    public static void sendFlipToPageCommand(NetLinxDevice dvTP, String pageName)
    {
        try {
            RmsBottleneck.enter();

            if (dvTP == null) {
                return;
            }

            String strCommand = TP_PAGE_COMMAND + pageName;
            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendFlipToPageCommand dps=" + dvTP.getDPS().toString() + " [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendFlipToPageCommand()", e);
        }
    }


    /**
     * Send close Pop up page command.
     *
     * <p>"@PPF-nnnn;mmmm" - Closes pop-up page 'nnnn' on page 'mmmm'</p>
     *
     * <p>"@PPF-nnnn" - Closes pop-up page 'nnnn' on ALL pages </p>
     *
     * @param dvTP         the dv tp
     * @param popupName  the pop up name
     * @param pageName  this is an optional parameter.  If null or empty string then pop ups are close for all pages
     */
    public static void sendClosePopUpPageCommand(NetLinxDevice dvTP, String popupName, String pageName)
    {
        try {
            RmsBottleneck.enter();

            if (dvTP == null) {
                return;
            }

            String strCommand = TP_CLOSE_POPUP_COMMAND + popupName;
            // A null or empty pageName sends the all-pages form "@PPF-name".
            if (pageName != null && pageName.length() > 0)
                strCommand += ";" + pageName;

            if(Log.getShowTouchPanelMessages()){
                logger.trace("sendClosePopUpPageCommand dps=" + dvTP.getDPS().toString() + " [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendClosePopUpPageCommand()", e);
        }
    }




    /**
     * Update dynamic image on TP
     *
     * @param dvTP         the dv tp
     * @param resourceName the resource name
     * @param serverURL    the server url
     * @param statusId     the status id
     * @param addressCode  the address code button proxy code
     * @param buttonState  the button state
     */
    public static void sendUpdateDynamicImageCommand(NetLinxDevice dvTP, String resourceName, String serverURL, long statusId, int addressCode, int buttonState){
        try {

            RmsBottleneck.enter();
            // Nothing is sent, neither the resource nor the button binding, when the device is
            // null or the resource name or server URL is null or empty.
            if ( dvTP == null || resourceName == null || resourceName.length() == 0||serverURL == null|| serverURL.length() == 0 ) {
                return;
            }

            String url = serverURL;
            // Either http or https is accepted; everything up to and including the first "//" is
            // then removed.
            int index = serverURL.indexOf("http://");

            //handle case for "https://..." scheme
            if (index == -1)
                index = serverURL.indexOf("https://");

            // strip the scheme, leaving host and path ( %H part )
            if (index > -1)
            {
                index = serverURL.indexOf("//");
                url = serverURL.substring(index+2,serverURL.length());
            }

            // Only one trailing slash is removed before the last path segment is taken.
            if (url.endsWith("/"))
                url = url.substring(0, url.length() - 1);


            // the last path segment plus the image dir becomes the %A part
            String dir = "";
            index = url.lastIndexOf("/");
            if (index > -1)
            {
               dir = url.substring(index+1, url.length()) +  "/" +SERVER_IMAGE_DIR;
               url = url.substring(0, index); //to be from  "XX/" to "XX"
            }
               else
            {
               dir = SERVER_IMAGE_DIR;
            }

            // statusId becomes the %F file name; e.g. resource "img" with statusId 42 gives
            // "^RMF-img,%Hhost%Arms/api/thumbnails%F42".
            String strCommand = TP_IMAGE_COMMAND + resourceName + ",%H" + url +  "%A" + dir + "%F" +  statusId ;

            if(Log.getShowTouchPanelMessages()){
                logger.trace("Update Dynamic Image Command dps=" + dvTP.getDPS().toString() + " [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

            // The resource is defined first and then bound to the button state by name, so both
            // commands use the same resourceName.
            strCommand = TP_SET_IMAGE_ON_BUTTON_COMMAND + addressCode + "," + buttonState + "," + resourceName;
            if(Log.getShowTouchPanelMessages()){
                logger.trace("set button bitmap Command [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendUpdateDynamicImageCommand()", e);
        }

    }

    /**
     * Clear current button image.
     *
     * @param dvTP         the dv tp
     * @param addressCode  the address code
     * @param buttonState  the button state
     */
    public static void sendClearImageCommand(NetLinxDevice dvTP, int addressCode, int buttonState)
    {

        //example:  Send the command...
        // "^BMP-11,1"
        // "^BMP-addr, state" defines
        try {
            RmsBottleneck.enter();

            if (dvTP == null) {
                return;
            }

            String strCommand = TP_ASSIGN_PICTURE_COMMAND + addressCode + "," + buttonState;
            if(Log.getShowTouchPanelMessages()){
                logger.trace("clear button image Command [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendClearImageCommand()", e);
        }
    }

    /**
     * Send button focus command.
     * <p/>
     * <p/>
     * <pre><code>
     * "^BSF-addr,state"
     * </code></pre>
     *
     * @param dvTP        the dv tp
     * @param addressCode the address code of button
     * @param buttonState the required state of button at addressCode as defined
     */
    public static void sendButtonFocusCommand(NetLinxDevice dvTP, int addressCode, int buttonState) {

        try {
            RmsBottleneck.enter();

            if (dvTP == null) {
                return;
            }

            String strCommand = TP_BUTTON_FOCUS_COMMAND + addressCode + "," + buttonState;
            if(Log.getShowTouchPanelMessages()){
                logger.trace("send button focus Command [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendButtonFocusCommand()", e);
        }
    }




    /**
     * Send play sound command to touch panel, in both G4 and G5 form.
     * <p/>
     *
     * @param dvTP      the dv tp
     * @param soundName the sound name
     */
    public static void sendPlaySoundCommand(NetLinxDevice dvTP, String soundName)
    {
        try {
            RmsBottleneck.enter();
            if (dvTP == null) {
                return;
            }

            // G4 level command
            String strCommandG4 = TP_PLAY_SOUND_COMMAND + soundName;
            if(Log.getShowTouchPanelMessages()){
                logger.trace("sending play sound command [" + strCommandG4 + "]");
            }
            // Both the G4 and G5 forms are always sent, one after the other, with no check of the
            // panel model.
            dvTP.sendCommand(strCommandG4);

            // G5 level command
            String strCommandG5 = TP_PLAY_SOUND_G5_COMMAND + soundName;
            if(Log.getShowTouchPanelMessages()){
                logger.trace("sending play sound command [" + strCommandG5 + "]");
            }
            dvTP.sendCommand(strCommandG5);

        } catch (Exception e) {
            logger.error("exception in sendPlaySoundCommand()", e);
        }
    }

    /**
     * Send LED Update command to touch panel.
     * <p/>
     *
     * @param dvTP         the dv tp
     * @param led the LED id.
     * @param state the state of the LED.
     */
    public static void sendLedUpdateCommand(NetLinxDevice dvTP, int led, int state)
    {
        try {
            RmsBottleneck.enter();
            if (dvTP == null) {
                return;
            }

            //WLD-Led,State
            String strCommand = TP_UPDATE_LED_COMMAND + led +  "," + state;
            // E.g. led 2 with state 1 gives "^WLD-2,1".
            if(Log.getShowTouchPanelMessages()){
                logger.trace("sending update LED command [" + strCommand + "]");
            }
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendLedUpdateCommand()", e);
        }
    }

    /**
     * method sends non-encoded string command across to touch panel
     * @param dvTP the dv tp
     * @param strCommand the str command
     */
    public static void sendCommand(NetLinxDevice dvTP, String strCommand){
        try {
            RmsBottleneck.enter();
            if (dvTP == null) {
                return;
            }

            if(Log.getShowTouchPanelMessages()){
                logger.trace("sending command [" + strCommand + "]");
            }
            // The command goes out exactly as given, with no prefix added and no trimming.
            dvTP.sendCommand(strCommand);

        } catch (Exception e) {
            logger.error("exception in sendCommand()", e);
        }
    }
}
