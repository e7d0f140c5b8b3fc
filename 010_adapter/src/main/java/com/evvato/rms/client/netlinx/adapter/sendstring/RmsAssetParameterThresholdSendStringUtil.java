package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsAssetParameterThreshold;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles parsing of the commands when received from the RMS client gateway.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsAssetParameterThresholdSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "ASSET.PARAMETER.THRESHOLD";
    
    /**
     * Creates a string that can be passed to the NetLinx SEND_COMMAND command in order to create the parameter threshold on the gateway.
     * 
     * @return the Netlinx string for creating a parameter threshold
     * @param rmsAssetParameterThreshold the parameter threshold to get the string for
     */
    public static String getNetLinxSendString(RmsAssetParameterThreshold rmsAssetParameterThreshold)
      {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsAssetParameterThreshold));
        return ssb.toString();
      }
    
    /**
     * Gets the netlinx parameters.
     * 
     * @return the netlinx parameters
     * @param rmsAssetParameterThreshold the rms asset parameter threshold
     */
    public static List getNetLinxParameters(RmsAssetParameterThreshold rmsAssetParameterThreshold)
      {
        // The nine entries here map one-to-one onto parser indices 0 to 8, and nine is the
        // parser's upper bound. Changing the order breaks the reading side.
        List parameters = new ArrayList();
        // assign each of the object's attributes to a value in the list by their index
        parameters.add(rmsAssetParameterThreshold.getName());
        parameters.add(Boolean.toString(rmsAssetParameterThreshold.getEnabled()));
        parameters.add(rmsAssetParameterThreshold.getStatusTypeKey());
        parameters.add(rmsAssetParameterThreshold.getCompareOperator());
        parameters.add(rmsAssetParameterThreshold.getValue());
        parameters.add(Boolean.toString(rmsAssetParameterThreshold.getNotifyOnTrip()));
        parameters.add(Boolean.toString(rmsAssetParameterThreshold.getNotifyOnRestore()));
        parameters.add(Boolean.toString(rmsAssetParameterThreshold.getDelayed()));
        // The delay interval is sent as decimal text, which Integer.parseInt reads back in the
        // parser.
        parameters.add(Integer.toString(rmsAssetParameterThreshold.getDelayInterval()));
        return parameters;
      }
    
    /**
     * Parses the netlinx parameters.
     * 
     * @param rmsAssetParameterThreshold the rms asset parameter
     * @param parameters the parameters
     */
    public static void parseNetLinxParameters(RmsAssetParameterThreshold rmsAssetParameterThreshold, List parameters)
        throws RmsIncorrectNumberOfArgumentsException
      {
        // parse each of the list values into the object's attributes by their 0 based index
        if (parameters.size() < 5 || parameters.size() > 9)
          throw new RmsIncorrectNumberOfArgumentsException("Must have between 5 and 9 command arguments");
        // The first five fields (name, enabled, status type key, compare operator, value) are
        // required. The size check guarantees indices 0 to 4 exist.
        rmsAssetParameterThreshold.setName(parameters.get(0).toString());
        // Enabled is read from the raw list element through StringUtil.getBoolean, not from its
        // toString.
        rmsAssetParameterThreshold.setEnabled(StringUtil.getBoolean(parameters.get(1)));
        rmsAssetParameterThreshold.setStatusTypeKey(parameters.get(2).toString());
        rmsAssetParameterThreshold.setCompareOperator(parameters.get(3).toString());
        rmsAssetParameterThreshold.setValue(parameters.get(4).toString());
        // Fields 5 to 8 are optional. When ListUtil rejects one, its setter is skipped and the
        // previous value stays.
        if (ListUtil.isNotNullorEmptyString(parameters, 5))
          rmsAssetParameterThreshold.setNotifyOnTrip(StringUtil.getBoolean(parameters.get(5)));
        if (ListUtil.isNotNullorEmptyString(parameters, 6))
          rmsAssetParameterThreshold.setNotifyOnRestore(StringUtil.getBoolean(parameters.get(6)));
        if (ListUtil.isNotNullorEmptyString(parameters, 7))
          rmsAssetParameterThreshold.setDelayed(StringUtil.getBoolean(parameters.get(7)));
        // Non-numeric text throws NumberFormatException after fields 0 to 7 have already been
        // applied to the object.
        if (ListUtil.isNotNullorEmptyString(parameters, 8))
          rmsAssetParameterThreshold.setDelayInterval(Integer.parseInt(parameters.get(8).toString()));
      }
  }
