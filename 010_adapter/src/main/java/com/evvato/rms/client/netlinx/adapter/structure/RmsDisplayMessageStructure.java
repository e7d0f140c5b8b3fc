/*
 * Serializes a message to be displayed into a binary record: type, title, text, timeout, modal
 * flag, response flag and location id, in that order. Long titles and texts are shortened before
 * they are written, with a warning logged for each cut. decode returns false.
 */
package com.evvato.rms.client.netlinx.adapter.structure;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.netlinx.adapter.encoding.BinaryDataStructure;

import java.io.UnsupportedEncodingException;

public class RmsDisplayMessageStructure 
implements RmsDataStructure
{

	private RmsDisplayMessage message = null;

	/**
	 * Each class defines its own logger
	 */
	private Logger logger = Log.getLogger(this.getClass().getName());
	
	public RmsDisplayMessageStructure(RmsDisplayMessage message) {
		this.message = message;
	}
	
	@Override
	public boolean decode(byte[] data, String charset) {
		boolean result = false;
		return result;
	}

	@Override
	public byte[] encode(String charset) {
		BinaryDataStructure structure = new BinaryDataStructure();
		
		try {
			if (this.message != null) {
				structure.putString(this.message.getType(), charset);
				
				String messageTitle = this.message.getTitle();
				
				// Title and message text must not be null. A title over 100 characters keeps its
				// first 100 characters plus "...", so a 120-character title is sent as 103.
				if (messageTitle.length() > 100) {
					if (logger.isWarningEnabled()) {
						logger.warning("Message Title[" + messageTitle + "] is " + messageTitle.length() 
							+ " characters long, max length is 100. Data will be truncated.");
					}
					
					// Shorten the title string
					messageTitle = messageTitle.substring(0, 100) + "...";
				}
				
				structure.putString(messageTitle, charset);

				String messageText = this.message.getMessage();
				// The text is capped at 300 characters in the same way, so 450 characters become
				// 303.
				if (messageText.length() > 300) {
					if (logger.isWarningEnabled()) {
						logger.warning("Message Text[" + messageText + "] is " + messageText.length() 
							+ " characters long, max length is 300. Data will be truncated.");
					}
					
					// Shorten the message text
					messageText = messageText.substring(0, 300) + "...";
				}

				structure.putString(messageText, charset);
				// Only the strings depend on charset; the timeout and location id are written as
				// longs and the flags as booleans.
				structure.putLong(this.message.getTimeout());
				structure.putBoolean(this.message.isModal());
				structure.putBoolean(this.message.isResponse());
				structure.putLong(this.message.getLocationId());
			}
		}
		catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	
		return structure.encode();
	}

}
