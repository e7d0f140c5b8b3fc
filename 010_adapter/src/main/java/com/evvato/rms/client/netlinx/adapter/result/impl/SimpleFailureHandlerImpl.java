/*
 * Logs a failure. setExceptionResult stores the failure result, and run writes the context message
 * at error level, either with the exception's stack trace or, when there is no exception, with the
 * result's error message appended after a space.
 */
package com.evvato.rms.client.netlinx.adapter.result.impl;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.netlinx.adapter.result.FailureHandler;
import com.evvato.rms.client.netlinx.adapter.result.FailureResult;

public class SimpleFailureHandlerImpl implements FailureHandler {

    private final Logger logger = Log.getLogger(getClass().getName());

    private String contextMessage;

    private String exceptionMessage;

    private FailureResult result;

    public SimpleFailureHandlerImpl(String contextMessage) {
        this.contextMessage = contextMessage;
    }

    @Override
    public void run() {
        // setExceptionResult must have been called before run, because result is read here
        // directly.
        if (result.getException() != null) {
            logger.error(contextMessage, result.getException());
        } else {
            logger.error(contextMessage + " " + result.getErrorMessage());
        }
    }

    @Override
    public void setExceptionResult(FailureResult result) {
        this.result = result;
    }

}
