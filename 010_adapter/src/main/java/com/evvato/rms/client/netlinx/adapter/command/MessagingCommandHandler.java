/*
 * Handles "?MESSAGE." queries and "MESSAGE." instructions. One query reports whether the RMS
 * server has SMTP enabled. Two instructions build an RmsDisplayMessage or an RmsEmailMessage from
 * the command parameters and pass it to the messaging service obtained from rmsServiceTracker.
 * Headers that do not match return false so another handler can take them.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.model.RmsEmailMessage;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsDisplayMessageSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsEmailMessageSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;

import java.util.HashMap;

public class MessagingCommandHandler extends RmsCommandHandlerBase
{
	public MessagingCommandHandler(RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice)
	{
		super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
	}

	@Override
	public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception
	{
		// Prefix check
		if (!command.headerStartsWith("?MESSAGE."))
			return false;

		if (command.isHeader("?MESSAGE.EMAIL.ENABLED"))
		{
			command.validateParameterCount(0);

			// The SMTP flag is read from the server info held by the client service each time this
			// query runs, so the reply is not cached.
			sendResponse(new SendStringBuilder("MESSAGE.EMAIL.ENABLED", Boolean.toString(rmsServiceTracker.getClientService().getServerInfo().isSmtpEnabled())).toString());
			return true;
		}

		return false;
	}

	@Override
	public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception
	{
		// Prefix check
		if (!command.headerStartsWith("MESSAGE."))
			return false;

		if (command.isHeader("MESSAGE.DISPLAY"))
		{
			// The range of 3 to 7 parameters covers the three required and four optional
			// parameters in the MESSAGE.DISPLAY description. The parse utility fills the message
			// fields from the parameters.
			command.validateParameterCount(3, 7);

			RmsDisplayMessage message = new RmsDisplayMessage();
			RmsDisplayMessageSendStringUtil.parseNetLinxParameters(message, command.getParameters());
			rmsServiceTracker.getMessagingService().displayMessage(message);
		}
		else if (command.isHeader("MESSAGE.EMAIL"))
		{
			// Email needs the client to be online and SMTP enabled on the server. If either fails,
			// a note goes to standard output, the parameter count is not checked, and the command
			// still returns true.
			if (rmsServiceTracker.getClientService().isOnline())
			{
				if (rmsServiceTracker.getClientService().getServerInfo().isSmtpEnabled())
				{
					// The range of 3 to 5 parameters covers to, subject and body, plus the
					// optional cc and bcc.
					command.validateParameterCount(3, 5);

					RmsEmailMessage message = new RmsEmailMessage();
					RmsEmailMessageSendStringUtil.parseNetLinxParameters(message, command.getParameters());
					rmsServiceTracker.getMessagingService().sendEmail(message);
				}
				else
				{
					System.out.println("Unable to send email message via RMS server; SMTP is DISABLED on the RMS server.");
				}
			}
			else
			{
				System.out.println("Unable to send email messages via RMS server; not connected to RMS server.");
			}
		}
		else
			return false;
		return true;
	}

	@Override
	public void createCommandDescriptions()
	{
		// Replaces any earlier map. The keys match the headers tested in the two handlers above.
		commandDescriptions = new HashMap<String, CommandDescription>();

		commandDescriptions.put("?MESSAGE.EMAIL.ENABLED", new CommandDescription.Creator("?MESSAGE.EMAIL.ENABLED").create());

		commandDescriptions.put("MESSAGE.DISPLAY", new CommandDescription.Creator("MESSAGE.DISPLAY")
				.addParameter(new CommandParameter("message-type (information|warning|security|critical|question)", true))
				.addParameter(new CommandParameter("message-title", true)).addParameter(new CommandParameter("message-body", true))
				.addParameter(new CommandParameter("message-timeout (seconds)", false)).addParameter(new CommandParameter("message-modal (true|false)", false))
				.addParameter(new CommandParameter("is-response-message (true|false)", false)).addParameter(new CommandParameter("location-id", false))
				.create());

		commandDescriptions.put("MESSAGE.EMAIL", new CommandDescription.Creator("MESSAGE.EMAIL")
				.addParameter(new CommandParameter("to (comma or semicolon separated)", true)).addParameter(new CommandParameter("subject", true))
				.addParameter(new CommandParameter("message-body", true)).addParameter(new CommandParameter("cc (comma or semicolon separated)", false))
				.addParameter(new CommandParameter("bcc (comma or semicolon separated)", false)).create());
	}
}
