/*
 * Declares status type lookups by an API key string and a keyed save. Reads share the read-only
 * default; saveStatusTypeByKey gets a writable transaction and admits callers holding
 * ROLE_MANAGE_CONFIGURATION or the principal whose username is client.
 */
package com.evvato.rms.service.misc;

import com.evvato.rms.dto.misc.StatusTypeDto;
import com.evvato.rms.dto.misc.StatusTypesDto;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface RestConfigurationManager {
	
	public StatusTypeDto getStatusTypeByKey(String statusTypeApiKey);
	public StatusTypesDto getAllStatusTypes();
	
	@Transactional
	@PreAuthorize("hasRole('ROLE_MANAGE_CONFIGURATION') or principal.username=='client'")
	public StatusTypeDto saveStatusTypeByKey(StatusTypeDto dto, String statusTypeApiKey);

}
