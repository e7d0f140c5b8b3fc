package com.evvato.rms.client.management;

import com.evvato.rms.client.event.RmsDisplayMessageEventListener;
import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.model.RmsEmailMessage;
import com.evvato.rms.client.service.RmsRequestResult;

import java.io.IOException;

/**
 * Handles display messages and email. Display messages can arrive from an external messaging
 * client through displayMessage or from server notifications through
 * processDisplayMessageNotification. Email goes to the server and can fail with IO or connection
 * errors.
 */
public interface RmsMessagingManager extends ObservableManager {

    /** Process display message. For delivery originating from external messaging client. */
    void displayMessage(RmsDisplayMessage displayMessage);


    /** Processes display message notification. */
    void processDisplayMessageNotification(RmsDisplayMessage displayMessage);


    /** Send email. */
    RmsRequestResult sendEmail(RmsEmailMessage emailMessage) throws IOException, RmsConnectionStateException;


    //--------------------------------------------------------------------------
    //    OBSERVABLE METHODS
    //--------------------------------------------------------------------------

    /**
     * Adds RMS display message event listener.
     * 
     * @param eventListener  Event listener to be added.
     */    
    public void addListener(RmsDisplayMessageEventListener eventListener);
    
    /**
     * Removes RMS display message event listener.
     * 
     * @param eventListener  Event listener to be removed.
     */
    public void removeListener(RmsDisplayMessageEventListener eventListener);
}
