/*
 * Applies value updates that client gateways send for asset parameters, and reacts to each update
 * through the parameter's thresholds. parameterSetValue handles the incoming message: it routes
 * help and maintenance request names to the service provider, or finds the asset and parameter and
 * hands the value to setParameterValue. setParameterValue turns enumeration ordinals into text and
 * computes the new value with updateParameterValue. It tests every threshold with
 * testParameterThreshold, then trips, restores or schedules each one, saves history and the value,
 * and recomputes power consumption. The collaborators come only through the setters, and
 * setOutboundMessage fills the single outboundMessage that getOutboundMessage returns.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.asset.AssetParameterThresholdDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.enumeration.asset.ThresholdStatus;
import com.evvato.rms.legacy.messages.equipmentmonitor.ParameterSetValueMessage;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.queue.event.EventFacade;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.controlmacro.ControlMacroService;
import com.evvato.rms.service.hotlist.HotlistService;
import com.evvato.rms.service.jobs.JobManager;
import com.evvato.rms.service.serviceprovider.ServiceProviderService;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The constructor assigns no collaborators, so every service and DAO setter must be called before
 * parameterSetValue or setParameterValue runs; those methods dereference the fields without null
 * checks.
 */
public class ParameterSetValueHandler {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	private EventFacade eventFacade;

	private JobManager jobManager;

	private AssetService assetService;

	private ControlMacroService controlMacroService;

    private HotlistService hotlistService;

	private ServiceProviderService serviceProviderService;

	private AssetParameterDao assetParameterDao;

	private AssetParameterThresholdDao assetParameterThresholdDao;

	private ApplicationSettingDao applicationSettingDao;

	/**
	 * Shared by decimal arithmetic, the source-usage division and compareValues: results keep 7
	 * significant digits, rounded half up. For example 10 divided by 3 gives 3.333333, and 2/3
	 * gives 0.6666667.
	 */
	private static MathContext mathContext = new MathContext(7,RoundingMode.HALF_UP);

	
	public ParameterSetValueHandler() {
		super();
		log.trace("constructed ParameterSetValueHandler");
	}


	/**
	 * Returns the new value as text without changing the parameter. The data type picks the branch
	 * and the operator picks the arithmetic. value starts as the originalValue passed in, and
	 * every branch that changes it returns at once, so a rejected input or a caught exception
	 * hands back the unchanged original.
	 */
	private String updateParameterValue(AssetParameter assetParameter, ParameterOperator operator, String originalValue, String modifierValue, String resetValue)
	{
		String value = originalValue;
		try
		{
			ParameterDataType parameterDataType = assetParameter.getParameterDataType();
			// A null modifier throws here, lands in the catch below and leaves the original value
			// in place.
			modifierValue = modifierValue.trim();

			log.debug("updateParameterValue: {}",
			 String.format("%s",
			 String.format(" TYPE: %s  op: %s  -- origv: [%s] --  modv: [%s] --  resetv: [%s]", parameterDataType.toString(), operator.toString(), originalValue, modifierValue, resetValue)));

			// Text rules: INCREMENT appends and DECREMENT removes every occurrence of the
			// modifier. For example "abcab" decremented by "ab" gives "c". A null original counts
			// as empty only for these operations; an unlisted operator returns the value as passed
			// in.
			if (ParameterDataType.STRING.equals(parameterDataType))
			{
				if (originalValue == null) { originalValue = ""; }
				if (operator == ParameterOperator.SET_VALUE) {
					 value = modifierValue; return value;
				}
				else if (operator == ParameterOperator.INCREMENT_VALUE) {
					 value = originalValue.concat(modifierValue); return value;
				}
				else if (operator == ParameterOperator.DECREMENT_VALUE) {
					value = originalValue.replace(modifierValue, ""); return value;
				}
				else if (operator == ParameterOperator.RESET_VALUE) {
					value = resetValue;
				}
				return value;
			}
			else if (ParameterDataType.DECIMAL.equals(parameterDataType))
			{
				// A non-numeric modifier stops every decimal operation, RESET included, so the
				// stored value stays as it was.
				if (!NumberUtils.isNumber(modifierValue)) {
					log.warn("Expected numeric value was not a number: {} not updating",modifierValue);
					return originalValue;
				}
				if (!NumberUtils.isNumber(originalValue)) {
					 log.warn(" Original numeric value is not a number: {} defaulting to 0.0 for parameter {} in asset {}",originalValue, assetParameter.getName(),assetParameter.getAsset().getName());
					 originalValue = "0.0";
				}

				if (operator == ParameterOperator.SET_VALUE) {
					value = modifierValue; return value;
				}
				else if (operator == ParameterOperator.INCREMENT_VALUE) {
					// The sum is rounded to 7 significant digits and then printed as a double, so
					// "1" plus "2" gives "3.0", not "3".
					Double dValue = new BigDecimal(originalValue).add(new BigDecimal(modifierValue),mathContext).doubleValue();
					value = dValue.toString(); return value;
				}
				else if (operator == ParameterOperator.DECREMENT_VALUE) {
					Double dValue = new BigDecimal(originalValue).subtract(new BigDecimal(modifierValue),mathContext).doubleValue();
					value = dValue.toString(); return value;
				}
				else if (operator == ParameterOperator.MULTIPLY_VALUE) {
					Double dValue = new BigDecimal(originalValue).multiply(new BigDecimal(modifierValue),mathContext).doubleValue();
					value = dValue.toString(); return value;
				}
				else if (operator == ParameterOperator.DIVIDE_VALUE) {
					 // 10 divided by 3 gives "3.333333". A zero divisor throws
					 // ArithmeticException, which the catch turns into the unchanged original.
					 Double dValue = new BigDecimal(originalValue).divide(new BigDecimal(modifierValue),mathContext).doubleValue();
					 value = dValue.toString(); return value;
				}
				else if (operator == ParameterOperator.RESET_VALUE) {
					value = resetValue;
				}
				return value;
			}
			else if (ParameterDataType.ENUMERATION.equals(parameterDataType))
			{
				// Enumeration values must arrive as text; setParameterValue has already turned
				// ordinals into text. Only SET and RESET change the value, and any other operator
				// returns the original.
				if (NumberUtils.isNumber(modifierValue)) {
					log.warn("Expected string value for ENUM but received ordinal instead. {} not updating",modifierValue);
					return originalValue;
				}
				if (operator == ParameterOperator.SET_VALUE) {
					value = modifierValue; return value;
				}
				else if (operator == ParameterOperator.RESET_VALUE) {
					value = resetValue;
				}

				return value;
			}
			else
			{
				// The remaining data types are treated as whole numbers held in a long. The
				// modifier must pass NumberUtils.isNumber, and a non-numeric original counts as
				// zero.
				if (NumberUtils.isNumber(modifierValue)) {
					if (!NumberUtils.isNumber(originalValue)) {
						log.warn(" Original numeric value is not a number: {} default to 0 for parameter {} in asset {}",originalValue, assetParameter.getName(),assetParameter.getAsset().getName());
						originalValue = "0";
					}

					if (operator == ParameterOperator.SET_VALUE) {
						// The parse result is discarded; the call only checks the value. "1.5"
						// passes isNumber but throws here, and the catch returns the original.
						Long.parseLong(modifierValue);
						value = modifierValue; return value;
					}
					else if (operator == ParameterOperator.INCREMENT_VALUE) {
						value = String.format("%d",Long.parseLong(originalValue) + Long.parseLong(modifierValue)); return value;
					}
					else if (operator == ParameterOperator.DECREMENT_VALUE) {
						value = String.format("%d",Long.parseLong(originalValue) - Long.parseLong(modifierValue)); return value;
					}
					else if (operator == ParameterOperator.MULTIPLY_VALUE) {
						value = String.format("%d",Long.parseLong(originalValue) * Long.parseLong(modifierValue)); return value;
					}
					else if (operator == ParameterOperator.DIVIDE_VALUE) {
						// Long division truncates toward zero, so 7 divided by 2 gives "3". A zero
						// divisor throws and falls back to the original.
						value = String.format("%d",Long.parseLong(originalValue) / Long.parseLong(modifierValue)); return value;
					}
					else if (operator == ParameterOperator.RESET_VALUE) {
						value = resetValue;
					}

					return value;
				}
				else {
					log.warn("Expected numeric value was not a number: {} not updating",modifierValue);
					return originalValue;
				}
			}

		}catch (Exception ex) {
			log.error("Exception in updateParameterValue", ex.getMessage());
			// value still equals the originalValue argument here, because no branch assigns it
			// before a statement that can throw.
			return value;
		}

	}


	/**
	 * Returns NO_CHANGE when the new value equals the old one ignoring case, or when anything
	 * throws. Otherwise it returns THRESHOLD_OUT_OF_BOUNDS when the operator's condition holds
	 * between the new value and the threshold, and THRESHOLD_IN_BOUNDS when it does not. NONE
	 * therefore always yields IN_BOUNDS for a changed value.
	 */
	private ThresholdStatus testParameterThreshold(AssetParameterThresholdCompareOperator compareOp, AssetParameter assetParameter, String originalValue, String thresholdValue, String newValue) {

		ThresholdStatus retval = ThresholdStatus.NO_CHANGE;

		boolean notify = false;
		ParameterDataType dataType = assetParameter.getParameterDataType();

		log.debug("testParameterThreshold: {}",
		 String.format("%s",
		 String.format(" TYPE: %s  op: %s  -- oldv: [%s] --  thresh: [%s] --  newv: [%s]", dataType.toString(), compareOp.toString(), originalValue, thresholdValue, newValue)));


		try {

			if (newValue.equalsIgnoreCase(originalValue)) { return retval; }

			// Ordering is lexicographic and ignores case, but CONTAINS and DOES_NOT_CONTAIN match
			// case-sensitively. For example, "ALARM" does not contain "ala". An operator not
			// listed falls back to equality.
			if (dataType == ParameterDataType.STRING) {

				if (compareOp == AssetParameterThresholdCompareOperator.NONE) {
					notify = false;
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN) {
					if (newValue.compareToIgnoreCase(thresholdValue) < 0) {
						notify = true;
					}
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN_EQUAL_TO) {
					if (newValue.compareToIgnoreCase(thresholdValue) <= 0) {
						notify = true;
					}
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN) {
					if (newValue.compareToIgnoreCase(thresholdValue) > 0) {
						notify = true;
					}
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN_EQUAL_TO) {
					if (newValue.compareToIgnoreCase(thresholdValue) >= 0) {
						notify = true;
					}
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.EQUAL_TO) {
					if (newValue.equalsIgnoreCase(thresholdValue)) { notify = true; }
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.NOT_EQUAL_TO) {
					if (!newValue.equalsIgnoreCase(thresholdValue)) { notify = true; }
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.CONTAINS) {
					if (newValue.indexOf(thresholdValue) >= 0) { notify = true; }
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.DOES_NOT_CONTAIN) {
					if (newValue.indexOf(thresholdValue) < 0) { notify = true; }
				}
				else if (newValue.equalsIgnoreCase(thresholdValue)) { notify = true; }

			}
			else if (dataType == ParameterDataType.DECIMAL) {

				// only compute this if needed
				int comparisonResult=0;
				// Computed once for all numeric operators. compareTo ignores scale, so "2.0" and
				// "2" compare equal. A non-numeric value or threshold throws, and the catch maps
				// it to NO_CHANGE.
				if (compareOp != AssetParameterThresholdCompareOperator.NONE) {
					comparisonResult = new BigDecimal(newValue).compareTo(new BigDecimal(thresholdValue));
				}
				if (compareOp == AssetParameterThresholdCompareOperator.NONE) {
					notify = false;
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN) {
					if (comparisonResult < 0) { notify = true; }
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN_EQUAL_TO) {
					if (comparisonResult <= 0) { notify = true; }
				}
				else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN) {
					 if (comparisonResult > 0) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN_EQUAL_TO) {
					 if (comparisonResult >= 0) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.EQUAL_TO) {
					 if (comparisonResult == 0) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.NOT_EQUAL_TO) {
					 if (comparisonResult != 0) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.CONTAINS) {
					 // CONTAINS on decimals is a text match, so "12.5" contains "2.5".
					 if (newValue.indexOf(thresholdValue) >= 0) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.DOES_NOT_CONTAIN) {
					 if (newValue.indexOf(thresholdValue) < 0) { notify = true; }
				 }
				 else { if (comparisonResult != 0) { notify = true; }  }
			}
			else if (dataType == ParameterDataType.ENUMERATION) {

				// Enumeration values are compared by their position in the parameter's list, and
				// List.indexOf matches case-sensitively. A value that is not in the list gets -1,
				// which ranks below every entry. For example, with [OFF, STANDBY, ON], the
				// threshold STANDBY and GREATER_THAN, the value ON gives 2 > 1 and is out of
				// bounds.
				int thresholdOrdinal = assetParameter.getAssetParameterEnumerations().indexOf(thresholdValue);
				int newOrdinal = assetParameter.getAssetParameterEnumerations().indexOf(newValue);

				 if (compareOp == AssetParameterThresholdCompareOperator.NONE) {
					 notify = false;
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN) {
					 if (newOrdinal < thresholdOrdinal) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN_EQUAL_TO) {
					 if (newOrdinal <= thresholdOrdinal) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN) {
					 if (newOrdinal > thresholdOrdinal) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN_EQUAL_TO) {
					 if (newOrdinal >= thresholdOrdinal) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.EQUAL_TO) {
					 if (newOrdinal == thresholdOrdinal) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.NOT_EQUAL_TO) {
					 if (newOrdinal != thresholdOrdinal) { notify = true; }
				 }
				 else { if (newOrdinal != thresholdOrdinal) { notify = true; } }
			 }
			 else {

				 // The remaining types are parsed as long for ordering and equality. Text that is
				 // not a whole number throws, and the catch reports NO_CHANGE.
				 if (compareOp == AssetParameterThresholdCompareOperator.NONE) {
					 notify = false;
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN) {
					 if (Long.parseLong(newValue) < Long.parseLong(thresholdValue)) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.LESS_THAN_EQUAL_TO) {
					 if (Long.parseLong(newValue) <= Long.parseLong(thresholdValue)) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN) {
					 if (Long.parseLong(newValue) > Long.parseLong(thresholdValue)) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.GREATER_THAN_EQUAL_TO) {
					 if (Long.parseLong(newValue) >= Long.parseLong(thresholdValue)) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.EQUAL_TO) {
					 if (Long.parseLong(newValue) == Long.parseLong(thresholdValue)) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.NOT_EQUAL_TO) {
					 if (Long.parseLong(newValue) != Long.parseLong(thresholdValue)) { notify = true; }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.CONTAINS) {
					 if (newValue.indexOf(thresholdValue) >= 0) { notify = true;
					 }
				 }
				 else if (compareOp == AssetParameterThresholdCompareOperator.DOES_NOT_CONTAIN) {
					 if (newValue.indexOf(thresholdValue) < 0) { notify = true; }
				 }
				 else { if (Long.parseLong(newValue) != Long.parseLong(originalValue)) { notify = true; } }
			 }

			 // The threshold describes the alarm condition: when it holds, the parameter is out of
			 // bounds.
			 if (notify) {
				 retval = ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS;
			 }
			 else {
				 retval = ThresholdStatus.THRESHOLD_IN_BOUNDS;
			 }

		 }
		 catch (Exception ex) {
			 log.error("Error encountered in testParameterThreshold: {}",ex.getMessage());
			 retval = ThresholdStatus.NO_CHANGE;
		 }

		 return retval;
	 }



	/**
	 * Returns the index of the first entry that matches ignoring case, or enums.size() when none
	 * matches. For example, "on" in [OFF, ON] gives 1, and "x" gives 2.
	 */
	public int findOrdinal(String test, List<String> enums)
	 {
		int i = 0;
		for (String e : enums) {
			if (e.equalsIgnoreCase(test)) { break; }
			i++;
		}

		if (i < enums.size()) {
				log.debug("Lookup text [{}] found as ordinal {}!",test,i);
		} else {
				log.error("Lookup text [{}] not found in enums!!!",test);
		}
		return i;
	}


	/**
	 * Decimal values are rounded to 7 digits before comparing. Example: 1.23456789 and 1.2345679
	 * both become 1.234568 and count as equal. A value that is not a number is compared as text.
	 */
	private boolean compareValues(ParameterDataType parameterDataType, String originalValue, String updatedValue)
	{
		boolean equal = false;
		// Both values are rounded to the shared 7-digit context before the doubles are compared.
		if (ParameterDataType.DECIMAL.equals(parameterDataType) && NumberUtils.isNumber(originalValue) && NumberUtils.isNumber(updatedValue))
		{
			BigDecimal original = new BigDecimal(originalValue, mathContext);
			BigDecimal updated = new BigDecimal(updatedValue, mathContext);
			equal = original.doubleValue() == updated.doubleValue();
		}
		else if (ParameterDataType.NUMBER.equals(parameterDataType) && NumberUtils.isNumber(originalValue) && NumberUtils.isNumber(updatedValue))
		{
			// NumberUtils.isNumber also accepts text such as "1.5", which Long.parseLong rejects
			// with an exception that this method does not catch.
			Long original = Long.parseLong(originalValue);
			Long updated = Long.parseLong(updatedValue);
			equal = original.longValue() == updated.longValue();
		} else {
			// StringUtils tolerates nulls, so two nulls count as equal and a single null as
			// different.
			equal = StringUtils.equalsIgnoreCase(originalValue, updatedValue);
		}
		return equal;
	}



	/**
	 * Returns false only when an enumeration ordinal is out of range. Every other completed path
	 * returns true, and exceptions raised by the collaborators or by number parsing propagate to
	 * the caller. The order of steps matters: normalise the enumeration values, compute the
	 * updated value, set each threshold's status, act on the statuses, save, record history, store
	 * the value and then recompute consumption.
	 */
	public boolean setParameterValue(AssetParameter assetParameter, String newValue, ParameterOperator operator) {

		boolean ok = false;

		String originalValue = assetParameter.getValue();
		String updatedValue = "";


		log.debug("setParameterValue: pre update: {}",
		 String.format("%s",
		 String.format("O: %s,  N: %s, U: %s", originalValue, newValue, updatedValue)));


		// NO_CHANGE returns before anything runs, so no threshold, history or persistence work
		// happens.
		if (operator == ParameterOperator.NO_CHANGE) { return true; }


		// Ordinals are replaced by the entry at that index. For example, with [OFF, ON], "1"
		// becomes "ON". A stored ordinal is also written back into the parameter, so later
		// comparisons and history see text.
		if (assetParameter.getParameterDataType() == ParameterDataType.ENUMERATION) {

			/* new value given as an ORDINAL */
			if (NumberUtils.isNumber(newValue)) {  // got ordinal not string
				 log.debug("new: Received an ORDINAL for an ENUM.  {} SHOULD BE STRING!",newValue);
				 int ordinal = Integer.parseInt(newValue);
				 if (ordinal < 0 || ordinal > assetParameter.getAssetParameterEnumerations().size() - 1) {
					 log.error("ordinal '{}' is out of bounds.");
					 return false;
				 }
				 else { newValue = assetParameter.getAssetParameterEnumerations().get(ordinal); }
			 }

			 /* original value stored as an ORDINAL */
			 if (NumberUtils.isNumber(originalValue)) {  // got ordinal not string
				 log.debug("original: Received an ORDINAL for an ENUM.  {} SHOULD BE STRING!",originalValue);
				 int ordinal = Integer.parseInt(originalValue);
				 if (ordinal < 0 || ordinal > assetParameter.getAssetParameterEnumerations().size() - 1) {
					 log.error("ordinal '{}' is out of bounds.");
					 return false;
				 }
				 else {
					 originalValue = assetParameter.getAssetParameterEnumerations().get(ordinal);
					 assetParameter.setValue(originalValue);
				 }
			 }

			log.trace("post enum fixing: {}",
			 String.format("%s",
			 String.format("O: %s,  N: %s, U: %s", originalValue, newValue, updatedValue)));
		}


		/* source usage is divided by 60 (seconds to minutes) */
		if (assetParameter.getAssetParameterType() == AssetParameterType.SOURCE_USAGE) {
			// For example, "90" becomes 1.5, printed as "1.5". A non-numeric value throws
			// NumberFormatException, which is not caught here.
			Double val = new BigDecimal(newValue).divide(new BigDecimal(60),mathContext).doubleValue();
			newValue = val.toString();
		}

		// The reset value is passed along so that RESET can return it.
		updatedValue = updateParameterValue(assetParameter, operator, originalValue, newValue,assetParameter.getResetValue());

		log.trace("post update: {}",
		 String.format("%s",
		 String.format("O: %s,  N: %s, U: %s", originalValue, newValue, updatedValue)));

		/* test thresholds */
		Set<AssetParameterThreshold> thresholds = assetParameter.getAssetParameterThresholds();
		// The first pass stores each threshold's status on the threshold itself, and the second
		// pass reads those statuses back to act on them.
		ThresholdStatus result = ThresholdStatus.NO_CHANGE;
		for (AssetParameterThreshold threshold: thresholds) {
			result = testParameterThreshold(threshold.getAssetParameterThresholdCompareOperator(), assetParameter, originalValue, threshold.getThreshold(), updatedValue);
			threshold.setThresholdStatus(result);
		}

		/* now do the work */
		for (AssetParameterThreshold threshold: thresholds) {
				result = threshold.getThresholdStatus();

				// An in-bounds threshold that is time-delayed with a pending job only has its job
				// cancelled and its tripped flag cleared. Any other in-bounds threshold that is
				// currently tripped runs the restore actions and raises a restore event.
				if (ThresholdStatus.THRESHOLD_IN_BOUNDS.equals(result))
				{
					log.debug("Restoring ParameterThreshold original: {}  updated: {}",originalValue, updatedValue);
					if (threshold.getTimeDelayed() && jobManager.isDelayedParameterThresholdJobScheduled(threshold))
					{
						jobManager.unscheduleDelayedParameterThresholdJob(threshold);
						if (threshold.isThresholdTripped())
						{
							threshold.setThresholdTripped(false);
							log.warn("A delayed threshold {} was somehow tripped before the delay elapsed.  Restoring. ", threshold.getId());
						}
					}
					else
					{

						if (threshold.isThresholdTripped())
						{
							/* perform restore action here */
							log.trace("#### RESTORING:  Current Status is: {}", threshold.isThresholdTripped());
							assetService.performParameterRestoreActions(threshold,updatedValue);
							eventFacade.generateParameterRestoreEvent(threshold,originalValue,updatedValue,operator);
						}
					}
				}
				else if (ThresholdStatus.THRESHOLD_OUT_OF_BOUNDS.equals(result))
				{
					log.debug("Tripping ParameterThreshold original: {}  updated: {}",originalValue, updatedValue);
					// An out-of-bounds threshold acts only on its first trip: a delayed threshold
					// schedules a job with the old, new and reset values and the operator, and an
					// immediate one runs the trip actions and raises an event. A threshold that is
					// already tripped is only touched on the hotlist, and NO_CHANGE matches
					// neither branch.
					if (!threshold.isThresholdTripped())
					{
						if (threshold.getTimeDelayed())
						{
							jobManager.scheduleDelayedParameterThresholdJob(threshold, originalValue, updatedValue, assetParameter.getResetValue(), operator);
						}
						else {
							/* perform trip action here */
							log.trace("#### TRIPPING:  Current Status is: {}", threshold.isThresholdTripped());
							assetService.performParameterTripActions(threshold,updatedValue);
							eventFacade.generateParameterTripEvent(threshold,originalValue,updatedValue,operator);
						}
					}
					else
					{
                        // already tripped, just touch it on the hotlist
                        hotlistService.touchAssetParameterOnHotlist(threshold);
                    }
				}

				// Saving happens only when the text changed, ignoring case. A parameter whose id
				// is -1 is persisted itself, and otherwise the threshold is persisted with its new
				// status and tripped flag.
				if (!StringUtils.equalsIgnoreCase(originalValue, updatedValue)) {
					if (assetParameter.getId() == -1l) {
						log.trace("Asset: {}, Parameter: {} was not saved before threshold!",assetParameter.getAsset().getName(),assetParameter.getName());
						assetParameterDao.makePersistent(assetParameter);
					} else {
						log.trace("Asset: {}, Parameter: {} was saved before threshold!",assetParameter.getAsset().getName(),assetParameter.getName());
						assetParameterThresholdDao.makePersistent(threshold);
					}
				} else {
					log.trace("values have not changed so not setting threshold trippage... {}",originalValue);
				}
			}

		// History uses a text comparison, while the stored value uses compareValues below. For a
		// decimal, "1" to "1.0" is therefore recorded in history without replacing the stored
		// value.
		if (!StringUtils.equalsIgnoreCase(originalValue, updatedValue)) {
			assetService.recordAssetParameterHistory(assetParameter, updatedValue, originalValue);
		}


		// The stored value and its timestamp change only when compareValues sees a real
		// difference, which avoids a save caused by formatting alone.
		boolean valuesEqual = compareValues(assetParameter.getParameterDataType(),originalValue,updatedValue);
		if (!valuesEqual) {

			log.trace("updating asset parameter value");

			assetParameter.setValue( updatedValue);
			assetParameter.setLastUpdate(Calendar.getInstance().getTime());

			assetParameterDao.makePersistent(assetParameter);

			/* calculate power consumption */
			Asset asset = assetParameter.getAsset();
			// The consumption of an asset without power monitoring is recomputed when its power
			// parameter changes. The runtime of the power parameter is used when the asset has no
			// online parameter or that parameter reads "online" in any case; otherwise consumption
			// is set to "0".
			if (AssetParameterType.ASSET_POWER.equals(assetParameter.getAssetParameterType()) && !asset.isPowerMonitored())
			{
				AssetParameter consumptionParam = assetParameterDao.findPowerConsumptionByAsset(asset);
				if (consumptionParam != null)
				{
				String newConsumptionValue = "0";

				AssetParameter onlineParam = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_ONLINE);
				if (onlineParam == null || onlineParam.getValue().equalsIgnoreCase("online")) {
						newConsumptionValue = consumptionParam.determinePowerConsumptionValue(assetParameter.determineRuntime());
				}
				assetService.updateAssetParameterValue(consumptionParam, newConsumptionValue,ParameterOperator.SET_VALUE);
				}
			}
			else if (AssetParameterType.ASSET_ONLINE.equals(assetParameter.getAssetParameterType()) && !asset.isPowerMonitored())
			{
				// When the online status changes, consumption is reset to "0" unless the asset is
				// now online and has a power parameter, whose runtime then drives the value.
				AssetParameter consumptionParam = assetParameterDao.findPowerConsumptionByAsset(asset);
				if (consumptionParam != null)
				{
					// assume offline so reset value to 0
					String newConsumptionValue = "0";
					// This reads the value stored at the setValue call above, so it reflects this
					// update.
					if (assetParameter.getValue().equalsIgnoreCase("online"))
					{
						AssetParameter powerParam = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_POWER);
						if (powerParam != null)
						{
							newConsumptionValue = consumptionParam.determinePowerConsumptionValue(powerParam.determineRuntime());
						}
					}

					assetService.updateAssetParameterValue(consumptionParam, newConsumptionValue,ParameterOperator.SET_VALUE);
				}
			}
		}

		// Reaching this point means success even when nothing changed or no threshold existed.
		ok = true;
		return ok;
	}


	/**
	 * Names are matched ignoring case. "help request", "maintenance request" and "maintenence
	 * request" become service requests built from the message value and the gateway's location,
	 * and return true. Any other name updates a parameter. The method returns false when the asset
	 * or the parameter cannot be found.
	 */
	public boolean parameterSetValue(ParameterSetValueMessage msg, ClientGateway cg, boolean bypassNotificationProcessing) {
		boolean ok = false;

		if (msg.getName().compareToIgnoreCase("help request") == 0
		 || msg.getName().compareToIgnoreCase("maintenance request") == 0
	   || msg.getName().compareToIgnoreCase("maintenence request") == 0) {

		   log.debug("ParameterSet for [{}] is now a service request.",msg.getName());
 		  if (msg.getName().compareToIgnoreCase("help request") == 0) {
		  	 this.serviceProviderService.addHelpRequest(msg.getValue(), cg.getLocation());
			 ok = true;
		   }
		   else {
				 this.serviceProviderService.addMaintenanceRequest(msg.getValue(), cg.getLocation());
				 ok = true;
		   }
		}
		else {

		  // The key must match the gateway's client keys. For example, device 5001, port 1 and
		  // system 0 give "5001:1:0".
		  String dps = String.format("%s:%s:%s", msg.getDeviceNumber(), msg.getPortNumber(), msg.getSystemNumber());

		  log.debug("ParameterSetValue: {}",
		   String.format("%s",
		   String.format("Name: %s, DPS: [%s], Value: %s ", msg.getName(), dps, msg.getValue())));

			Asset asset = cg.getAssetByClientKey(dps);
			if (asset == null) {
				log.warn("asset using dps: {} not found on gateway: {}",dps,cg.getName());
				return ok;
			}

			String parameterName = msg.getName();

			/* convert any asset proprietary parameter names back to "standard" names */
			if (asset.getAssetType().getKey().compareToIgnoreCase("ControlSystem")==0) {

				/* Power is converted to the system power name */
				if (parameterName.compareToIgnoreCase("power") == 0) {
					 parameterName = RegisterParameterHandler.PARAMETER_SYSTEM_POWER;
				}
		 }
			else {

				if (parameterName.toLowerCase().contains("power")) {
					parameterName = RegisterParameterHandler.PARAMETER_POWER_STATUS;
				}

				/* Device Online is converted to the online status name */
				if (parameterName.compareToIgnoreCase("device online") == 0) {
					parameterName = RegisterParameterHandler.PARAMETER_ONLINE_STATUS;
				}
		 	}

			AssetParameter assetParameter = asset.findAssetParameterByName(parameterName);
			if (assetParameter == null) {
				log.warn("assetParameter: {} not found on asset: {}", parameterName, asset.getName());
				return ok;
			}


			// The numeric operation code from the message is turned into an operator before the
			// shared update path runs.
			ParameterOperator operator = ParameterOperator.convert(msg.getOperation());

			ok = this.setParameterValue(assetParameter, msg.getValue(), operator);

		}

		return ok;
	}

	/**
	 * Holds the last message built by setOutboundMessage; it is null until the first call and
	 * replaced by each later call.
	 */
	private ParameterSetValueMessage outboundMessage = null;

	/**
	 * Builds a SET_VALUE message carrying the parameter's name and current value, addressed by
	 * splitting the device's key on ':'. For example, "10001:1:0" gives device 10001, port 1 and
	 * system 0. A key without exactly three parts switches the operation to NO_CHANGE and sets no
	 * address or value. A part that is not an integer throws and leaves the message partly filled.
	 */
	public void setOutboundMessage(AssetParameter assetParameter) {

    	this.outboundMessage = new ParameterSetValueMessage();

    	String dps = assetParameter.getAsset().getNetlinxDevice().getDps();
    	String[] dpsbits = dps.split(":");

    	this.outboundMessage.setName(assetParameter.getName());
    	this.outboundMessage.setOperation(ParameterOperator.SET_VALUE.ordinal());

    	if (dpsbits.length == 3)
    	{
	    	this.outboundMessage.setDeviceNumber( Integer.parseInt(dpsbits[0]) );
	    	this.outboundMessage.setPortNumber( Integer.parseInt(dpsbits[1]) );
	    	this.outboundMessage.setSystemNumber( Integer.parseInt(dpsbits[2]) );
	    	this.outboundMessage.setValue( assetParameter.getValue() );
	    }
	    else
	    {
	    	this.outboundMessage.setOperation(ParameterOperator.NO_CHANGE.ordinal());
	    }
    }

    /**
     * Returns null until setOutboundMessage has run at least once.
     */
    public ParameterSetValueMessage getOutboundMessage() { return this.outboundMessage; }

    public ApplicationSettingDao getApplicationSettingDao() {
    	return this.applicationSettingDao;
    }

    public void setApplicationSettingDao(ApplicationSettingDao applicationSettingDao) {
    	this.applicationSettingDao = applicationSettingDao;
    }


	public void setAssetParameterThresholdDao(
			AssetParameterThresholdDao assetParameterThresholdDao) {
		this.assetParameterThresholdDao = assetParameterThresholdDao;
	}

	public AssetParameterThresholdDao getAssetParameterThresholdDao() {
		return assetParameterThresholdDao;
	}


	public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
			this.assetParameterDao = assetParameterDao;
		}

		public AssetParameterDao getAssetParameterDao() {
			return assetParameterDao;
		}


		public void setServiceProviderService(
				ServiceProviderService serviceProviderService) {
			this.serviceProviderService = serviceProviderService;
		}

		public ServiceProviderService getServiceProviderService() {
			return serviceProviderService;
		}


		public JobManager getJobManager() {
			return jobManager;
		}

		public void setJobManager(JobManager jobManager) {
			this.jobManager = jobManager;
		}

		public ControlMacroService getControlMacroService() {
			return controlMacroService;
		}

		public void setControlMacroService(ControlMacroService controlMacroService) {
			this.controlMacroService = controlMacroService;
		}

		public EventFacade getEventFacade() {
			return eventFacade;
		}

		public void setEventFacade(EventFacade eventFacade) {
			this.eventFacade = eventFacade;
		}

		public HotlistService getHotlistService() {
			return hotlistService;
		}

		public void setHotlistService(HotlistService hotlistService) {
			this.hotlistService = hotlistService;
		}

		public AssetService getAssetService() {
			return assetService;
		}

		public void setAssetService(AssetService assetService) {
			this.assetService = assetService;
		}

}
