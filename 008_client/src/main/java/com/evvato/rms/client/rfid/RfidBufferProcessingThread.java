/*
 * Sends buffered RFID tag changes to the server once, on a thread named "RMS-RfidProc" that starts
 * as soon as the object is built. The manager's busy flag is set true before the submit call and
 * cleared after it, even when submission throws an Exception.
 */
package com.evvato.rms.client.rfid;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.RmsRfidManagerImpl;

public class RfidBufferProcessingThread implements Runnable
{
	private Logger logger = Log.getLogger("RfidBufferProcessingThread");
	private RmsRfidManagerImpl rfidManager = null;
	Thread t;

	public RfidBufferProcessingThread(RmsRfidManagerImpl rfidManager)
	{
		// Assigned before the thread starts, so run never sees a null manager.
		this.rfidManager = rfidManager;
		t = new Thread(this, "RMS-RfidProc");
		if (logger.isDebugEnabled()) logger.debug(t.toString());
		t.start();
		
	}

	public void run()
	{
		try
		{
			rfidManager.setBusyTagProcessing(true);
			if (logger.isDebugEnabled()) logger.debug("rfid tag buffer processing started; start sending buffered tag changes to server.");
			rfidManager.submitTagChanges();
		}
		catch (Exception ex)
		{
			logger.error("exception in run()", ex);
		}

		if (logger.isDebugEnabled()) logger.debug("thread ended.");
		// Sits after the catch, so a failed submission still clears the busy flag.
		rfidManager.setBusyTagProcessing(false);
	}
}
