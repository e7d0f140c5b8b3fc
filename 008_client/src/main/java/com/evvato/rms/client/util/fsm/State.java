package com.evvato.rms.client.util.fsm;

import java.util.HashMap;
import java.util.Map;

/**
 * A state of the StateMachine: its entry, exit and always-run code, an optional automatic
 * transition, and its outgoing transitions keyed by event name.
 */
class State {

	Runnable entryCode;
	Runnable exitCode;
	Runnable alwaysRunCode;
	String autoTransitionState;
	Map transitions = new HashMap();

	State(Runnable entryCode, Runnable exitCode, Runnable alwaysRunCode) {
		this.entryCode = entryCode;
		this.exitCode = exitCode;
		this.alwaysRunCode = alwaysRunCode;
	}

	void addTransition(Transition transition) {
		transitions.put(transition.event, transition);
	}

	void runEntryCode() {
		if (entryCode != null) {
			entryCode.run();
		}
	}

	void runExitCode() {
		if (exitCode != null) {
			exitCode.run();
		}
	}

	void runAlwaysCode() {
		if (alwaysRunCode != null) {
			alwaysRunCode.run();
		}
	}
}
