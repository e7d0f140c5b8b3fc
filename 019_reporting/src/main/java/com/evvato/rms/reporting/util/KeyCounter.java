package com.evvato.rms.reporting.util;

import java.util.HashMap;
import java.util.Map;

public class KeyCounter {
	private Map<String, Integer> map;
	
	public KeyCounter() {
		map = new HashMap<String, Integer>();
	}
	
	/**
	 * Increment a counter map by 1 and return the count as an integer
	 */
	public Integer put(String key) {
		// The first put of a key returns 1, and each later put returns the incremented count.
		Integer existingValue = 0;

		if (map.containsKey(key)) {
			existingValue = map.get(key);
		} 
		
		Integer newValue = existingValue + 1;
		map.put(key,  newValue);
		return newValue;
	}

	/**
	 * This method retrieves the value for the supplied key, or 0 if unknown
	 */
	public Number get(String key) {
		// Unknown keys read as Integer 0.
		if (map.containsKey(key)) 
			return map.get(key);

		return 0;
	}

}
