package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsEventBookingsCount;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles parsing of an event bookings count object.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsEventBookingsCountSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "SCHEDULING.BOOKINGS.COUNT";
    
    /**
     * Gets the netlinx send string.
     * 
     * @param eventBookingsCount the event bookings count
     * @return the netlinx send string
     */
    public static String getNetLinxSendString(RmsEventBookingsCount eventBookingsCount)
      {
        // parseRmsEventBookingsCount fills the list it is given instead of returning a new one, so
        // the list must exist before the call.
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        List parameters = new ArrayList();
        ssb.setIncludeHeaderDelimiter(true);
        parseRmsEventBookingsCount(eventBookingsCount, parameters);
        ssb.addParameters(parameters);
        return ssb.toString();
      }
    
    /**
     * Adds the values of the event bookings count to the parameter list.
     * 
     * @param eventBookingsCount the event bookings count
     * @param parameters the parameters
     */
    public static void parseRmsEventBookingsCount(RmsEventBookingsCount eventBookingsCount, List parameters)
      {
        // Three entries go out in this order: location, default-location flag, booking record
        // count.
        parameters.add(Long.toString(eventBookingsCount.getLocation()));
        parameters.add(Boolean.toString(eventBookingsCount.isClientDefaultLocation()));
        parameters.add(Integer.toString(eventBookingsCount.getBookingRecordCount()));
      }
    
    /**
     * Given a list of parameters parsed from the actual command, this method will populate the desired event bookings count
     * object with the values.
     * 
     * @param eventBookingsCount event bookings count object to set attributes on.
     * @param parameters list of parameters parsed from the command.
     */
    public static void parseParameters(RmsEventBookingsCount eventBookingsCount, List parameters)
      {
        // Incoming commands carry exactly two values and no location. Index 0 is the
        // default-location flag and index 1 is the count, one position earlier than in the
        // outgoing list. No throws clause is declared, so this exception type must be unchecked.
        if (parameters.size() != 2)
          throw new RmsIncorrectNumberOfArgumentsException("Must have 2 command arguments");
        eventBookingsCount.setClientDefaultLocation(StringUtil.getBoolean(parameters.get(0)));
        // The count must be decimal text, otherwise NumberFormatException is thrown after the flag
        // is already set.
        eventBookingsCount.setBookingRecordCount(Integer.parseInt(parameters.get(1).toString()));
      }
    
  }
