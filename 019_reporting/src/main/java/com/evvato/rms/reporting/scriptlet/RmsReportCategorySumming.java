package com.evvato.rms.reporting.scriptlet;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

/**
 * Keeps running totals per variable name and category name. The totals last as long as this
 * scriptlet instance.
 */
public class RmsReportCategorySumming extends JRDefaultScriptlet {
	private Map<String, Map<String, Number>> variableMap;
	private boolean inDetail = false;

	public RmsReportCategorySumming() {
		variableMap = new HashMap<String, Map<String, Number>>(0);
	}

	@Override
	public void beforeDetailEval() throws JRScriptletException {
		// addCategoryValue records values only while this flag is set, so evaluations outside the
		// detail band never add to a total.
		inDetail = true;
	}

	@Override
	public void afterDetailEval() throws JRScriptletException {
		inDetail = false;
	}

	@Override
	public void beforeGroupInit(String groupName) throws JRScriptletException {
	}

	@Override
	public void afterGroupInit(String groupName) throws JRScriptletException {
	}

	/**
	 * This method adds a summary value to the supplied category in a specified
	 * variable. Values are only added while a detail band is being evaluated.
	 * 
	 * @return the supplied value, or 0 outside of detail evaluation
	 */
	public Number addCategoryValue(String variableName, String categoryName, Number value) {
		if (!inDetail)
			return 0;

		Map<String, Number> categoryMap = null;

		categoryMap = variableMap.get(variableName);
		if (categoryMap == null) {
			categoryMap = new HashMap<String, Number>();
			variableMap.put(variableName, categoryMap);
		}

		// This zero matches the boxed type of the incoming value, so the sum below stays in that
		// type.
		Number existingValue = 0;
		if (value instanceof Long)
			existingValue = Long.valueOf(0L);
		else if (value instanceof Integer)
			existingValue = Integer.valueOf(0);
		else if (value instanceof Float)
			existingValue = Float.valueOf(0F);
		else if (value instanceof Double)
			existingValue = Double.valueOf(0D);

		// The first value stored for a category fixes its type. Adding a value of a different
		// boxed type throws ClassCastException. Number types other than these four are not summed,
		// so the category keeps its previous total, or Integer 0.
		if (categoryMap.containsKey(categoryName)) {
			existingValue = categoryMap.get(categoryName);
		}

		// Coerce the value and sum it
		if (value instanceof Long)
			existingValue = (Long) existingValue + (Long) value;
		else if (value instanceof Integer)
			existingValue = (Integer) existingValue + (Integer) value;
		else if (value instanceof Float)
			existingValue = (Float) existingValue + (Float) value;
		else if (value instanceof Double)
			existingValue = (Double) existingValue + (Double) value;

		categoryMap.put(categoryName, existingValue);
		// Returns the row's own value, not the running total.
		return value;
	}

	/**
	 * This method retrieves the value for the supplied category and variable
	 * name, or 0 if none has been recorded.
	 */
	public Number getCategoryValue(String variableName, String categoryName) {
		Map<String, Number> categoryMap = null;

		categoryMap = variableMap.get(variableName);
		if (categoryMap == null) {
			// Unknown variables and unknown categories both read as Integer 0.
			return 0;
		} else if (categoryMap.containsKey(categoryName)) {
			return categoryMap.get(categoryName);
		}
		return 0;
	}

	public void removeCategoryVariable(String variableName) {
		// After removal, the variable's totals start again from zero on the next add.
		if (variableMap.containsKey(variableName)) {
			Map<String, Number> categoryMap = variableMap.remove(variableName);
			categoryMap.clear();
			categoryMap = null;
		}
	}
}
