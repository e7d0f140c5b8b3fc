package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsAssetParameter;
import com.evvato.rms.client.model.RmsAssetParameterDataType;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Handles parsing of a RMS asset parameters.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsAssetParameterSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "ASSET.PARAMETER";
    
    /**
     * Creates a string that can be passed to the NetLinx SEND_COMMAND command in order to update the parameter of an asset on the RMS client gateway.
     * 
     * @return the Netlinx send string for updating a parameter
     * @param rmsAssetParameter the parameter to get the string for
     */
    public static String getNetLinxSendString(RmsAssetParameter rmsAssetParameter)
      {
        // The command name is the first part of the output, and the parameters follow in the order
        // getNetLinxParameters returns them.
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsAssetParameter));
        return ssb.toString();
      }
    
    /**
     * Gets the netlinx parameters.
     * 
     * @return the netlinx parameters
     * @param rmsAssetParameter the rms asset parameter
     */
    public static List getNetLinxParameters(RmsAssetParameter rmsAssetParameter)
      {
        // The position in this list is the wire format. parseNetLinxParameters reads the same
        // fields back at indices 0 to 14, so reordering or inserting an entry here shifts every
        // later field on the receiving side. The 15 entries here equal the parser's upper bound of
        // 15.
        List parameters = new ArrayList();
        // assign each of the object's attributes to a value in the list by their index
        parameters.add(rmsAssetParameter.getKey());
        parameters.add(rmsAssetParameter.getName());
        parameters.add(rmsAssetParameter.getDescription());
        parameters.add(rmsAssetParameter.getDataType());
        parameters.add(rmsAssetParameter.getParameterType());
        parameters.add(rmsAssetParameter.getValue());
        parameters.add(rmsAssetParameter.getUnits());
        // Booleans are written as "true" or "false" and are read back through
        // StringUtil.getBoolean.
        parameters.add(Boolean.toString(rmsAssetParameter.getAllowReset()));
        parameters.add(rmsAssetParameter.getResetValue());
        parameters.add(rmsAssetParameter.getMin());
        parameters.add(rmsAssetParameter.getMax());
        parameters.add(rmsAssetParameter.getEnumeration());
        parameters.add(Boolean.toString(rmsAssetParameter.getTrackChanges()));
        parameters.add(rmsAssetParameter.getBargraphKey());
        parameters.add(Boolean.toString(rmsAssetParameter.isStockParameter()));
        return parameters;
      }
    
    /**
     * Parses the netlinx parameters.
     * 
     * @param rmsAssetParameter the rms asset parameter
     * @param parameters the parameters
     */
    public static void parseNetLinxParameters(RmsAssetParameter rmsAssetParameter, List parameters) throws RmsIncorrectNumberOfArgumentsException
      {
        // parse each of the list values into the object's attributes by their 0 based index
        if (parameters.size() < 2 || parameters.size() > 15)
          throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 15 command arguments");
        // Key and name are the only required fields. The size check above guarantees that indices
        // 0 and 1 exist.
        rmsAssetParameter.setKey(parameters.get(0).toString());
        rmsAssetParameter.setName(parameters.get(1).toString());
        // Fields 2 to 14 are optional. When ListUtil rejects an index, its setter is not called
        // and the object keeps whatever value it already had.
        if (ListUtil.isNotNullorEmptyString(parameters, 2))
          rmsAssetParameter.setDescription(parameters.get(2).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 3))
          rmsAssetParameter.setDataType(parameters.get(3).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 4))
          rmsAssetParameter.setParameterType(parameters.get(4).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 5))
          rmsAssetParameter.setValue(parameters.get(5).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 6))
          rmsAssetParameter.setUnits(parameters.get(6).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 7))
          rmsAssetParameter.setAllowReset(StringUtil.getBoolean(parameters.get(7)));
        if (ListUtil.isNotNullorEmptyString(parameters, 8))
          rmsAssetParameter.setResetValue(parameters.get(8).toString());
        // Min and max must be decimal integer text. Anything else throws NumberFormatException
        // after the earlier fields are already set.
        if (ListUtil.isNotNullorEmptyString(parameters, 9))
          rmsAssetParameter.setMin(new Integer(parameters.get(9).toString()));
        if (ListUtil.isNotNullorEmptyString(parameters, 10))
          rmsAssetParameter.setMax(new Integer(parameters.get(10).toString()));
        if (ListUtil.isNotNullorEmptyString(parameters, 11))
          rmsAssetParameter.setEnumeration(parameters.get(11).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 12))
          rmsAssetParameter.setTrackChanges(StringUtil.getBoolean(parameters.get(12)));
        if (ListUtil.isNotNullorEmptyString(parameters, 13))
          rmsAssetParameter.setBargraphKey(parameters.get(13).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 14))
          rmsAssetParameter.setStockParameter(StringUtil.getBoolean(parameters.get(14)));
        // A min and max that are both 0 mean no range, so both are cleared to null. The null
        // checks run first because comparing with 0 unboxes the Integer. These clean-up steps use
        // the object's state after parsing, which includes values kept from before.
        if (rmsAssetParameter.getMin() != null && rmsAssetParameter.getMax() != null && rmsAssetParameter.getMin() == 0 && rmsAssetParameter.getMax() == 0)
          {
            rmsAssetParameter.setMin(null);
            rmsAssetParameter.setMax(null);
          }
        // A reset value is dropped whenever reset is not allowed.
        if(!rmsAssetParameter.getAllowReset())
        {
          rmsAssetParameter.setResetValue(null);
        }
        // An enumeration is kept only when the data type is exactly "ENUMERATION".
        if (StringUtils.isNotBlank(rmsAssetParameter.getEnumeration()) && !rmsAssetParameter.getDataType().equals("ENUMERATION"))
          {
            rmsAssetParameter.setEnumeration(null);
          }
        // A bargraph key is kept only for data types that RmsAssetParameterDataType treats as
        // numeric.
        if (StringUtils.isNotBlank(rmsAssetParameter.getBargraphKey()) && RmsAssetParameterDataType.isNotNumericDataType(rmsAssetParameter.getDataType()))
          {
            rmsAssetParameter.setBargraphKey(null);
          }
      }
  }
