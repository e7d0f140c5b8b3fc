package com.evvato.rms.client.util.fsm;

/**
 * A transition from startState to endState, taken when the named event is added.
 * doBeforeTransition and doAfterTransition are the before and after actions; they do nothing
 * unless a subclass overrides them.
 */
public class Transition {

	protected String event;
	protected String startState;
	protected String endState;

	public Transition(String event, String startState, String endState) {
		this.event = event;
		this.startState = startState;
		this.endState = endState;
	}

	public void doBeforeTransition() {
	}

	public void doAfterTransition() {
	}
}
