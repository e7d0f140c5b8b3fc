package com.evvato.rms.service.license.impl;

import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.model.misc.ApplicationSetting;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.license.LicenseService;
import com.evvato.rms.service.misc.ConfigurationService;
import com.evvato.rms.utility.DateTimeUtils;
import com.sfnt.rms.LSAPIHelper;
import com.sfnt.rms.exception.LicenseEnforcementException;
import com.sfnt.rms.structs.FeatureInfo;
import com.sfnt.rms.structs.Handle32;
import com.sfnt.rms.structs.Int32Buffer;
import com.sfnt.rms.structs.LibVersionInfo;
import com.sfnt.rms.structs.MachineId;
import com.sfnt.rms.structs.ServerInfo;
import com.sfnt.rms.structs.TrialUsageInfo;
import com.sun.jna.ptr.IntByReference;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.util.StringUtils;

/**
 * Default implementation for the licensing service of RMS. It uses Sentinel caffe
 */

public class LicenseServiceImpl implements LicenseService {
    private static final String SYSTEM = "LS_ANY";
    private static final String PUBLISHER = "AMX";
    static final String SERVER_FEATURE = "RMS-Server";
    static final String ASSET_FEATURE = "RMS-Asset";
    static final String SCHEDULER_FEATURE = "RMS-Scheduler";
    static final String RMS_VERSION = "4.0";
    //- this is the RMS application version and not licensing version.
    private Logger log = LoggerFactory.getLogger(this.getClass());
    private String propertyFilePath; // path to the sentinel.properties file
    private String licenseLogfile; // path to sentinel client log file

    private LSAPIHelper lsapiHelper;
    private Handle32 serverHandle;
    private Handle32 assetHandle;
    private Handle32 schedulerHandle;

    private volatile boolean serverLicensed = false;
    private volatile boolean assetLicensed = false;
    private volatile boolean schedulingLicensed = false;
    private volatile boolean trial = false;
    private volatile long trialDaysCount = -1L;
    private volatile long trialDaysRemaining = -1L;
    private volatile int assetUnits = 0;
    private volatile long assetLocationCount = 0L;
    private int lastKnownAssetUnitCount = -1;

    private LocationDao locationDao;
    private ConfigurationService configurationService;
    private LegacyService legacyService;

    private TaskScheduler taskScheduler; // timer to refresh the license
    // heartbeat

    public LicenseServiceImpl() {
        log.trace("LicenseServiceImpl() constructed");
    }

    /**
     * Acquires the server, asset and scheduling features, then schedules the three renewal tasks.
     * Needs initialize() to have run first, because it uses lsapiHelper. Only error code 5 aborts
     * startup. Any other library error is logged and skips every remaining step, task scheduling
     * included, and the flags keep whatever was set before the failure.
     */
    @Override
    public void acquireLicenses(String sharedId) {
        log.debug("acquireLicenses() called");

        FeatureInfo fi;
        long key_lifetime_ms;

        try {
            // Set the shared client id
            lsapiHelper.VLSsetSharedIdValue(4, sharedId);

            // Special case, workout the trial days info (only for server feature)
            // NOTE: if not using a trial license, then the trial info will stay at the default
            //       values which in this case, is -1.
            updateTrialInfo();


            // Figure out how often we should update our license handle
            fi = new FeatureInfo();
            lsapiHelper.VLSgetFeatureInfo(SERVER_FEATURE, RMS_VERSION, 1, null, fi);
            key_lifetime_ms = fi.key_life_time.get();
            // key_life_time is treated as seconds. Example: 600 becomes 510 after the 85% cut and
            // 510000 ms after conversion, the same as the default below.
            if (key_lifetime_ms > 0) {
                // use 85% of the expiration time
                key_lifetime_ms = (long)(key_lifetime_ms * .85);
                // convert to milliseconds
                key_lifetime_ms *= 1000L;

            } else {
                // we'll use this up as the default update rate, which is 510 seconds
                key_lifetime_ms = 510000L;
            }
            log.debug("Using {} for license handle lifetime", key_lifetime_ms);

            // acquire server feature
            serverHandle = acquireLicense(1, SERVER_FEATURE, RMS_VERSION);
            serverLicensed = (serverHandle != null);


            // get the asset count and how many are available
            fi = new FeatureInfo();
            lsapiHelper.VLSgetFeatureInfo(ASSET_FEATURE, RMS_VERSION, 1, null, fi);
            displayFeature(ASSET_FEATURE, RMS_VERSION, fi);
            // This local shadows the field. The field is assigned only after the acquire call.
            int assetUnits = (int) fi.num_licenses.get();
            log.debug("Feature {} has {} licenses available for sharing", ASSET_FEATURE, assetUnits);

            // acquire every asset license we can get...
            assetHandle = acquireLicense(assetUnits, ASSET_FEATURE, RMS_VERSION);
            assetLicensed = (assetHandle != null);
            // validateAssetLicenseCount below reads this field, so it must be assigned before that
            // call.
            this.assetUnits = assetUnits;

            // verify that the number of asset locations with asset licenses doesn't exceed the number of acquired asset units
            validateAssetLicenseCount();

            // get scheduling license
            schedulerHandle = acquireSchedulingLicense();
            schedulingLicensed = (schedulerHandle != null);


            // start the license refresh timer tasks.  Start them, just after midnight,
            // and we'll let the tasks reschedule themselves.
            Date mightnightDate = DateTimeUtils.getMidnight(configurationService.getApplicationTimeZone());
            // Each task reschedules itself, computing the next midnight in the application time
            // zone on every run.
            this.taskScheduler.schedule(new ServerLicenseUpdateTask(), mightnightDate);

            // stagger the next refreshes by a minute each so they don't all line up
            this.taskScheduler.schedule(new AssetLicenseUpdateTask(), new Date(mightnightDate.getTime() + (1 * 60 * 1000L)));
            // 2 * 60 * 1000 is two minutes past midnight. The scheduler task's own reschedule uses
            // the same offset.
            this.taskScheduler.schedule(new SchedulerLicenseUpdateTask(), new Date(mightnightDate.getTime() + (2 * 60 * 1000L)));


        } catch (LicenseEnforcementException e) {
            log.error("API call fail with message:  {}", e.getErrorMessage());
            log.error("API call fail with error-code:  {}", e.getErrorCode());
            // 5: the license server cannot be reached
            if (e.getErrorCode() == 5) {
                log.error("*** Cannot talk to license server.  Failing to start RMS ***");
                throw new RuntimeException("Cannot talk to license server");
            }
        }

        logLicenseNodeLocks();
    }

    /**
     * Logs the locking selector and the client and server machine IDs at info. Library errors are
     * logged and swallowed, so callers are never interrupted. Runs after startup and after every
     * server renewal, successful or not.
     */
    private void logLicenseNodeLocks() {
        // display the node-locking info
        try
        {
            FeatureInfo fi = new FeatureInfo();
            lsapiHelper.VLSgetFeatureInfo(SERVER_FEATURE, RMS_VERSION, 1, null, fi);
            log.info("##### Locking Selector:     {}", fi.server_locking_info.get());

            MachineId client = new MachineId(true);
            Int32Buffer outSelector = new Int32Buffer();
            lsapiHelper.VLSinitMachineID(client);
            lsapiHelper.VLSgetMachineID(16383, client, outSelector);
            log.info("##### Client Machine ID:    IP Address '{}' | Disk ID '{}' | Ethernet '{}' | Harddisk Serial '{}' | Hostname '{}' | CPU Info '{}' | UUID '{}'",
                    client.ip_addr.get(),
                    client.disk_id.get(),
                    client.ethernet.get(),
                    client.hard_disk_serial.get(),
                    client.host_name.get(),
                    client.cpu_info.get(),
                    client.uuid.get());

            ServerInfo si = new ServerInfo();
            lsapiHelper.VLSgetServInfo(null, si, null, null);
            log.info("##### License Server Info:  IP Address '{}' | Disk ID '{}' | Ethernet '{}' | Harddisk Serial '{}' | Hostname '{}' | CPU Info '{}' | UUID '{}'",
                    si.machine_id.ip_addr.get(),
                    si.machine_id.disk_id.get(),
                    si.machine_id.ethernet.get(),
                    si.machine_id.hard_disk_serial.get(),
                    si.machine_id.host_name.get(),
                    si.machine_id.cpu_info.get(),
                    si.machine_id.uuid.get());
        }
        catch(LicenseEnforcementException e)
        {
            log.error("{}", e.getMessage(), e);
        }
    }

    @Override
    public void refreshLicenses() {

    }

    @Override
    public boolean isServerLicensed() {
        return serverLicensed;
    }

    @Override
    public boolean isAssetLicensed() {
        return assetLicensed;
    }

    @Override
    public boolean isSchedulingLicensed() {
        return schedulingLicensed;
    }

    @Override
    public boolean isTrial() {
        return this.trial;
    }

    @Override
    public long getTrialDayCount() {
        return this.trialDaysCount;
    }

    @Override
    public long getTrialDaysRemaining() {
        return this.trialDaysRemaining;
    }

    @Override
    public int getAssetUnits() {
        return this.assetUnits;
    }

    @Override
    public long getCountOfAssetLocations() {
        return this.assetLocationCount;
    }

    /**
     * Compares the locations marked asset-licensed with assetUnits and sets assetLicensed to
     * match. Example: 12 locations against 10 units clears the flag, and 10 against 10 sets it.
     * Does nothing while no asset handle is held.
     */
    protected void validateAssetLicenseCount() {
        // verify that the number of asset locations with asset licenses doesn't exceed the number of acquired asset units
        if ( this.assetHandle != null ) {
            // -1 means no pass has run yet. Seeding it with the current units means the first
            // over-limit pass does not ask legacy clients to log in again.
            if ( this.lastKnownAssetUnitCount == -1 ) {
                // initialize with current unit count on first pass
                this.lastKnownAssetUnitCount = this.assetUnits;
            }

            this.assetLocationCount = locationDao.countAssetLicensedLocations().intValue();

            if (this.assetLocationCount > this.assetUnits) {
                log.error("The number of asset licensed locations ({}) exceeds the number of asset licenses ({}).",
                        this.assetLocationCount, this.assetUnits);
                log.error("Setting RMS assetLicensed flag to false.");
                this.assetLicensed = false;

                // Legacy clients are asked to log in again only when the unit count has moved
                // since the previous pass. A pass that merely stays over the limit does not repeat
                // it.
                if (this.assetUnits != this.lastKnownAssetUnitCount) {
                    // the asset unit count changed; have all legacy clients log in again
                    legacyService.reloginAllLegacyClients(false);
                }
            } else {
                log.debug("{} asset licensed locations.  {} asset licenses", this.assetLocationCount, this.assetUnits);
                this.assetLicensed = true;
            }

            // Recorded on both branches so the next pass compares against this pass's units.
            this.lastKnownAssetUnitCount = this.assetUnits;
        }
        else
        {
            // we don't have a valid lic handle so we can't do a proper comparison
            log.trace("Will not validate asset license count because we don't have a valid asset license handle");
        }
    }

    /**
     * True only while there is room for one more asset-licensed location. The test is strict, so
     * 10 locations against 10 units returns false, and with assetUnits at 0 it is never true.
     */
    @Override
    public boolean locationLicenseAvailable()
    {
        long assetLicenseCount = locationDao.countAssetLicensedLocations().intValue();

        if ( assetLicenseCount < this.assetUnits)
        {
            return true;
        }
        return false;
    }

    @Override
    public long getCurrentAssetLocationCount() {
        return locationDao.countAssetLicensedLocations().intValue();
    }

    /**
     * Acquire a license from Sentinel using the feature version.
     *
     * @param count How many units to request.
     * @param feature The feature name. (e.g. RMS-Asset).
     * @param version The feature version. (e.g. 4.0).
     * @return Handle32 A handle that needs to be managed for the life cycle of the application.  Can be NULL
     *         if the feature is unavailable.
     */
    private Handle32 acquireLicense(int count, String feature, String version) throws LicenseEnforcementException
    {
        // pulUnits is passed by reference. After a successful request it holds the units actually
        // granted, which the success log prints.
        IntByReference pulUnits = new IntByReference(count);
        Handle32 handle = new Handle32();
        int rc;

        log.debug("LSRequest {} {}, {} unit(s) requested", feature, version, count);
        rc = lsapiHelper.LSRequest(SYSTEM, PUBLISHER, feature, version, pulUnits, "LSRequest " + feature, null, handle);

		if (rc != 0) {
            // 18: the requested feature is unavailable; any other non-zero code is a refusal too
            if ( rc == 18) {
                log.warn("Could not acquire license {} {} with count of {}.", feature, version, count);
            }
            handle = null;
        } else {
			log.debug("Successful LSRequest for {}.  Received {} units.", feature, pulUnits.getValue());
			// disable the auto-timer, since we want to control this directly
            rc = lsapiHelper.VLSdisableAutoTimer(handle, 0);
            // A failed disable is not treated as an error, and the handle is returned either way.
            if (rc == 0)
            {
                log.debug("Disabled AutoTimer for {}.", feature);
            }
		}
        return handle;
    }


    /**
     * Acquire a scheduling license from Sentinel.
     *
     * This is a special case because some sites will be configured with scheduling feature in the license and some won't.
     * If the scheduling feature isn't found, null is returned.
     *
     * @return A handle that needs to be managed for the life cycle of the application.   Can be null
     */
    private Handle32 acquireSchedulingLicense() {
        // Unlike acquireLicense, every library exception is caught here and yields null, so a
        // missing scheduling feature never aborts startup. Code 18 is logged at info because sites
        // may lack this feature.
        IntByReference pulUnits = new IntByReference(1);
        Handle32 handle = new Handle32();

        log.debug("LSRequest {} {}, {} unit(s) requested", SCHEDULER_FEATURE, RMS_VERSION, 1);
        try {
            int rc = lsapiHelper.LSRequest(SYSTEM, PUBLISHER, SCHEDULER_FEATURE, RMS_VERSION, pulUnits,
                    "LSRequest " + SCHEDULER_FEATURE, null, handle);

            if (rc == 0) {
                log.debug("Successful LSRequest for {}.  Received {} units.", SCHEDULER_FEATURE, pulUnits.getValue());
                rc = lsapiHelper.VLSdisableAutoTimer(handle, 0);
                if (rc == 0) {
                    log.debug("Disabled AutoTimer for {}.", SCHEDULER_FEATURE);
                }
            }
        } catch (LicenseEnforcementException ex) {
            // 18: the requested feature is unavailable
            if (ex.getErrorCode() == 18) {
                log.info("LSRequest reports there is NO such feature:  {}", SCHEDULER_FEATURE);
            } else {
                log.error("API call fail with message:  {}", ex.getErrorMessage());
                log.error("API call fail with error-code:  {}", ex.getErrorCode());
            }

            handle = null;
        }

        return handle;
    }


    private void displayFeature(String featureName, String version, FeatureInfo fi)
    {
        if ( log.isTraceEnabled() == false ) {
            // no need to do all this if log level isn't set to trace
            return;
        }

        log.trace("Feature {} Version {}", featureName, version);
        log.trace("avg_queue_time                 {}",fi.avg_queue_time.get());
        log.trace("birth_day                      {}",fi.birth_day.get());
        log.trace("capacity                       {}",fi.capacity.get());
        log.trace("capacity_flag                  {}",fi.capacity_flag.get());
        log.trace("check_time_tamper              {}",fi.check_time_tamper.get());
        log.trace("cl_lock_info                   {}",fi.cl_lock_info.get());
        log.trace("concurrency                    {}",fi.concurrency.get());
        log.trace("is_additive                    {}",fi.is_additive.get());
        log.trace("is_node_locked                 {}",fi.is_node_locked.get());
        log.trace("isCommuter                     {}",fi.isCommuter.get());
        log.trace("isRedundant                    {}",fi.isRedundant.get());
        log.trace("is_standalone                  {}",fi.is_standalone.get());
        log.trace("key_life_time                  {}",fi.key_life_time.get());
        log.trace("lic_from_free_pool             {}",fi.lic_from_free_pool.get());
        log.trace("lic_from_resv                  {}",fi.lic_from_resv.get());
        log.trace("lic_type                       {}",fi.lic_type.get());
        log.trace("locking_crit                   {}",fi.locking_crit.get());
        log.trace("num_licenses                   {}",fi.num_licenses.get());
        log.trace("plain_vendor_info              {}",fi.plain_vendor_info.get());
        log.trace("server_locking_info            {}",fi.server_locking_info.get());
        log.trace("tot_lic_reqd                   {}",fi.tot_lic_reqd.get());
        log.trace("total_resv                     {}",fi.total_resv.get());
        log.trace("total_resv_capacity            {}",fi.total_resv_capacity.get());
        log.trace("trial_calendar_period_left     {}",fi.trial_calendar_period_left.get());
        log.trace("trial_current_status           {}",fi.trial_current_status.get());
        log.trace("trial_days_count               {}",fi.trial_days_count.get());
        log.trace("trial_elapsed_hours            {}",fi.trial_elapsed_hours.get());
        log.trace("trial_elapsed_period_left      {}",fi.trial_elapsed_period_left.get());
        log.trace("trial_execution_count          {}",fi.trial_execution_count.get());
        log.trace("trial_executions_left          {}",fi.trial_executions_left.get());
        log.trace("vendor_info                    {}",fi.vendor_info.get());
    }


    private void displayTrialUsage(String featureName, String version, TrialUsageInfo tui)
    {
        if ( log.isTraceEnabled() == false ) {
            // no need to do all this if log level isn't set to trace
            return;
        }

        log.trace("Feature {} Version {}", featureName, version);
        log.trace("cumulative_trial_calendar_period_left {}",tui.cumulative_trial_calendar_period_left.get());
        log.trace("cumulative_trial_days_count           {}",tui.cumulative_trial_days_count.get());
        log.trace("cumulative_trial_elapsed_hours        {}",tui.cumulative_trial_elapsed_hours.get());
        log.trace("cumulative_trial_elapsed_period_left  {}",tui.cumulative_trial_elapsed_period_left.get());
        log.trace("cumulative_trial_execution_count      {}",tui.cumulative_trial_execution_count.get());
        log.trace("cumulative_trial_executions_left      {}",tui.cumulative_trial_executions_left.get());
    }


    /**
     * A successful trial-usage query marks the install as a trial. Code 184 restores the -1
     * defaults and clears trial. Code 37 sets only days remaining to 0 and leaves trial as it was.
     * Any other code leaves all three fields unchanged.
     */
    protected void updateTrialInfo()
    {
        TrialUsageInfo tui = new TrialUsageInfo();

        try
        {
            lsapiHelper.VLSgetTrialUsageInfo(SERVER_FEATURE, RMS_VERSION, 1, tui);
            displayTrialUsage(SERVER_FEATURE, RMS_VERSION, tui);
            this.trial = true;
            this.trialDaysCount = tui.cumulative_trial_days_count.get();
            this.trialDaysRemaining = tui.cumulative_trial_calendar_period_left.get();
        }
        catch(LicenseEnforcementException ex)
        {
            int rc = ex.getErrorCode();

            // 184: not a trial feature
            if (rc == 184) {
                log.info("{} {} is not a trial license", SERVER_FEATURE, RMS_VERSION );
                this.trial = false;
                this.trialDaysCount = -1L;
                this.trialDaysRemaining = -1L;
            }
            else
            // 37: trial exhausted
            if (rc == 37) {
                log.info("{} {} has exhausted its trial license", SERVER_FEATURE, RMS_VERSION );
                this.trialDaysRemaining = 0;
                displayTrialUsage(SERVER_FEATURE, RMS_VERSION, tui);
            }
        }
    }


    /**
     * Initialize the licensing subsystem on application startup.
     */
    protected void initialize()
    {
        // Must run before acquireLicenses, because it creates the lsapiHelper that every other
        // method uses. Any library error here aborts startup.
        log.debug("initialize() called.");

        // get the license server address
        String licenseServer = null;

        // see if we have a property
        ApplicationSetting setting = configurationService.getApplicationSetting("license.server");
        if ( setting != null) {
            licenseServer = setting.getValue();
        }

        // A missing, empty or whitespace-only "license.server" setting falls back to localhost.
        if ( licenseServer == null || StringUtils.hasLength(licenseServer.trim()) == false) {
            licenseServer = "localhost";
        }

        try {
            lsapiHelper = new LSAPIHelper();
            // init must be called before any other API calls can be made
            lsapiHelper.init(this.propertyFilePath);


            LibVersionInfo libVersionInfo = new LibVersionInfo();
            lsapiHelper.VLSgetLibInfo(libVersionInfo);
            log.debug("Sentinel licensing library version: {}", libVersionInfo.szVersion.get() );


            // this isn't mandatory but setting this allows us to get more information
            // if we're having problems with our call to LSRequest.
            lsapiHelper.VLSsetUserErrorFile(0, this.licenseLogfile);

            // set the user-specified contact-server value here
            lsapiHelper.VLSsetContactServer(licenseServer);

            lsapiHelper.VLSinitialize();
        } catch (LicenseEnforcementException e) {
            log.error("API call fail with message:  {}", e.getErrorMessage());
            log.error("API call fail with error-code:  {}", e.getErrorCode());
            throw new RuntimeException("Exception initializing Sentinel Caffe", e);
        }
    }

    /**
     * Each release has its own try, so a failure on one feature still lets the others and
     * VLScleanup run. lsapiHelper is set to null afterwards, so a second call does nothing.
     */
    protected void cleanup() {
        log.warn("Releasing licenses and cleaning up Sentinel Caffe...");
        if (lsapiHelper != null) {
            try {
                if (serverHandle != null) {
                    lsapiHelper.LSRelease(serverHandle, 1, "LSRelease (Rms-Server)");
                }
            } catch (LicenseEnforcementException e) {
                log.error("LSRelease API for Rms-Service license failed with message:  {}", e.getErrorMessage());
                log.error("API call fail with error-code:  {}", e.getErrorCode());
            }

            try {
                if (assetHandle != null) {
                    // Releases assetUnits, the count last recorded as acquired, which the asset
                    // task updates whenever it re-requests.
                    lsapiHelper.LSRelease(assetHandle, assetUnits, "LSRelease (RMS-Asset)");
                }
            } catch (LicenseEnforcementException e) {
                log.error("LSRelease API for RMS-Asset licenses failed with message:  {}", e.getErrorMessage());
                log.error("API call fail with error-code:  {}", e.getErrorCode());
            }

            try {
                if (schedulerHandle != null)
                {
                    lsapiHelper.LSRelease(schedulerHandle, 1, "LSRelease (RMS-Scheduler)");
                }
            } catch (LicenseEnforcementException e) {
                log.error("LSRelease API for RMS-Scheduler licenses failed with message:  {}", e.getErrorMessage());
                log.error("API call fail with error-code:  {}", e.getErrorCode());
            }


            try
            {
                lsapiHelper.VLScleanup();
            } catch (LicenseEnforcementException e) {
                log.error("VLScleanup API call failed with message:  {}", e.getErrorMessage());
                log.error("API call fail with error-code:  {}", e.getErrorCode());
            }

            lsapiHelper = null;
            log.debug("Cleaned up!");
        }
    }

    public String getPropertyFilePath() {
        return propertyFilePath;
    }

    public void setPropertyFilePath(String propertyFilePath) {
        this.propertyFilePath = propertyFilePath;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public void setLocationDao(LocationDao locationDao) {
        this.locationDao = locationDao;
    }

    public TaskScheduler getTaskScheduler() {
        return taskScheduler;
    }

    public void setTaskScheduler(TaskScheduler taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    public String getLicenseLogfile() {
        return licenseLogfile;
    }

    public void setLicenseLogfile(String licenseLogfile) {
        this.licenseLogfile = licenseLogfile;
    }

    public ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public LegacyService getLegacyService() {
        return legacyService;
    }

    public void setLegacyService(LegacyService legacyService) {
        this.legacyService = legacyService;
    }

    /**
     * Server License update task.
     *
     * This task runs just after midnight to issue a LSUpdate for the
     * server feature.
     */
    class ServerLicenseUpdateTask implements Runnable {
        private Logger log = LoggerFactory.getLogger(this.getClass());

        @Override
        public void run() {
            int rc;

            log.debug("Running the ServerLicenseUpdateTask");

            try {

                // Trial info is refreshed only while trial is true. Once a 184 response clears it,
                // later runs stop querying.
                if ( trial ) {
                    updateTrialInfo();
                }

                log.debug("LSUpdate {} license lease", SERVER_FEATURE);
                rc = lsapiHelper.LSUpdate(serverHandle, -1, null, null, null);

                // A non-zero return without an exception leaves serverLicensed unchanged and still
                // reschedules for midnight.
                if (rc == 0 && serverHandle != null) {
                    log.debug("{} license lease update is successful.  (status code = {})", SERVER_FEATURE, rc);
                    serverLicensed = true;
                }

                // schedule our next run, just after midnight
                Date mightnightDate = DateTimeUtils.getMidnight(configurationService.getApplicationTimeZone());
                // The same instance is rescheduled, so one task object keeps renewing once a day.
                taskScheduler.schedule(this, mightnightDate);
            } catch (LicenseEnforcementException e) {
                log.error("API call fail with message:  {}", e.getErrorMessage());
                log.error("API call fail with error-code:  {}", e.getErrorCode());

                // 5: the license server cannot be reached
                if (e.getErrorCode() == 5) {
                    log.error("The Sentinel service does not appear to running or accessible!");
                }

                // We'll make another attempt in 10 minutes
                taskScheduler.schedule(this, new Date(System.currentTimeMillis() + 600000));

                // Unlike the asset and scheduler tasks, the server handle is kept rather than
                // released. Only a later successful LSUpdate sets the flag back.
                serverLicensed = false;
            }

            // log the license node locks.
            logLicenseNodeLocks();
        }

    }

    /**
     * Asset License Update Task
     *
     * This task runs just after midnight to issue a LSUpdate for the
     * RMS asset feature.
     */
    class AssetLicenseUpdateTask implements Runnable {
        private Logger log = LoggerFactory.getLogger(this.getClass());
        // number of attempts to read the asset feature info since the last success
        private int attempts = 0;
        /**
         * Each failing run adds two attempts, one for the first read and one for the retry, so
         * five runs that each fail twice reach 10.
         */
        private final int MAX_ATTEMPTS = 10;

        /**
         * Returns the asset unit count, or -1 when the read hits a resource lock failure twice in
         * a row. Any other library error is passed to the caller. The attempts counter is reset
         * only after a successful read, so it grows across runs and drives the MAX_ATTEMPTS check
         * in run().
         */
        protected int retrieveAssetCount() throws LicenseEnforcementException {

            int result = -1;
            FeatureInfo fi = new FeatureInfo();

            // A lock failure is recognised either by code 133 or by code 0 with "133" in the
            // message. Both forms get exactly one retry after a one second pause.
            try {
                ++this.attempts;
                lsapiHelper.VLSgetFeatureInfo(ASSET_FEATURE, RMS_VERSION, 1, null, fi);
                displayFeature(ASSET_FEATURE, RMS_VERSION, fi);
                result = (int) fi.num_licenses.get();
                this.attempts = 0;
            } catch (LicenseEnforcementException e) {
                // 133: resource lock failure
                if (e.getErrorCode() == 133 ||
                        (e.getErrorCode() == 0 && e.getErrorMessage().contains("133"))) {
                    log.error("API call fail with message:  {}", e.getErrorMessage());
                    log.error("API call fail with error-code:  {}", e.getErrorCode());
                    log.error("Sleeping for one second and will try again to retrieve Asset license FeatureInfo");

                    // sleep for a second because we may be running into a conflict...
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        log.warn("1 sec sleep of AssetLicenseUpdateTask was interrupted");
                    }

                    try {
                        ++this.attempts;
                        lsapiHelper.VLSgetFeatureInfo(ASSET_FEATURE, RMS_VERSION, 1, null, fi);
                        displayFeature(ASSET_FEATURE, RMS_VERSION, fi);
                        result = (int) fi.num_licenses.get();
                        this.attempts = 0;
                    } catch (LicenseEnforcementException ex2) {
                        if (ex2.getErrorCode() == 133 ||
                                (ex2.getErrorCode() == 0 && ex2.getErrorMessage().contains("133"))) {
                            log.error("API call fail with message:  {}", ex2.getErrorMessage());
                            log.error("API call fail with error-code:  {}", ex2.getErrorCode());
                            log.error("Resource lock failure happened again.  Attempt count {}", this.attempts);
                        } else {
                            // some other exception, throw it to the caller
                            throw ex2;
                        }
                    }
                } else {
                    // some other exception, throw it to the caller
                    throw e;
                }
            }

            return result;
        }

        @Override
        public void run() {
            log.debug("Running the AssetLicenseUpdateTask");

            try {
                int totalAssetCount = retrieveAssetCount();

                if (totalAssetCount >= 0) {

                    // With no handle held, from a startup failure or an earlier drop, the whole
                    // available count is requested afresh.
                    if (assetHandle == null) {
                        assetHandle = acquireLicense(totalAssetCount, ASSET_FEATURE, RMS_VERSION);
                        assetLicensed = (assetHandle != null);
                        assetUnits = totalAssetCount;
                    } else if (totalAssetCount == assetUnits) {
                        log.debug("LSUpdate {} license lease", ASSET_FEATURE);
                        int rc = lsapiHelper.LSUpdate(assetHandle, -1, null, null, null);

                        if (rc == 0) {
                            log.debug("{} license lease update is successful.  (status code = {})", ASSET_FEATURE, rc);
                        }
                    } else {
                        // we have a different number of units to request...
                        // release what we have and try to re-acquire
                        lsapiHelper.LSRelease(assetHandle, assetUnits, "LSRelease (AssetManager)");
                        assetHandle = null;
                        assetLicensed = false;

                        assetHandle = acquireLicense(totalAssetCount, ASSET_FEATURE, RMS_VERSION);
                        assetLicensed = (assetHandle != null);

                        // assetUnits still holds the previous count here, so the log compares the
                        // new value with the old one. Example: previous 50, new 40 logs a warning.
                        if (totalAssetCount < assetUnits) {
                            log.warn("Feature {} now has fewer licenses available. (new {}, previous {})",
                                    ASSET_FEATURE, totalAssetCount, assetUnits);
                        } else {
                            log.debug("Feature {} now has more licenses available. (new {}, previous {})",
                                    ASSET_FEATURE, totalAssetCount, assetUnits);
                        }

                        // update the asset units
                        assetUnits = totalAssetCount;
                    }

                    // schedule our next run, just after midnight
                    Date mightnightDate = DateTimeUtils.getMidnight(configurationService.getApplicationTimeZone());
                    taskScheduler.schedule(this, new Date(mightnightDate.getTime() + (60 * 1000L)));
                } else if (totalAssetCount == -1 && this.attempts >= this.MAX_ATTEMPTS) {
                    log.error("We've reached the max attempts ({}) to retrieve the Asset license FeatureInfo.", this.MAX_ATTEMPTS);
                    log.error("Disabling the asset license!");

                    assetHandle = null;
                    assetLicensed = false;

                    // We'll make another attempt in 2 minutes
                    taskScheduler.schedule(this, new Date(System.currentTimeMillis() + 120000));

                }

            } catch (LicenseEnforcementException e) {
                log.error("API call fail with message:  {}", e.getErrorMessage());
                log.error("API call fail with error-code:  {}", e.getErrorCode());

                // 5: the license server cannot be reached
                if (e.getErrorCode() == 5) {
                    log.error("The Sentinel service does not appear to running or accessible!");
                }


                // We'll make another attempt in 10 minutes
                taskScheduler.schedule(this, new Date(System.currentTimeMillis() + 600000));

                // release the asset feature we were holding since we couldn't renew
                try {
                    // Errors from this release are swallowed so the handle and flag are still
                    // cleared below.
                    lsapiHelper.LSRelease(assetHandle, assetUnits, "LSRelease (AssetManager)");
                } catch (LicenseEnforcementException ex) {
                    // release failures are ignored here
                }
                assetHandle = null;
                assetLicensed = false;
            }


            // Runs on every path, including after a failed renewal, so assetLicensed is rechecked
            // against the current assetUnits. When assetHandle is null the check is skipped.
            try {
                validateAssetLicenseCount();
            } catch (CannotCreateTransactionException ex) {
                //- this can happen when DB server is unavailable...
                log.warn( "CannotCreateTransactionException occurred:  Cannot validate the asset license count against the existing locations.");
            }
        }

    }


    /**
     * Scheduler License update task.
     *
     * This class reacquires the scheduling license if it isn't held and otherwise
     * issues a LSUpdate for the scheduler feature.
     */
    class SchedulerLicenseUpdateTask implements Runnable {
        private Logger log = LoggerFactory.getLogger(this.getClass());

        @Override
        public void run() {
            int rc;

            log.debug("Running the SchedulerLicenseUpdateTask");

            try {

                // A null handle means either the feature is absent from the license or an earlier
                // renewal failed. Both cases are retried by requesting again.
                if ( schedulerHandle == null ) {
                    schedulerHandle = acquireSchedulingLicense();
                    schedulingLicensed = schedulerHandle != null;
                }
                else {
                    log.debug("LSUpdate {} license lease", SCHEDULER_FEATURE);
                    rc = lsapiHelper.LSUpdate(schedulerHandle, -1, null, null, null);

                    if (rc == 0) {
                        log.debug("{} license lease update is successful.  (status code = {})", SCHEDULER_FEATURE, rc);
                    }
                }


                // Renewal is daily only while licensed. A site without the scheduling feature
                // retries every 10 minutes for as long as it runs.
                if ( schedulingLicensed ) {
                    // schedule our next run, just after midnight
                    Date mightnightDate = DateTimeUtils.getMidnight(configurationService.getApplicationTimeZone());
                    // 1 * 120 * 1000 is two minutes past midnight, the same stagger as the initial
                    // schedule in acquireLicenses.
                    taskScheduler.schedule(this, new Date(mightnightDate.getTime() + (1 * 120 * 1000L)));
                }
                else {
                    // We'll make another attempt in 10 minutes
                    taskScheduler.schedule(this, new Date(System.currentTimeMillis() + 600000));
                }
            } catch (LicenseEnforcementException e) {
                log.error("API call fail with message:  {}", e.getErrorMessage());
                log.error("API call fail with error-code:  {}", e.getErrorCode());

                // 5: the license server cannot be reached
                if (e.getErrorCode() == 5) {
                    log.error("The Sentinel service does not appear to running or accessible!");
                }

                // We'll make another attempt in 10 minutes
                taskScheduler.schedule(this, new Date(System.currentTimeMillis() + 600000));

                // release the scheduling feature we were holding since we couldn't renew
                try {
                    // Errors from this release are ignored so the handle and flag are always
                    // cleared below.
                    lsapiHelper.LSRelease(schedulerHandle, 1, "LSRelease (Scheduling)");
                } catch (LicenseEnforcementException ex) {
                    // release failures are ignored here
                }
                schedulerHandle = null;
                schedulingLicensed = false;
            }
        }

    }

}
