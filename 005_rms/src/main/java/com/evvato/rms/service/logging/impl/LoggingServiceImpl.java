/*
 * Records what happens when an asset parameter threshold changes state. addInternalLogEntry builds
 * and stores an internal log entry with a localized trip or restore message, then processQoSData
 * updates the QoS record for the same threshold. On a trip, a QoS record is created only when
 * getLastQoS returns none. On a restore, the returned record gets its restore time and its
 * downtime in seconds. Transitions that do not match are only logged as warnings. Both steps run
 * in the transaction set by the LoggingService annotation.
 */
package com.evvato.rms.service.logging.impl;

import com.evvato.rms.dao.logging.InternalLogDao;
import com.evvato.rms.dao.logging.InternalLogQoSDao;
import com.evvato.rms.model.asset.AssetParameterThreshold;
import com.evvato.rms.model.logging.InternalLog;
import com.evvato.rms.model.logging.InternalLogQoS;
import com.evvato.rms.service.logging.LoggingService;

import java.util.Calendar;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class LoggingServiceImpl implements LoggingService {

    private Logger log = LoggerFactory.getLogger(getClass());
    private InternalLogDao internalLogDao;
    private InternalLogQoSDao internalLogQoSDao;

    private MessageSource messageSource;

    public LoggingServiceImpl() {
        log.trace("LoggingServiceImpl() constructor");
    }

    @Override
    public void addInternalLogEntry(AssetParameterThreshold assetParameterThreshold, String value) {
        // Every field of the entry is copied from the threshold; the asset and location come from
        // the parameter's asset.
        InternalLog internalLog = new InternalLog();
        internalLog.setAssetParameterThreshold(assetParameterThreshold);
        internalLog.setAsset(assetParameterThreshold.getAssetParameter().getAsset());
        internalLog.setLocation(assetParameterThreshold.getAssetParameter().getAsset().getLocation());
        // The threshold's current tripped state drives the flag, the message and the QoS path, so
        // it must already hold the new state when this is called.
        internalLog.setParameterThresholdIdTripped(assetParameterThreshold.isThresholdTripped());
        internalLog.setParameterValue(value);
        internalLog.setStatusType(assetParameterThreshold.getStatusType());
        internalLog.setTimestamp(Calendar.getInstance().getTime());

        // The message is localized for the locale bound to the current thread.
        Locale locale = LocaleContextHolder.getLocale();
        String messageType = "internallog.param.trip";
        if (!assetParameterThreshold.isThresholdTripped())
            messageType = "internallog.param.restore";
        // The arguments are, in order, the parameter name, the asset name, the threshold name and
        // the value, filling placeholders 0 to 3 of the chosen message.
        internalLog.setMessage(messageSource.getMessage(messageType, new Object[]{
                internalLog.getAssetParameterThreshold().getAssetParameter().getName(),
                internalLog.getAsset().getName(), internalLog.getAssetParameterThreshold().getName(),
                internalLog.getParameterValue()}, locale));

        // The entry is stored before the QoS step, so both writes share one transaction.
        internalLogDao.makePersistent(internalLog);

        processQoSData(assetParameterThreshold);
    }

    /**
     * Records QoS data: opens a QoS record when the threshold trips and closes it
     * with the downtime in seconds when the threshold restores.
     *
     * @param assetParameterThreshold
     */
    private void processQoSData(AssetParameterThreshold assetParameterThreshold) {
        // The most recent QoS record for this threshold; null means there is none.
        InternalLogQoS qos = internalLogQoSDao.getLastQoS(assetParameterThreshold);
        Long downtime = 0L;

        if (assetParameterThreshold.isThresholdTripped()) {
            if (qos == null) {
                // A new QoS record starts at the current time and is saved with no restore time
                // yet.
                qos = new InternalLogQoS(assetParameterThreshold);
                qos.setTripped(Calendar.getInstance().getTime());
                internalLogQoSDao.makePersistent(qos);
            } else {
                // A second trip leaves the existing record unchanged and only logs a warning.
                log.warn("A threshold({}) has tripped that was already tripped: Parameter: {}, Asset: {}, Location:{}",
                        assetParameterThreshold.getId(),
                        assetParameterThreshold.getAssetParameter().getName(),
                        qos.getAsset().getName(),
                        qos.getLocation().getName());
            }
        } else {
            if (qos != null) {
                qos.setRestored(Calendar.getInstance().getTime());
                // Milliseconds are turned into whole seconds by integer division. For example, a
                // restore 90,500 ms after the trip gives 90.
                downtime = (qos.getRestored().getTime() - qos.getTripped().getTime()) / 1000;
                qos.setDowntime(downtime);
                internalLogQoSDao.makePersistent(qos);
            } else {
                // A restore with no QoS record writes nothing and only logs a warning.
                log.warn(
                        "A threshold({}) is restoring that was not tripped: Parameter: {}, Asset: {}, Location:{}",
                        assetParameterThreshold.getId(),
                        assetParameterThreshold.getAssetParameter().getName(),
                        assetParameterThreshold.getAssetParameter().getAsset().getName(),
                        assetParameterThreshold.getLocation().getName());
            }
        }
    }

    public void setInternalLogDao(InternalLogDao internalLogDao) {
        this.internalLogDao = internalLogDao;
    }

    public InternalLogDao getInternalLogDao() {
        return internalLogDao;
    }

    public InternalLogQoSDao getInternalLogQoSDao() {
        return internalLogQoSDao;
    }

    public void setInternalLogQoSDao(InternalLogQoSDao internalLogQoSDao) {
        this.internalLogQoSDao = internalLogQoSDao;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

}
