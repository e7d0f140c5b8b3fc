/*
 * Checks a device constraint from an update prerequisite against the Netlinx devices stored under
 * the client gateway of the asset held by this validator. onValidate looks up the device type by
 * the constraint's id and fetches that type's devices under the gateway, narrowed to one firmware
 * id when the constraint names one. It then runs the constraint's own validate on each device's
 * type id, firmware id and sanitized firmware version, and stops at the first failure. The
 * constraint's required flag decides what a missing type or an empty device list means: fail when
 * required, pass when not. The asset and both DAOs must be set before onValidate runs.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.dao.asset.NetlinxDeviceDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.NetlinxDevice;
import com.evvato.rms.model.asset.NetlinxDeviceType;
import com.evvato.update.descriptor.Prerequisite;
import com.evvato.update.descriptor.constraint.ConstraintResult;
import com.evvato.update.descriptor.constraint.ConstraintValidator;
import com.evvato.update.descriptor.constraint.DeviceConstraint;
import com.evvato.update.descriptor.util.VersionUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class SubDeviceConstraintValidator implements ConstraintValidator<DeviceConstraint> {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private MessageSource messageSource;
    /**
     * Every device lookup is scoped by this asset's client gateway, so onValidate dereferences it
     * as soon as the device type is found.
     */
    private Asset asset;
    
    private NetlinxDeviceDao netlinxDeviceDao;
    private NetlinxDeviceTypeDao netlinxDeviceTypeDao;

    
    public SubDeviceConstraintValidator() {
        log.trace("SubDeviceConstraintValidator() constructed");
    }
    
    public SubDeviceConstraintValidator (Asset asset) {
        log.trace("SubDeviceConstraintValidator() with Asset constructed");
        setAsset(asset);
    }

    @Override
    public ConstraintResult onValidate(Prerequisite prerequisite, DeviceConstraint constraint) {
        boolean required = constraint.getRequired();
        List<NetlinxDevice> devices = null;
        
        log.trace("Validating constraint {} in prerequisite scope {}. required = {}", constraint, prerequisite, required);

        if (required) {
            {
                // The constraint id is read as an int and boxed into the Long key the type DAO
                // takes.
                NetlinxDeviceType ndt = netlinxDeviceTypeDao.getById(new Long(constraint.getId().intValue()));
                if (ndt == null) {
                    log.warn("NetlinxDeviceType ({}) is not found.  Cannot validate {}", constraint.getId(), constraint.toString());
                    // Required constraint whose device type is unknown: the update cannot be
                    // checked, so it fails with the id in the message.
                    return ConstraintResult.FAIL("RMS doesn't know about Netlinx device type " + constraint.getId() + ".");
                }
                else {
                    // A firmware id on the constraint narrows the search to devices with that
                    // firmware id; without one, every device of the type under the gateway is
                    // checked.
                    if (constraint.getFwid() != null) {
                        devices = netlinxDeviceDao.findByGatewayAndNetlinxDeviceTypeAndFirmwareId(asset.getClientGateway(), ndt, constraint.getFwid());
                    }
                    else {
                        devices = netlinxDeviceDao.findByGatewayAndNetlinxDeviceType(asset.getClientGateway(), ndt);
                    }
                    /* For a "required" check, if a device type is not found locally then the code should error. */
                    if (devices == null || devices.isEmpty()) {
                        // A required constraint with no matching device fails rather than passing
                        // vacuously.
                        return ConstraintResult.FAIL("Cannot find associated asset to validate.");
                    }
                }
            }
        }
        else {
            {
                NetlinxDeviceType ndt = netlinxDeviceTypeDao.getById(new Long(constraint.getId().intValue()));
                if (ndt == null) {
                    log.warn("NetlinxDeviceType ({}) is not found, but device-constraint is not required.  Cannot validate {}", constraint.getId(), constraint.toString());
                    // Optional constraint with an unknown type passes without checking anything.
                    return ConstraintResult.PASS();
                }
                else {
                    {
                        if (constraint.getFwid() != null) {
                            devices = netlinxDeviceDao.findByGatewayAndNetlinxDeviceTypeAndFirmwareId(asset.getClientGateway(), ndt, constraint.getFwid());
                        }
                        else {
                            devices = netlinxDeviceDao.findByGatewayAndNetlinxDeviceType(asset.getClientGateway(), ndt);
                        }
                        /* If checking for an optional device type then it is ok if we can't find any and still pass */
                        if (devices == null || devices.isEmpty()) {
                            // Optional constraint with no matching device passes.
                            return ConstraintResult.PASS();
                        }
                    }
                }
            }
        }
        
        // Both branches above return when devices is null or empty, so the loop runs at least once
        // and this initial PASS is always replaced by a device's result.
        ConstraintResult result = ConstraintResult.PASS();

        /* Now validate all discovered devices */
        for (NetlinxDevice nd : devices) {
            log.debug("Validating device-constraint on Netlinx Device ({}), Netlinx Device Type ({})", nd.getId(), nd.getNetlinxDeviceType().getId());
            // The firmware version comes from the asset linked to the device and is sanitized
            // before comparison, the same step the target version check uses.
            String assetVersion = VersionUtil.sanitizeVersionString(nd.getAsset().getFirmwareVersion());
            // The constraint's validate takes the type id as an int, hence the cast.
            result = constraint.validate((int) nd.getNetlinxDeviceType().getId(), nd.getFirmwareId(), assetVersion);
            if (result.isFail()) {
                // The failure text is replaced with one naming the device's asset; the ${...}
                // tokens are literal text in this string and are not filled in here.
                result.setFailMessage("Asset \"" + nd.getAsset().getName() + "\" (ID=${VALIDATE.ID} / FWID=${VALIDATE.FWID}) ${VERSION} is outside the required range ${RANGE}.");
                // The first failing device decides the result, and the devices after it are not
                // validated.
                return result;
            }
        }
        
        return result;
    }
    
    /*
     * Spring injection methods
     */
    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
    
    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public NetlinxDeviceTypeDao getNetlinxDeviceTypeDao() {
        return netlinxDeviceTypeDao;
    }

    public void setNetlinxDeviceTypeDao(NetlinxDeviceTypeDao netlinxDeviceTypeDao) {
        this.netlinxDeviceTypeDao = netlinxDeviceTypeDao;
    }

    public NetlinxDeviceDao getNetlinxDeviceDao() {
        return netlinxDeviceDao;
    }

    public void setNetlinxDeviceDao(NetlinxDeviceDao netlinxDeviceDao) {
        this.netlinxDeviceDao = netlinxDeviceDao;
    }

}
