package com.evvato.rms.model.transfer;

import com.evvato.rms.model.BaseEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The model object that represents the functionality defined by the TRANSPORTER_MESSAGE database table.
 */
public class TransporterMessage extends BaseEntity implements Serializable {
	
	private static final long serialVersionUID = -2586100044981173103L;
	public final static String FIRMWARE_TRANSFER_REQUEST = "firmware_transfer_request";
	/**
	 * Per instance and replaceable through setLogger. The default names the runtime class.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private Transporter transporter;
	private String command;
	private String message;
	private Date created;
	
	public TransporterMessage() {
		super();
		logger.trace("Model class : {} was created.", this.getClass().getCanonicalName());
	}
	
	/**
	 * Does not log, and leaves transporter and created null. Transporter.addTransporterMessage
	 * sets the back-reference.
	 */
	public TransporterMessage(String command, String message) {
		this.command = command;
		this.message = message;
	}

	/**
	 * @return the logger
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * @param logger the logger to set
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * @return the transporter
	 */
	public Transporter getTransporter() {
		return transporter;
	}

	/**
	 * @param transporter the transporter to set
	 */
	public void setTransporter(Transporter transporter) {
		// Only sets this side. The Transporter add and remove helpers also update the
		// transporter's message set.
		this.transporter = transporter;
	}

	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the created
	 */
	public Date getCreated() {
		return created;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(Date created) {
		this.created = created;
	}
	

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try(Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("TransporterMessage.toString()\n");
			f.format(super.toString());
			// Prints the transporter's name, or an empty string when the message has no
			// transporter.
			f.format("%20s = %s\n","Transporter", (transporter!=null ? transporter.getName() : "") );
			f.format("%20s = %s\n","Command", this.getCommand() );
			f.format("%20s = %s\n","Message", this.getMessage() );
			// A null created date prints as null, unlike the empty string used for a missing
			// transporter.
			f.format("%20s = %s\n","Created", this.created );
			
			return f.toString();
		}
	}

		
}
