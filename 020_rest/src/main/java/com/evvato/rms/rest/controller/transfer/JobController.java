/*
 * Handles the PUT through which a job reports its status. Spring binds the JSON body to a
 * JobStatusDto, and the controller stamps it with the job id taken from the URL. The injected
 * RestTransporterManager then updates both the job and its target, and its returned DTO becomes
 * the response.
 */
package com.evvato.rms.rest.controller.transfer;

import com.evvato.rms.dto.transfer.JobStatusDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.transfer.RestTransporterManager;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class JobController extends BaseController {

	/**
	 * Injected through the setter. It must be wired before any request arrives, since updateStatus
	 * calls it without a null check.
	 */
	private RestTransporterManager transporterManager;

	public JobController() {
		log.trace("JobController() constructed");
	}

	@RequestMapping(value = "/v2/jobs/{jobId}/status", method = RequestMethod.PUT)
	public JobStatusDto updateStatus(@RequestBody JobStatusDto jobStatusDto, @PathVariable("jobId") long jobId,
			HttpServletRequest request) {
		log.debug("PUT(updateStatus) - {}", request.getRequestURI());
		// The id from the path overwrites any id sent in the body, so the URL alone decides which
		// job is updated.
		jobStatusDto.setId(jobId);
		return transporterManager.updateJobStatusAndTargetStatus(jobStatusDto);
	}

	public RestTransporterManager getTransporterManager() {
		return transporterManager;
	}

	public void setTransporterManager(RestTransporterManager transporterManager) {
		this.transporterManager = transporterManager;
	}

}
