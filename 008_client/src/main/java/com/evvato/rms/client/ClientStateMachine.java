/*
 * Builds and drives the client's connection state machine. start() registers a handler for each
 * connection state, sets two pass-through states that forward on their own, adds the event-driven
 * transitions and puts the machine in INIT. Callers feed named events through stateEvent, and the
 * machine calls back into this class before and after each transition. After a transition, each
 * listener in a snapshot of the listener set gets a transition event, plus an online, offline or
 * reinitialize notice that depends on the new state. The manager setters must run before start(),
 * because the state handlers are built from whatever manager references are held at that moment.
 */
package com.evvato.rms.client;

import com.evvato.rms.client.event.ConnectionOnlineStateEvent;
import com.evvato.rms.client.event.ConnectionStateTransitionEvent;
import com.evvato.rms.client.event.RmsConnectionEventListener;
import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.management.RmsConfigurationManager;
import com.evvato.rms.client.management.RmsConnectionEvent;
import com.evvato.rms.client.management.RmsHotlistManager;
import com.evvato.rms.client.management.RmsLocationManager;
import com.evvato.rms.client.management.impl.RmsCommunicationsManagerImpl;
import com.evvato.rms.client.management.impl.connection.state.ConnectClientState;
import com.evvato.rms.client.management.impl.connection.state.ConnectLocationState;
import com.evvato.rms.client.management.impl.connection.state.ConnectServerState;
import com.evvato.rms.client.management.impl.connection.state.InitState;
import com.evvato.rms.client.management.impl.connection.state.OfflineState;
import com.evvato.rms.client.management.impl.connection.state.OnlineRegisteredState;
import com.evvato.rms.client.management.impl.connection.state.OnlineState;
import com.evvato.rms.client.management.impl.connection.state.ReinitializeState;
import com.evvato.rms.client.model.RmsClientGateway;
import com.evvato.rms.client.model.RmsServerInfo;
import com.evvato.rms.client.service.RmsConnectionState;
import com.evvato.rms.client.util.fsm.StateMachine;
import com.evvato.rms.client.util.fsm.Transition;
import com.evvato.rms.client.util.fsm.TransitionEventListener;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Acts as the machine's own transition listener, since it is passed as the listener when the
 * StateMachine field is created, so every transition it reports comes back through the two
 * callbacks below.
 */
public class ClientStateMachine implements TransitionEventListener {
	/**
	 * Debug output for transitions and error output for failing listeners both go through this
	 * logger.
	 */
	private Logger logger;
	// Dependencies
	private RmsCommunicationsManagerImpl communicationsManager;
	/**
	 * Handed to the registered, unregistered and reinitialize handlers and to the location connect
	 * step; it is never read after setup.
	 */
	private RmsConfigurationManager configurationManager;
	/**
	 * Used both by the location connect step and when building online notices, where it supplies
	 * the default client location.
	 */
	private RmsLocationManager locationManager;
	/**
	 * Only the offline handler receives this manager.
	 */
	private RmsHotlistManager hotlistManager;
	// State Machine
	private StateMachine stateMachine = new StateMachine("RMSConnectionStateMachine", this);
	/**
	 * Kept as a field, unlike the other handlers, so getOfflineStateDelayDuration can ask it how
	 * much of its delay remains.
	 */
	private OfflineState offlineState;
	// Event Listeners
	private Set connectionEventListeners;

	/**
	 * The listener set is a synchronized wrapper, but the methods below also lock it explicitly so
	 * that the copy, add, remove and clear steps each run as one atomic step.
	 */
	public ClientStateMachine() {
		logger = Log.getLogger(getClass().getName());
		connectionEventListeners = Collections.synchronizedSet(new HashSet());
	}

	// ---------------------------------------------------------------
	// Lifecycle Operations
	// ---------------------------------------------------------------

	public void start() throws RuntimeException {
		// Setup and initialize the state machine
		setupStateMachine();
	}

	// ---------------------------------------------------------------
	// State Machine Setup
	// ---------------------------------------------------------------

	private void setupStateMachine() {
		// *************************************************************************
		// RMS Connection State Machine Definition
		// *************************************************************************

		// Create the state handlers
		OnlineRegisteredState onlineRegisteredState = new OnlineRegisteredState(communicationsManager,
				configurationManager);
		// The same online handler class is not reused: registered clients get
		// OnlineRegisteredState, and unregistered ones get this OnlineState.
		OnlineState onlineUnregisteredState = new OnlineState(communicationsManager, configurationManager);
		// Handlers given the stateMachine can post events back into it, for example the SUCCESS or
		// FAIL that moves a connect step forward.
		InitState initState = new InitState(stateMachine, communicationsManager);
		offlineState = new OfflineState(stateMachine, communicationsManager, hotlistManager);
		ConnectServerState connectServerState = new ConnectServerState(stateMachine, communicationsManager);
		ConnectClientState connectClientState = new ConnectClientState(stateMachine, communicationsManager);
		ConnectLocationState connectLocationState = new ConnectLocationState(stateMachine, communicationsManager,
				configurationManager, locationManager);
		ReinitializeState reinitializeState = new ReinitializeState(communicationsManager, configurationManager);

		// Add states to the state machine
		stateMachine.addState(RmsConnectionState.INIT, initState);
		// DISABLED has no handler, and no transition in this table leaves it, so a disabled client
		// stays there unless setState is called directly.
		stateMachine.addState(RmsConnectionState.DISABLED); // Offline State
		stateMachine.addState(RmsConnectionState.OFFLINE, offlineState);
		stateMachine.addState(RmsConnectionState.CONNECT_SERVER, connectServerState);
		stateMachine.addState(RmsConnectionState.CONNECT_CLIENT, connectClientState);
		stateMachine.addState(RmsConnectionState.CONNECT_LOCATION, connectLocationState);
		// CONNECT_FAIL has no handler either; it only exists to be passed through on the way back
		// to OFFLINE.
		stateMachine.addState(RmsConnectionState.CONNECT_FAIL); // Offline State
		stateMachine.addState(RmsConnectionState.ONLINE, onlineRegisteredState);
		stateMachine.addState(RmsConnectionState.ONLINE_UNREGISTERED, onlineUnregisteredState);
		stateMachine.addState(RmsConnectionState.REINITIALIZE, reinitializeState);

		// Set automatic state transitions
		stateMachine.setAutoTransition(RmsConnectionState.CONNECT_FAIL, RmsConnectionState.OFFLINE);
		// Reinitialising restarts the connect chain at the server step and skips OFFLINE, so no
		// offline wait happens in between.
		stateMachine.setAutoTransition(RmsConnectionState.REINITIALIZE, RmsConnectionState.CONNECT_SERVER);

		// Add transitions to the state machine
		stateMachine.addTransition(new Transition(RmsConnectionEvent.DISABLE, RmsConnectionState.INIT,
				RmsConnectionState.DISABLED));
		// ENABLE and DISABLE are the only events accepted in INIT, and they choose between the
		// normal path and the dead-end DISABLED state.
		stateMachine.addTransition(new Transition(RmsConnectionEvent.ENABLE, RmsConnectionState.INIT,
				RmsConnectionState.OFFLINE));

		// CONNECT is the only event that leaves OFFLINE.
		stateMachine.addTransition(new Transition(RmsConnectionEvent.CONNECT, RmsConnectionState.OFFLINE,
				RmsConnectionState.CONNECT_SERVER));

		// Besides the auto transition, an explicit FAIL received in CONNECT_FAIL also leads back
		// to OFFLINE.
		stateMachine.addTransition(new Transition(RmsConnectionEvent.FAIL, RmsConnectionState.CONNECT_FAIL,
				RmsConnectionState.OFFLINE));

		// Each connect step follows the same pattern: FAIL goes to CONNECT_FAIL, SUCCESS goes to
		// the next step and DISCONNECT goes straight to OFFLINE.
		stateMachine.addTransition(new Transition(RmsConnectionEvent.FAIL, RmsConnectionState.CONNECT_SERVER,
				RmsConnectionState.CONNECT_FAIL));
		// Order of a successful connect: CONNECT_SERVER, then CONNECT_CLIENT, then
		// CONNECT_LOCATION.
		stateMachine.addTransition(new Transition(RmsConnectionEvent.SUCCESS, RmsConnectionState.CONNECT_SERVER,
				RmsConnectionState.CONNECT_CLIENT));
		stateMachine.addTransition(new Transition(RmsConnectionEvent.DISCONNECT, RmsConnectionState.CONNECT_SERVER,
				RmsConnectionState.OFFLINE));

		stateMachine.addTransition(new Transition(RmsConnectionEvent.FAIL, RmsConnectionState.CONNECT_CLIENT,
				RmsConnectionState.CONNECT_FAIL));
		stateMachine.addTransition(new Transition(RmsConnectionEvent.SUCCESS, RmsConnectionState.CONNECT_CLIENT,
				RmsConnectionState.CONNECT_LOCATION));
		stateMachine.addTransition(new Transition(RmsConnectionEvent.DISCONNECT, RmsConnectionState.CONNECT_CLIENT,
				RmsConnectionState.OFFLINE));

		stateMachine.addTransition(new Transition(RmsConnectionEvent.FAIL, RmsConnectionState.CONNECT_LOCATION,
				RmsConnectionState.CONNECT_FAIL));
		// The location step ends the chain, and it picks between the two online states based on
		// whether the client is registered.
		stateMachine.addTransition(new Transition(RmsConnectionEvent.CLIENT_NOT_REGISTERED, RmsConnectionState.CONNECT_LOCATION,
				RmsConnectionState.ONLINE_UNREGISTERED));
		stateMachine.addTransition(new Transition(RmsConnectionEvent.CLIENT_REGISTERED, RmsConnectionState.CONNECT_LOCATION,
		                                          RmsConnectionState.ONLINE));
		stateMachine.addTransition(new Transition(RmsConnectionEvent.DISCONNECT, RmsConnectionState.CONNECT_LOCATION,
				RmsConnectionState.OFFLINE));

		// Both online states accept the same three events, FAIL, REINITIALIZE and DISCONNECT, with
		// the same targets.
		stateMachine.addTransition(new Transition(RmsConnectionEvent.FAIL, 
		                                          RmsConnectionState.ONLINE_UNREGISTERED, 
		                                          RmsConnectionState.CONNECT_FAIL));
        stateMachine.addTransition(new Transition(RmsConnectionEvent.REINITIALIZE, 
                                                  RmsConnectionState.ONLINE_UNREGISTERED, 
                                                  RmsConnectionState.REINITIALIZE));
		stateMachine.addTransition(new Transition(RmsConnectionEvent.DISCONNECT, 
		                                          RmsConnectionState.ONLINE_UNREGISTERED, 
		                                          RmsConnectionState.OFFLINE));

		stateMachine.addTransition(new Transition(RmsConnectionEvent.FAIL, 
		                                          RmsConnectionState.ONLINE, 
		                                          RmsConnectionState.CONNECT_FAIL));
        stateMachine.addTransition(new Transition(RmsConnectionEvent.REINITIALIZE, 
                                                  RmsConnectionState.ONLINE, 
                                                  RmsConnectionState.REINITIALIZE));
		stateMachine.addTransition(new Transition(RmsConnectionEvent.DISCONNECT, 
		                                          RmsConnectionState.ONLINE, 
		                                          RmsConnectionState.OFFLINE));
		
		// Set initial state of the state machine
		stateMachine.setState(RmsConnectionState.INIT);
	}

	/**
	 * Synchronized so that events from several threads are handed to the machine one at a time.
	 */
	public synchronized void stateEvent(String eventName) {
		stateMachine.addEvent(eventName);
	}

	// ---------------------------------------------------------------
	// State Machine Event Operations
	// ---------------------------------------------------------------

	@Override
	public void stateBeforeTransitionEvent(String oldState, String newState) {
		// A null old state is logged as the first state being set, not as a transition.
		if (logger.isDebugEnabled()) {
			if (oldState == null) {
				logger.debug("initializing state machine to " + "[" + newState + "] state");
			} else {
				logger.debug("state machine transitioning from " + "[" + oldState + "]" + " to " + "[" + newState + "]");
			}
		}
	}

	/**
	 * Listeners are walked over a copy, so a listener may add or remove listeners during the
	 * callback, and the set's lock is not held while listener code runs. For example,
	 * CONNECT_LOCATION to ONLINE sends stateTransitionEvent and then serverOnlineEvent with the
	 * registered flag true.
	 */
	@Override
	public void stateAfterTransitionEvent(String oldState, String newState) {
		// Notify listeners of the state transition
		Iterator i = getConnectionEventListenersCopy().iterator();
		while (i.hasNext()) {
			// Each listener has its own try block, so an exception from one is logged and the rest
			// still get notified.
			try {
				RmsConnectionEventListener eventListener = (RmsConnectionEventListener) i.next();
				eventListener.stateTransitionEvent(new ConnectionStateTransitionEvent(oldState, newState));
				// The online notice is built per listener from the managers' current server info,
				// gateway and default location.
				if (newState.equals(RmsConnectionState.ONLINE)) {
					eventListener.serverOnlineEvent(new ConnectionOnlineStateEvent(communicationsManager.getServerInfo(), communicationsManager.getClientGateway(),
							locationManager.getDefaultClientLocation(), true));
				} else if (newState.equals(RmsConnectionState.ONLINE_UNREGISTERED)) {
                    // Same notice as for ONLINE, but the last argument is false to mark the client
                    // as unregistered.
                    eventListener.serverOnlineEvent(new ConnectionOnlineStateEvent(communicationsManager.getServerInfo(), communicationsManager.getClientGateway(),
                                                                                   locationManager.getDefaultClientLocation(),
                                                                                   false));				    
				} else if (newState.equals(RmsConnectionState.OFFLINE)) {
					// Only OFFLINE gets the offline notice; CONNECT_FAIL and DISABLED send just
					// the transition event.
					eventListener.serverOfflineEvent();
				} else if (newState.equals(RmsConnectionState.REINITIALIZE)) {
					// REINITIALIZE gets its own notice, even though the machine then moves on to
					// CONNECT_SERVER by itself.
					eventListener.serverReinitializeEvent();
				}
			} catch (Exception e) {
				logger.error("Exception while sending out RmsConnectionEventListener event", e);
			}
		}
	}

	public String getCurrentState() {
		return stateMachine.getState();
	}

    /**
     * True only in ONLINE or ONLINE_UNREGISTERED; the comparison uses identity, not equals.
     */
    public boolean isOnline() {
        return ((getCurrentState() == RmsConnectionState.ONLINE) 
                 || (getCurrentState() == RmsConnectionState.ONLINE_UNREGISTERED));
    }

    /**
     * The exact negation of isOnline, so INIT, DISABLED, the connect steps and REINITIALIZE all
     * count as offline.
     */
    public boolean isOffline() {
        return !((getCurrentState() == RmsConnectionState.ONLINE) 
                 || (getCurrentState() == RmsConnectionState.ONLINE_UNREGISTERED));
    }
    
    /**
     * Only ONLINE counts as registered; ONLINE_UNREGISTERED returns false even though isOnline is
     * true.
     */
    public boolean isRegistered() {
        return (getCurrentState() == RmsConnectionState.ONLINE); 
    }

	/**
	 * Sets the state directly rather than posting an event, so the transition table is not looked
	 * up here.
	 */
	public void setState(String state) {
		stateMachine.setState(state);
	}
	
    // ---------------------------------------------------------------
    // Connection Event Listener Operations
    // ---------------------------------------------------------------	    

    private Set getConnectionEventListenersCopy() {
        // The copy is made inside the lock so it can't see a half-done add, remove or clear.
        Set set = null;
        synchronized(connectionEventListeners) {
            set = new HashSet(connectionEventListeners);
        }
        return set;        
    }
    
    public void addListener(RmsConnectionEventListener listener) {
        // The set ignores a listener that equals one already added, so adding it twice still gives
        // one notice per transition.
        synchronized(connectionEventListeners) {
            connectionEventListeners.add(listener);
        }
    }
    
    /**
     * A listener removed while a notification is running may still get that notification, because
     * it is sent from an earlier copy.
     */
    public void removeListener(RmsConnectionEventListener listener) {
        synchronized(connectionEventListeners) {
            connectionEventListeners.remove(listener);
        } 
    }  
    
    /**
     * Clears the whole set; notifications already running on an earlier copy still finish.
     */
    public void removeAllConnectionEventListeners() {
        synchronized(connectionEventListeners) {
            connectionEventListeners.clear();
        } 
    }

    // ---------------------------------------------------------------
	// Get/Set Operations
	// ---------------------------------------------------------------

	public RmsCommunicationsManagerImpl getCommunicationsManager() {
		return communicationsManager;
	}

	/**
	 * As with the other manager setters, this only takes effect for the handlers if it is called
	 * before start().
	 */
	public void setCommunicationsManager(RmsCommunicationsManagerImpl communicationsManager) {
		this.communicationsManager = communicationsManager;
	}

	public RmsConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	public void setConfigurationManager(RmsConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	public RmsLocationManager getLocationManager() {
		return locationManager;
	}

	public void setLocationManager(RmsLocationManager locationManager) {
		this.locationManager = locationManager;
	}

	public RmsHotlistManager getHotlistManager() {
		return hotlistManager;
	}

	public void setHotlistManager(RmsHotlistManager hotlistManager) {
		this.hotlistManager = hotlistManager;
	}
	
	/**
	 * Returns null unless the current state is OFFLINE; when it is OFFLINE, the offline handler
	 * reports how much of its delay remains.
	 */
	public Duration getOfflineStateDelayDuration() {
	    Duration duration = null;
	    if (RmsConnectionState.OFFLINE.equals(getCurrentState())) {
	        duration = offlineState.getRemainingDelayDuration();    
	    }
        return duration;
	}
}
