/*
 * Handles NetLinx "?LOG." queries and "LOG." instructions by reading and changing the static
 * settings of Log and its named loggers, and replies with SendStringBuilder text through the
 * inherited sendResponse. Each handler tests the header prefix first and returns false when no
 * branch matches, so the command can be offered to another handler; true means it was consumed.
 * Most setters reply with the value read back from Log after the change, not the text that was
 * sent. History queries go through getEntries, which asks the history held by Log.getLogger() for
 * text and renumbers its entries. createCommandDescriptions fills the base class's map of command
 * names and parameters.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LogCommandHandler extends RmsCommandHandlerBase
{
	public LogCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice)
	{
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	/**
	 * The "?" prefix keeps this method apart from handleInstructionCommandEvent, whose headers
	 * have no "?". Every branch checks the parameter count before reading Log, except the two
	 * history queries, which leave that to getEntries.
	 */
	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception
	{
		// Prefix check
		if (!command.headerStartsWith("?LOG."))
			return false;

		if (command.isHeader("?LOG.LEVEL"))
		{
			command.validateParameterCount(0);

			// The level is sent as a number on the same scale that LOG.LEVEL sets: 1 for error, 2
			// warning, 3 info and 4 debug.
			sendResponse(new SendStringBuilder("LOG.LEVEL", Integer.toString(Log.getLogLevel())).toString());
		}
		else if (command.isHeader("?LOG.SHOW.LEVEL"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.SHOW.LEVEL", Boolean.toString(Log.getShowLevel())).toString());
		}
		else if (command.isHeader("?LOG.SHOW.LOGGER"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.SHOW.LOGGER", Boolean.toString(Log.getShowLogger())).toString());
		}
		else if (command.isHeader("?LOG.USE.ABBREVIATED.LOGGER"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.USE.ABBREVIATED.LOGGER", Boolean.toString(Log.isUseAbbreviatedLoggerName()))
					.toString());
		}
		else if (command.isHeader("?LOG.FILTER"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.FILTER", Log.getLogFilter()).toString());
		}
		else if (command.isHeader("?LOG.SHOW.THREAD"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.SHOW.THREAD", Boolean.toString(Log.getShowThread())).toString());
		}
		else if (command.isHeader("?LOG.LOGGERS"))
		{
			command.validateParameterCount(0);

			// Sends one LOG.LOGGER reply per logger, carrying its 1-based position, the total
			// count, the map key and the enabled flag. For example, three loggers give the replies
			// 1,3,… then 2,3,… then 3,3,…. A null map sends nothing but still returns true.
			Map loggerSet = Log.getLoggers();
			if (loggerSet != null)
			{
				Iterator iterator = loggerSet.entrySet().iterator();

				// The count includes entries whose value is null, so it is the map size and not
				// the number of replies sent.
				int loggerCount = loggerSet.entrySet().size();
				int loggerIndex = 1;

				while (iterator.hasNext())
				{
					Map.Entry loggerEntry = (Map.Entry) iterator.next();
					Logger logger = (Logger) loggerEntry.getValue();

					if (logger != null)
					{
						SendStringBuilder ssb = new SendStringBuilder("LOG.LOGGER");
						ssb.addParameter(Integer.toString(loggerIndex));
						ssb.addParameter(Integer.toString(loggerCount));
						ssb.addParameter(loggerEntry.getKey().toString());
						ssb.addParameter(Boolean.toString(logger.isEnabled()));
						sendResponse(ssb.toString());
					}

					// The index advances even when a null logger is skipped, so each position
					// matches the entry's place in the map.
					loggerIndex++;
				}
			}
		}
		else if (command.isHeader("?LOG.LOGGER.ENABLED"))
		{
			command.validateParameterCount(1);

			String name = command.getParameter(0);
			// An unknown name sends no reply, and the query still counts as handled.
			Logger logger = Log.getLogger(name);
			if (logger != null)
				sendResponse(new SendStringBuilder("LOG.LOGGER.ENABLED", logger.getName(), Boolean.toString(logger.isEnabled())).toString());
		}
		else if (command.isHeader("?LOG.SHOW.XML"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.SHOW.XML", Boolean.toString(Log.getShowXml())).toString());
		}
		else if (command.isHeader("?LOG.SHOW.TOUCHPANEL.MESSAGES"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.SHOW.TOUCHPANEL.MESSAGES", Boolean.toString(Log.getShowTouchPanelMessages()))
					.toString());
		}
		else if (command.isHeader("?LOG.HISTORY.ALL.LIMIT"))
		{
			command.validateParameterCount(0);

			// Both limits are read from the history of the logger returned by Log.getLogger(),
			// which is the same object that the LOG.HISTORY.*.LIMIT instructions change.
			sendResponse(new SendStringBuilder("LOG.HISTORY.ALL.LIMIT", Integer.toString(Log.getLogger().getLogHistory().getLogHistoryAllLimit()))
					.toString());
		}
		else if (command.isHeader("?LOG.HISTORY.ERROR.LIMIT"))
		{
			command.validateParameterCount(0);

			sendResponse(new SendStringBuilder("LOG.HISTORY.ERROR.LIMIT", Integer.toString(Log.getLogger().getLogHistory().getLogHistoryErrorLimit()))
					.toString());
		}
		else if (command.isHeader("?LOG.HISTORY.ALL"))
		{	
			// The type string is passed through to the history to choose between the full log and
			// the error-only log.
			String type = "ALL";
			
			// The numbered history text is written to standard output, and no response string is
			// sent for this query.
			System.out.println(getEntries(type,command));
		}
		else if (command.isHeader("?LOG.HISTORY.ERROR"))
		{
			String type = "ERROR";
			
			System.out.println(getEntries(type,command));
		}
		else
			return false;
		return true;
	}

	/**
	 * The handling mirrors the query method: a header without the "LOG." prefix or with no
	 * matching branch returns false.
	 */
	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception
	{
		// Prefix check
		if (!command.headerStartsWith("LOG."))
			return false;

		if (command.isHeader("LOG.LEVEL"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);

			// Level names are matched case-insensitively. Any other text is parsed as an integer,
			// so "DEBUG" and "4" both set level 4. Text such as "trace" makes Integer.parseInt
			// throw NumberFormatException, which leaves the method and changes nothing.
			if (value.equalsIgnoreCase("debug"))
				Log.setLogLevel(4);
			else if (value.equalsIgnoreCase("info"))
				Log.setLogLevel(3);
			else if (value.equalsIgnoreCase("warning"))
				Log.setLogLevel(2);
			else if (value.equalsIgnoreCase("error"))
				Log.setLogLevel(1);
			else
				Log.setLogLevel(Integer.parseInt(value));

			// The reply reads the level back from Log, so it shows what Log actually holds after
			// the call.
			sendResponse(new SendStringBuilder("LOG.LEVEL", Integer.toString(Log.getLogLevel())).toString());
		}
		else if (command.isHeader("LOG.DEBUG"))
		{
			command.validateParameterCount(0);

			Log.setLogLevel(4);

			sendResponse(new SendStringBuilder("LOG.LEVEL", Integer.toString(Log.getLogLevel())).toString());
		}
		else if (command.isHeader("LOG.INFO"))
		{
			command.validateParameterCount(0);

			Log.setLogLevel(3);

			sendResponse(new SendStringBuilder("LOG.LEVEL", Integer.toString(Log.getLogLevel())).toString());
		}
		else if (command.isHeader("LOG.WARNING"))
		{
			command.validateParameterCount(0);

			Log.setLogLevel(2);

			sendResponse(new SendStringBuilder("LOG.LEVEL", Integer.toString(Log.getLogLevel())).toString());
		}
		else if (command.isHeader("LOG.ERROR"))
		{
			command.validateParameterCount(0);

			Log.setLogLevel(1);

			sendResponse(new SendStringBuilder("LOG.LEVEL", Integer.toString(Log.getLogLevel())).toString());
		}
		else if (command.isHeader("LOG.SHOW.LEVEL"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);
			// StringUtil.getBoolean turns the parameter text into a flag, and the spellings it
			// accepts are decided there.
			boolean enabled = StringUtil.getBoolean(value);
			Log.setShowLevel(enabled);

			sendResponse(new SendStringBuilder("LOG.SHOW.LEVEL", Boolean.toString(Log.getShowLevel())).toString());
		}
		else if (command.isHeader("LOG.SHOW.LOGGER"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);
			boolean enabled = StringUtil.getBoolean(value);
			Log.setShowLogger(enabled);

			sendResponse(new SendStringBuilder("LOG.SHOW.LOGGER", Boolean.toString(Log.getShowLogger())).toString());
		}
		else if (command.isHeader("LOG.USE.ABBREVIATED.LOGGER"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);
			boolean enabled = StringUtil.getBoolean(value);
			Log.setUseAbbreviatedLoggerName(enabled);

			sendResponse(new SendStringBuilder("LOG.USE.ABBREVIATED.LOGGER", Boolean.toString(Log.isUseAbbreviatedLoggerName()))
					.toString());
		}
		else if (command.isHeader("LOG.FILTER"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);
			// The filter text is stored as given, and the reply echoes whatever Log.getLogFilter()
			// returns afterwards.
			Log.setLogFilter(value);

			sendResponse(new SendStringBuilder("LOG.FILTER", Log.getLogFilter()).toString());
		}
		else if (command.isHeader("LOG.SHOW.THREAD"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);
			boolean enabled = StringUtil.getBoolean(value);
			Log.setShowThread(enabled);

			sendResponse(new SendStringBuilder("LOG.SHOW.THREAD", Boolean.toString(Log.getShowThread())).toString());
		}
		else if (command.isHeader("LOG.ENABLE.ALL"))
		{
			command.validateParameterCount(0);

			// Unlike the other setters, this one sends no reply.
			Log.setAllLoggersEnabled(true);
		}
		else if (command.isHeader("LOG.DISABLE.ALL"))
		{
			command.validateParameterCount(0);

			Log.setAllLoggersEnabled(false);
		}
		else if (command.isHeader("LOG.LOGGER.ENABLED"))
		{
			command.validateParameterCount(2);

			String name = command.getParameter(0);
			String value = command.getParameter(1);
			boolean enabled = StringUtil.getBoolean(value);

			// For an unknown logger name, nothing is changed and no reply is sent, but the command
			// still returns true.
			Logger logger = Log.getLogger(name);
			if (logger != null)
			{
				logger.setEnabled(enabled);
				sendResponse(new SendStringBuilder("LOG.LOGGER.ENABLED", logger.getName(), Boolean.toString(logger.isEnabled())).toString());
			}
		}
		else if (command.isHeader("LOG.SHOW.XML"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);
			boolean enabled = StringUtil.getBoolean(value);
			Log.setShowXml(enabled);

			sendResponse(new SendStringBuilder("LOG.SHOW.XML", Boolean.toString(Log.getShowXml())).toString());
		}
		else if (command.isHeader("LOG.SHOW.TOUCHPANEL.MESSAGES"))
		{
			command.validateParameterCount(1);

			String value = command.getParameter(0);
			boolean enabled = StringUtil.getBoolean(value);
			Log.setShowTouchPanelMessages(enabled);

			sendResponse(new SendStringBuilder("LOG.SHOW.TOUCHPANEL.MESSAGES", Boolean.toString(Log.getShowTouchPanelMessages())).toString());
		}
		else if (command.isHeader("LOG.HISTORY.ALL.LIMIT"))
		{
			command.validateParameterCount(1);

			// A limit that is not an integer throws NumberFormatException before setLimit runs.
			// The "ALL" or "ERROR" type tells setLimit which limit to change.
			int value = Integer.parseInt(command.getParameter(0));
			String type = "ALL";
			Log.getLogger().getLogHistory().setLimit(value,type);
		}
		else if (command.isHeader("LOG.HISTORY.ERROR.LIMIT"))
		{
			command.validateParameterCount(1);

			int value = Integer.parseInt(command.getParameter(0));
			String type = "ERROR";
			Log.getLogger().getLogHistory().setLimit(value,type);
		}
		else if (command.isHeader("LOG.HISTORY.ALL.CLEAR"))
		{
			command.validateParameterCount(0);

			// Clearing sends no reply. The ERROR clear below works on a separate history selected
			// by its own method.
			Log.getLogger().getLogHistory().clearAllHistory();
		}
		else if (command.isHeader("LOG.HISTORY.ERROR.CLEAR"))
		{
			command.validateParameterCount(0);

			Log.getLogger().getLogHistory().clearErrorHistory();
		}
		else
			return false;
		return true;
	}

	/**
	 * Returns the text for ?LOG.HISTORY.ALL or ?LOG.HISTORY.ERROR. It works out a limit and a
	 * filter from the parameters, fetches the matching history text for the type, and prefixes
	 * each entry with a running number.
	 */
	private String getEntries(String type,SendCommandParser command)
	{	
        int val;
        String filter = null;
		
    	// A single parameter is taken as the limit if it parses as an integer. Otherwise it
    	// becomes the filter and the limit stays -1, so "?LOG.HISTORY.ALL-25" limits while
    	// "?LOG.HISTORY.ALL-com.evvato" filters.
    	if (command.getParameterCount() == 1)
		{
            try
            {
            	val = Integer.parseInt(command.getParameter(0));
            }
            catch (Exception e)
            {
            	val = -1;
            	
            	filter = command.getParameter(0);
            }
		}
    	else if (command.getParameterCount() == 2)
		{
    		// With two parameters, the second is always the filter. A first parameter that is not
    		// an integer falls back to -1. For example, the parameters "10" and "com.evvato" give
    		// a limit of 10 and a filter of "com.evvato".
    		try
    		{
    		    val = Integer.parseInt(command.getParameter(0));
    		}
    		catch (Exception e)
    		{
    			val = -1;
    		}
    		
    		filter = command.getParameter(1);  					
		}
    	else
    	{
    		command.validateParameterCount(0);
    		
    		// With no parameters, the limit is -1 and the filter stays null.
    		val = -1;
    	}
    	
    	String entries = Log.getLogger().getLogHistory().getEntries(val,filter,type);
    	
    	// Empty history text is replaced by a placeholder, so the caller always gets something to
    	// print.
    	if(entries.isEmpty())
			entries = " (No logs to show)";
		else
		{
			StringBuilder sb = new StringBuilder();
			
			int i = 1;
			
			// Lines starting " #" begin an entry and get a running number. Lines starting "  -"
			// are detail lines and get two more spaces. Any other line is dropped. For example, "
			// #a", "  -b", " #c" become "\n 1 #a\n    -b\n 2 #c", so the result starts with a
			// newline.
			BufferedReader reader = new BufferedReader(new StringReader(entries));
			try
			{
				String line = reader.readLine();
				while (line != null)
				{
					if(line.startsWith(" #"))
					{
						sb.append("\n " + i + line);
						
						i++;
					}
					else if(line.startsWith("  -"))
						sb.append("\n  " + line);
					
					line = reader.readLine();
				}
				
				reader.close();
			}
			catch (IOException exception)
			{
				// On a read error, the text numbered up to that point is still returned.
				Log.getLogger().error("Problem numbering logs");
			}
		
			entries = sb.toString();
		}
    	
    	return entries;
	}
	
	/**
	 * Creates a new map on each call, so earlier descriptions are discarded. Each key matches a
	 * header tested in the handlers, and the parameters are listed in the order those handlers
	 * read them.
	 */
	@Override
	public void createCommandDescriptions()
	{
		commandDescriptions = new HashMap<String, CommandDescription>();

		commandDescriptions.put("?LOG.LEVEL", new CommandDescription.Creator("?LOG.LEVEL").create());
		commandDescriptions.put("?LOG.SHOW.LEVEL", new CommandDescription.Creator("?LOG.SHOW.LEVEL").create());
		commandDescriptions.put("?LOG.SHOW.LOGGER", new CommandDescription.Creator("?LOG.SHOW.LOGGER").create());
		commandDescriptions.put("?LOG.USE.ABBREVIATED.LOGGER", new CommandDescription.Creator("?LOG.USE.ABBREVIATED.LOGGER").create());
		commandDescriptions.put("?LOG.FILTER", new CommandDescription.Creator("?LOG.FILTER").create());
		commandDescriptions.put("?LOG.SHOW.THREAD", new CommandDescription.Creator("?LOG.SHOW.THREAD").create());
		commandDescriptions.put("?LOG.LOGGERS", new CommandDescription.Creator("?LOG.LOGGERS").create());
		commandDescriptions.put("?LOG.LOGGER.ENABLED", new CommandDescription.Creator("?LOG.LOGGER.ENABLED")
				.addParameter(new CommandParameter("logger-name", true)).create());
		commandDescriptions.put("?LOG.SHOW.XML", new CommandDescription.Creator("?LOG.SHOW.XML").create());
		commandDescriptions.put("?LOG.SHOW.TOUCHPANEL.MESSAGES", new CommandDescription.Creator("?LOG.SHOW.TOUCHPANEL.MESSAGES").create());

		// The listed names are the documented values, but the handler also accepts a plain integer
		// level.
		commandDescriptions.put("LOG.LEVEL", new CommandDescription.Creator("LOG.LEVEL")
				.addParameter(new CommandParameter("ERROR|WARNING|INFO|DEBUG", true)).create());
		commandDescriptions.put("LOG.DEBUG", new CommandDescription.Creator("LOG.DEBUG").create());
		commandDescriptions.put("LOG.INFO", new CommandDescription.Creator("LOG.INFO").create());
		commandDescriptions.put("LOG.WARNING", new CommandDescription.Creator("LOG.WARNING").create());
		commandDescriptions.put("LOG.ERROR", new CommandDescription.Creator("LOG.ERROR").create());
		commandDescriptions.put("LOG.SHOW.LEVEL", new CommandDescription.Creator("LOG.SHOW.LEVEL")
				.addParameter(new CommandParameter("true|false", true)).create());
		commandDescriptions.put("LOG.SHOW.LOGGER", new CommandDescription.Creator("LOG.SHOW.LOGGER")
				.addParameter(new CommandParameter("true|false", true)).create());
		commandDescriptions.put("LOG.USE.ABBREVIATED.LOGGER", new CommandDescription.Creator("LOG.USE.ABBREVIATED.LOGGER")
				.addParameter(new CommandParameter("true|false", true)).create());
		commandDescriptions.put("LOG.FILTER", new CommandDescription.Creator("LOG.FILTER")
				.addParameter(new CommandParameter("filter-text", true)).create());
		commandDescriptions.put("LOG.SHOW.THREAD", new CommandDescription.Creator("LOG.SHOW.THREAD")
				.addParameter(new CommandParameter("true|false", true)).create());
		commandDescriptions.put("LOG.ENABLE.ALL", new CommandDescription.Creator("LOG.ENABLE.ALL").create());
		commandDescriptions.put("LOG.DISABLE.ALL", new CommandDescription.Creator("LOG.DISABLE.ALL").create());
		commandDescriptions.put("LOG.LOGGER.ENABLED", new CommandDescription.Creator("LOG.LOGGER.ENABLED")
				.addParameter(new CommandParameter("logger-name", true)).addParameter(new CommandParameter("true|false", true)).create());
		commandDescriptions.put("LOG.SHOW.XML", new CommandDescription.Creator("LOG.SHOW.XML")
				.addParameter(new CommandParameter("true|false", true)).create());
		commandDescriptions.put("LOG.SHOW.TOUCHPANEL.MESSAGES", new CommandDescription.Creator("LOG.SHOW.TOUCHPANEL.MESSAGES")
				.addParameter(new CommandParameter("true|false", true)).create());
		commandDescriptions.put("?LOG.HISTORY.ALL.LIMIT", new CommandDescription.Creator("?LOG.HISTORY.ALL.LIMIT").create());
		commandDescriptions.put("?LOG.HISTORY.ERROR.LIMIT", new CommandDescription.Creator("?LOG.HISTORY.ERROR.LIMIT").create());
		// Both parameters are listed here, yet getEntries also accepts zero or one parameter and
		// decides whether a single one is a limit or a filter.
		commandDescriptions.put("?LOG.HISTORY.ALL", new CommandDescription.Creator("?LOG.HISTORY.ALL")
				.addParameter(new CommandParameter("# (optional limit)", true)).addParameter(new CommandParameter("# (optional package filter)", true))
				.create());
		commandDescriptions.put("?LOG.HISTORY.ERROR", new CommandDescription.Creator("?LOG.HISTORY.ERROR")
				.addParameter(new CommandParameter("# (optional limit)", true)).addParameter(new CommandParameter("# (optional package filter)", true))
				.create());
		commandDescriptions.put("LOG.HISTORY.ALL.LIMIT", new CommandDescription.Creator("LOG.HISTORY.ALL.LIMIT").addParameter(new CommandParameter("# (limit)", true))
				.create());
		commandDescriptions.put("LOG.HISTORY.ERROR.LIMIT",
				new CommandDescription.Creator("LOG.HISTORY.ERROR.LIMIT").addParameter(new CommandParameter("# (limit)", true)).create());
		commandDescriptions.put("LOG.HISTORY.ALL.CLEAR", new CommandDescription.Creator("LOG.HISTORY.ALL.CLEAR").create());
		commandDescriptions.put("LOG.HISTORY.ERROR.CLEAR", new CommandDescription.Creator("LOG.HISTORY.ERROR.CLEAR").create());
	}
}
