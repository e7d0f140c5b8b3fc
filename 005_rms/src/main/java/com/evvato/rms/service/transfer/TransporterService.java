package com.evvato.rms.service.transfer;

import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.transfer.Transporter;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods without their own propagation join the caller's transaction or start one.
 */
@Transactional
public interface TransporterService {

    /**
     * Given an existing transporter, save its communication status in a transaction of its own.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void updateCommunicationStatus(Transporter transporterId, boolean communicating);

    /**
     * Sets the communication status of all transporters.
     */
    public int updateAllTransportersCommunicationStatus(boolean communicating);

    /**
     * Both overloads need ROLE_MANAGE_ASSETS. The communication-status updates above carry no role
     * check.
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public Transporter determineTransporterAssignment(Asset asset);

    @Secured("ROLE_MANAGE_ASSETS")
    public Transporter determineTransporterAssignment(LocationGroup locationGroup);
    
}
