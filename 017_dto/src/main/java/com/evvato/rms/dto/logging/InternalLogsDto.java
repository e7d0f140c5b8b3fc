/*
 * Serializable wrapper that carries a list of InternalLogDto entries as one object; the list is
 * stored and returned by reference and may be null.
 */
package com.evvato.rms.dto.logging;

import java.io.Serializable;
import java.util.List;

public class InternalLogsDto implements Serializable {
	private static final long serialVersionUID = -7777963764532097027L;

	private List<InternalLogDto> internalLogs;

	public List<InternalLogDto> getInternalLogs() {
		return internalLogs;
	}

	public void setInternalLogs(List<InternalLogDto> internalLogs) {
		this.internalLogs = internalLogs;
	}
}
