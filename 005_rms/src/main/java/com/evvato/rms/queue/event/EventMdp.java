/*
 * Consumes one event as a string-keyed map, inside a transaction.
 */
package com.evvato.rms.queue.event;

import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

public interface EventMdp {
	@Transactional
	public void processEvent(Map<String, String> data);
}
