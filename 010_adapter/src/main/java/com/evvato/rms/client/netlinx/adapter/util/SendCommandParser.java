package com.evvato.rms.client.netlinx.adapter.util;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.netlinx.platform.util.NetLinxUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SendCommandParser parses a NetLinx SendCommand and also separates the parameters of the SendCommand into an ArrayList of String objects.
 * 
 *   /^ABC-xyz
 *   	{Header}     {Parameters}
 *   	   |             |
 *     +-----+   +----------------+
 *     
 *     String command = "ABC-joe,bob,fred,mark\,john,this\,and\,that";
 *     
 *     The String command above would parse into:
 *     
 *     Header: ABC
 *     
 *     Parameters:
 *     [0] = joe
 *     [1] = bob
 *     [2] = fred
 *     [3] = mark,john
 *     [4] = this,and,that 
 * 
 */
public class SendCommandParser {

	public static final String HEADER_DELIMITER = "-";
	public static final char COMMAND_QUERY_CHARACTER = '?';
	
	private String header;
	private ArrayList parameters;

	/**
	 * Constructor for the SendCommandParser
	 * 
	 * @param command NetLinx SendCommand command
	 */
	public SendCommandParser(String command) {
		// Only the first "-" splits header from parameters. For "ABC-1-2" the header is "ABC" and
		// "1-2" is passed to unescapeParameters.
		int delimiterIndex = command.indexOf(HEADER_DELIMITER);
		// A "-" at index 0, or no "-" at all, leaves the whole command as the header and
		// parameters null.
		if (delimiterIndex > 0) {
			// Separate the header and parameters from the original command.
			this.header = command.substring(0, delimiterIndex).toUpperCase();
			
			// Parse the parameters into a list
			this.parameters = NetLinxUtil.unescapeParameters(command.substring(delimiterIndex + 1));
		} else {
			// The header is not uppercased in this branch. isHeader and headerStartsWith still
			// match because they ignore case.
			this.header = command;
		}
	}

	/**
	 * Gets the parsed header for the SendCommand
	 * 
	 * @return String of the header that was parsed by this class.
	 */
	public String getHeader() {
		return this.header;
	}

	/**
	 * Returns true if the header starts with the string value passed in. This will enable you to check for headers with variable appended digits at end.
	 *   e.g. "THIS1234","THIS7635","THIS76", start with "THIS" in which case parameter, name, would be "THIS" and it would return true.
	 * 
	 * @param name String to use to compare to see if the command header starts with this value.
	 * @return boolean true/false
	 */
	public boolean headerStartsWith(String name)
	{
		return this.header.toUpperCase().startsWith(name.toUpperCase());
	}

	/**
	 * Returns true if the header value passed in equals the header of this command.
	 * 
	 * @param header String to compare (ignoring case) with the command header.
	 * @return boolean true/false
	 */
	public boolean isHeader( final String header )
	{
		return this.header.equalsIgnoreCase(header);
	}
	
	/**
	 * Returns true if the header starts with a "?".
	 * @return true if it is a query header (starts with "?")
	 */
	public boolean isQueryCommand()
	{
		// An empty command leaves an empty header, and charAt(0) then throws
		// StringIndexOutOfBoundsException.
		return this.header.charAt(0) == COMMAND_QUERY_CHARACTER;
	}

	/**
	 * Gets the parsed parameters for the SendCommand
	 * 
	 * @return List of parameters if there are valid parsed parameters, null if no parsed parameters exist. 
	 */
	public List getParameters() {
		return this.parameters;
	}

	/**
	 * Gets the parsed parameter count for the SendCommand
	 * 
	 * @return int of how many parameters were parsed.
	 */
	public int getParameterCount() {
		// parameters is null when the command had no usable delimiter. The count reports 0 in that
		// case rather than failing.
		if (this.parameters == null) 
			return 0;
		else
			return this.parameters.size();
	}

	/**
	 * If the number of parameters found does not match the value passed in then an RmsIncorrectNumberOfArgumentsException exception is thrown.
	 * 
	 * @param count The count of parameters that need to be found.
	 * @throws RmsIncorrectNumberOfArgumentsException if the number of parameters deos not match the value passed in.
	 */
	public void validateParameterCount(int count) throws RmsIncorrectNumberOfArgumentsException {
		// The count must match exactly: 3 parameters fail a check for 2 as well as a check for 4.
		if (!hasParameterCount(count)) { 
			throw new RmsIncorrectNumberOfArgumentsException("must include exactly " + count + " arguments.");
		}
	}
	
	/**
	 * If the number of parameters found is not at least as many as the count value passed in then a RmsIncorrectNumberOfArgumentsException exception is thrown.
	 * 
	 * @param count The minimum count of parameters that need to be found.
	 * @throws RmsIncorrectNumberOfArgumentsException if the number of parameters is less than value passed in.
	 */
	public void validateParameterCountMin(int count) throws RmsIncorrectNumberOfArgumentsException {
		if (!hasParameterCountMin(count)) { 
			throw new RmsIncorrectNumberOfArgumentsException("must include at least " + count + " arguments.");
		}
	}
	
	/**
	 * If the number of parameters found is not between the min and max parameter count values passed in then a RmsIncorrectNumberOfArgumentsException exception is thrown.
	 * 
	 * @param min The minimum count of parameters that need to be found (inclusive).
	 * @param max The maximum count of parameters that need to be found (inclusive).
	 * @throws RmsIncorrectNumberOfArgumentsException if the number of parameters is not within the min and max range passed in.
	 */
	public void validateParameterCount(int min, int max) throws RmsIncorrectNumberOfArgumentsException {
		if (!hasParameterCount(min, max)) { 
			throw new RmsIncorrectNumberOfArgumentsException("must include between " + min + " and " + max + " arguments.");
		}
	}
	
	/**
	 * If the number of parameters found is not at least as many as the value passed in then it will return false.
	 * 
	 * @param count int of how many parameters need to be in the list.
	 * @return boolean true if the number of parameters is at least the value passed in.
	 */
	public boolean hasParameterCountMin(int count){
		return getParameterCount() >= count;
	}	
	
	
	/**
	 * If the number of parameters found is not equal to the count passed in then it will return false.
	 * 
	 * @param count int of how many parameters need to be in the list.
	 * @return boolean true if the number of parameters is equal to the value passed in.
	 */
	public boolean hasParameterCount(int count){
		return getParameterCount() == count;
	}	
	
	/**
	 * If the number of parameters found is not between the min and max values passed in then it will return false.
	 * 
	 * @return boolean true if the number of parameters is between the min and max values passed in.
	 */
	public boolean hasParameterCount(int min, int max){
		// Both bounds are inclusive, so min 1 and max 3 accepts 1, 2 or 3. If min exceeds max,
		// nothing matches.
		return getParameterCount() >= min && getParameterCount() <= max;
	}

	/**
	 * Returns true if the parameter found at the passed in index exists and is not either a null or empty String.
	 * 
	 * @param index index which represents the parameter in the parameters list produced by this command parser.
	 * @return boolean true if the parameter at the zero based index exists and is not null or empty String.
	 */
	public boolean hasParameterValueAt(int index){
		// Index 2 needs at least 3 parameters. This check guards getParameter, which does no
		// bounds check itself.
		if(getParameterCount() >= index+1) {
			return StringUtil.isNotNullorEmpty(getParameter(index));
		}
		return false;
	}	
	/**
	 * Gets the String value of the parameter at the passed in index.
	 * 
	 * @param index index which represents the parameter in the parameters list produced by this command parser.
	 * @return String value of the parameter at the passed in index or null.
	 */
	public String getParameter(int index){
		// There is no bounds or null-list check here. Without a prior count check this throws
		// IndexOutOfBoundsException, or NullPointerException when the command had no parameters.
		Object param = this.parameters.get(index);
		if (param != null) 
			return param.toString(); 
		else 
			return null;
	}

	/**
	 * Gets the String value of the this parser object.
	 * 
	 * @return String value representation of this SendCommandParser.
	 */
	public String toString(){
		return "Header: " + this.header + " Parameters: " + this.parameters;
	}
}
