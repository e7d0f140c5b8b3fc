/*
 * Answers and applies RMS client configuration commands that arrive on the virtual NetLinx device.
 * Query headers beginning with ?CONFIG. each read one setting and reply with the same header minus
 * its question mark, followed by the current value. Instruction headers beginning with CONFIG.
 * check the parameter count, convert the text parameter and write the setting. Most settings live
 * in the configuration service reached through rmsServiceTracker, but the SSL and device
 * auto-registration settings come from the one reached through nlpServiceTracker. Both handlers
 * return true once a branch has run and false for headers they do not know, and
 * createCommandDescriptions builds a description for each header handled here.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.service.RmsRequestResult;
import com.evvato.rms.client.util.StringUtil;

import java.util.HashMap;

/**
 * 
 * class to handle the RMS client configuration command events
 *
 */
public class ConfigurationCommandHandler extends RmsCommandHandlerBase
{
    /**
     * constructor
     * @param rmsServiceTracker RMS service tracker
     * @param nlpServiceTracker NetLinx platform services tracker
     * @param virtualDevice virtual NetLinx device
     */
    public ConfigurationCommandHandler(
        RmsServiceTracker rmsServiceTracker,
        NlpServiceTracker nlpServiceTracker,
        NetLinxDeviceEx virtualDevice)
    {
        // The base class supplies the rmsServiceTracker and nlpServiceTracker fields and the
        // sendResponse method used below; this constructor only forwards its arguments.
        super(rmsServiceTracker, nlpServiceTracker, virtualDevice);

        return;
    }

    /**
     * Replies to a single settings query by matching the whole header against the ?CONFIG. names
     * below. Every branch requires zero parameters, reads the live value from a configuration
     * service and sends exactly one reply.
     */
    @Override
    public boolean handleQueryCommandEvent(
        SendCommandParser command) throws Exception
    {
        // The cheap prefix test turns away any non-configuration command before the long chain of
        // header comparisons, reporting it as not handled here.
        if (!command.headerStartsWith("?CONFIG."))
        {
            return false;
        }

        // The reply header drops the leading question mark. For example, ?CONFIG.CLIENT.ENABLED is
        // answered with CONFIG.CLIENT.ENABLED and the text true or false from Boolean.toString.
        if (command.isHeader("?CONFIG.CLIENT.ENABLED"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.CLIENT.ENABLED",
                    Boolean.toString(rmsServiceTracker.getConfigurationService().getEnabled())).toString());
        }
        else if (command.isHeader("?CONFIG.SSL.ENABLED"))
        {
            // The SSL flag is read from the NetLinx platform configuration service, not the RMS
            // one, and the CONFIG.SSL.ENABLED instruction writes it to the same place.
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.SSL.ENABLED",
                    Boolean.toString(nlpServiceTracker.getConfigurationService().getSSLEnabled())).toString());
        }
        else if (command.isHeader("?CONFIG.SERVER.URL"))
        {
            command.validateParameterCount(0);
            // String settings such as the URL are passed to SendStringBuilder unchanged; numeric
            // settings below are first turned to text with Integer.toString.
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.SERVER.URL",
                    rmsServiceTracker.getConfigurationService().getServerUrl()).toString());
        }
        else if (command.isHeader("?CONFIG.SERVER.RETRY.INTERVAL"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.SERVER.RETRY.INTERVAL",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getServerRetryInterval())).toString());
        }
        else if (command.isHeader("?CONFIG.SERVER.RETRY.COUNT"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.SERVER.RETRY.COUNT",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getServerRetryAttemptCount())).toString());
        }
        else if (command.isHeader("?CONFIG.SERVER.SETBACK.RETRY.INTERVAL"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.SERVER.SETBACK.RETRY.INTERVAL",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getServerSetbackRetryInterval())).toString());
        }
        else if (command.isHeader("?CONFIG.SERVER.RETRY.MAX.RANDOM.DELAY"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.SERVER.RETRY.MAX.RANDOM.DELAY",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getServerRetryMaxRandomDelay())).toString());
        }
        else if (command.isHeader("?CONFIG.CLIENT.NAME"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.CLIENT.NAME",
                    rmsServiceTracker.getConfigurationService().getClientName()).toString());
        }
        else if (command.isHeader("?CONFIG.CLIENT.HEARTBEAT"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.CLIENT.HEARTBEAT",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getClientHeartbeatInterval())).toString());
        }
        else if (command.isHeader("?CONFIG.LOG.LEVEL.DEFAULT"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.LOG.LEVEL.DEFAULT",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getDefaultLogLevel())).toString());
        }
        else if (command.isHeader("?CONFIG.ASSET.PARAM.CACHE.ENABLED"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.ASSET.PARAM.CACHE.ENABLED",
                    Boolean.toString(rmsServiceTracker.getConfigurationService().getAssetParameterValueCacheEnabled())).toString());
        }
        else if (command.isHeader("?CONFIG.DEVICE.AUTO.REGISTER"))
        {
            command.validateParameterCount(0);
            // Auto-registration settings, like SSL, belong to the NetLinx platform configuration
            // service.
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.DEVICE.AUTO.REGISTER",
                    Boolean.toString(nlpServiceTracker.getConfigurationService().getNetlinxDeviceAutoRegister())).toString());
        }
        else if (command.isHeader("?CONFIG.DEVICE.AUTO.REGISTER.FILTER"))
        {
            command.validateParameterCount(0);
            // This returns the comma-joined filter in the form the
            // CONFIG.DEVICE.AUTO.REGISTER.FILTER instruction stores it.
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.DEVICE.AUTO.REGISTER.FILTER",
                    nlpServiceTracker.getConfigurationService().getDeviceAutoRegisterFilter()).toString());
        }
        else if (command.isHeader("?CONFIG.LOG.HISTORY.ALL.LIMIT.DEFAULT"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.LOG.HISTORY.ALL.LIMIT.DEFAULT",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getLogHistoryAllLimitDefault())).toString());
        }
        else if (command.isHeader("?CONFIG.LOG.HISTORY.ERROR.LIMIT.DEFAULT"))
        {
            command.validateParameterCount(0);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.LOG.HISTORY.ERROR.LIMIT.DEFAULT",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getLogHistoryErrorLimitDefault())).toString());
        }
        else
        {
            // A header that passes the ?CONFIG. prefix test but matches no name still counts as
            // not handled.
            return false;
        }

        // True is reached only after one branch has sent its reply.
        return true;
    }

    /**
     * Applies a configuration change. Most branches check the parameter count, convert the first
     * parameter and call a setter, sending no reply. Only SERVER.TEST and LOG.LEVEL.DEFAULT
     * answer. Numeric text that Integer.parseInt rejects, such as ten or an empty string, throws
     * NumberFormatException before any setter runs. The exception leaves this method through its
     * throws clause.
     */
    @Override
    public boolean handleInstructionCommandEvent(
        SendCommandParser command) throws Exception
    {
        if (!command.headerStartsWith("CONFIG."))
        {
            return false;
        }

        if (command.isHeader("CONFIG.CLIENT.ENABLED"))
        {
            // Exactly one parameter is expected here. How the text maps to a boolean is decided by
            // StringUtil.getBoolean.
            command.validateParameterCount(1);
            String value = command.getParameter(0);
            boolean enabled = StringUtil.getBoolean(value);
            rmsServiceTracker.getConfigurationService().setEnabled(enabled);
        }
        else if (command.isHeader("CONFIG.SSL.ENABLED"))
        {
            command.validateParameterCount(1);
            String value = command.getParameter(0);
            boolean enabled = StringUtil.getBoolean(value);
            // The flag is written to the platform configuration service, where the matching query
            // branch reads it back.
            nlpServiceTracker.getConfigurationService().setSSLEnabled(enabled);
        }
        else if (command.isHeader("CONFIG.SERVER.URL"))
        {
            command.validateParameterCount(1);
            rmsServiceTracker.getConfigurationService().setServerUrl(command.getParameter(0));
        }
        else if (command.isHeader("CONFIG.SERVER.PASSWORD"))
        {
            command.validateParameterCount(1);
            // The password can only be written: there is no ?CONFIG.SERVER.PASSWORD branch above,
            // so that query returns false.
            rmsServiceTracker.getConfigurationService().setPassword(command.getParameter(0));
        }
        else if (command.isHeader("CONFIG.SERVER.RETRY.INTERVAL"))
        {
            command.validateParameterCount(1);
            // The parsed integer is passed straight through. For example, 30 sets 30, with no
            // range check in this method.
            rmsServiceTracker.getConfigurationService().setServerRetryInterval(
                Integer.parseInt(command.getParameter(0)));
        }
        else if (command.isHeader("CONFIG.SERVER.RETRY.COUNT"))
        {
            command.validateParameterCount(1);
            rmsServiceTracker.getConfigurationService().setServerRetryAttemptCount(
                Integer.parseInt(command.getParameter(0)));
        }
        else if (command.isHeader("CONFIG.SERVER.SETBACK.RETRY.INTERVAL"))
        {
            command.validateParameterCount(1);
            rmsServiceTracker.getConfigurationService().setServerSetbackRetryInterval(
                Integer.parseInt(command.getParameter(0)));
        }
        else if (command.isHeader("CONFIG.SERVER.RETRY.MAX.RANDOM.DELAY"))
        {
            command.validateParameterCount(1);
            rmsServiceTracker.getConfigurationService().setServerRetryMaxRandomDelay(
                Integer.parseInt(command.getParameter(0)));
        }
        else if (command.isHeader("CONFIG.CLIENT.NAME"))
        {
            command.validateParameterCount(1);
            rmsServiceTracker.getConfigurationService().setClientName(command.getParameter(0));
        }
        else if (command.isHeader("CONFIG.CLIENT.HEARTBEAT"))
        {
            command.validateParameterCount(1);
            rmsServiceTracker.getConfigurationService().setClientHeartbeatInterval(
                Integer.parseInt(command.getParameter(0)));
        }
        else if (command.isHeader("CONFIG.SERVER.TEST"))
        {
            command.validateParameterCount(0);
            // The first reply goes out before the connection test starts, so the sender learns the
            // test is under way before testServerConnection returns.
            sendResponse("CONFIG.SERVER.TEST-testing connection to RMS server.");
            // The test uses the URL, password and SSL flag as currently stored, so values set by
            // earlier CONFIG commands are the ones exercised.
            String serverUrl = rmsServiceTracker.getConfigurationService().getServerUrl();
            String password = rmsServiceTracker.getConfigurationService().getPassword();
            boolean sslEnabled = nlpServiceTracker.getConfigurationService().getSSLEnabled();
            RmsRequestResult result = rmsServiceTracker.getClientService().testServerConnection(serverUrl, password, sslEnabled);
            // The final reply carries the numeric status code and the status text as two separate
            // fields after the header.
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.SERVER.TEST",
                    Integer.toString(result.getStatusCode()),
                    result.getStatusText()).toString());
        }
        else if (command.isHeader("CONFIG.LOG.LEVEL.DEFAULT"))
        {
            command.validateParameterCount(1);
            String logLevelString = command.getParameter(0);
            // levels: 1 = error, 2 = warning, 3 = info, 4 = debug
            int logLevel = 1;
            // Level names match without regard to case, so Warning or WARNING gives 2. Text that
            // matches no name is treated as a number.
            if (logLevelString.equalsIgnoreCase("error"))
            {
                logLevel = 1;
            }
            else if (logLevelString.equalsIgnoreCase("warning"))
            {
                logLevel = 2;
            }
            else if (logLevelString.equalsIgnoreCase("info"))
            {
                logLevel = 3;
            }
            else if (logLevelString.equalsIgnoreCase("debug"))
            {
                logLevel = 4;
            }
            else
            {
                // Text such as verbose is neither a name nor a number. It throws
                // NumberFormatException here, so no level is stored and no reply is sent.
                logLevel = Integer.parseInt(logLevelString);
            }
            // Out-of-range numbers are clamped rather than rejected. For example, 7 becomes 4,
            // while 0 or -3 become 1.
            if (logLevel > 4)
            {
                logLevel = 4;
            }
            if (logLevel < 1)
            {
                logLevel = 1;
            }
            // The stored level is read back from the service for the reply, so the reply shows
            // what the service holds rather than the local variable.
            rmsServiceTracker.getConfigurationService().setDefaultLogLevel(logLevel);
            sendResponse(
                new SendStringBuilder(
                    "CONFIG.LOG.LEVEL.DEFAULT",
                    Integer.toString(rmsServiceTracker.getConfigurationService().getDefaultLogLevel())).toString());
            // Beyond the stored default, the same level is applied to the running logger. The
            // second reply, under the LOG.LEVEL header, reports the logger's own value.
            Log.setLogLevel(logLevel);
            sendResponse(
                new SendStringBuilder(
                    "LOG.LEVEL",
                    Integer.toString(Log.getLogLevel())).toString());
        }
        else if (command.isHeader("CONFIG.ASSET.PARAM.CACHE.ENABLED"))
        {
            command.validateParameterCount(1);
            String value = command.getParameter(0);
            boolean enabled = StringUtil.getBoolean(value);
            rmsServiceTracker.getConfigurationService().setAssetParameterValueCacheEnabled(enabled);
        }
        else if (command.isHeader("CONFIG.DEVICE.AUTO.REGISTER"))
        {
            command.validateParameterCount(1);
            String value = command.getParameter(0);
            boolean isRegister = StringUtil.getBoolean(value);
            nlpServiceTracker.getConfigurationService().setNetlinxDeviceAutoRegister(isRegister);
        }
        else if (command.isHeader("CONFIG.DEVICE.AUTO.REGISTER.FILTER"))
        {
            // This branch accepts any number of parameters and does no count check. Each parameter
            // is trimmed and the results are joined with commas. For example, the parameters " a"
            // and "b " store a,b.
            int params = command.getParameterCount();
            String value = "";
            for (int i = 0; i < params; i++)
            {
                value += command.getParameter(i).trim() + ",";
            }
            // The loop leaves one trailing comma, which is removed here. With zero parameters the
            // value stays empty, this step is skipped, and an empty filter is stored.
            if (value.endsWith(","))
            {
                value = value.substring(0, value.length() - 1);
            }
            nlpServiceTracker.getConfigurationService().setDeviceAutoRegisterFilter(value);
        }
        else if (command.isHeader("CONFIG.LOG.HISTORY.ALL.LIMIT.DEFAULT"))
        {
            command.validateParameterCount(1);
            String value = command.getParameter(0);
            // The limit is parsed and stored as given. The ranges in the command descriptions are
            // labels only; this method does not check them.
            int limit = Integer.parseInt(value);
            rmsServiceTracker.getConfigurationService().setLogHistoryAllLimitDefault(limit);
        }
        else if (command.isHeader("CONFIG.LOG.HISTORY.ERROR.LIMIT.DEFAULT"))
        {
            command.validateParameterCount(1);
            String value = command.getParameter(0);
            int limit = Integer.parseInt(value);
            rmsServiceTracker.getConfigurationService().setLogHistoryErrorLimitDefault(limit);
        }
        else
        {
            // An unknown header under the CONFIG. prefix is reported as not handled.
            return false;
        }

        // True is reached only after a branch has completed without throwing.
        return true;
    }

    /**
     * Each call replaces the commandDescriptions map with a new one. Its keys are the same headers
     * the two handlers above match. Query headers are described with no parameters.
     */
    @Override
    public void createCommandDescriptions()
    {
        commandDescriptions = new HashMap<String, CommandDescription>();

        commandDescriptions.put(
            "?CONFIG.CLIENT.ENABLED",
            new CommandDescription.Creator("?CONFIG.CLIENT.ENABLED").create());
        commandDescriptions.put(
            "?CONFIG.SSL.ENABLED",
            new CommandDescription.Creator("?CONFIG.SSL.ENABLED").create());
        commandDescriptions.put(
            "?CONFIG.SERVER.URL",
            new CommandDescription.Creator("?CONFIG.SERVER.URL").create());
        commandDescriptions.put(
            "?CONFIG.SERVER.RETRY.INTERVAL",
            new CommandDescription.Creator("?CONFIG.SERVER.RETRY.INTERVAL").create());
        commandDescriptions.put(
            "?CONFIG.SERVER.RETRY.COUNT",
            new CommandDescription.Creator("?CONFIG.SERVER.RETRY.COUNT").create());
        commandDescriptions.put(
            "?CONFIG.SERVER.SETBACK.RETRY.INTERVAL",
            new CommandDescription.Creator("?CONFIG.SERVER.SETBACK.RETRY.INTERVAL").create());
        commandDescriptions.put(
            "?CONFIG.SERVER.RETRY.MAX.RANDOM.DELAY",
            new CommandDescription.Creator("?CONFIG.SERVER.RETRY.MAX.RANDOM.DELAY").create());
        commandDescriptions.put(
            "?CONFIG.CLIENT.NAME",
            new CommandDescription.Creator("?CONFIG.CLIENT.NAME").create());
        commandDescriptions.put(
            "?CONFIG.CLIENT.HEARTBEAT",
            new CommandDescription.Creator("?CONFIG.CLIENT.HEARTBEAT").create());
        commandDescriptions.put(
            "?CONFIG.LOG.LEVEL.DEFAULT",
            new CommandDescription.Creator("?CONFIG.LOG.LEVEL.DEFAULT").create());
        commandDescriptions.put(
            "?CONFIG.ASSET.PARAM.CACHE.ENABLED",
            new CommandDescription.Creator("?CONFIG.ASSET.PARAM.CACHE.ENABLED").create());
        commandDescriptions.put(
            "?CONFIG.DEVICE.AUTO.REGISTER",
            new CommandDescription.Creator("?CONFIG.DEVICE.AUTO.REGISTER").create());
        commandDescriptions.put(
            "?CONFIG.DEVICE.AUTO.REGISTER.FILTER",
            new CommandDescription.Creator("?CONFIG.DEVICE.AUTO.REGISTER.FILTER").create());
        commandDescriptions.put(
            "?CONFIG.LOG.HISTORY.ALL.LIMIT.DEFAULT",
            new CommandDescription.Creator("?CONFIG.LOG.HISTORY.ALL.LIMIT.DEFAULT").create());
        commandDescriptions.put(
            "?CONFIG.LOG.HISTORY.ERROR.LIMIT.DEFAULT",
            new CommandDescription.Creator("?CONFIG.LOG.HISTORY.ERROR.LIMIT.DEFAULT").create());

        // Each instruction description adds one CommandParameter whose first argument is the label
        // for the expected value, here the text true or false.
        commandDescriptions.put(
            "CONFIG.CLIENT.ENABLED",
            new CommandDescription.Creator("CONFIG.CLIENT.ENABLED")
                .addParameter(new CommandParameter("true|false", true))
                .create());
        commandDescriptions.put(
            "CONFIG.SSL.ENABLED",
            new CommandDescription.Creator("CONFIG.SSL.ENABLED")
                .addParameter(new CommandParameter("true|false", true))
                .create());
        commandDescriptions.put(
            "CONFIG.SERVER.URL",
            new CommandDescription.Creator("CONFIG.SERVER.URL")
                .addParameter(new CommandParameter("url", true))
                .create());
        commandDescriptions.put(
            "CONFIG.SERVER.PASSWORD",
            new CommandDescription.Creator("CONFIG.SERVER.PASSWORD")
                .addParameter(new CommandParameter("password", true))
                .create());
        commandDescriptions.put(
            "CONFIG.SERVER.RETRY.INTERVAL",
            new CommandDescription.Creator("CONFIG.SERVER.RETRY.INTERVAL")
                .addParameter(new CommandParameter("# (seconds)", true))
                .create());
        commandDescriptions.put(
            "CONFIG.SERVER.RETRY.COUNT",
            new CommandDescription.Creator("CONFIG.SERVER.RETRY.COUNT")
                .addParameter(new CommandParameter("# (attemps)", true))
                .create());
        commandDescriptions.put(
            "CONFIG.SERVER.SETBACK.RETRY.INTERVAL",
            new CommandDescription.Creator("CONFIG.SERVER.SETBACK.RETRY.INTERVAL")
                .addParameter(new CommandParameter("# (seconds)", true))
                .create());
        commandDescriptions.put(
            "CONFIG.SERVER.RETRY.MAX.RANDOM.DELAY",
            new CommandDescription.Creator("CONFIG.SERVER.RETRY.MAX.RANDOM.DELAY")
                .addParameter(new CommandParameter("Integer", true))
                .create());
        commandDescriptions.put(
            "CONFIG.CLIENT.NAME",
            new CommandDescription.Creator("CONFIG.CLIENT.NAME")
                .addParameter(new CommandParameter("name", true))
                .create());
        commandDescriptions.put(
            "CONFIG.CLIENT.HEARTBEAT",
            new CommandDescription.Creator("CONFIG.CLIENT.HEARTBEAT")
                .addParameter(new CommandParameter("# (seconds)", true))
                .create());
        // SERVER.TEST is described without parameters, matching its validateParameterCount(0)
        // check.
        commandDescriptions.put(
            "CONFIG.SERVER.TEST",
            new CommandDescription.Creator("CONFIG.SERVER.TEST").create());
        // The label lists the level names, but the handler also accepts a plain number and clamps
        // it to 1 through 4.
        commandDescriptions.put(
            "CONFIG.LOG.LEVEL.DEFAULT",
            new CommandDescription.Creator("CONFIG.LOG.LEVEL.DEFAULT")
                .addParameter(new CommandParameter("ERROR|WARNING|INFO|DEBUG", true))
                .create());
        commandDescriptions.put(
            "CONFIG.ASSET.PARAM.CACHE.ENABLED",
            new CommandDescription.Creator("CONFIG.ASSET.PARAM.CACHE.ENABLED")
                .addParameter(new CommandParameter("true|false", true))
                .create());
        commandDescriptions.put(
            "CONFIG.DEVICE.AUTO.REGISTER",
            new CommandDescription.Creator("CONFIG.DEVICE.AUTO.REGISTER")
                .addParameter(new CommandParameter("true|false", true))
                .create());
        // The filter is described with a single parameter, but the handler joins however many
        // parameters arrive.
        commandDescriptions.put(
            "CONFIG.DEVICE.AUTO.REGISTER.FILTER",
            new CommandDescription.Creator("CONFIG.DEVICE.AUTO.REGISTER.FILTER")
                .addParameter(new CommandParameter("String", true))
                .create());
        // The bracketed range is descriptive text; the handler passes the parsed limit on without
        // comparing it to these bounds.
        commandDescriptions.put(
            "CONFIG.LOG.HISTORY.ALL.LIMIT.DEFAULT",
            new CommandDescription.Creator("CONFIG.LOG.HISTORY.ALL.LIMIT.DEFAULT")
                .addParameter(new CommandParameter("[0, 10000]", true))
                .create());
        commandDescriptions.put(
            "CONFIG.LOG.HISTORY.ERROR.LIMIT.DEFAULT",
            new CommandDescription.Creator("CONFIG.LOG.HISTORY.ERROR.LIMIT.DEFAULT")
                .addParameter(new CommandParameter("[0, 1000]", true))
                .create());

        return;
    }
}
