/*
 * Runs one RmsState's executeState on its own named thread and logs its start and end at debug
 * level. The constructor stores the state and logger before any start, so run always sees both. An
 * Exception from the state is logged and the thread then ends normally.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

/**
 * The processing thread runs the state function
 */

public class StateProcessingThread extends Thread implements Runnable
{
    private Logger logger;
    private RmsState state;

    public StateProcessingThread(RmsState state, String name)
    {
    	// Passing false leaves the caller to call start().
    	this(state, name, false);
    }
    
    public StateProcessingThread(RmsState state, String name, boolean start)
    {
    	super(name);
        this.state = state;
        logger = Log.getLogger(this.getClass().getName());
		if (logger.isDebugEnabled())
		{
			logger.debug("created " + this.toString());
		}
		if (start)
		{
			start();
		}
    }

    public void run()
    {
		try
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("started " + this.toString());
			}
			state.executeState();
		}
		catch (Exception ex)
		{
			logger.error("exception in run()", ex);
		}
		if (logger.isDebugEnabled())
		{
			logger.debug("thread ended " + this.toString());
		}
    }
}
