package com.evvato.rms.client.service;

import com.evvato.rms.client.exception.RmsConnectionStateException;
import com.evvato.rms.client.model.RmsDisplayMessage;
import com.evvato.rms.client.model.RmsEmailMessage;

import java.io.IOException;

/*
 * Provides messaging services
 */

public interface RmsMessagingService
{
	/**
	 * Publishes "display message" event to notify any RMS listener
	 */
	void displayMessage(RmsDisplayMessage displayMessage);

	/**
	 * Processes a display message notification for the specified RmsDisplayMessage.
	 */
	void processDisplayMessageNotification(RmsDisplayMessage displayMessage);
	
	/**
	 * Sends email using RMS server email service
	 */
	RmsRequestResult sendEmail(RmsEmailMessage emailMsg) throws IOException, RmsConnectionStateException;
}
