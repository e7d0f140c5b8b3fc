package com.evvato.rms.client.util;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A collection of static utilities for String processing.
 *
 */
public class StringUtil {
    private static Logger logger = Log.getLogger(StringUtil.class.getName());

    public static final String DELIMITER_COMMA = ",";
    public static final String DELIMITER_PIPE = "|";

    /**
     * Similar to String.split, but without regular expressions. Splits a target string by a given separator string into an array of words. If the target string is null or empty, an empty array of length
     * 0 is returned. If the separator is null or empty, the target is returned in an array of length 1. Multiple separators are treated one separator i.e. "a..b" would return a length of 2 with elements "a" and "b".
     * 
     * @param target
     *            The String to split.
     * @param separator
     *            The String of a single separator.
     * @return A String[] of the target string split apart on the separator.
     */
    public static String[] split(String target, String separator) {
        // A null or empty target returns an empty array before the separator is looked at.
        if ((target == null) || (target.length() == 0)) {
            return new String[0];
        }

        if ((separator == null) || (separator.length() == 0)) {
            return new String[] {target};
        }

        // StringTokenizer treats the separator as a set of single characters, not a sequence, so
        // ", " splits on either comma or space. Leading, trailing and repeated delimiters give no
        // empty tokens: ",a,,b," gives [a, b].
        StringTokenizer st = new StringTokenizer(target, separator);
        // countTokens sizes the array exactly for the loop below.
        String results[] = new String[st.countTokens()];
        int index = 0;

        while (st.hasMoreTokens()) {
            results[index] = st.nextToken();
            index++;
        }

        return results;
    }

    /**
     * Replaces all occurrences of a string contained within another string with a new string.
     * 
     * @param target
     *            The string to search in and replace.
     * @param findString
     *            The string to match.
     * @param replaceString
     *            The replacement string.
     * @return The target string with all occurrences of the match replaced.
     */
    public static String replaceAll(String target, String findString, String replaceString) {
        String data = target;
        int foundIndex = data.indexOf(findString);

        if (findString.length() == 0) {
            return data;
        }

        boolean rescan = String.valueOf(replaceString).indexOf(findString) < 0;

        while (foundIndex >= 0) {
            // Each pass searches from the start of the result, so text formed by a replacement can
            // match again. For example, "aab" with "ab" to "b" gives "ab", then "b". When the
            // replacement contains the search text, searching resumes after the replacement instead.
            if (rescan) {
                data = replace(data, findString, replaceString);
                foundIndex = data.indexOf(findString);
            } else {
                data = data.substring(0, foundIndex) + replaceString + data.substring(foundIndex + findString.length());
                foundIndex = data.indexOf(findString, foundIndex + replaceString.length());
            }
        }

        return data;
    }

    /**
     * Replaces an occurrence of a string contained within another string with a new string.
     * 
     * @param target
     *            The string to search in and replace.
     * @param findString
     *            The string to match.
     * @param replaceString
     *            The replacement string.
     * @return The target string with occurrence of the match replaced.
     */
    public static String replace(String target, String findString, String replaceString) {
        // Only the first occurrence is replaced.
        int foundIndex = target.indexOf(findString);
        StringBuffer resultString = new StringBuffer();

        if (foundIndex >= 0) {
            if (foundIndex > 0) {
                resultString.append(target.substring(0, foundIndex));
            }

            resultString.append(replaceString);

            // The tail is appended only when the match does not end the string.
            if ((foundIndex + findString.length()) < target.length()) {
                resultString.append(target.substring(foundIndex + findString.length()));
            }
        } else {
            // With no match, the same instance comes back unchanged.
            return target;
        }

        return resultString.toString();
    }

    /**
     * Generates a comma delimited representation of the provided list.
     * 
     * @param list
     *            The list of items to be delimited.
     * @return A string that contains the the list items delimited by commas.
     */
    public static String commaDelimitedString(List list) {
        return delimitedString(list, DELIMITER_COMMA);
    }

    /**
     * Generates a comma delimited representation of the provided object array.
     * 
     * @param list
     *            The object array of items to be delimited.
     * @return A string that contains the the list items delimited by commas.
     */
    public static String commaDelimitedString(Object[] list) {
        return delimitedString(list, DELIMITER_COMMA);
    }

    /**
     * Generates a delimited representation of the provided list.
     * 
     * @param list
     *            The list of objects to be delimited.
     * @param delimiter
     *            The delimiting string.
     * @return A string that contains the the list items delimited by the specified delimiter.
     */
    public static String delimitedString(List list, String delimiter) {
        StringBuffer output = new StringBuffer();

        // A null list gives "".
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                if (index > 0) {
                    output.append(delimiter);
                }

                // toString is called on each element, so elements must not be null. For example,
                // [a, b] with "|" gives "a|b".
                output.append(list.get(index).toString());
            }
        }

        return output.toString();
    }

    /**
     * Generates a delimited representation of the provided object array.
     * 
     * @param list
     *            The object array of items to be delimited.
     * @param delimiter
     *            The delimiting string.
     * @return A string that contains the the list items delimited by the specified delimiter.
     */
    public static String delimitedString(Object[] list, String delimiter) {
        StringBuffer output = new StringBuffer();

        if (list != null) {
            for (int index = 0; index < list.length; index++) {
                if (index > 0) {
                    output.append(delimiter);
                }

                output.append(list[index].toString());
            }
        }

        return output.toString();
    }

    /**
     * Generates a list of strings given a comma delimited string.
     * 
     * @param commaDelimitedString
     *            The comma delimited string.
     * @return The list of string items.
     */
    public static List commaDelimitedList(String commaDelimitedString) {
        return delimitedList(commaDelimitedString, DELIMITER_COMMA);
    }

    /**
     * Generates a list of strings given a string and delimiter.
     * 
     * @param target
     *            The string containing the delimited items.
     * @param delimiter
     *            The delimiting string.
     * @return The list of string items.
     */
    public static List delimitedList(String target, String delimiter) {
        List result = new ArrayList();
        // A null or empty target gives an empty list.
        String[] items = split(target, delimiter);

        for (int index = 0; index < items.length; index++) {
            String item = items[index];
            
            if (item != null) {
                // Items that are only whitespace become "" after the trim and are dropped.
                item = item.trim();
                
                if (!item.equals("")) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * Validates that a String is not null or empty.
     * 
     * @param target
     *            The string to be validated.
     * @return True if the string is not null and the length is greater than zero.
     */
    public static boolean isNotNullorEmpty(String target) {
        return (target != null) && (target.length() > 0);
    }

    /**
     * Validates that a String is null or empty.
     * 
     * @param target
     *            The string to be validated.
     * @return False if the string is not null and the length is greater than zero.
     */
    public static boolean isNullorEmpty(String target) {
        return (target == null) || (target.length() == 0);
    }

    /**
     * Converts a value whose string form may be "1", "true" or "yes" to a boolean.
     * 
     * @param value
     *            An object that may be converted to a string.
     * @return True if the string value is "true", "1" or "yes", or else false.
     */
    public static Boolean getBoolean(Object value) {
        if (value == null) {
            // A null value gives false, never null.
            return false;
        }

        return getBoolean(value.toString());
    }

    /**
     * Converts a string that may be set to "1", "true" or "yes" to a boolean.
     * 
     * @param value
     *            The string to be converted to a boolean.
     * @return True if the string value is "true", "1" or "yes", or else false.
     */
    public static Boolean getBoolean(String value) {
        if (StringUtil.isNullorEmpty(value)) {
            return false;
        }

        // Matching trims the value and ignores case, so " YES " and "True" give true.
        if (value.trim().equalsIgnoreCase("1") || value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("yes")) {
            return true;
        } else {
            // Every value reaching here yields false, since any casing of "true" already matched
            // above.
            return Boolean.valueOf(value);
        }
    }

    /**
     * Converts a byte array to a hex string.
     * 
     * @param data
     *            The byte array to be converted to hex.
     * @return The hex representation of the byte array.
     */
    public static String getHexString(byte[] data) {
        char chars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        StringWriter w = new StringWriter();

        for (int i = 0; i < data.length; i++) {
            w.write("0x");

            // The byte is sign-extended to an int, and the 0x0F masks keep only the needed nibble.
            // So {1, -1} gives "0x01,0xFF", and an empty array gives "".
            int b = data[i];

            w.write(chars[(b >> 4) & 0x0F]);
            w.write(chars[(b >> 0) & 0x0F]);

            if (i + 1 < data.length) {
                w.write(",");
            }
        }

        return w.toString();
    }

    /**
     * Converts array of bytes into a string, stopping at the first zero byte.
     * 
     * @param bytes
     *            The byte array.
     * @return The byte array as a string.
     */
    public static String convertByteArrayToString(byte[] bytes) {
        int index = 0;

        // index stops at the first zero byte, or at the length when there is none. Bytes after it
        // are dropped.
        for (index = 0; index < bytes.length; index++) {
            if (bytes[index] == 0) {
                break;
            }
        }

        try {
            // Bytes above 127 decode to the replacement character under US-ASCII.
            return new String(bytes, 0, index, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Trims the specified String.
     * 
     * @param sourceString
     *            The String to trim
     * @return The trimmed String
     */
    public static String trimString(String sourceString) {
        String result = "";
        try {
            // Encoding to US-ASCII turns non-ASCII characters into '?', and the result is then cut
            // at the first NUL. For example, "ab\0cd " gives "ab". A null sourceString throws
            // NullPointerException.
            result = convertByteArrayToString(sourceString.getBytes("US-ASCII"));
        } catch (UnsupportedEncodingException exception) {
            StringUtil.logger.error(exception);
        }

        // Whitespace is trimmed after the NUL cut.
        return result.trim();
    }
}
