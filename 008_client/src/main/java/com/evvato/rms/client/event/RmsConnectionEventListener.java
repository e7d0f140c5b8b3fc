package com.evvato.rms.client.event;

/**
 * Defines the event listener interface that must be implemented in order to
 * respond to connection and connectivity state events.
 */
public interface RmsConnectionEventListener
{
	public void serverOnlineEvent(ConnectionOnlineStateEvent connectionOnlineStateEvent);
	
	/**
	 * No event object is passed, so the listener gets no state detail with this call.
	 */
	public void serverOfflineEvent();
	
	public void stateTransitionEvent(ConnectionStateTransitionEvent connectionStateTransitionEvent);

	public void serverReinitializeEvent();
	
}//end of RmsConnectionEventListener
