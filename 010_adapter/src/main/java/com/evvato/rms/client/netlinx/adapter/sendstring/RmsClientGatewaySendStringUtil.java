package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles parsing of the commands when received from the RMS client gateway.
 * 
 * @see <class>Rms</class>
 * @see <class>RmsAtom</class>
 */
public class RmsClientGatewaySendStringUtil
  {
    /** The name of the netlinx command. */
    public static final String NETLINX_COMMAND_NAME = "CLIENT";
    
    /**
     * Creates a string that can be passed to the NetLinx SEND_COMMAND command in order to create the client on RMS server.
     * 
     * @return the Netlinx string for creating a client
     * @param rmsClientGateway the client gateway to get the string for
     */
    public static String getNetLinxSendString(RmsClientGateway rmsClientGateway)
      {
        // This class only builds the outgoing command and has no parser counterpart.
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsClientGateway));
        return ssb.toString();
      }
    
    /**
     * Gets the netlinx parameters.
     * 
     * @return the netlinx parameters
     * @param rmsClientGateway the rms client gateway
     */
    public static List getNetLinxParameters(RmsClientGateway rmsClientGateway)
      {
        // The seven entries go out in this fixed order: uid, name, MAC address, hostname, IP
        // address, subnet mask, gateway address. The receiver reads them by position, so the order
        // is part of the command format.
        List parameters = new ArrayList();
        // assign each of the object's attributes to a value in the list by their index
        parameters.add(rmsClientGateway.getUid());
        parameters.add(rmsClientGateway.getName());
        parameters.add(rmsClientGateway.getMacAddress());
        parameters.add(rmsClientGateway.getHostname());
        parameters.add(rmsClientGateway.getIpAddress());
        parameters.add(rmsClientGateway.getSubnetMask());
        parameters.add(rmsClientGateway.getGatewayAddress());
        return parameters;
      }
  }
