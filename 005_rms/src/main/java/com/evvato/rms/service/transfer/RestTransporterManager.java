/*
 * Declares the transporter REST operations: fetching, saving and deleting a transporter, reading
 * and deleting its messages, and updating a job and target status. Every method runs in a
 * transaction, but only getTransporter is read-only and accepts the view role. All the others need
 * the manage-assets role.
 */
package com.evvato.rms.service.transfer;

import com.evvato.rms.dto.transfer.JobStatusDto;
import com.evvato.rms.dto.transfer.TransporterDto;
import com.evvato.rms.dto.transfer.TransporterMessagesDto;

import org.springframework.security.access.annotation.Secured;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RestTransporterManager {

	/**
	 * Either role is enough to read a transporter.
	 */
	@Transactional(readOnly = true)
	@Secured({ "ROLE_VIEW_ASSETS", "ROLE_MANAGE_ASSETS" })
	public TransporterDto getTransporter(String transporterId);

	/**
	 * @param transporter
	 * @return TransporterDto
	 */
	@Secured("ROLE_MANAGE_ASSETS")
	public TransporterDto saveTransporter(TransporterDto transporter);

	/**
	 * @param transporterId
	 * @return TransporterMessages
	 */
	@Secured("ROLE_MANAGE_ASSETS")
	public TransporterMessagesDto getTransporterMessages(String transporterId);

	@Secured("ROLE_MANAGE_ASSETS")
	public void deleteTransporter(String transporterId);

	@Secured("ROLE_MANAGE_ASSETS")
	public void deleteTransporterMessages(String transporterId, String extraParams);

    /**
     * @param jobStatus
     * @return JobStatusDto 
     */
    @Secured("ROLE_MANAGE_ASSETS")
    public JobStatusDto updateJobStatusAndTargetStatus(JobStatusDto jobStatus);
	
}
