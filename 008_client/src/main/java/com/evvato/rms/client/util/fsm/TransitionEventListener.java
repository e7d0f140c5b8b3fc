package com.evvato.rms.client.util.fsm;

//-----------------------------------------------------------------------------------------
/**
 * Listener for transition events.  These events occur whenever the state
 * machine transitions.  Before and after each transition, these methods
 * are called.
 */
public interface TransitionEventListener {
	/**
	 * oldState is null for the initial state; both calls run on the caller's thread.
	 */
	public void stateBeforeTransitionEvent(String oldState, String newState);
	public void stateAfterTransitionEvent(String oldState, String newState);
}
