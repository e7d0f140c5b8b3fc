package com.evvato.rms.dto.utility;

import java.util.regex.Pattern;

/**
 * Text helpers for DTO fields that carry text from outside systems (calendars and the like).
 */
public final class TextUtil {

    /**
     * Characters that XML 1.0 does not allow: the control characters other than tab, line feed
     * and carriage return, lone surrogates, and U+FFFE/U+FFFF.
     */
    private static final Pattern INVALID_XML_CHARS = Pattern
            .compile("[^\\x09\\x0A\\x0D\\x20-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]");

    private TextUtil() {
    }

    /**
     * Removes the characters that cannot be written to XML, so that the DTO can always be
     * marshalled. Null stays null.
     */
    public static String cleanTextContent(String text) {
        if (text == null) {
            return null;
        }
        return INVALID_XML_CHARS.matcher(text).replaceAll("");
    }
}
