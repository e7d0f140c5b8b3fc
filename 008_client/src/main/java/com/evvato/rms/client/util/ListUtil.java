package com.evvato.rms.client.util;

import java.util.List;

/**
 * A collection of static utilities for List processing.
 *
 */
public class ListUtil {

    /**
     * Generates a list of strings given a comma delimited string.
     * 
     * @param commaDelimitedString
     *            The comma delimited string.
     * @return The list of string items.
     */
    public static List commaDelimitedList(String commaDelimitedString) {
        // Items are trimmed and blank ones dropped, so "a, ,b" gives [a, b].
        return StringUtil.commaDelimitedList(commaDelimitedString);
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
        return StringUtil.delimitedList(target, delimiter);
    }

    /**
     * Indicates whether the specified List at the specified index has a non null element.
     * 
     * @param list
     *            The List to process.
     * @param index
     *            The index to use for the validation
     * @return True if the element at the specified index is not null.
     */
    public static boolean isNotNullorEmpty(List list, int index) {
        // Only the upper bound is checked. A negative index passes and list.get throws
        // IndexOutOfBoundsException. A null list throws NullPointerException.
        if (list.size() > index) {
            Object item = list.get(index);

            if (item != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Indicates whether the specified List at the specified index has a null or missing element.
     * 
     * @param list
     *            The List to process.
     * @param index
     *            The index to use for the validation
     * @return True if the element at the specified index is null or missing.
     */
    public static boolean isNullorEmpty(List list, int index) {
        // True both for a null element and for an index at or past the size.
        return !isNotNullorEmpty(list, index);
    }

    /**
     * Indicates whether the specified List at the specified index has a non null or empty element that may be converted to a String.
     * 
     * @param list
     *            The List to process.
     * @param index
     *            The index to use for the validation
     * @return True if the element at the specified index is not null or empty.
     */
    public static boolean isNotNullorEmptyString(List list, int index) {
        if (list.size() > index) {
            Object item = list.get(index);

            if (item != null) {
                // Uses toString, so " " counts as non-empty and a non-string element such as 0
                // counts as present.
                return StringUtil.isNotNullorEmpty(item.toString());
            }
        }

        return false;
    }

    /**
     * Indicates whether the specified List at the specified index has a null or empty element that may be converted to a String.
     * 
     * @param list
     *            The List to process.
     * @param index
     *            The index to use for the validation
     * @return True if the element at the specified index is null or empty.
     */
    public static boolean isNullorEmptyString(List list, int index) {
        return !isNotNullorEmptyString(list, index);
    }
}
