package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsAssetParameterValue;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles parsing of commands to update a asset parameter value.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsAssetParameterValueSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "ASSET.PARAMETER.VALUE";
    
    /**
     * Creates a string that can be passed to the NetLinx SEND_COMMAND command in order to update the assets parameter.
     * 
     * @return the Netlinx send string for updating a parameter value
     * @param rmsAssetParameterValue the parameter to get the string for
     */
    public static String getNetLinxSendString(RmsAssetParameterValue rmsAssetParameterValue)
      {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsAssetParameterValue));
        return ssb.toString();
      }
    
    /**
     * Gets the netlinx parameters.
     * 
     * @return the netlinx parameters
     * @param rmsAssetParameterValue the rms asset parameter value
     */
    public static List getNetLinxParameters(RmsAssetParameterValue rmsAssetParameterValue)
      {
        // Only key, operator and value are written, giving three entries. The submit-now flag is
        // never sent, although the parser accepts it as an optional fourth argument.
        List parameters = new ArrayList();
        // assign each of the object's attributes to a value in the list by their index
        parameters.add(rmsAssetParameterValue.getKey());
        parameters.add(rmsAssetParameterValue.getOperator());
        parameters.add(rmsAssetParameterValue.getValue());
        return parameters;
      }
    
    /**
     * Parses the netlinx parameters.
     * 
     * @param rmsAssetParameterValue the rms asset parameter value
     * @param parameters the parameters
     */
    public static void parseNetLinxParameters(RmsAssetParameterValue rmsAssetParameterValue, List parameters)
        throws RmsIncorrectNumberOfArgumentsException
      {
        // parse each of the list values into the object's attributes by their 0 based index
        if (!(parameters.size() >= 3 && parameters.size() <= 4))
          throw new RmsIncorrectNumberOfArgumentsException("Must have between 3 and 4 command arguments");
        // Key, operator and value are required. The size check guarantees indices 0 to 2.
        rmsAssetParameterValue.setKey(parameters.get(0).toString());
        rmsAssetParameterValue.setOperator(parameters.get(1).toString());
        rmsAssetParameterValue.setValue(parameters.get(2).toString());
        // Submit-now is set only when a fourth argument exists. Unlike the other parsers, there is
        // no empty-string check, so an empty fourth value still reaches StringUtil.getBoolean.
        // With three arguments the previous flag stays.
        if (parameters.size() >= 4)
          rmsAssetParameterValue.setSubmitNow(StringUtil.getBoolean(parameters.get(3)));
      }
  }
