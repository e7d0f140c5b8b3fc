/*
 * Fetches pending server messages through an OnlineState on a background thread, named
 * RMS-MessageProc, that the constructor creates and starts at once.
 */
package com.evvato.rms.client.messaging;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.impl.connection.state.OnlineState;

public class ClientMessagingProcessingThread implements Runnable
{
    private Logger logger = Log.getLogger(this.getClass().getName());

    /**
     * Package-visible handle to the thread that was started.
     */
    Thread t;
    private OnlineState onlineState;


    public ClientMessagingProcessingThread(OnlineState onlineState)
    {
    	this.onlineState = onlineState;
    	t = new Thread(this, "RMS-MessageProc");
    	if (logger.isDebugEnabled())
    	{
    		logger.debug(t.toString());
    	}
    	t.start();
    }

    public void run()
    {
		try
		{
			// The busy flag is set before retrieval and cleared at the end of run, including after
			// an Exception has been logged.
			onlineState.setBusyProcessing(true);
			if (logger.isDebugEnabled())
			{
				logger.debug("client message processing started; start retreiving and processing pending message from server.");
			}
			onlineState.retrievePendingMessages();
		}
		catch (Exception ex)
		{
			logger.error("exception in run()", ex);
		}
	    if (logger.isDebugEnabled())
	    {
	        logger.debug("thread ended.");
	    }
	    onlineState.setBusyProcessing(false);
    }
}
