package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsEmailMessage;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles parsing of a RMS Email Message.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsEmailMessageSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "MESSAGE.EMAIL";
    
    /**
     * Creates a string that can be passed to the NetLinx SEND_COMMAND command in order to email a message from this RMS client gateway.
     * 
     * @return the Netlinx string for creating a message
     * @param rmsEmailMessage the email message to get the string for
     */
    public static String getNetLinxSendString(RmsEmailMessage rmsEmailMessage)
      {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsEmailMessage));
        return ssb.toString();
      }
    
    /**
     * Gets the netlinx parameters.
     * 
     * @return the netlinx parameters
     * @param rmsEmailMessage the rms email message
     */
    public static List getNetLinxParameters(RmsEmailMessage rmsEmailMessage)
      {
        // The five entries map onto parser indices 0 to 4: to, subject, message, CC, BCC.
        // Reordering them breaks the parser.
        List parameters = new ArrayList();
        // assign each of the object's attributes to a value in the list by their index
        parameters.add(rmsEmailMessage.getTo());
        parameters.add(rmsEmailMessage.getSubject());
        parameters.add(rmsEmailMessage.getMessage());
        parameters.add(rmsEmailMessage.getCC());
        parameters.add(rmsEmailMessage.getBCC());
        return parameters;
      }
    
    /**
     * Parses the netlinx parameters.
     * 
     * @param rmsEmailMessage the rms email message
     * @param parameters the parameters
     */
    public static void parseNetLinxParameters(RmsEmailMessage rmsEmailMessage, List parameters) throws RmsIncorrectNumberOfArgumentsException
      {
        // parse each of the list values into the object's attributes by their 0 based index
        if (parameters.size() < 3)
          throw new RmsIncorrectNumberOfArgumentsException("Must have between 3 to 5 command arguments");
        // Accepted sizes are 3 to 5. Both bounds throw the same exception.
        if (parameters.size() > 5)
          throw new RmsIncorrectNumberOfArgumentsException("Must have between 3 to 5 command arguments");
        // To, subject and message are required. The size check guarantees indices 0 to 2.
        rmsEmailMessage.setTo(parameters.get(0).toString());
        rmsEmailMessage.setSubject(parameters.get(1).toString());
        rmsEmailMessage.setMessage(parameters.get(2).toString());
        // CC and BCC are set only when ListUtil accepts the index. Otherwise the object keeps its
        // existing CC and BCC.
        if (ListUtil.isNotNullorEmptyString(parameters, 3))
          rmsEmailMessage.setCC(parameters.get(3).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 4))
          rmsEmailMessage.setBCC(parameters.get(4).toString());
      }
  }
