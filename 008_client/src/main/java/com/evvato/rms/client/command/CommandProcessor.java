/*
 * Queues submitted commands and runs them in submission order from a task on the shared scheduled
 * executor. The task starts at once and runs again 500 ms after each run ends. Callers on any
 * thread add to the synchronized list, and only the drain task removes from it.
 */
package com.evvato.rms.client.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.ScheduledExecutorServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommandProcessor {
    
    private Logger logger;
    private List commandQueue = Collections.synchronizedList(new ArrayList());
    
    public CommandProcessor() {
        this.logger = Log.getLogger(this.getClass().getName());
        commandQueue = Collections.synchronizedList(new ArrayList());
        
        // Draining starts as soon as the processor is built, so commands submitted right after
        // construction are picked up on the first pass.
        ScheduledExecutorServiceUtil.getInstance().scheduleWithFixedDelay(
            () -> {
                processCommand();
            },
            0,
            500,
            TimeUnit.MILLISECONDS);
        
    }
    
    public void submitCommand(Command command) {
    	commandQueue.add(command);
    }

    private void processCommand() {
        try {
        	
        		if (!commandQueue.isEmpty()) {
        			logger.debug("Processing [" + commandQueue.size() + "] commands");
        		}
        		
            // The loop re-checks the list on each pass, so commands submitted while draining run
            // in the same pass.
            while (!commandQueue.isEmpty()) {
                
            		// Taking index 0 keeps FIFO order, and processCommand is the only method that
            		// removes entries.
            		Command command = (Command)commandQueue.remove(0);
                
                try {
                    command.run();
                } catch (Exception e) {
                		// A failing command is logged and the loop goes on to the next one.
                		logger.error(e);
                }
                
                if (commandQueue.isEmpty()) {
                	logger.debug("Command processing complete");
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps the task from ending with an exception, which would stop
            // later runs under ScheduledExecutorService.
            logger.error(e);
        }
    }
    
}
