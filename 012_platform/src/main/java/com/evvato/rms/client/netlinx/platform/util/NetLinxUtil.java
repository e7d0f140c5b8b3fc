package com.evvato.rms.client.netlinx.platform.util;

import com.evvato.core.ExtendedAddress;
import com.evvato.duet.core.master.SystemConfig;
import com.evvato.duet.core.master.netlinx.DPS;
import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.Validator;

import java.io.File;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class NetLinxUtil {

	/**
	 * Format codes for encodeBytesToHexString. MAC and colon both separate with ':', and TP
	 * command uses no separator. An unknown code separates with ',' but gets no "0x" prefix.
	 */
	public static final int FORMAT_HEX_STRING_COMMA_SEPARATED = 0;
	public static final int FORMAT_HEX_STRING_MAC_ADDRESS = 1;
	public static final int FORMAT_HEX_STRING_TP_COMMAND = 2;
	public static final int FORMAT_HEX_STRING_HYPHEN_SEPARATED = 3;
	public static final int FORMAT_HEX_STRING_COLON_SEPARATED = 4;
	public static final String TP_UNICODE_COMMAND = "^UNI-";
	public static final String TP_NONUNICODE_COMMAND = "^TXT-";
	public static final String TP_STATE_CHANGE_COMMAND = "^ANI-";
	/**
	 * The logger for {@link NetLinxUtil}
	 */
	private static final Logger logger = Log.getLogger("com.evvato.rms.client.netlinx.platform.util.NetLinxUtil");

	/**
	 * Converts the bytes of given string to wide character bytes
	 * @param data
	 * @return
	 */
	public static byte[] decodeStringToWideChar(String data) {
		byte[] decodedBytes = new byte[0];
		if(data != null && data.length() > 0){
			try {
				// Two bytes per character, high byte first, no byte order mark; e.g. "Hi" gives 00
				// 48 00 69. A null or empty string gives an empty array.
				decodedBytes = data.getBytes("UTF-16BE");
			} catch (UnsupportedEncodingException e) {
				//never happens here
			}
		}
		return decodedBytes;
	}

	/**
	 * Encodes the given bytes as a comma separated hex string
	 * @param data
	 * @return
	 */
	public static String encodeBytesToHexString(byte[] data){
		return encodeBytesToHexString(data, FORMAT_HEX_STRING_COMMA_SEPARATED);
	}


	/**
	 * Encodes the given bytes as a hex string in the given format
	 * @param data
	 * @param format
	 * @return
	 */
	public static String encodeBytesToHexString(byte[] data, int format){
		char[] hex={'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		StringWriter w = new StringWriter();
		int i,b;
		for(i=0;i<data.length;i++){
			if (format == FORMAT_HEX_STRING_COMMA_SEPARATED) {
				w.write("0x");
			}
			b=data[i];
			// The sign-extended byte is shifted and masked to 0-15, so negative bytes encode
			// correctly; e.g. -1 gives "FF".
			w.write(hex[(b >> 4) & 0xF]);
			w.write(hex[(b >> 0) & 0xF]);
			if(i + 1 < data.length){
				switch(format){
				case FORMAT_HEX_STRING_COMMA_SEPARATED:
					w.write(",");
					break;
				case FORMAT_HEX_STRING_HYPHEN_SEPARATED:
					w.write("-");
					break;
				case FORMAT_HEX_STRING_TP_COMMAND:
					break;
				case FORMAT_HEX_STRING_MAC_ADDRESS:
					w.write(":");
					break;
				case FORMAT_HEX_STRING_COLON_SEPARATED:
					w.write(":");
					break;
				default:
					w.write(",");
					break;
				}
			}
		}
		// Upper-casing also turns the comma format's prefix into "0X". E.g. {0x0A, 0xFF} gives
		// "0X0A,0XFF" for comma, "0A-FF" for hyphen, "0A:FF" for MAC or colon, and "0AFF" for TP
		// command.
		return w.toString().toUpperCase();
	}

	/** 
	 * Sends a state change command for a TP4 button
	 * @param dvTP
	 * @param addressCode
	 * @param state
	 */
	public static void sendStateChangeCommandToTP4(NetLinxDevice dvTP, int addressCode, int state) {
		Validator.assertObjectNotNull(dvTP, "NetLinxDevice dvTP");
		// The state is sent as both the start and end value; e.g. address 5, state 2 sends
		// "^ANI-5,2,2,1".
		String strCommand = TP_STATE_CHANGE_COMMAND + addressCode + "," + state + "," + state + ",1";
		dvTP.sendCommand(strCommand);
	}

	/**
	 * Sends wide character command to TP4
	 * @param dvTP
	 * @param strUnicode
	 * @param addressCode
	 * @param state
	 */
	public static void sendWideCharCommandToTP4(NetLinxDevice dvTP, String strUnicode, int addressCode, int state) {
		if(dvTP == null)	return;
		//Convert the string to send based on the given format
		if(strUnicode == null || strUnicode.length() == 0){
			//clear the button. Just send 1 space charter to clear it.
			String strCommand = NetLinxUtil.TP_NONUNICODE_COMMAND + addressCode + "," + state + ", ";
			// A single space is sent as text to clear the button; e.g. address 5, state 1 sends
			// "^TXT-5,1, ".
			dvTP.sendCommand(strCommand);
		}else{
			byte[] byteSend = decodeStringToWideChar(strUnicode);
			sendWideCharCommandToTP4(dvTP, byteSend, addressCode, state);
		}
	}

	/**
	 * Sends wide character command to TP4
	 * @param dvTP
	 * @param byteData
	 * @param addressCode
	 * @param state
	 */
	public static void sendWideCharCommandToTP4(NetLinxDevice dvTP, byte[] byteData, int addressCode, int state) {
		Logger logger = Log.getLogger("NetLinxUtil::sendWideCharCommandToTP4");	//Prepare the logger
		try {
			if(dvTP == null || byteData == null || byteData.length == 0)	return;
			//Send the unicode string to the TP4 button
			String strCommand = TP_UNICODE_COMMAND + addressCode + "," + state + ",";
			String strData = NetLinxUtil.encodeBytesToHexString(byteData, NetLinxUtil.FORMAT_HEX_STRING_TP_COMMAND);

			// E.g. "Hi" at address 5, state 1 becomes "^UNI-5,1,00480069". Null or empty data
			// sends nothing at all.
			strCommand += strData;
			if (Log.getShowTouchPanelMessages()) {	logger.trace("Command send to TP4 =" + strCommand);	}
			dvTP.sendCommand(strCommand);
		} catch (Exception ex) {
			logger.error("exception in sendWideCharCommandToTP4()", ex);
		}
	}


	/**
	 * Converts an nlp event data value to a string
	 * @param evt
	 * @return
	 */
	public static String eventValToStr(Event evt) {
		String str = "";
		try{
			// Type 9 is read as a byte array in the platform default charset and type 10 as a char
			// array. Any other type gives "", and so does a failed cast, which is logged.
			if(evt.dataType == 9){
					str = new String((byte[])evt.dataValue);
			}else if(evt.dataType == 10){
					str = new String((char[])evt.dataValue);
			}
		} catch (Exception ex) {
			Logger logger = Log.getLogger("NetLinxUtil::eventValToStr");	//Prepare the logger
			logger.error("exception in eventValToStr()", ex);
		}
		return str;
	} 

	/**
	 * Gets the name of the command in the given string
	 * @param data
	 * @return
	 */
	public static String getCommandName(String data) {
		if(data == null) return "";
		int dataLength = data.length();
		for (int i=0; i< dataLength; i++) {
			if (data.charAt(i) == '-') {
				return data.substring(0,i);
			}
		}
		return data;
	}
	
	/**
	 * Gets the command value in the given string
	 * @param data
	 * @return
	 */
	public static String getCommandValue(String data) {
		if(data == null) return "";
		int dataLength = data.length();
		for (int i=0; i< dataLength; i++) {
			if (data.charAt(i) == '-') {
				return data.substring(i+1);
			}
		}
		return "";
	}
	
	/** 
	 * Escapes a list of parameters into a single string.
	 * 
	 * @param parameters the list of parameters
	 * @return parameters as a single string
	 */
	public static String escapeParameters(List parameters) {
		StringBuffer stringBuffer = new StringBuffer();
		for(int index = 0; index < parameters.size(); index++){
			if(index > 0)	stringBuffer.append(",");
			if(parameters.get(index) != null)	stringBuffer.append(escapeParameter(parameters.get(index).toString()));
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Escapes the strings to send via AMX Netlinx Protocol
	 * @param parameters
	 * @return
	 */
	public static String escapeParameters(String[] parameters) {
		StringBuffer stringBuffer = new StringBuffer();
		for(int index = 0; index < parameters.length; index++){
			if(index > 0)	stringBuffer.append(",");
			if(parameters[index] != null)	stringBuffer.append(escapeParameter(parameters[index]));
		}
		return stringBuffer.toString();
	}

	/** 
	 * Escapes a string parameter, providing double quotes around the given String value if
	 * it contains a comma. A null value is returned as an empty String.
	 * Double quote characters are replaced by pairs of double-quote characters.
	 * 
	 * e.g. a string with the value 'Hello, World' would be turned into the String '"Hello, World"'
	 * 
	 * @param strValue the String to escape.
	 * @return the escaped String
	 */
	public static String escapeParameter(String strValue) {
		if (strValue == null) {
			return "";
		}
		int strValueLength = strValue.length();
		// Worst case: every character is a quote and is doubled, plus the two enclosing quotes.
		// Prefilling with quotes leaves index 0 and the slot after the last character already
		// holding the enclosing quotes.
		int resultCapacity = 2 * strValueLength + 2;
		char result[] = new char[resultCapacity];
		for (int i = 0; i < resultCapacity; i++)
			result[i] = '"';
		boolean hasComma = false;
		int pos = 1;
		for (int i = 0; i < strValueLength;) {
			char c = strValue.charAt(i);
			hasComma = c == ',' ? true : hasComma;
			if (c == '"') {
				result[++pos] = c;
			}
			result[pos] = c;
			i++;
			pos++;
		}

		// With a comma, the range runs from index 0 through pos, so the quotes are included;
		// otherwise it runs from index 1 for pos-1 chars. E.g. "a,b" gives "\"a,b\"", "ab" stays
		// "ab", and an empty value gives "".
		return String.valueOf(result, hasComma ? 0 : 1, hasComma ? pos + 1 : pos - 1);
	}
	/**
	 * Parse the AMX Netlinx Protocol encoded string back to normal unescaped form
	 * @param data
	 * @return
	 */
	public static String[] unescapeParametersToStringArray(String data) {
		ArrayList rowList = null;
		rowList = unescapeParameters(data);
		if (rowList!=null) {
			int rowSize = rowList.size();
			String[] rowString = new String[rowList.size()];
			for (int i=0; i< rowSize; i++) {
				rowString[i] = (String)rowList.get(i);
			}
			return rowString;
		} else {
			return new String[0];
		}
	}


	/**
	 * 
	 * Takes a string and unescapes the parameters.
	 * 
	 * @param value
	 * @return
	 */
	public static ArrayList unescapeParameters(String value) {
		if (value == null)		return new ArrayList(0);
		int length = value.length();
		//Simple check to just there are no blanks
		if(length == 0)	return new ArrayList(0);
		ArrayList result = new ArrayList();
		// The output is never longer than the input, so a buffer of the input's length is enough.
		char[] param = new char[value.length()];
		int paramPos = 0;
		int quotePos = -1;
		boolean transformed = false;

		for (int i = 0; i < length; i++) {
			char c = value.charAt(i);
			if (c == '"') {
				transformed = true;
				int lookahead = i + 1;
				if(lookahead < length){
					char lookaheadc = value.charAt(lookahead);
					// A doubled quote yields one literal quote and does not open or close a quoted
					// section, inside or outside quotes.
					if (lookaheadc == '"') {
						param[paramPos++] = lookaheadc;
						i = lookahead;
						continue;
					}
				}
				if (quotePos < 0) {
					quotePos = i;
				} else {
					quotePos = -1;
				}
			}else if (c == ',' || c == '\n') {
				// Outside quotes, a comma or newline ends the field; inside quotes it is kept
				// literally. Quote characters that open or close a section are dropped.
				transformed = true;
				if (quotePos < 0) {
					result.add(String.valueOf(param, 0, paramPos));
					paramPos = 0;
				} else {
					param[paramPos++] = c;
				}
			} else {
				param[paramPos++] = c;
			}
		}
		// Input with no quote, comma or newline comes back as one element, unchanged.
		if (!transformed) {
			result.add(value);
		}else{
			// A trailing empty field is dropped, but inner ones are kept: "a,b," gives [a, b],
			// while "a,,b" gives [a, "", b].
			if (paramPos > 0) //Last value empty check
			result.add(String.valueOf(param, 0, paramPos));
		}
		// An unbalanced quote discards everything parsed; e.g. "\"a,b" gives an empty list.
		if (quotePos >= 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(" pos= ");
			sb.append(quotePos);
			sb.append(" Command= ");
			sb.append(value);
			return new ArrayList(0);
		}
		return result;
	}

	/**
	 * returns the string trimmed from non-printable characters on the end.
	 * 
	 * @param bytes
	 * @return
	 */
	public static String convertByteArrayToString(byte[] bytes) {
		int index = 0;
		for(index = 0; index < bytes.length; index++) {
			if(bytes[index] <= 0x1F) {  // values up to 0x1F (and negative bytes) are not printable ASCII
				break;
			}
		}
		// E.g. bytes "AB", 0x00, "CD" give "AB", and a control byte first gives "".
		if(index > 0) {
			try {
				return new String(bytes, 0, index, "US-ASCII");
			}catch(UnsupportedEncodingException e) {
				return "";
			}
		}
		return "";
	}

	/**
	 * Trims the given string
	 * @param target
	 * @return
	 */
	public static String trimString(String target) {
		String result = "";

		try {
			// Characters that are not ASCII become '?', which is printable and does not end the
			// scan. A null target throws NullPointerException.
			result = convertByteArrayToString(target.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}

		return result.trim();
	}

	/**
	 * Convert ExtendedAddress into Ip address, Mac address or any other address format
	 * based on it's address types
	 * @param extendedAddress the ExtendedAddress object
	 * @throws UnknownHostException 
	 */
	public static String formatExtendedAddress(ExtendedAddress extendedAddress) throws UnknownHostException {
		String formattedData = "Unknown";
		// Types 0, 21 and 25, and any type not listed, give "Unknown".
		switch(extendedAddress.addrType){
		case 0: //INVALID
			break;
		case 1: //DBUS
			formattedData = NetLinxUtil.encodeBytesToHexString(extendedAddress.addrData, NetLinxUtil.FORMAT_HEX_STRING_HYPHEN_SEPARATED);
			break;
		case 2: //IP_V4
			byte[] data = extendedAddress.addrData;
			// copyOfRange pads with zeros when addrData is shorter than the range, but throws if
			// the start index is past the end.
			formattedData = getIpAddress(Arrays.copyOfRange(data, 0, 4));
			break;
		case 3: //AXLINK
			formattedData = "AxLink";
			break;
		case 4: //ETHERNET_MAC
			data = extendedAddress.addrData;
			formattedData = getMacAddress(Arrays.copyOfRange(data, 0, 6));
			break;
		case 5: //IP_V4_PORT
			data = extendedAddress.addrData;
			String ipV4Address = getIpAddress(Arrays.copyOfRange(data, 0, 4));
			short port = getPort(Arrays.copyOfRange(data, 4, 6));
			formattedData = String.format("%s:%s", ipV4Address, port);
			break;
		case 6: //IP_V4_PORT_MAC
			data = extendedAddress.addrData;
			ipV4Address = getIpAddress(Arrays.copyOfRange(data, 0, 4));
			port = getPort(Arrays.copyOfRange(data, 4, 6));
			String macAddress = getMacAddress(Arrays.copyOfRange(data, 6, 12));
			formattedData = String.format("%s:%s (%s)", ipV4Address, port, macAddress);
			break;
		case 16: //CAN
			formattedData = NetLinxUtil.encodeBytesToHexString(extendedAddress.addrData, NetLinxUtil.FORMAT_HEX_STRING_HYPHEN_SEPARATED);
			break;
		case 17: //CENTRA
			formattedData = NetLinxUtil.encodeBytesToHexString(extendedAddress.addrData, NetLinxUtil.FORMAT_HEX_STRING_HYPHEN_SEPARATED);
			break;
		case 18: //IP_ZIGBEE
			data = extendedAddress.addrData;
			// This type reads the IPv4 address from bytes 4-7, not 0-3.
			formattedData = getIpAddress(Arrays.copyOfRange(data, 4, 8));
			break;
		case 19: //RS232
			formattedData = "RS232";
			break;
		case 20: //INTERNAL
			formattedData = "Internal";
			break;
		case 21: //ZIGBEE
			break;
		case 22: //DHCP_GET via net listener
			data = extendedAddress.addrData;
			ipV4Address = getIpAddress(Arrays.copyOfRange(data, 0, 4));
			String ipV6Address = getIpAddress(Arrays.copyOfRange(data, 4, 20));
			formattedData = ipV4Address;
			break;
		case 23: //IP_V6_PORT
			data = extendedAddress.addrData;
			ipV4Address = getIpAddress(Arrays.copyOfRange(data, 0, 4));
			port = getPort(Arrays.copyOfRange(data, 4, 6));
			ipV6Address = getIpAddress(Arrays.copyOfRange(data, 6, 22));
			formattedData = String.format("%s:%s", ipV4Address, port);
			break;
		case 24: //IP_V6_PORT_MAC
			data = extendedAddress.addrData;
			ipV4Address = getIpAddress(Arrays.copyOfRange(data, 0, 4));
			port = getPort(Arrays.copyOfRange(data, 4, 6));
			macAddress = getMacAddress(Arrays.copyOfRange(data, 6, 12));
			ipV6Address = getIpAddress(Arrays.copyOfRange(data, 12, 28));
			formattedData = String.format("%s:%s (%s)", ipV4Address, port, macAddress);
			break;
		case 25:
			break;
		}
		return formattedData;
	}

	/**
	 * Gets the IP address Of a device
	 * @param data The byte array of data
	 * @return Returns IP address
	 * @throws UnknownHostException
	 */
	public static String getIpAddress(byte[] data) throws UnknownHostException {
		InetAddress addr = InetAddress.getByAddress(data);
		// getByAddress accepts only 4 or 16 bytes. toString of an address with no host name starts
		// with "/", which substring(1) removes.
		return addr.toString().substring(1);
	}

	/**
	 * Converts the bytes to short value
	 * @param data
	 * @return
	 */
	public static short getPort(byte[] data) {
		// The two bytes are read big-endian into a signed short, so ports above 32767 come out
		// negative; e.g. 0xC3 0x50 (50000) gives -15536.
		return (short) ((((short) data[0] << 8) & 0xff00) | ((short) data[1] & 0xff));
	}

	/**
	 * Formats the given data into MacAddress
	 * @param data
	 * @return
	 */
	public static String getMacAddress(byte[] data) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			String strByte = Integer.toHexString(data[i] & 0xff).toUpperCase();
			// Each byte is zero-padded and upper case, e.g. 0x0A gives "0A". At least six bytes
			// are required.
			sb.append((strByte.length() == 1 ? "0" + strByte : strByte)).append(i == 5 ? "" : ":");
		}
		return sb.toString();
	}
	
	/**
	 * Gets the system unique id as a hyphen separated hex string
	 * @return uniqueId
	 */
	public static String getSystemUniqueId() {
		return NetLinxUtil.encodeBytesToHexString(SystemConfig.getUniqueID(), NetLinxUtil.FORMAT_HEX_STRING_HYPHEN_SEPARATED);
	}
	
	/**
	 * get userProgramLastModified time
	 * @return
	 */
	public static Date getUserProgramLastModified(){
		File progTkn = getUserProgram();
		if (progTkn != null) 
			return new Date(progTkn.lastModified());
		else 
			return null;
	}
	
	/**
	 * get the userProgramFileSize
	 */
	public static Long getUserProgramFileSize(){
		File progTkn = getUserProgram();
		if (progTkn != null) 
			return new Long(progTkn.length());
		else 
			return null;
	}
	
	/**
	 * get the prog.tkn
	 * @return
	 */
	public static File getUserProgram(){
		// The path is fixed. A missing file gives null, which the two getters above pass on.
		File progTkn = new File("/opt/amx/PROG.TKN");
		try {
			if (!progTkn.exists()) 
				return null;
			return progTkn;
		} catch (Exception ex) {
			logger.error("Could not access file at location: " + "/opt/amx/PROG.TKN", ex);
		}
		return null;
	}
	
	/**
	 * construct a string dps from an actual dps object
	 * @param dps
	 * @return
	 */
	public static String getDpsLocalString(DPS dps) {
		int device = dps.getDevice();
		int port = dps.getPort();
		int system = dps.getSystem();

		// Unlike getDpsString, the local system is written as 0; e.g. "5001:1:0".
		if(system == com.evvato.duet.core.master.SystemConfig.getLocalSystemNum()) {
			system = 0;
		}
		return device+":"+port+":"+system;
	}
	
	/**
	 * get an int[] from an actual dps object
	 * 
	 * @param dps
	 * @return
	 */
	public static int[] getDps(DPS dps) {
		int[] convertedDps = new int[3];
		convertedDps[0] = dps.getDevice();
		convertedDps[1] = dps.getPort();
		convertedDps[2] = dps.getSystem();
		return convertedDps;
	}
	
	/**
	 * get a string from an actual dps object
	 * 
	 * @param dps
	 * @return
	 */
	public static String getDpsString(DPS dps) {
		return dps.getDevice() + ":" + dps.getPort() + ":" + dps.getSystem();
	}

	/**
	 * get a string from an int[]
	 * @param dps
	 * @return
	 */
	public static String getDpsString(int[] dps) {
		return dps[0] + ":" + dps[1] + ":" + dps[2];
	}
	
	/**
	 * compare if 2 DPS's are equal
	 * @param dps1
	 * @param dps2
	 * @return
	 */
	public static boolean isDpsEqual(DPS dps1, DPS dps2) {
		// The local system number and 0 compare equal; e.g. 5001:1:7 equals 5001:1:0 when the
		// local system is 7.
		int system1 = dps1.getSystem();
		if(system1 == com.evvato.duet.core.master.SystemConfig.getLocalSystemNum()) {
			system1 = 0;
		}
		int system2 = dps2.getSystem();
		if(system2 == com.evvato.duet.core.master.SystemConfig.getLocalSystemNum()) {
			system2 = 0;
		}
		return ((dps1.getDevice() == dps2.getDevice()) &&
				(dps1.getPort() == dps2.getPort()) &&
				(system1 == system2));
	}
	
	/**
	 * get an int[] from a canonical string
	 * @param dps
	 * @return
	 */	
	public static int[] getDps(String dps) {
		// First make sure the input array was not null and has 3 components
		if (dps == null) {
			throw new IllegalArgumentException("Input dps cannnot be null - must provide input of pattern: <int>:<int>:<int>");
		}
		// split drops trailing empty parts, so "1:2:" gives two parts and is rejected. A part that
		// is not numeric throws NumberFormatException.
		String[] splitDps = dps.split(":");
		if(splitDps.length != 3) {
			throw new IllegalArgumentException("Must provide input of pattern: <int>:<int>:<int>");
		}
		// Next parse the ints for each component
		int[] result = { Integer.parseInt(splitDps[0]), Integer.parseInt(splitDps[1]), Integer.parseInt(splitDps[2])};
		return result;
	}
}
