package com.evvato.rms.client.event;

/**
 * ConnectionStateTransitionEvent is used to notify registered listeners that the client's
 * connection state machine moved from one state to another.
 */
public class ConnectionStateTransitionEvent
{
	private String oldState;
	private String newState;

	public ConnectionStateTransitionEvent(String oldState, String newState)
	{
		this.oldState = oldState;
		this.newState = newState;
	}

	public String getOldState()
	{
		return oldState;
	}

	public String getNewState()
	{
		return newState;
	}

	@Override
	public String toString()
	{
		return "ConnectionStateTransitionEvent [" + oldState + " -> " + newState + "]";
	}
}
