package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.model.RmsExecuteControlMethod;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The RMS execute control method sendstring util.
 */
public class RmsExecuteControlMethodSendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "ASSET.METHOD.EXECUTE";
    
    /**
     * Gets the netlinx send string.
     * 
     * @param rmsExecuteControlMethod the control method
     * @return Gets the netlinx send string
     */
    public static String getNetLinxSendString(RmsExecuteControlMethod rmsExecuteControlMethod)
      {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsExecuteControlMethod));
        return ssb.toString();
      }
    
    /**
     * Builds NetLinx send string list.
     * 
     * 
     * @param rmsExecuteControlMethod the control method
     * @return list of the asset key, method key and argument values
     */
    public static List getNetLinxParameters(RmsExecuteControlMethod rmsExecuteControlMethod)
      {
        // Asset client key and method key always occupy indices 0 and 1. Argument values follow in
        // array order.
        List parameters = new ArrayList();
        parameters.add(rmsExecuteControlMethod.getAssetClientKey());
        parameters.add(rmsExecuteControlMethod.getMethodKey());
        // Without arguments the list holds only the two keys. Only each argument's value is sent,
        // never its name or position.
        if (rmsExecuteControlMethod.hasArguments())
          {
            for (int index = 0; index < rmsExecuteControlMethod.getArguments().getArguments().length; index++)
              parameters.add(rmsExecuteControlMethod.getArguments().getArguments()[index].getValue());
          }
        return parameters;
      }
    
  }
