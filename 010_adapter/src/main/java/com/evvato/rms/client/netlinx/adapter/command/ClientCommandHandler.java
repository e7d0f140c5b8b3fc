/*
 * Answers RMS client query and instruction commands arriving as parsed send-commands, and
 * registers help descriptions for each header it handles. Each handle method walks an if/else
 * chain on the header, checks the parameter count, calls the client or configuration service and
 * either sends a reply string through sendResponse or prints to the console. Both return true when
 * the header matched and false otherwise. The help query needs addCommandHandlers to have been
 * called first, because it reads the descriptions of every registered handler to build one sorted,
 * column-aligned list.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsClientGatewaySendStringUtil;
import com.evvato.rms.client.netlinx.adapter.structure.RmsClientGatewayStructure;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.service.NlpConfigurationService;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ClientCommandHandler extends RmsCommandHandlerBase {
  /**
   * Raw list of handlers whose descriptions ?HELP merges; each element is cast to
   * RmsCommandHandlerBase, and the field stays null until addCommandHandlers is called.
   */
  ArrayList commandHandlers;
  /**
   * Taken once at construction; CLIENT.CHARSET writes the charset through a fresh tracker lookup
   * and reads it back through this reference.
   */
  private NlpConfigurationService nlpConfigurationService;

  public ClientCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice) {
    super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
    this.nlpConfigurationService = nlpServiceTracker.getConfigurationService();
  }

  /**
   * Handles '?'-style queries plus the plain HELP aliases; on an unknown header, including an
   * unknown ?CLIENT subheader, it returns false without sending anything.
   */
  public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception {
    SendStringBuilder ssb = null;

    if (command.isHeader("?HELP") || command.isHeader("HELP") || command.isHeader("?")) {
      // Zero parameters lists every description; one parameter is passed to each handler's
      // getCommandDescriptions overload as a filter.
      command.validateParameterCount(0, 1);

      // The MaxKeyLength is used for the padding of the description, so that the descriptions all start at the same column
      int maxKeyLength = 0;
      StringBuffer helpMsg = new StringBuffer();

      // Collect the descriptions of all command handlers into one TreeMap keyed on the command name, so we end up with a sorted list of commands
      TreeMap helpMap = new TreeMap();
      for (Iterator commandHandlersIt = commandHandlers.iterator();commandHandlersIt.hasNext();) {
        RmsCommandHandlerBase commandHandler = (RmsCommandHandlerBase)commandHandlersIt.next();
        // Every description from a handler is stamped with that handler's own virtual-device DPS,
        // so the printed SEND_COMMAND line targets the right device.
        String dps = commandHandler.rmsVirtualDevice.getDPS().toString();

        Map commandHandlersMap;
        if (command.hasParameterCount(0))
          commandHandlersMap = commandHandler.getCommandDescriptions();
        else
          commandHandlersMap = commandHandler.getCommandDescriptions(command.getParameter(0));

        for (Iterator it = commandHandlersMap.entrySet().iterator();it.hasNext();) {
          CommandDescription cd = (CommandDescription)((Map.Entry)it.next()).getValue();
          cd.setDPS(dps);

          String key = cd.getKey();
          // The widest key across all handlers sets the pad width, e.g. keys ?CLIENT (7) and
          // ?CLIENT.IP (10) give 10, so ?CLIENT gets three trailing spaces.
          if (maxKeyLength < key.length())
            maxKeyLength = key.length();

          // Keys collide across handlers only by exact string; a later handler's description with
          // the same key replaces the earlier one.
          helpMap.put(cd.getKey(), cd);
        }
      }
      // Produce the HelpMessage by using the TreeMap filled above
      for (Iterator it = helpMap.entrySet().iterator();it.hasNext();)
        helpMsg.append(((CommandDescription)((Map.Entry)it.next()).getValue()).getFormattedDescription(maxKeyLength) + "\n");

      // The help text goes to the console, not to sendResponse, so nothing is sent back on the
      // virtual device.
      System.out.println(" \n" + helpMsg.toString());
    }
    else if (command.isHeader("?VERSIONS")) {
      command.validateParameterCount(0);

      System.out.println("... querying all RMS components to display their versions ...");
      // Version output is produced by the client service itself; this branch only prints a leading
      // notice.
      rmsServiceTracker.getClientService().printVersion();
    }
    else if (command.isHeader("?SERVER.VERSION")) {
      command.validateParameterCount(0);

      sendResponse(new SendStringBuilder("SERVER.VERSION", rmsServiceTracker.getClientService().getServerInfo().getApplicationVersion()).toString());
    }
    else if (command.isHeader("?SERVER.TIMESYNC.ENABLED")) {
      command.validateParameterCount(0);

      sendResponse(new SendStringBuilder("SERVER.TIMESYNC.ENABLED", Boolean.toString(rmsServiceTracker.getClientService().getServerInfo().isTimesyncEnabled())).toString());
    }
    else if (command.isHeader("?DATABASE.VERSION")) {
      command.validateParameterCount(0);

      sendResponse(new SendStringBuilder("DATABASE.VERSION", rmsServiceTracker.getClientService().getServerInfo().getDatabaseVersion()).toString());
    }
    else if (command.headerStartsWith("?CLIENT")) {
      if (command.isHeader("?CLIENT.VERSION")) {
        command.validateParameterCount(0);

        sendResponse(new SendStringBuilder("CLIENT.VERSION", rmsServiceTracker.getClientService().getClientVersion()).toString());
      }
      else if (command.isHeader("?CLIENT")) {
        command.validateParameterCount(0);

        // The full ?CLIENT reply bundles every gateway field; when no gateway exists the reply
        // carries only the header.
        ssb = new SendStringBuilder("CLIENT");
        ssb.setIncludeHeaderDelimiter(true);

        RmsClientGateway clientGateway = rmsServiceTracker.getClientService().getClientGateway();
        if (clientGateway != null)
          ssb.addParameters(RmsClientGatewaySendStringUtil.getNetLinxParameters(clientGateway));

        sendResponse(ssb.toString());

        // Sent after the string reply, and even when clientGateway is null, in which case the
        // structure is built from null.
        rmsVirtualDevice.sendCustomEvent(1, 1, new RmsClientGatewayStructure(clientGateway));
      }
      else if (command.isHeader("?CLIENT.UID")) {
        command.validateParameterCount(0);

        ssb = new SendStringBuilder("CLIENT.UID");
        ssb.setIncludeHeaderDelimiter(true);

        // Each single-field ?CLIENT.* query below follows this pattern: a null gateway yields a
        // reply with the header and no value rather than an error.
        if (rmsServiceTracker.getClientService().getClientGateway() != null)
          ssb.addParameter(rmsServiceTracker.getClientService().getClientGateway().getUid());

        sendResponse(ssb.toString());
      }
      else if (command.isHeader("?CLIENT.NAME")) {
        command.validateParameterCount(0);

        ssb = new SendStringBuilder("CLIENT.NAME");
        ssb.setIncludeHeaderDelimiter(true);

        if (rmsServiceTracker.getClientService().getClientGateway() != null)
          ssb.addParameter(rmsServiceTracker.getClientService().getClientGateway().getName());

        sendResponse(ssb.toString());
      }
      else if (command.isHeader("?CLIENT.GATEWAY")) {
        command.validateParameterCount(0);

        ssb = new SendStringBuilder("CLIENT.GATEWAY");
        ssb.setIncludeHeaderDelimiter(true);

        if (rmsServiceTracker.getClientService().getClientGateway() != null)
          ssb.addParameter(rmsServiceTracker.getClientService().getClientGateway().getGatewayAddress());

        sendResponse(ssb.toString());
      }
      else if (command.isHeader("?CLIENT.HOSTNAME")) {
        command.validateParameterCount(0);

        ssb = new SendStringBuilder("CLIENT.HOSTNAME");
        ssb.setIncludeHeaderDelimiter(true);

        if (rmsServiceTracker.getClientService().getClientGateway() != null)
          ssb.addParameter(rmsServiceTracker.getClientService().getClientGateway().getHostname());

        sendResponse(ssb.toString());
      }
      else if (command.isHeader("?CLIENT.IP")) {
        command.validateParameterCount(0);

        ssb = new SendStringBuilder("CLIENT.IP");
        ssb.setIncludeHeaderDelimiter(true);

        if (rmsServiceTracker.getClientService().getClientGateway() != null)
          ssb.addParameter(rmsServiceTracker.getClientService().getClientGateway().getIpAddress());

        sendResponse(ssb.toString());
      }
      else if (command.isHeader("?CLIENT.MAC")) {
        command.validateParameterCount(0);

        ssb = new SendStringBuilder("CLIENT.MAC");
        ssb.setIncludeHeaderDelimiter(true);

        if (rmsServiceTracker.getClientService().getClientGateway() != null)
          ssb.addParameter(rmsServiceTracker.getClientService().getClientGateway().getMacAddress());

        sendResponse(ssb.toString());
      }
      else if (command.isHeader("?CLIENT.SUBNET")) {
        command.validateParameterCount(0);

        ssb = new SendStringBuilder("CLIENT.SUBNET");
        ssb.setIncludeHeaderDelimiter(true);

        if (rmsServiceTracker.getClientService().getClientGateway() != null)
          ssb.addParameter(rmsServiceTracker.getClientService().getClientGateway().getSubnetMask());

        sendResponse(ssb.toString());
      }
      else if (command.isHeader("?CLIENT.ONLINE")) {
        command.validateParameterCount(0);

        // Online and offline are asked of the service separately, so both replies come from its
        // own state rather than one being derived from the other.
        sendResponse(new SendStringBuilder("CLIENT.ONLINE", Boolean.toString(rmsServiceTracker.getClientService().isOnline())).toString());
      }
      else if (command.isHeader("?CLIENT.OFFLINE")) {
        command.validateParameterCount(0);

        sendResponse(new SendStringBuilder("CLIENT.OFFLINE", Boolean.toString(rmsServiceTracker.getClientService().isOffline())).toString());
      }
      else if (command.isHeader("?CLIENT.REGISTERED")) {
        command.validateParameterCount(0);

        sendResponse(new SendStringBuilder("CLIENT.REGISTERED", Boolean.toString(rmsServiceTracker.getClientService().isRegistered())).toString());
      }
      else if (command.isHeader("?CLIENT.CONNECTION.STATE")) {
        command.validateParameterCount(0);

        sendResponse(new SendStringBuilder("CLIENT.CONNECTION.STATE", rmsServiceTracker.getClientService().getConnectionState()).toString());
      }
      else if (command.isHeader("?CLIENT.CHARSET")) {
        command.validateParameterCount(0);

        // Reports the charset held by the NetLinx configuration service, the same value
        // CLIENT.CHARSET sets.
        sendResponse(new SendStringBuilder("CLIENT.CHARSET", nlpServiceTracker.getConfigurationService().getClientCharset()).toString());
      }
      else
        return false;
    }
    else
      return false;

    return true;
  }

  /**
   * Handles instruction commands; most only trigger a client-service action and send no reply.
   */
  public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception {

    if (command.headerStartsWith("CLIENT")) {
      if (command.isHeader("CLIENT.CONNECT")) {
        command.validateParameterCount(0);

        rmsServiceTracker.getClientService().connect();
      }
      else if (command.isHeader("CLIENT.DISCONNECT")) {
        command.validateParameterCount(0);

        rmsServiceTracker.getClientService().disconnect();
      }
      else if (command.isHeader("CLIENT.REINIT")) {
        command.validateParameterCount(0);

        // REINIT and REINITIALIZE are aliases with identical behaviour.
        rmsServiceTracker.getClientService().reinitialize();
      }
      else if (command.isHeader("CLIENT.REINITIALIZE")) {
        command.validateParameterCount(0);

        rmsServiceTracker.getClientService().reinitialize();
      }
      else if (command.isHeader("CLIENT.MESSAGES.RETRIEVE")) {
        command.validateParameterCount(0);

        rmsServiceTracker.getClientService().retrievePendingMessagesOnServer();
      }
      else if (command.isHeader("CLIENT.SYNC")) {
        command.validateParameterCount(0);

        // CLIENT.SYNC is an alias for CLIENT.MESSAGES.RETRIEVE.
        rmsServiceTracker.getClientService().retrievePendingMessagesOnServer();
      }
      else if (command.isHeader("CLIENT.TIMESYNC")) {
        command.validateParameterCount(0);

        // Time sync runs only if all three checks pass in order: connected, enabled on the server,
        // enabled in the client configuration; each failure prints its own message and the command
        // still counts as handled.
        if (rmsServiceTracker.getClientService().isOnline()) {
          if (rmsServiceTracker.getClientService().getServerInfo().isTimesyncEnabled()) {
            if (rmsServiceTracker.getConfigurationService().getClientTimesyncEnabled())
              rmsServiceTracker.getClientService().synchronizeDateTime();
            else
              System.out.println("Unable to perform time synchronization with RMS server; time synchronization is DISABLED on this RMS client.");
          }
          else
            System.out.println("Unable to perform time synchronization with RMS server; time synchronization is DISABLED on the RMS server.");
        }
        else
          System.out.println("Unable to perform time synchronization with RMS server; not connected to RMS server.");
      }
      else if (command.isHeader("CLIENT.CHARSET")) {
        command.validateParameterCount(1);

        String newCharset = command.getParameter(0);

        // The reply below echoes the stored value, so it shows what the configuration service kept
        // after the set.
        nlpServiceTracker.getConfigurationService().setClientCharset(newCharset);

        sendResponse(new SendStringBuilder("CLIENT.CHARSET", nlpConfigurationService.getClientCharset()).toString());
      }
      else
        return false;
    }
    else if (command.isHeader("help"))
      handleQueryCommandEvent(command);

    else
      return false;

    return true;
  }

  // addCommandHandlers:
  // add all the commandhandlers in order to have access to the command descriptions when executing the ?HELP command
  public void addCommandHandlers(ArrayList commandHandlers) {
    // Stores the caller's list itself, so handlers added to it later also appear in ?HELP.
    this.commandHandlers = commandHandlers;
  }

  /*
   * Create the CommandDescriptions for this CommandHandler
   */
  public void createCommandDescriptions() {
    // Replaces the inherited description map; each key equals the header string the handle methods
    // match, and the HELP aliases themselves are not listed.
    commandDescriptions = new HashMap();

    commandDescriptions.put("?VERSIONS", new CommandDescription.Creator("?VERSIONS").create());
    commandDescriptions.put("?SERVER.VERSION", new CommandDescription.Creator("?SERVER.VERSION").create());
    commandDescriptions.put("?SERVER.TIMESYNC.ENABLED", new CommandDescription.Creator("?SERVER.TIMESYNC.ENABLED").create());
    commandDescriptions.put("?DATABASE.VERSION", new CommandDescription.Creator("?DATABASE.VERSION").create());
    commandDescriptions.put("?CLIENT.VERSION", new CommandDescription.Creator("?CLIENT.VERSION").create());
    commandDescriptions.put("?CLIENT", new CommandDescription.Creator("?CLIENT").create());
    commandDescriptions.put("?CLIENT.UID", new CommandDescription.Creator("?CLIENT.UID").create());
    commandDescriptions.put("?CLIENT.NAME", new CommandDescription.Creator("?CLIENT.NAME").create());
    commandDescriptions.put("?CLIENT.GATEWAY", new CommandDescription.Creator("?CLIENT.GATEWAY").create());
    commandDescriptions.put("?CLIENT.HOSTNAME", new CommandDescription.Creator("?CLIENT.HOSTNAME").create());
    commandDescriptions.put("?CLIENT.IP", new CommandDescription.Creator("?CLIENT.IP").create());
    commandDescriptions.put("?CLIENT.MAC", new CommandDescription.Creator("?CLIENT.MAC").create());
    commandDescriptions.put("?CLIENT.SUBNET", new CommandDescription.Creator("?CLIENT.SUBNET").create());
    commandDescriptions.put("?CLIENT.ONLINE", new CommandDescription.Creator("?CLIENT.ONLINE").create());
    commandDescriptions.put("?CLIENT.OFFLINE", new CommandDescription.Creator("?CLIENT.OFFLINE").create());
    commandDescriptions.put("?CLIENT.REGISTERED", new CommandDescription.Creator("?CLIENT.REGISTERED").create());
    commandDescriptions.put("?CLIENT.CONNECTION.STATE", new CommandDescription.Creator("?CLIENT.CONNECTION.STATE").create());
    commandDescriptions.put("?CLIENT.CHARSET", new CommandDescription.Creator("?CLIENT.CHARSET").create());
    
    commandDescriptions.put("CLIENT.CONNECT", new CommandDescription.Creator("CLIENT.CONNECT").create());
    commandDescriptions.put("CLIENT.DISCONNECT", new CommandDescription.Creator("CLIENT.DISCONNECT").create());
    commandDescriptions.put("CLIENT.REINIT", new CommandDescription.Creator("CLIENT.REINIT").create());
    commandDescriptions.put("CLIENT.REINITIALIZE", new CommandDescription.Creator("CLIENT.REINITIALIZE").create());
    commandDescriptions.put("CLIENT.MESSAGES.RETRIEVE", new CommandDescription.Creator("CLIENT.MESSAGES.RETRIEVE").create());
    commandDescriptions.put("CLIENT.SYNC", new CommandDescription.Creator("CLIENT.SYNC").create());
    commandDescriptions.put("CLIENT.TIMESYNC", new CommandDescription.Creator("CLIENT.TIMESYNC").create());
    // The only described command taking a parameter; it shows in help as CLIENT.CHARSET- followed
    // by the formatted charset parameter.
    commandDescriptions.put("CLIENT.CHARSET", new CommandDescription.Creator("CLIENT.CHARSET").addParameter(new CommandParameter("charset", false)).create());
  }
}
