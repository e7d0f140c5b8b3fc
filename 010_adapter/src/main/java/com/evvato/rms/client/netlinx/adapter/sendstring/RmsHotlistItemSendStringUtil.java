package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.model.RmsHotlistItem;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles parsing of a RMS Hotlist Item.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsHotlistItemSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "HOTLIST.ITEM";
    
    /**
     * Creates a string that can be passed to the RMS Server gateway in order to react to the hotlist item.
     * 
     * @return the Netlinx string for creating a hotlist item
     * @param rmsHotlistItem the hotlist item to get the string for
     */
    public static String getNetLinxSendString(RmsHotlistItem rmsHotlistItem)
      {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsHotlistItem));
        return ssb.toString();
      }
    
    /**
     * Gets the netlinx parameters.
     * 
     * @return the netlinx parameters
     * @param rmsHotlistItem the rms hotlist item
     */
    public static List getNetLinxParameters(RmsHotlistItem rmsHotlistItem)
      {
        // Twenty positional entries are written. Ids are written through Long.toString, while
        // priority and compare operator are written through Integer.toString. The boolean is
        // written as "true" or "false". The receiver reads by position, so the order is fixed.
        List parameters = new ArrayList();
        // assign each of the object's attributes to a value in the list by their index
        parameters.add(Long.toString(rmsHotlistItem.getId()));
        parameters.add(Long.toString(rmsHotlistItem.getHotlistTypeId()));
        parameters.add(rmsHotlistItem.getHotlistTypeName());
        parameters.add(Long.toString(rmsHotlistItem.getStatusTypeId()));
        parameters.add(rmsHotlistItem.getStatusTypeName());
        parameters.add(Integer.toString(rmsHotlistItem.getPriority()));
        // The getter name is used exactly as the model defines it.
        parameters.add(rmsHotlistItem.getDecription());
        parameters.add(rmsHotlistItem.getRelativeDate());
        parameters.add(rmsHotlistItem.getRelativeTime());
        parameters.add(Long.toString(rmsHotlistItem.getAssetId()));
        parameters.add(rmsHotlistItem.getAssetName());
        parameters.add(Long.toString(rmsHotlistItem.getAssetParameterId()));
        parameters.add(rmsHotlistItem.getAssetParameterName());
        parameters.add(rmsHotlistItem.getAssetParameterUnits());
        parameters.add(rmsHotlistItem.getAssetParameterValue());
        parameters.add(Boolean.toString(rmsHotlistItem.isAssetParameterResetAllowed()));
        parameters.add(Long.toString(rmsHotlistItem.getThresholdId()));
        parameters.add(rmsHotlistItem.getThresholdName());
        // The threshold compare operator is sent as an integer here, not as text.
        parameters.add(Integer.toString(rmsHotlistItem.getThresholdCompareOperator()));
        parameters.add(rmsHotlistItem.getThresholdValue());
        return parameters;
      }
  }
