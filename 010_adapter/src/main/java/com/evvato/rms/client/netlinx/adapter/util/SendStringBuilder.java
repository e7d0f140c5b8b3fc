package com.evvato.rms.client.netlinx.adapter.util;

import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class creates a NetLinx SendString.
 * 
 *   /^ABC-xyz
 *   	{Header}     {Parameters}
 *   	   |             |
 *     +-----+   +----------------+
 *   
 */
public class SendStringBuilder {
	/**
	 * Must stay equal to SendCommandParser.HEADER_DELIMITER, so that a built string splits back
	 * into the same header and parameters.
	 */
	public static final String HEADER_DELIMITER = "-";
	
	private String header;
	/**
	 * Parameters appear in the output in the order they were added.
	 */
	private ArrayList parameters = new ArrayList();
	private boolean includeHeaderDelimiter = false;

	/**
	 * Constructor for the SendStringBuilder
	 * 
	 * @param header NetLinx SendString header
	 */
	public SendStringBuilder(String header) {
		this.header = header;
	}

	/**
	 * Constructor for the SendStringBuilder
	 * 
	 * @param header NetLinx SendString header
	 * @param parameter The parameter to add
	 */
	public SendStringBuilder(String header, String parameter) {
		this.header = header;
		addParameter(parameter);
	}

	/**
	 * Constructor for the SendStringBuilder
	 * 
	 * @param header NetLinx SendString header
	 * @param parameter1 The first parameter to add
	 * @param parameter2 The second parameter to add
	 */
	public SendStringBuilder(String header, String parameter1, String parameter2) {
		this.header = header;
		addParameter(parameter1);
		addParameter(parameter2);
	}

	/**
	 * Constructor for the SendStringBuilder
	 * 
	 * @param header NetLinx SendString header
	 * @param parameter1 The first parameter to add
	 * @param parameter2 The second parameter to add
	 * @param parameter3 The third parameter to add
	 */
	public SendStringBuilder(String header, String parameter1, String parameter2, String parameter3) {
		this.header = header;
		addParameter(parameter1);
		addParameter(parameter2);
		addParameter(parameter3);
	}

	/**
	 * Constructor for the SendStringBuilder
	 * 
	 * @param header NetLinx SendString header
	 * @param parameters The parameters to add
	 */
	public SendStringBuilder(String header, List parameters) {
		this.header = header;
		// A null or empty list adds nothing. toString then returns the bare header unless the
		// delimiter is forced on.
		if(parameters != null && parameters.size() > 0){
			addParameters(parameters);
		}
	}

	/**
	 * Get the SendString's header (this can be used to evaluate the command being used)
	 * 
	 * @return String of the header of this SendString.
	 */
	public String getHeader() {
		return this.header;
	}

	/**
	 * Indicates whether the header delimiter will be included in the SendString
	 * 
	 * @return Boolean True if the header delimiter will be included
	 */
	public boolean getIncludeHeaderDelimiter() {
		return this.includeHeaderDelimiter;
	}

	/**
	 * Sets whether the delimiter should be included in the SendString
	 * 
	 * @param value True if the header delimiter should be included
	 */
	public void setIncludeHeaderDelimiter(boolean value) {
		this.includeHeaderDelimiter = value;
	}

	/**
	 * Adds a parameter to the SendString. Parameters are used to send additional information within a SendString.
	 * 
	 * @param parameter The parameter to be added to a SendString.
	 */
	public void addParameter(String parameter) {
		parameters.add(parameter);
	}

	/**
	 * Adds multiple parameters to the SendString. Parameters are used to send additional information within a SendString.
	 * 
	 * @param parameter The parameters to be added to a SendString.
	 */
	public void addParameters(List parameter) {
		// A null list throws NullPointerException from addAll. Only the List constructor checks
		// for null.
		parameters.addAll(parameter);
	}

	/**
	 * Builds the SendString from the header and parameters.
	 * 
	 * @return String value of the SendString built by this SendStringBuilder.
	 */
	public String toString(){
		// Build the SendString
		if (this.parameters.size() > 0 || this.includeHeaderDelimiter) {
			// With no parameters and no forced delimiter, only the header is returned, e.g. "ABC".
			// Otherwise the output is header, "-", and the list joined by escapeParameters, even
			// when the list is empty.
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(this.header);
			stringBuffer.append(HEADER_DELIMITER);
			stringBuffer.append(NetLinxUtil.escapeParameters(this.parameters));
			return stringBuffer.toString();
		} else {
			return this.header;
		}
	}
}
