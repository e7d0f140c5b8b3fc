/*
 * Takes the client offline and arranges a reconnection. It stops the client, location and
 * scheduling engines, resets the location hotlist counts, and schedules a one-shot task that posts
 * CONNECT to the state machine after the server retry interval, in seconds. The pending timer is
 * kept in delayFuture under durationTimerLock so getRemainingDelayDuration can report the time
 * left from another thread. The run method posts no event itself; the timer does.
 */
package com.evvato.rms.client.management.impl.connection.state;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConnectionEvent;
import com.evvato.rms.client.management.RmsHotlistManager;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.util.ScheduledExecutorServiceUtil;
import com.evvato.rms.client.util.fsm.StateMachine;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OfflineState implements Runnable {

	private Logger logger = Log.getLogger(this.getClass().getName());

	/**
	 * Guards delayFuture across the thread that schedules it, the timer task that clears it, and
	 * callers of getRemainingDelayDuration.
	 */
	private final Object durationTimerLock = new Object();
	private StateMachine stateMachine;
	private ScheduledFuture delayFuture;
	private RmsCommunicationsManagerImpl communicationsManager;
	private RmsHotlistManager hotlistManager;

	public OfflineState(StateMachine stateMachine, RmsCommunicationsManagerImpl communicationsManager, RmsHotlistManager hotlistManager) {
		this.stateMachine = stateMachine;
		this.communicationsManager = communicationsManager;
		this.hotlistManager = hotlistManager;
	}

	@Override
	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("Executing Offline State");
		}

		try {
			// stop the running engines
			communicationsManager.stopClientEngine();
			communicationsManager.stopLocationEngine();
			communicationsManager.stopSchedulingEngine();

			// get the server connection retry interval
			int timeout = communicationsManager.getServerRetryInterval();

			// reset the location hotlist counts
			hotlistManager.resetLocationHotlistCounts();

			// set up timed reconnection attempt
			if (logger.isDebugEnabled()) {
				logger.debug("Starting the connection delay timer");
			}
			synchronized (durationTimerLock) {
				this.delayFuture = ScheduledExecutorServiceUtil.getInstance().schedule(() -> {
					synchronized (this.durationTimerLock) {
						if (logger.isInfoEnabled()) {
							logger.info("Delay timer elapsed, attempt to establish connection to server.");
						}

						// Cleared before posting CONNECT, so the remaining-delay query returns
						// null once the timer has fired.
						this.delayFuture = null;
						stateMachine.addEvent(RmsConnectionEvent.CONNECT);
					}
				}, timeout, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			logger.error("Error while executing Offline State", e);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Offline State execution complete");
		}
	}

	/**
	 * Returns the time left until the reconnection timer fires, or null when none is pending. It
	 * adds the future's delay to now and measures back, so a 30-second interval queried 10 seconds
	 * in gives about 20 seconds.
	 */
	public Duration getRemainingDelayDuration() {
		Duration duration = null;
		synchronized (this.durationTimerLock) {
			if (delayFuture != null) {
				Instant now = Instant.now();
				Instant delayTimerStart = Instant.ofEpochMilli(now.toEpochMilli() + delayFuture.getDelay(TimeUnit.MILLISECONDS));

				duration = Duration.between(now, delayTimerStart);
			}
		}

		return duration;
	}

}
