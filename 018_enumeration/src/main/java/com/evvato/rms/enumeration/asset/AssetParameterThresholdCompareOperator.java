/*
 * Lists the comparison operators for asset parameter thresholds, each with a display label read
 * through getName, and maps integer codes back to constants.
 */
package com.evvato.rms.enumeration.asset;

import java.io.Serializable;

public enum AssetParameterThresholdCompareOperator implements Serializable{
	
	NONE("None"), LESS_THAN("Less Than"), LESS_THAN_EQUAL_TO(
			"Less Than or Equal To"), GREATER_THAN("Greater Than"), GREATER_THAN_EQUAL_TO(
			"Greater Than or Equal To"), EQUAL_TO("Equal To"), NOT_EQUAL_TO(
			"Not Equal To"), CONTAINS("Contains"), DOES_NOT_CONTAIN(
			"Does not contain");

	private String name;

	AssetParameterThresholdCompareOperator(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Codes 0 to 8 follow declaration order, so valueOf(x.ordinal()) returns x; any other code,
	 * such as 9 or -1, returns NONE.
	 */
	public static AssetParameterThresholdCompareOperator valueOf(int ordinal) {
		switch (ordinal) {
		case 0:
			return NONE;
		case 1:
			return LESS_THAN;
		case 2:
			return LESS_THAN_EQUAL_TO;
		case 3:
			return GREATER_THAN;
		case 4:
			return GREATER_THAN_EQUAL_TO;
		case 5:
			return EQUAL_TO;
		case 6:
			return NOT_EQUAL_TO;
		case 7:
			return CONTAINS;
		case 8:
			return DOES_NOT_CONTAIN;
		}
		return NONE;
	}
}
