/*
 * Handles a legacy equipment-monitor message that registers a parameter on an asset. It finds the
 * asset by gateway id and a device:port:system key, then creates or updates the named
 * AssetParameter. Names are normalised per asset type, parameter type and data type are inferred
 * only while unset, and enumeration ordinals in the value, thresholds and reset value are turned
 * into enumeration strings. The reported value then goes through ParameterSetValueHandler. New
 * parameters also get a legacy threshold, default limits, a possible bargraph and an SNMP trap,
 * while power-status parameters on assets that are not power monitored get a power consumption
 * parameter.
 */
package com.evvato.rms.service.legacy.messagehandlers.equipmentmonitor;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.legacy.enumeration.RMSProtocolVersion;
import com.evvato.rms.legacy.messages.ProtocolMismatchException;
import com.evvato.rms.legacy.messages.equipmentmonitor.RegisterParameterMessage;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.snmp.SnmpTraps;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterParameterHandler {

	/**
	 * Canonical names that incoming parameter names are rewritten to; the type lookup further down
	 * matches against their lowercase forms.
	 */
	public static String PARAMETER_SYSTEM_POWER = "System Power";
	public static String PARAMETER_POWER_STATUS = "Power Status";
	public static String PARAMETER_ONLINE_STATUS = "Online Status";

	private Logger log = LoggerFactory.getLogger(this.getClass());
	private AssetService assetService;
	private ApplicationSettingDao applicationSettingDao;
	private AssetDao assetDao;
	private AssetParameterDao assetParameterDao;
	private StatusTypeDao statusTypeDao;
	private ParameterSetValueHandler parameterSetValueHandler;
	private SnmpTraps snmpTraps;

	/**
	 * Seven significant digits, rounded half up, used when dividing minute counts by 60 for source
	 * usage, so 100 minutes becomes 1.666667 hours.
	 */
	private static MathContext mathContext = new MathContext(7, RoundingMode.HALF_UP);

	public RegisterParameterHandler() {
		log.trace("constructed RegisterParameterHandler");
	}

	/**
	 * Returns true on success, and also for help or maintenance requests, which are skipped on
	 * purpose. Returns false when no asset matches the key or when any exception is caught;
	 * exceptions are only logged, never rethrown.
	 */
	public boolean registerParameter(RegisterParameterMessage msg, long clientId) {
		boolean ok = false;
		// Both spellings of the maintenance request are skipped, compared without regard to case.
		if(msg.getName().compareToIgnoreCase("help request") != 0 && msg.getName().compareToIgnoreCase("maintenance request") != 0 && msg.getName().compareToIgnoreCase("maintenence request") != 0) {
			try {
				// Builds the asset's client key, so device 5, port 1, system 0 gives "5:1:0".
				String dps = String.format("%s:%s:%s", msg.getDeviceNumber(), msg.getPortNumber(), msg.getSystemNumber());
				final Asset asset = assetService.findByClientGatewayIdAndClientKey(clientId, dps);
				if (asset == null) {
					log.warn("Registering Parameter {}, asset not found for dps: {} on gateway: {}", msg.getName(), dps, clientId);
					return ok;
				}
				log.debug("Registering Parameter on Asset {}: DPS: {}, Name: {}, CGid: {}", asset.getName(), dps, msg.getName(), clientId);
				final Date created = Calendar.getInstance().getTime();
				boolean newParam = false;
				String parameterName = msg.getName();
				// On control systems only an exact "power" becomes System Power. On other assets
				// any name containing "power", such as "Lamp Power", becomes Power Status, and
				// "device online" becomes Online Status.
				if(asset.getAssetType().getKey().compareToIgnoreCase("ControlSystem") == 0){
					if(parameterName.compareToIgnoreCase("power") == 0){
						parameterName = PARAMETER_SYSTEM_POWER;
					}
				}else{
					if(parameterName.toLowerCase().contains("power")){
						parameterName = PARAMETER_POWER_STATUS;
					}
					if(parameterName.compareToIgnoreCase("device online") == 0){
						parameterName = PARAMETER_ONLINE_STATUS;
					}
				}

				AssetParameter parameter = assetService.findAssetParameterByName(asset, parameterName);
				AssetParameterThreshold parameterThreshold = null;
				// A parameter is new only when no parameter of the normalised name exists on the
				// asset; newParam gates the one-time setup that follows.
				if (parameter == null) {
					log.trace("new parameter");
					newParam = true;
					parameter = new AssetParameter();
					parameter.setName(parameterName);
					parameter.setKey(parameterName);
					parameter.setCreated(created);
					asset.addAssetParameter(parameter);
					parameterThreshold = parameter.findAssetParameterThresholdByName("Legacy Threshold");
					if (parameterThreshold == null) {
						// The legacy threshold takes its status id, value and comparison from the
						// message's recommended fields. valueOf throws for an unknown comparison
						// name, and the generic catch then makes the call return false.
						parameterThreshold = new AssetParameterThreshold();
						parameterThreshold.setName("Legacy Threshold");
						parameterThreshold.setEnabled(true);
						parameterThreshold.setStatusType(statusTypeDao.findById((long)msg.getRecommendedThresholdStatus(), false));
						parameterThreshold.setThreshold(msg.getRecommendedThreshold());
						parameterThreshold.setAssetParameterThresholdCompareOperator(
                                AssetParameterThresholdCompareOperator.valueOf(msg.getRecommendedThresholdComparison()));
						parameter.addAssetParameterThreshold(parameterThreshold);
					}
					if (msg.getProtocolVersion() > RMSProtocolVersion.VERSION_1DOT3.convert()) {
					}
				}

				// handle reset value
				if (msg.getResetValue().compareToIgnoreCase("no reset") == 0) {
					// "no reset" turns reset off whatever the canReset flag says; otherwise
					// canReset must be exactly 1 to allow reset.
					parameter.setAllowReset(false);
					parameter.setResetValue(null);
				} else {
					parameter.setAllowReset(msg.getCanReset() == 1);
					parameter.setResetValue(msg.getResetValue());
				}
				parameter.setLastUpdate(created);
				// data fields only sent by protocol versions newer than 1.2
				if (msg.getProtocolVersion() > RMSProtocolVersion.VERSION_1DOT2.convert()) {
					parameter.setUnits(msg.getUnits());
					parameter.setStockParameter(msg.getStockParameter() == 1);
					parameter.setTrackChanges(msg.getTrackChanges() == 1);
				}

				// look up the matching AssetParameterType
				AssetParameterType parameterType = parameter.getAssetParameterType();
				// A type is inferred only while it is unset or NONE, so a type chosen earlier
				// survives later registrations. When the asset's own name is "source usage", every
				// parameter on it is matched as Source Usage.
				if(parameterType == null || AssetParameterType.NONE.equals(parameterType)) {
					String parameterTypeChecker = parameterName;
					if(asset.getName().compareToIgnoreCase("source usage") == 0){
						parameterTypeChecker = "Source Usage";
					}else{
						//match AssetParameterTypes
						if(asset.getAssetType().getKey().compareToIgnoreCase("ControlSystem") == 0){
							if(parameterTypeChecker.compareToIgnoreCase("system power") == 0){
								parameterTypeChecker = "System Power";
							}else if(parameterTypeChecker.compareToIgnoreCase("power status") == 0){
								parameterTypeChecker = "Asset Power";
							}else if(parameterTypeChecker.compareToIgnoreCase("online status") == 0){
								parameterTypeChecker = "Asset Online";
							}
						}else{
							if(parameterTypeChecker.compareToIgnoreCase("power status") == 0){
								parameterTypeChecker = "Asset Power";
							}else if(parameterTypeChecker.compareToIgnoreCase("online status") == 0){
								parameterTypeChecker = "Asset Online";
							}
						}
					}
					// If nameOf finds no match, the parameter's type stays as it was.
					parameterType = AssetParameterType.nameOf(parameterTypeChecker);
					if(parameterType != null) {
						parameter.setAssetParameterType(parameterType);
					}
				}

				// Forcing DECIMAL here comes before the data type step, so that step's null check
				// skips source usage parameters and they never become enumerations.
				if(parameter.getAssetParameterType() == AssetParameterType.SOURCE_USAGE){
					if(msg.getUnits().compareToIgnoreCase("hours") != 0){
						parameter.setUnits("Hours");
					}
					//convert to DECIMAL data type
					parameter.setParameterDataType(ParameterDataType.DECIMAL);
				}

				// look up the matching ParameterDataType
				ParameterDataType parameterDataType = parameter.getParameterDataType();
				// The data type is fixed at first registration; later messages with another
				// dataType do not change it. An unknown dataType name makes valueOf throw, and the
				// call returns false.
				if(parameterDataType == null) {
					parameterDataType = ParameterDataType.valueOf(msg.getDataType());
					// a non-empty enumeration list makes this an enumeration parameter
					if(msg.getEnumerationList() != null && msg.getEnumerationList().length() > 0){
						log.trace("ENUM: {}", msg.getEnumerationList());
						parameterDataType = ParameterDataType.ENUMERATION;
						parameter.setEnumerationString(msg.getEnumerationList());
					}
					parameter.setParameterDataType(parameterDataType);
				}

				// One-time setup for new parameters: bargraph, min and max, and a maximum taken
				// from the threshold.
				if (newParam) {
					// setup lamp consumption bar graphs if a lamp or display parameter
					if(parameter.getAssetParameterType() == AssetParameterType.LAMP_USAGE
						|| parameter.getAssetParameterType() == AssetParameterType.DISPLAY_USAGE){
						if(parameter.getAssetParameterBargraph() == null) {
							// Lamp and display usage parameters share the "lamp.consumption"
							// bargraph; if no bargraph has that key, bargraphs stay off.
							AssetParameterBargraph bar = assetService.getAssetParameterBargraphByKey("lamp.consumption");
							if(bar != null){
								parameter.setBargraphEnabled(true);
								parameter.setAssetParameterBargraph(bar);
							}
						}
					}

					parameter.setMin(msg.getMinimum());
					parameter.setMax(msg.getMaximum());

					// if the message sends zero for both min and max, use the default threshold
					// as the max value
					if(parameter.getParameterDataType() == ParameterDataType.NUMBER){
						if (msg.getMinimum() == 0 && msg.getMaximum() == 0) {
							if (parameterThreshold != null
									&& NumberUtils.isNumber(parameterThreshold.getThreshold())) {
								// With min and max both 0 and a numeric recommended threshold of
								// "5000", the maximum becomes 5000.
								if(parameter.getMax().intValue() == 0 && parameter.getMax() == parameter.getMin()){
									int threshold = NumberUtils.createNumber(parameterThreshold.getThreshold()).intValue();
									parameter.setMax(threshold);
								}
							}
						}
					}
				}

				// Tests the local data type, which holds the message's type for new parameters and
				// the stored type for existing ones.
				if (parameterDataType == ParameterDataType.ENUMERATION) {
					// The stored enumeration list is replaced whenever the message sends a
					// different one.
					if (!parameter.getEnumerationString().equals(msg.getEnumerationList())) {
						log.trace("ENUM UPDATE: from {}  -- to {}", parameter.getEnumerationString(), msg.getEnumerationList());
						parameter.setEnumerationString(msg.getEnumerationList());
					}

					//check if enum value was passed as an ordinal instead of string value
					//We have to convert any ordinal-based strings to the actual enum string
					String testValue = msg.getValue();
					// A numeric value is read as an index into the parameter's enumerations. With
					// three entries, "2" maps to the third entry; out-of-range values such as "7"
					// or "-1" fall back to the first entry.
					if(testValue != null && NumberUtils.isNumber(testValue)){
						//convert from ordinal to actual enum string value for comparison in the parameterSetValueHandler
						String oldval = testValue;
						int ordinal = Integer.parseInt(testValue);
						if(ordinal < 0 || ordinal > parameter.getAssetParameterEnumerations().size() - 1){
							ordinal = 0;
						}
						testValue = parameter.getAssetParameterEnumerations().get(ordinal);
						log.trace("Converting ENUM ordinal '{}' to string value '{}'", oldval, testValue);
						// Writing the string back into the message matters because the update
						// value is read from msg.getValue() further down.
						msg.setValue(testValue);
					}

					//The same thing needs to be checked for any thresholds that may also use the enum value
					for(AssetParameterThreshold threshold : parameter.getAssetParameterThresholds()){
						if(threshold != null) {
							String thresholdValue = threshold.getThreshold();
							if (thresholdValue != null && NumberUtils.isNumber(thresholdValue)) {
								//convert from ordinal to actual enum string value
								String oldval = thresholdValue;
								// Same ordinal-to-string rule as for the value, applied to every
								// stored threshold.
								int ordinal = Integer.parseInt(thresholdValue);
								if (ordinal < 0 || ordinal > parameter.getAssetParameterEnumerations().size() - 1) {
									ordinal = 0;
								}
								thresholdValue = parameter.getAssetParameterEnumerations().get(ordinal);
								log.trace("Converting THRESHOLD ENUM ordinal '{}' to string value '{}'", oldval, thresholdValue);
								threshold.setThreshold(thresholdValue);
							}
						}
					}

					//check for possible ordinal-based reset values
					if(parameter.isAllowReset()){
						String reset = parameter.getResetValue();
						if(reset != null  && NumberUtils.isNumber(reset)){
							//convert from ordinal to actual enum string value
							String oldval = reset;
							// Same ordinal-to-string rule, applied to the reset value when reset
							// is allowed.
							int ordinal = Integer.parseInt(reset);
							if(ordinal < 0 || ordinal > parameter.getAssetParameterEnumerations().size() - 1){
								ordinal = 0;
							}
							reset = parameter.getAssetParameterEnumerations().get(ordinal);
							log.trace("Converting RESET ENUM ordinal '{}' to string value '{}'", oldval, reset);
							parameter.setResetValue(reset);
						}
					}
				}

				// The message's operation code picks the operator; it can still be overridden
				// below.
				ParameterOperator operator = ParameterOperator.convert(msg.getOperation());

				// value to set
				String value = msg.getValue();

				//force a default value if this is a new parameter and it is not an enumeration.
				if(newParam && parameter.getParameterDataType() != ParameterDataType.ENUMERATION){
					// New non-enumeration parameters ignore the reported value: strings start
					// empty and everything else starts at "0".
					if(parameter.getParameterDataType() == ParameterDataType.STRING){
						value = "";
					}else{
						value = "0";
					}
				}
				log.debug("Current ParmValue: {} -- new ParmValue: {}", parameter.getValue(), value);
				if(parameter.getParameterDataType() == ParameterDataType.NUMBER){
					// A non-numeric value on a NUMBER parameter suppresses the operation. The
					// value falls back to the stored value, or to "0" when there is none, and is
					// always "0" for a new parameter.
					if(NumberUtils.isNumber(value) == false){
						operator = ParameterOperator.NO_CHANGE;
						if(parameter.getValue() == null){
							value = "0";
						}else{
							value = parameter.getValue();
						}
						if(newParam){
							value = "0";
						}
					}
				}

				//a new parameter starts with the default value
				if (newParam) {
					// New parameters store their starting value here, before any operator is
					// applied.
					parameter.setValue(value);
				}

				// set the initial value
				String updateValue = "";
				// INITIALIZE sets the value only on first registration; a re-registration with
				// INITIALIZE leaves the stored value alone.
				if(msg.getOperation() == ParameterOperator.INITIALIZE.ordinal()){
					if (newParam) {
						operator = ParameterOperator.SET_VALUE;
					}else{
						operator = ParameterOperator.NO_CHANGE;
					}
				}
				// Existing parameters use the message value, after any enumeration conversion; new
				// ones use the default chosen above.
				updateValue = msg.getValue();
				if(newParam){
					updateValue = value;
				}
				if (operator != ParameterOperator.NO_CHANGE) {
					// convert minutes to hours for source usage parameters
					if(parameter.getAssetParameterType() == AssetParameterType.SOURCE_USAGE){
						// Source usage arrives in minutes and is stored in hours, so a reset value
						// of "120" becomes "2.0". Thresholds are divided only for new parameters,
						// so the thresholds of existing parameters are not divided again on each
						// registration.
						Double val = 0.0;
						if(NumberUtils.isNumber(parameter.getResetValue())){
							val = new BigDecimal(parameter.getResetValue()).divide(new BigDecimal(60.0), mathContext).doubleValue();
							parameter.setResetValue(val.toString());
						}
						for(AssetParameterThreshold threshold : parameter.getAssetParameterThresholds()){
							if(newParam && NumberUtils.isNumber(threshold.getThreshold())){
								val = new BigDecimal(threshold.getThreshold()).divide(new BigDecimal(60.0), mathContext).doubleValue();
								threshold.setThreshold(val.toString());
							}
						}
					}
					// The parameter, the chosen value and the operator go to
					// ParameterSetValueHandler, which applies the change.
					parameterSetValueHandler.setParameterValue(parameter, updateValue, operator);
				}

				//create the power consumption parameter for power status parameters of assets that are not power monitored
				if (parameter.getAssetParameterType() == AssetParameterType.ASSET_POWER && !asset.isPowerMonitored()) {
					// A power consumption parameter is created only when none exists for the
					// asset.
					AssetParameter powerParam = assetParameterDao.findPowerConsumptionByAsset(asset);
					if (powerParam == null) {
						log.debug("Creating the POWER_CONSUMPTION parameter for legacy asset <{}>", asset.getId());
						powerParam = AssetParameter.createPowerConsumption(asset);
						//an asset that is not online consumes no power
						AssetParameter onlineParam = assetParameterDao.findByAssetAndParameterType(asset, AssetParameterType.ASSET_ONLINE);
						// An online parameter whose value is anything but "online" gives zero
						// consumption. With no online parameter, consumption is derived from this
						// parameter's runtime.
						if(onlineParam != null && !onlineParam.getValue().equalsIgnoreCase("online")){
							powerParam.setValue("0");
						}else {
							powerParam.setValue(powerParam.determinePowerConsumptionValue(parameter.determineRuntime()));
						}
						// Only the new power parameter is persisted explicitly here.
						assetParameterDao.makePersistent(powerParam);
					}
				}

				// send a snmp trap if this is a new parameter
				if (newParam) {
					// The trap is sent once, on first registration, after the value has been set.
					snmpTraps.sendNewAssetParameterTrap(parameter);
				}
				ok = true;
			} catch (ProtocolMismatchException ptm) {
				log.error("ProtocolMismatchException: {}", ptm.getMessage());

			} catch (Exception ex) {
				log.error("Exception: {}", ex.getMessage());
			}
		}else{
			log.debug("Ignoring parameter registration for: {}", msg.getName());
			// Skipped requests report success, so the caller treats them as handled.
			return true;
		}
		return ok;
	}

	public AssetParameterDao getAssetParameterDao() {
		return assetParameterDao;
	}

	public void setAssetParameterDao(AssetParameterDao assetParameterDao) {
		this.assetParameterDao = assetParameterDao;
	}

	public AssetService getAssetService() {
		return assetService;
	}

	public void setAssetService(final AssetService assetService) {
		this.assetService = assetService;
	}

	public ApplicationSettingDao getApplicationSettingDao() {
		return applicationSettingDao;
	}

	public void setApplicationSettingDao(ApplicationSettingDao applicationSettingDao) {
		this.applicationSettingDao = applicationSettingDao;
	}

	public StatusTypeDao getStatusTypeDao() {
		return statusTypeDao;
	}

	public void setStatusTypeDao(final StatusTypeDao statusTypeDao) {
		this.statusTypeDao = statusTypeDao;
	}

	public AssetDao getAssetDao() {
		return assetDao;
	}

	public void setAssetDao(AssetDao assetDao) {
		this.assetDao = assetDao;
	}

	/**
	 * Every registration whose operator is not NO_CHANGE goes through this handler; it must be set
	 * before registerParameter runs.
	 */
	public ParameterSetValueHandler getParameterSetValueHandler() {
		return parameterSetValueHandler;
	}

	public void setParameterSetValueHandler(ParameterSetValueHandler parameterSetValueHandler) {
		this.parameterSetValueHandler = parameterSetValueHandler;
	}

	public SnmpTraps getSnmpTraps() {
		return snmpTraps;
	}

	/**
	 * Used only to announce newly created parameters.
	 */
	public void setSnmpTraps(SnmpTraps snmpTraps) {
		this.snmpTraps = snmpTraps;
	}

}
