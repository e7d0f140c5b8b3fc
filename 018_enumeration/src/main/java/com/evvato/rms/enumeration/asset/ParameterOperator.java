/*
 * Names the operations that change a parameter value, each tied to an integer code, and converts
 * between codes and constants in two ways.
 */
package com.evvato.rms.enumeration.asset;

import com.evvato.rms.enumeration.EnumConverter;
import com.evvato.rms.enumeration.ReverseEnumMap;

public enum ParameterOperator implements EnumConverter<Integer> {

	SET_VALUE(0), INCREMENT_VALUE(1), DECREMENT_VALUE(2), MULTIPLY_VALUE(3), DIVIDE_VALUE(
			4), RESET_VALUE(5), NO_CHANGE(6), INITIALIZE(7);

	private final int rawValue;

	static final ReverseEnumMap<Integer, ParameterOperator> map = new ReverseEnumMap<> (ParameterOperator.class);

	ParameterOperator(int type) {
		this.rawValue = type;
	}

	public Integer convert() {
		return this.rawValue;
	}

	public static ParameterOperator convert(Integer val) {
		return map.get(val);
	}

	/**
	 * Unlike convert(Integer), which depends on the map, this switch sends unknown codes such as 8
	 * to NO_CHANGE; codes 0 to 7 give the constant whose rawValue equals the code.
	 */
	public static ParameterOperator valueOf(int ordinal) {
		switch (ordinal) {
		case 0:
			return SET_VALUE;
		case 1:
			return INCREMENT_VALUE;
		case 2:
			return DECREMENT_VALUE;
		case 3:
			return MULTIPLY_VALUE;
		case 4:
			return DIVIDE_VALUE;
		case 5:
			return RESET_VALUE;
		case 6:
			return NO_CHANGE;
		case 7:
			return INITIALIZE;
		}
		return NO_CHANGE;
	}
}
