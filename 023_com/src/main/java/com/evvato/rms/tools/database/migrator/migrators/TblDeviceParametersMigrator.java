/*
 * Converts legacy device parameter rows, joined with their device, into AssetParameter records
 * that each carry one "Legacy Threshold". For each row, migrate resolves the asset through the
 * ObjectMap and skips help and maintenance request parameters. It resolves the trip and restore
 * notification templates, picks a data type, and converts the values by one of three paths: source
 * usage (minutes to hours), lamp hours, or a general path. It then renames control-system
 * parameters, derives an AssetParameterType and persists the result. Asset and notification
 * template mappings must exist first; the new ids are recorded under ASSET_PARAMETER_ID_MAP_KEY.
 */
package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetParameterBargraphDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.enumeration.asset.AssetParameterThresholdCompareOperator;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterBargraph;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.notification.NotificationTemplate;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.joins.TblDeviceParameterJoinEntry;
import com.evvato.rms.tools.database.migrator.tables.joins.TblDeviceParameterJoinTable;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TblDeviceParametersMigrator extends BaseMigrator {

	private static final String HELP_REQUEST = "Help Request";
	private static final String MAINTENANCE_REQUEST = "Maintenance Request";
	/**
	 * Both spellings are compared, so rows with either spelling are excluded.
	 */
	private static final String MAINTENENCE_REQUEST = "Maintenence Request"; // this is spelled wrong intentionally

	private static final String SOURCE_USAGE = "Source Usage";

	/**
	 * Compared with startsWith against the lower-cased parameter name, so this value must stay
	 * lower case; "Lamp Hours 1" matches.
	 */
	private static final String LAMP_HOURS = "lamp hour";

	private static final String PARAMETER_SYSTEM_POWER = "System Power";
	private static final String PARAMETER_POWER_STATUS = "Power Status";
	private static final String PARAMETER_ONLINE_STATUS = "Online Status";

	private AssetParameterDao assetParameterDao;
	private AssetDao assetDao;
	private StatusTypeDao statusTypeDao;
	private NotificationTemplateDao notificationTemplateDao;
	private AssetParameterBargraphDao assetParameterBargraphDao;

	private Logger log = LoggerFactory.getLogger(this.getClass());

	public TblDeviceParametersMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor, AssetParameterDao assetParameterDao, AssetDao assetDao, StatusTypeDao statusTypeDao, NotificationTemplateDao notificationTemplateDao, AssetParameterBargraphDao assetParameterBargraphDao) {
		super(connection, objectMap, statusMonitor);
		this.assetParameterDao = assetParameterDao;
		this.assetDao = assetDao;
		this.statusTypeDao = statusTypeDao;
		this.notificationTemplateDao = notificationTemplateDao;
		this.assetParameterBargraphDao = assetParameterBargraphDao;
	}

	@Override
	public void migrate() {

		statusMonitor.updateProgressStart((new Date()).toString() + " - Migrating Device Parameters... ");

		// Fetched once before the loop and attached to every lamp-hours parameter.
		AssetParameterBargraph assetParameterBargraph = assetParameterBargraphDao.findByKey("lamp.consumption");

		TblDeviceParameterJoinTable parametersTable = new TblDeviceParameterJoinTable(connection);

		TblDeviceParameterJoinEntry entry = parametersTable.getNextEntry();

		// keep track of the current asset location
		long locationId = -1;

		while (entry != null) {

			// entry.parameter is the parameter side of the join; its device id is mapped to the
			// new asset id.
			Long assetId = objectMap.get("ASSET_ID_MAP_KEY", entry.parameter.getIdDeviceID());

			if (assetId != null) {

				// The asset and its location are dereferenced right away, so every mapped asset is
				// expected to exist and to have a location.
				Asset asset = assetDao.findById(assetId, false);

				// check if asset has changed locations
				if (locationId != asset.getLocation().getId()) locationId = asset.getLocation().getId();

				// Help and maintenance request parameters, compared in any letter case, produce no
				// AssetParameter and no map entry.
				if (!HELP_REQUEST.equalsIgnoreCase(entry.parameter.getTxtName()) && 
						!MAINTENANCE_REQUEST.equalsIgnoreCase(entry.parameter.getTxtName()) && 
						!MAINTENENCE_REQUEST.equalsIgnoreCase(entry.parameter.getTxtName())) {

					// The "In" template becomes the restore template and the "Out" template
					// becomes the trip template (see the threshold setters below).
					Long restoreTemplateId = objectMap.get("NOTIFICATION_TEMPLATE_ID_MAP_KEY", entry.parameter.getIdTemplateIDIn());
					NotificationTemplate restoreTemplate = null;
					if (restoreTemplateId != null) restoreTemplate = notificationTemplateDao.findById(restoreTemplateId, false);

					Long tripTemplateId = objectMap.get("NOTIFICATION_TEMPLATE_ID_MAP_KEY", entry.parameter.getIdTemplateIDOut());
					NotificationTemplate tripTemplate = null;
					if (tripTemplateId != null) tripTemplate = notificationTemplateDao.findById(tripTemplateId, false);

					AssetParameter parameter = new AssetParameter();

					parameter.setAllowReset(entry.parameter.getbCanReset());
					parameter.setStockParameter(entry.parameter.getbStockParameter());
					parameter.setTrackChanges(entry.parameter.getbTrackChanges());
					parameter.setLastReset(entry.parameter.getDtLastReset());
					parameter.setAsset(asset);

					// determine parameter data type
					if (entry.parameter.getIdParameterTypeID() == 0) {
						parameter.setParameterDataType(ParameterDataType.NUMBER);
					} else if (entry.parameter.getIdParameterTypeID() == 1) {
						// Any other type id leaves the data type unset unless a later step sets
						// it.
						parameter.setParameterDataType(ParameterDataType.STRING);
					}

					// A non-empty enum string overrides the type-id choice; getTxtEnum is expected
					// to be non-null here and in the branches below.
					if (!entry.parameter.getTxtEnum().isEmpty()) {
						parameter.setParameterDataType(ParameterDataType.ENUMERATION);
					}

					parameter.setMax(entry.parameter.getnMax());
					parameter.setMin(entry.parameter.getnMin());

					AssetParameterThreshold threshold = new AssetParameterThreshold();
					// Every migrated parameter gets exactly one threshold, always with this fixed
					// name.
					threshold.setName("Legacy Threshold");
					threshold.setNotifyOnRestore(entry.parameter.getbNotifyThresholdReturn());
					threshold.setStatusType(statusTypeDao.findById(new Long(entry.parameter.getIdStatusTypeID()), false));
					threshold.setThresholdTripped(entry.parameter.getbThresholdTriggered());
					threshold.setNotificationTemplateRestore(restoreTemplate);
					threshold.setNotificationTemplateTrip(tripTemplate);
					threshold.setAssetParameterThresholdCompareOperator(AssetParameterThresholdCompareOperator.valueOf(entry.parameter.getIdThresholdCompareID()));
					threshold.setControlMacroAllTrip(entry.parameter.getAlertMacroAll());
					threshold.setControlMacroAllRestore(entry.parameter.getAdviseMacroAll());

					// hour usage values were stored in minutes
					if (SOURCE_USAGE.equalsIgnoreCase(entry.getDeviceName())) {

						// Chosen by the join's device name, not the parameter name, and DECIMAL
						// replaces any type picked above, including ENUMERATION.
						parameter.setParameterDataType(ParameterDataType.DECIMAL);

						String suValue = entry.parameter.getTxtValue();
						Double value = 0.0;
						if (NumberUtils.isNumber(suValue)) {
							// Example: "90" minutes becomes 90 / 60 = 1.5 and is stored as "1.5";
							// a null or non-numeric value stays 0.0 and is stored as "0.0".
							value = Double.parseDouble(suValue) / 60.0;
						}

						parameter.setValue(value.toString());

						// The reset value and the threshold go through the same minutes-to-hours
						// conversion.
						suValue = entry.parameter.getTxtResetValue();
						value = 0.0;
						if (NumberUtils.isNumber(suValue)) {
							value = Double.parseDouble(suValue) / 60.0;
						}

						parameter.setResetValue(value.toString());

						suValue = entry.parameter.getTxtThreshold();
						value = 0.0;
						if (NumberUtils.isNumber(suValue)) {
							value = Double.parseDouble(suValue) / 60.0;
						}

						threshold.setThreshold(value.toString());
						parameter.setUnits("Hours");

					} else if (entry.parameter.getTxtName().toLowerCase().startsWith(LAMP_HOURS)) {

						// Only the current value is forced to "0" when it is not numeric; the
						// reset value and the threshold are copied as they are.
						String lampValue = entry.parameter.getTxtValue();
						if (!NumberUtils.isNumber(lampValue)) lampValue = "0";

						parameter.setValue(lampValue);
						parameter.setUnits(entry.parameter.getTxtUnits());

						parameter.setResetValue(entry.parameter.getTxtResetValue());
						threshold.setThreshold(entry.parameter.getTxtThreshold());

						// if the legacy max and min are both zero, the threshold
						// value is used as the parameter's max value
						if (entry.parameter.getnMax() == 0 && entry.parameter.getnMin() == 0 && threshold.getThreshold() != null) {
							// A decimal threshold is truncated and a non-numeric or empty one gives 0.
							// Example: max 0, min 0, threshold "2000" gives max 2000.
							Long thresholdValue = (long) NumberUtils.toDouble(threshold.getThreshold());
							if (thresholdValue != null) {
								parameter.setMax(thresholdValue.intValue());
							}
						}

						// Only lamp-hours parameters get the bargraph.
						parameter.setBargraphEnabled(true);
						parameter.setAssetParameterBargraph(assetParameterBargraph);

					} else {

						if (entry.parameter.getTxtEnum().length() > 0) { // enumeration parameter

							// The pipe is escaped because split takes a regex; "On|Off|Standby"
							// gives three options, which getEnumeration uses for the reset,
							// threshold and current values.
							String[] enums = entry.parameter.getTxtEnum().split("\\|");

							parameter.setResetValue(getEnumeration(enums, entry.parameter.getTxtResetValue()));
							threshold.setThreshold(getEnumeration(enums, entry.parameter.getTxtThreshold()));
							parameter.setValue(getEnumeration(enums, entry.parameter.getTxtValue()));

						} else {

							// Only NUMBER parameters have non-numeric values replaced by "0";
							// STRING parameters and those with no type keep the raw text.
							if (parameter.getParameterDataType() == ParameterDataType.NUMBER) {

								String numericValue = entry.parameter.getTxtValue();
								if (!NumberUtils.isNumber(numericValue)) numericValue = "0";
								parameter.setValue(numericValue);

							} else {

								parameter.setValue(entry.parameter.getTxtValue());
							}

							parameter.setResetValue(entry.parameter.getTxtResetValue());
							threshold.setThreshold(entry.parameter.getTxtThreshold());

						}

						// Units are copied raw on the general path, while source usage always gets
						// "Hours" and lamp hours copies its own units above.
						parameter.setUnits(entry.parameter.getTxtUnits());

					}

					// The raw enum string is stored on every path, even when the type was
					// overridden to DECIMAL.
					parameter.setEnumerationString(entry.parameter.getTxtEnum());

					// Names are remapped only for assets whose type id is CONTROL_SYSTEM_TYPE;
					// inside that, the type key "ControlSystem" chooses between the two rule sets.
					if (asset.getAssetType().getId() == AssetType.CONTROL_SYSTEM_TYPE) {

						// remap legacy parameter names
						String parameterName = entry.parameter.getTxtName();

						if (asset.getAssetType().getKey().equalsIgnoreCase("ControlSystem")) { // Control System

							// Only an exact "power" (ignoring case) becomes "System Power" here;
							// "Main Power" keeps its name.
							if (parameterName.equalsIgnoreCase("power")) {
								parameterName = PARAMETER_SYSTEM_POWER;
							}

						} else { // everything but Control Systems

							// Any name containing "power" is renamed, for example "Projector
							// Power" becomes "Power Status".
							if (parameterName.toLowerCase().contains("power")) {
								parameterName = PARAMETER_POWER_STATUS;
							}

							if (parameterName.equalsIgnoreCase("device online")) {
								parameterName = PARAMETER_ONLINE_STATUS;
							}
						}

						parameter.setName(parameterName);

					} else {

						// Assets of other types keep the legacy name unchanged.
						parameter.setName(entry.parameter.getTxtName());
					}

					// Holds the string passed to AssetParameterType.nameOf; the parameter's own
					// name is not changed by this block.
					String parameterTypeChecker = parameter.getName();
					// This check uses the asset's name, whereas the value conversion above tested
					// the join's device name.
					if (asset.getName().equalsIgnoreCase(SOURCE_USAGE)) { // edge case for Sources and Usage parameter

						parameterTypeChecker = SOURCE_USAGE;

					} else {

						if (asset.getAssetType().getKey().equalsIgnoreCase("ControlSystem")) { // Control System

							if (parameterTypeChecker.equalsIgnoreCase(PARAMETER_SYSTEM_POWER)) { // edge case for System Power parameter
								// Assigning the constant normalises letter case, so a legacy
								// "SYSTEM POWER" is looked up as "System Power".
								parameterTypeChecker = PARAMETER_SYSTEM_POWER;
							} else if (parameterTypeChecker.equalsIgnoreCase(PARAMETER_POWER_STATUS)) { // edge case for Power parameter
								// The renamed power and online parameters are looked up under the
								// type names "Asset Power" and "Asset Online".
								parameterTypeChecker = "Asset Power";
							} else if (parameterTypeChecker.equalsIgnoreCase(PARAMETER_ONLINE_STATUS)) { // edge case for Online parameter
								parameterTypeChecker = "Asset Online";
							}

						} else { // everything but Control Systems

							if (parameterTypeChecker.equalsIgnoreCase(PARAMETER_POWER_STATUS)) { // edge case for Power parameter
								parameterTypeChecker = "Asset Power";
							} else if (parameterTypeChecker.equalsIgnoreCase(PARAMETER_ONLINE_STATUS)) { // edge case for Online parameter
								parameterTypeChecker = "Asset Online";
							}
						}
					}

					AssetParameterType parameterType = AssetParameterType.nameOf(parameterTypeChecker);
					// When nameOf finds no match, the parameter type is left unset.
					if (parameterType != null) parameter.setAssetParameterType(parameterType);

					// The key is the final, possibly remapped, name.
					parameter.setKey(parameter.getName());
					parameter.setLastUpdate(entry.parameter.getUtcLastUpdate());
					parameter.addAssetParameterThreshold(threshold);

					// The creation time is the migration time; the last-update time above comes
					// from the legacy row.
					parameter.setCreated(Calendar.getInstance().getTime());

					// The returned instance is kept because its id is read on the next line.
					parameter = assetParameterDao.makePersistent(parameter);

					// Maps the legacy parameter id to the new id so that lookups under
					// ASSET_PARAMETER_ID_MAP_KEY can resolve it.
					objectMap.put("ASSET_PARAMETER_ID_MAP_KEY", entry.parameter.getIdParameterID(), parameter.getId());

				}

			} else { // (assetId != null)

				log.info("No Asset exists for this AssetParameter, skipping migration: " + entry);
			}

			entry = parametersTable.getNextEntry();

			// Runs for every row, including skipped and excluded rows.
			cleanupCache(assetParameterDao);
		}

		statusMonitor.updateProgressStop("Done!");
	}
}
