/*
 * A HashSet that joins its elements into one string with a comma, pipe or semicolon between them.
 * Because put just calls add, duplicates collapse, and the joined order follows hash iteration
 * rather than insertion.
 */
package com.evvato.rms.reporting.util;

import java.util.HashSet;
import java.util.Iterator;

public class DelimitedSet extends HashSet<Object> {
	private static final long serialVersionUID = 7292984759963179646L;

	public static final String DELIMITER_COMMA = ",";
	public static final String DELIMITER_PIPE = "|";
	public static final String DELIMITER_SEMICOLON = ";";

	public void put(Object e) {
		super.add(e);
	}

	public String toDelimitedString(String delimiter) {
		StringBuilder output = new StringBuilder(10 * size());
		Iterator<Object> i = this.iterator();
		while (i.hasNext()) {
			Object obj = i.next();
			// A separator is added only once the builder holds text, so an element with an empty
			// toString at the start gets none, and an empty set gives "".
			if (output.length() > 0) {
				output.append(delimiter);
			}
			output.append(obj.toString());
		}

		return output.toString();
	}

	public String toCommaDelimitedString() {
		return toDelimitedString(DELIMITER_COMMA);
	}
	
	public String toPipeDelimitedString() {
		return toDelimitedString(DELIMITER_PIPE);
	}

	public String toSemiColonDelimitedString() {
		return toDelimitedString(DELIMITER_SEMICOLON);
	}

}
