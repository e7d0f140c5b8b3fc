/*
 * Declares SNMP getters: trap recipients, the enabled flag, the community and two ports returned
 * as strings. The type-level @Transactional is read-write; only getSnmpTrapRecipients narrows to
 * read-only.
 */
package com.evvato.rms.service.misc;

import com.evvato.rms.dto.logging.SnmpTrapRecipientDto;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface SnmpSettings {
	
	@Transactional(readOnly = true)
	public List<SnmpTrapRecipientDto> getSnmpTrapRecipients();
	public Boolean isSnmpEnabled();
	public String getSnmpCommunity();
	public String getSnmpPort();
	public String getTrapPort();
	
}
