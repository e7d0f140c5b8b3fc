package com.evvato.rms.client.util.fsm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A simple implementation of a finite state machine.
 * <p>
 * States are added with various options for entry, exit, and always code.  In
 * addition, states may have auto-transitions, allowing for a sequence of
 * transitions to happen by themselves, one right after the other.
 * <p>
 * Transitions are added, and have start states and end states.  There are before
 * and after actions associated with transitions.
 * <p>
 * To cause a transition to occur, an event is used.  Thus, transitions are added
 * consisting of a start state, an end state, and an event.  To cause the state
 * machine to make a transition, addEvent() is invoked with the appropriate event
 * name.
 */
public class StateMachine {

	protected String name;
	private Object stateLock = new Object();
	protected String currentState;
	protected Map states;
	protected boolean debug;
	protected TransitionEventListener transitionListener;

	/**
	 * Creates an empty state machine with the specified name.
	 */
	public StateMachine(String name, TransitionEventListener _transitionListener) {
		this.name = name;
		// Synchronized for access from several threads; currentState is guarded separately by
		// stateLock.
		states = Collections.synchronizedMap(new HashMap());
		synchronized (stateLock) {
			currentState = null;
		}
		this.transitionListener = _transitionListener;
	}

	public void setDebugMode(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Returns the current state.
	 * @return current state
	 */
	public String getState() {
		synchronized (stateLock) {
			return currentState;
		}
	}

	/**
	 * Adds a State with no entry, exit, or always-run code.
	 */
	public void addState(String state) {
		this.addState(state, null, null, null);
	}

	/**
	 * Adds a State with entry, exit, and always-run code.  A state that already
	 * exists is left unchanged.
	 * @param state
	 * @param entryCode: Code to run when entering this State, only if the
	 *        state changes.  So, if the State transitions to itself, no
	 *        entryCode is executed.
	 * @param exitCode: Code to run when exiting this State.
	 * @param alwaysRunCode: Code to run every time this State is set, even
	 *        when the State transitions to itself.
	 */
	public void addState(String state, Runnable entryCode, Runnable exitCode, Runnable alwaysRunCode) {
		// A second add of the same name keeps the first State and its code.
		if (!states.containsKey(state)) {
			states.put(state, new State(entryCode, exitCode, alwaysRunCode));
		}
	}
	
	/**
	 * Adds a State with entry and exit code.
	 */
	public void addState(String state, Runnable entryCode, Runnable exitCode) {
		this.addState(state, entryCode, exitCode, null);
	}

	/**
	 * Adds a State with no exit or always-run code.
	 */
	public void addState(String state, Runnable entryCode) {
		this.addState(state, entryCode, null, null);
	}

	/**
	 * This and the two setters below require the state to exist already, or they throw
	 * NullPointerException.
	 */
	public void setStateEntryCode(String state, Runnable entryCode) {
		((State) states.get(state)).entryCode = entryCode;
	}

	public void setStateExitCode(String state, Runnable exitCode) {
		((State) states.get(state)).exitCode = exitCode;
	}

	public void setStateAlwaysRunCode(String state, Runnable alwaysRunCode) {
		((State) states.get(state)).alwaysRunCode = alwaysRunCode;
	}

	/**
	 * Sets an automatic transition from startState to endState, taken with the
	 * "(auto)" event as soon as startState is reached through a transition.
	 */
	public void setAutoTransition(String startState, String endState) {
		if (debug) {
		}
		((State) states.get(startState)).autoTransitionState = endState;
		// addEvent fires "(auto)" whenever the reached state has autoTransitionState set, so this
		// transition is what it looks up.
		this.addTransition(new Transition("(auto)", startState, endState));
	}

	/**
	 * Sets the current state of the machine.  Just calls setState(state, true).
	 */
	public void setState(String state) {
		this.setState(state, true);
	}
	
	/**
	 * Sets the current state of the machine.  alwaysRunCode is always
	 * executed.  exitCode and entryCode are only executed if the new state is
	 * different from the old state.
	 */
	public void setState(String state, boolean addStateChangeEvent) {
		String oldState = null;
		synchronized (stateLock) {
			if (currentState != null) {
				// Copied under the lock; stays null while no state has been set yet.
				oldState = new String(currentState);
			}
		}
		// Also true on the first call, since equals(null) is false, so the initial state's entry
		// code runs.
		boolean runExtraCode = !state.equals(oldState);
		String newState = state;
		if (runExtraCode && (currentState != null)) { 
				// (currentState == null) when the initial state is being set
				((State) states.get(oldState)).runExitCode();
		}
		
		// addEvent passes false because it notifies the listener itself, so listeners see each
		// transition once.
		if (addStateChangeEvent && transitionListener != null) {
			transitionListener.stateBeforeTransitionEvent(oldState, newState);
		}
		
		synchronized (stateLock) {
			currentState = newState;
		}
		((State) states.get(newState)).runAlwaysCode();
		if (runExtraCode) {
			((State) states.get(newState)).runEntryCode();
		}
		
		if (addStateChangeEvent && transitionListener != null) {
			transitionListener.stateAfterTransitionEvent(oldState, newState);
		}
	}

	/**
	 * Adds a Transition between two States.
	 */
	public void addTransition(Transition trans) {
		State st = (State) states.get(trans.startState);
		if (st == null) {
			throw new NoSuchElementException("Missing state: "+trans.startState);
		}
		st.addTransition(trans);
	}

	/**
	 * Causes the state machine to perform a transition based on the event named
	 * <I>evtName</I>.
	 */
	public void addEvent(String evtName) {
		State state;
		String oldState;
		synchronized (stateLock) {
			// Lookup and copy happen under one lock so both describe the same state.
			state = (State) states.get(currentState);
			if (currentState != null) {
				oldState = new String(currentState);
			} else {
				oldState = null;
			}
		}
		// An event with no transition from the current state does nothing; a current state must
		// already be set.
		if (state.transitions.containsKey(evtName)) {
			Transition trans 
				= (Transition) (state.transitions).get(evtName);
			if (debug) {
			}
			// Order: before action, listener, state change with its exit/always/entry code,
			// listener, after action.
			trans.doBeforeTransition();
			if (transitionListener != null) {
				transitionListener.stateBeforeTransitionEvent(oldState, trans.endState);
			}
			setState(trans.endState, false);
			if (transitionListener != null) {
				transitionListener.stateAfterTransitionEvent(oldState, trans.endState);
			}
			trans.doAfterTransition();
			if (((State) states.get(trans.endState)).autoTransitionState != null) {
				if (debug) {
				}
				// Each auto hop recurses one level deeper, so auto-transitions must not form a
				// cycle.
				this.addEvent("(auto)");
			}
		}
	}
}
