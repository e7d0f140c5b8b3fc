package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles parsing of a RMS Display Message.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsDisplayMessageSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "MESSAGE.DISPLAY";
    
    /**
     * Creates a string that can be passed to the NetLinx SEND_COMMAND command in order to display a message.
     * 
     * @return the Netlinx string for creating a message
     * @param rmsDisplayMessage the display message to get the string for
     */
    public static String getNetLinxSendString(RmsDisplayMessage rmsDisplayMessage)
      {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsDisplayMessage));
        return ssb.toString();
      }
    
    /**
     * Gets the netlinx parameters.
     * 
     * @return the netlinx parameters
     * @param rmsDisplayMessage the rms display message
     */
    public static List getNetLinxParameters(RmsDisplayMessage rmsDisplayMessage)
      {
        // Eight entries are written, including the default-location flag at index 7.
        // parseNetLinxParameters accepts at most seven and never reads index 7, so this list
        // cannot be passed straight back to it.
        List parameters = new ArrayList();
        // assign each of the object's attributes to a value in the list by their index
        parameters.add(rmsDisplayMessage.getType());
        parameters.add(rmsDisplayMessage.getTitle());
        parameters.add(rmsDisplayMessage.getMessage());
        // The timeout is written as decimal text, which Long.parseLong reads back.
        parameters.add(Long.toString(rmsDisplayMessage.getTimeout()));
        parameters.add(Boolean.toString(rmsDisplayMessage.isModal()));
        parameters.add(Boolean.toString(rmsDisplayMessage.isResponse()));
        // The location id must be non-null here, because its toString is called directly.
        parameters.add(rmsDisplayMessage.getLocationId().toString());
        parameters.add(Boolean.toString(rmsDisplayMessage.isDefaultLocation()));
        return parameters;
      }
    
    /**
     * Parses the netlinx parameters.
     * 
     * @param rmsDisplayMessage the rms display message
     * @param parameters the parameters
     */
    public static void parseNetLinxParameters(RmsDisplayMessage rmsDisplayMessage, List parameters) throws RmsIncorrectNumberOfArgumentsException
      {
        // parse each of the list values into the object's attributes by their 0 based index
        if (parameters.size() < 3)
          throw new RmsIncorrectNumberOfArgumentsException("Must have between 3 to 7 command arguments");
        // Accepted sizes are 3 to 7. Type, title and message at indices 0 to 2 are required.
        if (parameters.size() > 7)
          throw new RmsIncorrectNumberOfArgumentsException("Must have between 3 to 7 command arguments");
        rmsDisplayMessage.setType(parameters.get(0).toString());
        rmsDisplayMessage.setTitle(parameters.get(1).toString());
        rmsDisplayMessage.setMessage(parameters.get(2).toString());
        // Fields 3 to 6 are optional, and rejected indices leave the previous values. A
        // non-numeric timeout throws NumberFormatException after type, title and message are
        // already set.
        if (ListUtil.isNotNullorEmptyString(parameters, 3))
          rmsDisplayMessage.setTimeout(Long.parseLong(parameters.get(3).toString()));
        if (ListUtil.isNotNullorEmptyString(parameters, 4))
          rmsDisplayMessage.setModal(StringUtil.getBoolean(parameters.get(4)));
        if (ListUtil.isNotNullorEmptyString(parameters, 5))
          rmsDisplayMessage.setResponse(StringUtil.getBoolean(parameters.get(5)));
        // The location id must be decimal text, otherwise NumberFormatException is thrown.
        if (ListUtil.isNotNullorEmptyString(parameters, 6))
          rmsDisplayMessage.setLocationId(new Long(parameters.get(6).toString()));
      }
  }
