package com.evvato.rms.tools.database.migrator.migrators;

import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.asset.AssetParameterHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterHistorySummaryDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderItemDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.asset.AssetParameterHistory;
import com.evvato.rms.model.asset.AssetParameterHistorySummary;
import com.evvato.rms.model.asset.AssetParameterHistorySummaryState;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.model.serviceprovider.ServiceProviderItem;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.tools.commons.util.ProgressMonitor;
import com.evvato.rms.tools.database.migrator.engine.ObjectMap;
import com.evvato.rms.tools.database.migrator.entries.joins.TblDeviceParameterJoinEntry;
import com.evvato.rms.tools.database.migrator.entries.joins.TblDeviceParameterValuesJoinEntry;
import com.evvato.rms.tools.database.migrator.tables.joins.TblDeviceParameterJoinTable;
import com.evvato.rms.tools.database.migrator.tables.joins.TblDeviceParameterValuesJoinTable;
import com.evvato.rms.utility.DateTimeUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migrates tblDevice parameter values into AssetParameterHistory rows and daily
 * AssetParameterHistorySummary rows, and turns request parameters into ServiceProviderRequest
 * rows. Finally it sets the reporting summary period in years.
 */
public class TblDeviceParameterValuesMigrator extends BaseMigrator  {

    private static final String HELP_REQUEST        = "Help Request";
    private static final String MAINTENANCE_REQUEST = "Maintenance Request";
    private static final String MAINTENENCE_REQUEST = "Maintenence Request";
    private static final String SOURCE_USAGE        = "Source Usage";
    /**
     * Seven significant digits, rounding half up. For example, 1234.5678 becomes 1234.568.
     */
    private static final MathContext MATH_CONTEXT   = new MathContext(7, RoundingMode.HALF_UP);
    /**
     * 3,600,000, which still fits in int arithmetic.
     */
    private static final BigDecimal MILLIS_IN_AN_HOUR = new BigDecimal(1000 * 60 * 60);

    private AssetParameterHistoryDao            assetParameterHistoryDao;
    private AssetParameterDao                   assetParameterDao;
    private LocationDao                         locationDao;
    private ServiceProviderItemDao              serviceProviderItemDao;
    private ServiceProviderRequestDao           serviceProviderRequestDao;
    private ApplicationSettingDao               applicationSettingDao;
    private AssetParameterHistorySummaryDao     assetParameterHistorySummaryDao;

    /**
     * This holds the current day's history for the parameter being migrated. It is shared with
     * performRollup and cleared after every rollup.
     */
    private List<AssetParameterHistory>         dailyHistory = new ArrayList<AssetParameterHistory>(0);
    /**
     * The last history built. Gap-fill summaries take their value from it.
     */
    private AssetParameterHistory               previousHistory = null;
    private Long summaryCount = 0L;
    private Logger log = LoggerFactory.getLogger(this.getClass());

    public TblDeviceParameterValuesMigrator(Connection connection, ObjectMap objectMap, ProgressMonitor statusMonitor,
    AssetParameterHistoryDao assetParameterHistoryDao, AssetParameterDao assetParameterDao, LocationDao locationDao,
    ServiceProviderItemDao serviceProviderItemDao, ServiceProviderRequestDao serviceProviderRequestDao, 
    ApplicationSettingDao applicationSettingDao, AssetParameterHistorySummaryDao assetParameterHistorySummaryDao) {

        super(connection, objectMap, statusMonitor);

        this.assetParameterHistoryDao           = assetParameterHistoryDao;
        this.assetParameterDao                  = assetParameterDao;
        this.locationDao                        = locationDao;
        this.serviceProviderItemDao             = serviceProviderItemDao;
        this.serviceProviderRequestDao          = serviceProviderRequestDao;
        this.applicationSettingDao              = applicationSettingDao;
        this.assetParameterHistorySummaryDao    = assetParameterHistorySummaryDao;
    }

    /**
     *  Migrate data to the new database design.
     *  
     *  This data is organized by parameters within the tblDevice table, so the code
     *  will naturally have two loops.
     * 
     *  The first one loops through the parameter table which will establish a reference
     *  to the AssetParameter object for each parameter.
     * 
     *  The second loop will iterate through each of the parameter values for a given
     *  parameter in the tblDevice table.  For each of these items we need to create
     *  an entry in the AssetParameterHistory table and we need to keep track of the
     *  current date (as these are stored as a time in the old table and we need to
     *  make sure summaries don't exceed 24 hours and that daily summaries appear as
     *  a single day.)  At the beginning of each of these new days, we calculate the
     *  previous day's summary and put that entry into the AssetParameterHistorySummary
     *  table.  Due to the nature of technology, there are sometimes "gaps".  In that
     *  case, we will look back to the previous history date and up through the next
     *  history date and create a "default" summary and put these into the summary
     *  table so that we can fill in any "holes" in the daily summary data to retain
     *  it's ability to be treated as a consistent polled summ. 
     */
    @Override
    public void migrate() {

        statusMonitor.updateProgressStart(new Date().toString() + " - Migrating Device Parameter Values... ");

        // Looked up once and reused for every request row.
        ServiceProviderItem helpRequest = serviceProviderItemDao.findHelpRequest();
        ServiceProviderItem maintenanceRequest = serviceProviderItemDao.findMaintenanceRequest();

        String previousValue = null;
        int previousID = -1;
        // This starts at today's midnight and only ever moves earlier, to the oldest created time
        // seen, whether or not that row was persisted.
        Date earliestHistory = DateTimeUtils.getStartOfDay(Calendar.getInstance().getTime());
        Calendar detailedStart = Calendar.getInstance();
        detailedStart.setTime(DateTimeUtils.getStartOfDay(Calendar.getInstance().getTime()));
        // Detailed history is kept only for the 90 days before today's midnight. Older values are
        // still summarized.
        detailedStart.add(Calendar.DAY_OF_YEAR, -90);
        log.info("** 90 days: " + detailedStart.getTime().toString());

        Calendar currentCal = Calendar.getInstance();
        Calendar nextCal = Calendar.getInstance();
        long historyCount = 0L;

        String[] enums = null;
        AssetParameter assetParameter = null;
        AssetParameterHistory assetParameterHistory = null;

        TblDeviceParameterJoinTable parametersTable = new TblDeviceParameterJoinTable(connection);
        TblDeviceParameterJoinEntry parameter  = parametersTable.getNextEntry();
        long parmCount = parametersTable.getNumEntries();
        long parmCounter = 0;
        // Progress is reported every tenth of the parameters. For example, 25 parameters report
        // every 2nd. The floor of 1 keeps the modulo below from dividing by zero.
        long parmSplit = parmCount / 10;    // print status updates at 10% intervals 
        if (parmSplit == 0) {
            parmSplit = 1;
        }

        statusMonitor.updateProgressStart(new Date().toString() + " - Migrating history for " + parmCount + " parameters");
        while (parameter != null) {

            TblDeviceParameterValuesJoinTable parameterValuesTable =
                new TblDeviceParameterValuesJoinTable(connection, parameter.parameter.getIdParameterID().toString());

            TblDeviceParameterValuesJoinEntry parameterValue = parameterValuesTable.getNextEntry();
            long entryCount = parameterValuesTable.getNumEntries();
            long histCount = 0L;
            long quarter = entryCount / 3;
            if (quarter == 0) {
                quarter = 1;
            }

            parmCounter++;
            Long locationId = 0L;
            Location location = null;

            if (parameterValue != null) {
                // currentCal will be thrown away each time we rollup for a new day,
                // so make sure to create a new start of day for this new day
                currentCal.setTime(DateTimeUtils.getStartOfDay(parameterValue.getUtcDateTime()));
            }
            String parameterName = parameter.parameter.getTxtName();
            String deviceName = parameter.getDeviceName();
            // An empty txtEnum splits into one empty entry, so the length > 1 test below maps
            // through enums only when there are at least two pipe-separated entries.
            enums = parameter.parameter.getTxtEnum().split("\\|");
            while (parameterValue != null) {

                // this is a request: 
                //      Help Request
                //      Maintenance Request
                //      Maintenence Request
                if (!HELP_REQUEST.equalsIgnoreCase(parameterName) &&
                    !MAINTENANCE_REQUEST.equalsIgnoreCase(parameterName) &&
                    !MAINTENENCE_REQUEST.equalsIgnoreCase(parameterName)) {

                    // need to see if we've just rolled over to a new day
                    nextCal.setTime(DateTimeUtils.getStartOfDay(parameterValue.getUtcDateTime()));
                    if (currentCal.get(Calendar.DAY_OF_YEAR) != nextCal.get(Calendar.DAY_OF_YEAR)
                        || currentCal.get(Calendar.YEAR) != nextCal.get(Calendar.YEAR)) {
                        // perform a daily rollup
                        if (!dailyHistory.isEmpty()) {
                            performRollup(assetParameter, DateTimeUtils.getStartOfDay(currentCal.getTime()),
                                parameterValue.getUtcDateTime());
                        }
                        cleanupCache(assetParameterHistoryDao);
                        currentCal.setTime(DateTimeUtils.getStartOfDay(parameterValue.getUtcDateTime()));
                        // This must follow performRollup, which reads dailyHistory.
                        dailyHistory.clear();
                    }

                    // previousValue is seeded only on the first value of a parameter ID. After
                    // that it follows each history's value. When txtChange is numeric and there is
                    // no enumeration, txtValue must parse as a long, otherwise
                    // NumberFormatException ends the migration. For example, txtValue "10" and
                    // nChange 5 seed "15".
                    if (parameterValue.getIdParameterID().intValue() != previousID) {
                        previousID = parameterValue.getIdParameterID();

                        if (NumberUtils.isNumber(parameterValue.getTxtChange())) {
                            if (parameter.parameter.getTxtEnum().length() > 0) {
                                previousValue = getEnumeration(enums, parameterValue.getTxtValue());
                            } else {
                                Long val = Long.parseLong(parameterValue.getTxtValue());
                                val = val + parameterValue.getnChange().intValue();
                                previousValue = val.toString();
                            }
                        } else {
                            previousValue = parameterValue.getTxtValue();
                        }
                    }

                    // A value whose parameter ID has no mapped AssetParameter is logged and
                    // skipped. It adds nothing to history or summaries.
                    Long assetParameterId = objectMap.get("ASSET_PARAMETER_ID_MAP_KEY", parameterValue.getIdParameterID());
                    if (assetParameterId != null) {
                        assetParameter = assetParameterDao.findById(assetParameterId, false);
                        locationId = objectMap.get("LOCATION_ID_MAP_KEY", parameterValue.getIdRoomID());
                        location = locationDao.getById(locationId);

                        assetParameterHistory = new AssetParameterHistory();
                        assetParameterHistory.setAssetParameter(assetParameter);
                        assetParameterHistory.setLocation(location);
                        assetParameterHistory.setDeltaChange((double)parameterValue.getnChange().intValue());

                        // Source Usage values are divided by 60, so "90" becomes 1.5. A
                        // non-numeric value, including a null previous value, becomes 0.0.
                        if (SOURCE_USAGE.equalsIgnoreCase(deviceName)) {

                            String suValue = parameterValue.getTxtValue();
                            Double value = 0.0;
                            if (NumberUtils.isNumber(suValue)) {
                                value = Double.parseDouble(suValue) / 60;
                            }
                            assetParameterHistory.setValue(value.toString());

                            suValue = previousValue;
                            value = 0.0;
                            if (NumberUtils.isNumber(suValue)) {
                                value = Double.parseDouble(suValue) / 60;
                            }
                            assetParameterHistory.setPreviousValue(value.toString());
                            
                        } else {
                            if (enums.length > 1) {
                                assetParameterHistory.setValue(getEnumeration(enums, parameterValue.getTxtValue()));
                            } else {
                                assetParameterHistory.setValue(parameterValue.getTxtValue());
                            }
                            assetParameterHistory.setPreviousValue(previousValue);
                        }
                        assetParameterHistory.setCreated(parameterValue.getUtcDateTime());
                        // Every history is marked summarized, because each one is rolled into a
                        // daily summary whether or not it is persisted.
                        assetParameterHistory.setSummarized(true);
                        if (assetParameterHistory.getCreated().before(earliestHistory)) {
                            earliestHistory = assetParameterHistory.getCreated();
                        }

                        previousValue = assetParameterHistory.getValue();

                        // update our summary information with this history piece
                        dailyHistory.add(assetParameterHistory);
                        if (parameterValue.getUtcDateTime().after(detailedStart.getTime())) {
                            historyCount++;
                            assetParameterHistoryDao.makePersistent(assetParameterHistory);
                        }
                    } else {
                        log.info("No AssetParameter found in object map for this entry, skipping migration: " + parameterValue);
                    }
                } else {
                    ServiceProviderItem spItem = null;

                    if (HELP_REQUEST.equalsIgnoreCase(parameterName)) {
                        spItem = helpRequest;
                    } else if (MAINTENANCE_REQUEST.equalsIgnoreCase(parameterName) ||
                              MAINTENENCE_REQUEST.equalsIgnoreCase(parameterName)) {
                        spItem = maintenanceRequest;
                    }

                    locationId = objectMap.get("LOCATION_ID_MAP_KEY", parameterValue.getIdRoomID());
                    location = locationDao.getById(locationId);

                    ServiceProviderRequest spRequest = new ServiceProviderRequest(parameterValue.getTxtValue(), location, spItem);
                    spRequest.setCreated(parameterValue.getUtcDateTime());
                    spRequest.setFulfilled(true);
                    Date fulfilled = new Date(spRequest.getCreated().getTime() + 30000);    // make sure to add 30 seconds to the date or they're the same
                    spRequest.setFulfilledTimestamp(fulfilled);
                    serviceProviderRequestDao.makePersistent(spRequest);
                }

                // This is set for request rows too. There it still points at the last history
                // built, which may belong to an earlier parameter.
                previousHistory = assetParameterHistory;
                parameterValue = parameterValuesTable.getNextEntry();
                histCount++;
            }

            // let's flush out the last day to the summary table
            if (dailyHistory.size() > 0) {
                // The last day is rolled up against today's midnight, so gap days up to yesterday
                // are filled as well.
                performRollup(assetParameter, DateTimeUtils.getStartOfDay(currentCal.getTime()),
                    DateTimeUtils.getStartOfDay(Calendar.getInstance().getTime()));
                dailyHistory.clear();
            }
            cleanupCache(assetParameterHistoryDao);

            // enums is rebuilt from each parameter's txtEnum at the top of the loop.
            enums = null;
            if (parmCounter % parmSplit == 0) {
                statusMonitor.updateProgressStart(new Date().toString() + " - Migrated history for " + parmCounter + " of " + parmCount + " parameters");
            }
            parameter  = parametersTable.getNextEntry();
        }

        // Reports the final count only when the loop's last report did not already cover it.
        if (parmCounter % parmSplit != 0) {
            statusMonitor.updateProgressStart(new Date().toString() + " - Migrated history for " + parmCounter + " of " + parmCount + " parameters");
        }

        log.info(new Date().toString() + " - Created " + historyCount + " records and " + summaryCount + " summary records");

        // set the appropriate values for reporting cleanup
        Long days = (Calendar.getInstance().getTimeInMillis() - earliestHistory.getTime()) / (1000*60*60*24);
        ApplicationSetting setting = applicationSettingDao.findByAppSettingName("reporting.cleanup.aging.days");
        // Whole years of history are rounded down, then one is added. For example, 0 days gives 1
        // and 400 days gives 2.
        Long years = (days / 365) + 1;
        setting = applicationSettingDao.findByAppSettingName("reporting.cleanup.summary.period");
        setting.setValue(years.toString());
        applicationSettingDao.makePersistent(setting);
    }

    /**
     *  Roll up the pieces of history into a daily summary.
     * 
     *  @param assetParameter - the current asset parameter who's history needs to be summarized
     *  @param currentDate    - the current date, used as a date stamp so we know which day it is (even if there's no history for the day)
     *  @param nextHistoryDate - the date of the next entry in the AssetParameterHistory table, to determine if there are any time gaps
     */
    private void performRollup(AssetParameter assetParameter, Date currentDate, Date nextHistoryDate) {
        // create summaries for each history item

        if (!dailyHistory.isEmpty()) {
            // One summary is built per location, because one parameter's values can come from
            // different rooms. The map keys on Location equality, and a null location is a valid
            // HashMap key.
            Map<Location, HistorySummary> historySummaries = new HashMap<Location, HistorySummary>();
            for (AssetParameterHistory history : dailyHistory) {
                Location location = history.getLocation();
                HistorySummary historySummary = historySummaries.get(location);
                if (historySummary == null) {
                    historySummary = new HistorySummary(location, assetParameter, currentDate);
                    historySummaries.put(location, historySummary);
                }
                historySummary.addHistory(history);
                history.setSummarized(true);
            }

            for (HistorySummary historySummary : historySummaries.values()) {
                AssetParameterHistorySummary summary = historySummary.completeSummary();
                summary.setAssetParameter(assetParameter);
                summary = assetParameterHistorySummaryDao.makePersistent(summary);
                summaryCount++;
            }
        }

        // let's see if there are any date gaps greater than a day between the current date and the next one, if so add
        // an entry for all those days in the gap using the previous history as a data point
        Calendar current = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        current.setTime(DateTimeUtils.getStartOfDay(currentDate));
        end.setTime(DateTimeUtils.getStartOfDay(nextHistoryDate));
        // Gap filling starts the day after currentDate and stops before the start of
        // nextHistoryDate's day. For example, a rollup for the 1st followed by a value on the 4th
        // adds summaries for the 2nd and 3rd. Adjacent days add none.
        current.add(Calendar.DAY_OF_YEAR, 1);
        while (current.before(end)) {
            Date curDate = current.getTime();

            // Add in a zero count summary for that day to show it was "polled"
            String defaultSummaryValue = previousHistory.getValue();
            AssetParameterHistorySummary summary = null;
            if (assetParameter.getAssetParameterType() != AssetParameterType.POWER_CONSUMPTION) {
                if (assetParameter.getParameterDataType().equals(ParameterDataType.DECIMAL) ||
                    assetParameter.getParameterDataType().equals(ParameterDataType.NUMBER) ||
                    assetParameter.getParameterDataType().equals(ParameterDataType.LEVEL)) {
                    
                    // For numeric types the carried value must parse as a double. It becomes the
                    // low, high and other numeric fields of the gap day, with a count of 0.
                    Double numericalValue = Double.parseDouble(defaultSummaryValue);
                    summary = new AssetParameterHistorySummary(curDate, 
                        defaultSummaryValue, defaultSummaryValue, numericalValue.doubleValue(), numericalValue.doubleValue(),
                        numericalValue.doubleValue(), numericalValue.doubleValue(), 0, 0.0);
                } else {
                    // A gap day for a non-numeric parameter is one state that holds for the full
                    // 24 hours with a count of 1.
                    summary = new AssetParameterHistorySummary(curDate,
                        defaultSummaryValue, defaultSummaryValue, 0, 0.0);
                    AssetParameterHistorySummaryState state =
                        new AssetParameterHistorySummaryState(defaultSummaryValue, 1, 24.0);
                    summary.addAssetParameterHistorySummaryState(state);
                }
            } else {

                // catchup to the day after the current history date, by adding the current history value to the gap day 24 hours' worth of usage
                BigDecimal value = new BigDecimal(defaultSummaryValue);
                BigDecimal wattsTimesHours = value.multiply(new BigDecimal(24), MATH_CONTEXT);
                BigDecimal usage = wattsTimesHours.divide(new BigDecimal(1000), MATH_CONTEXT);
                summary = new AssetParameterHistorySummary(curDate, 
                    defaultSummaryValue, defaultSummaryValue, 0.0, value.doubleValue(),
                    value.doubleValue(), value.doubleValue(), 0, 0.0);
                summary.setUsage(usage.doubleValue());
            }
            // Gap summaries take their location from the asset parameter. Daily summaries take it
            // from each history's own location.
            if (assetParameter.getLocation() != null) {
                summary.setLocation(assetParameter.getLocation());
            }
            summary.setAssetParameter(assetParameter);
            summary = assetParameterHistorySummaryDao.makePersistent(summary);
            summaryCount++;
            current.add(Calendar.DAY_OF_YEAR, 1);
        }
        cleanupCache(assetParameterHistorySummaryDao);
    }

    /**
     *  Summarize the current day's worth of history for this parameter.  This
     *  inner class calculates bean properties as new history items are added
     *  so when all the day's history has been added we can call completeSummary()
     *  to get a summary populated with the total data.
     */
    private class HistorySummary {

        /**
         * The first and last histories supply the day's start and end values. priorTime is used
         * only by consumption summaries.
         */
        private AssetParameterHistorySummary                            summary;
        private BigDecimal                                              sum;
        private BigDecimal                                              usage;
        private AssetParameterHistory                                   firstHistory;
        private AssetParameterHistory                                   lastHistory;
        private AssetParameter                                          assetParameter;
        private Map<String, AssetParameterHistorySummaryState>          states;
        private AssetParameterHistorySummaryState                       lastProcessedState;
        private Date                                                    priorTime = null;

        /**
         *  Constructor
         *  @param location The location for the summary
         *  @param assetParameter The asset parameter for the summary
         *  @param date The date for the summary
         */
        public HistorySummary(Location location, AssetParameter assetParameter, Date date) {
            sum = new BigDecimal(0);
            usage = new BigDecimal(0);
            states = new HashMap<String, AssetParameterHistorySummaryState>();

            summary = new AssetParameterHistorySummary();
            if (location != null) {
                summary.setLocation(location);
            }
            summary.setAssetParameter(assetParameter);
            this.assetParameter = assetParameter;
            summary.setDate(date);
        }

        /**
         *  Add a piece of history to the summary
         *  @param history The piece of history to add
         */
        public void addHistory(AssetParameterHistory history) {
            // Power consumption is checked before the data type. A data type not listed in the
            // switch adds nothing, and completeSummary returns null for it.
            if (assetParameter.getAssetParameterType() == AssetParameterType.POWER_CONSUMPTION) {
                addConsumptionHistory(history);
            } else {
                switch (assetParameter.getParameterDataType()) {
                    case BOOLEAN:
                    case ENUMERATION:
                    case STRING:
                        addEnumerationHistory(history);
                        break;

                    case DECIMAL:
                    case NUMBER:
                    case LEVEL:
                        addNumericalHistory(history);
                        break;
                }
            }
        }

        /**
         *  Complete the summary, this will get all values set up.
         *  @return The summary
         */
        public AssetParameterHistorySummary completeSummary() {
            AssetParameterHistorySummary summary = null;
            if (assetParameter.getAssetParameterType() == AssetParameterType.POWER_CONSUMPTION) {
                summary = completeConsumptionSummary();
            } else {
                switch (assetParameter.getParameterDataType()) {
                    case BOOLEAN:
                    case ENUMERATION:
                    case STRING:
                        summary = completeEnumerationSummary();
                        break;

                    case DECIMAL:
                    case NUMBER:
                    case LEVEL:
                        summary = completeNumericalSummary();
                        break;
                }
            }
            return summary;
        }

        /**
         *  Add a piece of numerical history to the current summary
         *  @param history The piece of history to add
         */
        private void addNumericalHistory(AssetParameterHistory history) {

            // This must run before the count is incremented, because it treats count == 0 as the
            // first entry of the day.
            upateFirstAndLastHistories(history);

            BigDecimal value = new BigDecimal(history.getValue());
            double valueDouble = value.doubleValue();

            sum = sum.add(value, MATH_CONTEXT);

            updateLowAndHighValues(valueDouble);

            // Only positive deltas add to usage, so decreases and resets are ignored.
            if (history.getDeltaChange() != null && history.getDeltaChange() > 0) {
                usage = usage.add(new BigDecimal(history.getDeltaChange()), MATH_CONTEXT);
            }

            summary.setCount(summary.getCount() + 1);
        }

        /**
         *  Add a piece of consumption history to the current summary.  Add
         *  in a piece for that current hour based on the current day's
         *  start time, and figure out how much usage to add in based on
         *  the number of hours and watts.
         *  @param history The history item
         */
        private void addConsumptionHistory(AssetParameterHistory history) {
            
            upateFirstAndLastHistories(history);

            // The first entry's interval is measured from midnight of its own day.
            if (summary.getCount() == 0) {  // first entry of the day
                priorTime = DateTimeUtils.getStartOfDay(history.getCreated());
            }

            long duration = history.getCreated().getTime() - priorTime.getTime();
            // Consumption usage integrates the watts that held over the interval, so the previous
            // value is multiplied by the hours since priorTime. For example, 100 W held for the 6
            // hours from midnight to a 06:00 entry adds 100 × 6 / 1000 = 0.6 kWh.
            BigDecimal hoursDuration = new BigDecimal(duration).divide(new BigDecimal(1000 * 60 * 60), MATH_CONTEXT);
            
            BigDecimal value = new BigDecimal(history.getPreviousValue());
            double valueDouble = value.doubleValue();
            
            updateLowAndHighValues(valueDouble);
            
            BigDecimal wattsTimesHours = value.multiply(hoursDuration, MATH_CONTEXT);
            // Each interval's kWh is added without rounding. Each kWh term was already rounded to
            // 7 significant digits.
            usage = usage.add(wattsTimesHours.divide(new BigDecimal(1000), MATH_CONTEXT));

            summary.setCount(summary.getCount() + 1);

            // The next interval starts at this entry's time.
            priorTime = history.getCreated();
        }

        /**
         *  Add an enumeration history piece to the summary
         *  @param history The piece of history
         */
        private void addEnumerationHistory(AssetParameterHistory history) {

            // The interval since the previous entry is credited to lastProcessedState, the state
            // that was in effect until this entry, and not to the new state. Nothing is credited
            // for the first entry of the day.
            AssetParameterHistorySummaryState state = getSummaryState(history.getValue());
            if (lastHistory != null && history != null) {
                addDurationInHours(lastProcessedState, lastHistory.getCreated(), history.getCreated());
            }

            upateFirstAndLastHistories(history);

            state.setCount(state.getCount() + 1);
            summary.setCount(summary.getCount() + 1);
            lastProcessedState = state;
        }

        /**
         *  Get a summary state for the given value
         *  @param value The state we're getting
         *  @return The summary state
         */
        private AssetParameterHistorySummaryState getSummaryState(String value) {
            AssetParameterHistorySummaryState state = states.get(value);
            if (state == null) {
                state = new AssetParameterHistorySummaryState(value);
                states.put(value, state);
                summary.addAssetParameterHistorySummaryState(state);
            }
            return state;
        }

        /**
         *  Adds a duration in hours to a given state, used for enumeration states
         *  @param state The state
         *  @param start The start time
         *  @param end The end time
         */
        private void addDurationInHours(AssetParameterHistorySummaryState state, Date start, Date end) {
            if (state != null) {
                BigDecimal durationMillis = new BigDecimal(end.getTime() - start.getTime());
                BigDecimal durationHours = durationMillis.divide(MILLIS_IN_AN_HOUR, TblDeviceParameterValuesMigrator.MATH_CONTEXT);
                durationHours = durationHours.add(new BigDecimal(state.getDuration()), MATH_CONTEXT);
                state.setDuration(durationHours.doubleValue());
            }
        }

        /**
         *  Update the first and last history positions
         *  @param history The new piece of history
         */
        private void upateFirstAndLastHistories(AssetParameterHistory history) {
            if (summary.getCount() == 0) {  // first entry of the day
                firstHistory = history;
            }
            lastHistory = history;
        }

        /**
         *  Update the low and high values
         *  @param value The new value to check
         */
        private void updateLowAndHighValues(double value) {
            // The first value of the day sets both low and high.
            if (summary.getCount() == 0 || value < summary.getLowValue()) {
                summary.setLowValue(value);
            }

            if (summary.getCount() == 0 || value > summary.getHighValue()) {
                summary.setHighValue(value);
            }
        }

        /**
         *  Completes the summary with a numerical value, the summary should
         *  be complete when returned
         *  @return The completed summary
         */
        private AssetParameterHistorySummary completeNumericalSummary() {

            // A non-numeric opening value is replaced with "0" on the history object itself, so
            // the later BigDecimal parse cannot fail.
            if (!NumberUtils.isNumber(firstHistory.getPreviousValue())) {
                statusMonitor.updateProgressStart("History previous value was non numeric ("
                    + firstHistory.getPreviousValue() + ") defaulting to 0");
                firstHistory.setPreviousValue("0");
            }
            summary.setStartValue(firstHistory.getPreviousValue());
            summary.setEndValue(lastHistory.getValue());
            BigDecimal startValue = new BigDecimal(firstHistory.getPreviousValue());
            // The day's opening value counts as one extra sample in both the sum and the divisor.
            // For example, a start of 0 with entries 2 and 4 gives a sum of 6 and an average of 6
            // / 3 = 2.
            sum = sum.add(startValue, MATH_CONTEXT);
            summary.setSum(sum.doubleValue());
            // The opening value can also set the day's low or high.
            updateLowAndHighValues(startValue.doubleValue());

            BigDecimal endValue = new BigDecimal(summary.getEndValue());
            // For example, a start of 3 and an end of 8 give a delta of 5.
            BigDecimal delta = endValue.subtract(startValue, MATH_CONTEXT);
            summary.setDelta(delta.doubleValue());

            summary.setUsage(usage.doubleValue());
            BigDecimal valueCount = new BigDecimal(summary.getCount() + 1);
            summary.setAverage(sum.divide(valueCount, MATH_CONTEXT).doubleValue());

            return summary;
        }

        /**
         *  Complete the consumption summary.  This will calculate the usage based
         *  on the last piece of history
         *  @return The completed summary
         */
        private AssetParameterHistorySummary completeConsumptionSummary() {

            if (!NumberUtils.isNumber(firstHistory.getPreviousValue())) {
                statusMonitor.updateProgressStart("History previous value was non numeric ("
                    + firstHistory.getPreviousValue() + ") defaulting to 0");
                firstHistory.setPreviousValue("0");
            }

            summary.setStartValue(firstHistory.getPreviousValue());
            summary.setEndValue(lastHistory.getValue());

            BigDecimal startValue = new BigDecimal(firstHistory.getPreviousValue());
            updateLowAndHighValues(startValue.doubleValue());

            // The last value is taken to hold from the final entry until the end of the day. This
            // closes the day's energy total so the whole 24 hours is covered.
            Date eod = DateTimeUtils.getEndOfDay(priorTime);
            long duration = eod.getTime() - priorTime.getTime();
            BigDecimal hoursDuration = new BigDecimal(duration).divide(new BigDecimal(1000 * 60 * 60), MATH_CONTEXT);

            BigDecimal value = new BigDecimal(lastHistory.getValue());
            double valueDouble = value.doubleValue();

            BigDecimal wattsTimesHours = value.multiply(hoursDuration, MATH_CONTEXT);
            usage = usage.add(wattsTimesHours.divide(new BigDecimal(1000), MATH_CONTEXT));
            statusMonitor.updateProgressStart("           *Hours: " + hoursDuration.doubleValue() + 
                "  Watts:" + valueDouble + "  Usage: " + wattsTimesHours);

            summary.setUsage(usage.doubleValue());

            // The average is the day's kWh spread over 24 hours, giving average kW. For example,
            // 3.6 kWh averages to 0.15. The sum has no meaning for consumption and is always
            // stored as 0.
            summary.setAverage(usage.divide(new BigDecimal(24), MATH_CONTEXT).doubleValue());
            summary.setSum(0.0);

            return summary;
        }

        /**
         *  Complete the summary for the enumeration summary items
         *  @return The completed summary
         */
        private AssetParameterHistorySummary completeEnumerationSummary() {

            // The state before the first change is credited with the time from midnight to that
            // change, plus one count. For example, a first change at 06:00 gives the previous
            // state 6.0 hours.
            AssetParameterHistorySummaryState state = getSummaryState(firstHistory.getPreviousValue());
            Date startOfDay = DateTimeUtils.getStartOfDay(firstHistory.getCreated());
            addDurationInHours(state, startOfDay, firstHistory.getCreated());
            state.setCount(state.getCount()+1);

            Date endOfDay = DateTimeUtils.getEndOfDay(lastHistory.getCreated());
            // The final state is taken to hold from the last change until the end of the day.
            addDurationInHours(lastProcessedState, lastHistory.getCreated(), endOfDay);
            
            summary.setStartValue(firstHistory.getPreviousValue());
            summary.setEndValue(lastHistory.getValue());

            return summary;
        }
    }
}
