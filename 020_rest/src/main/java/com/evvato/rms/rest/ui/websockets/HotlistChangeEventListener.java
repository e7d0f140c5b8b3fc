/*
 * Relays committed Hotlist inserts and updates to websocket subscribers by sending the entity's
 * modified time, in milliseconds, to /topic/hotlist. init registers the listener with Hibernate
 * for post-commit insert and update events and builds an RPC channel through ServerFarmMessenger,
 * passing this object as the callback. It must therefore run after the session factory and
 * messenger are set. A local change is sent only while the broker is reported available, and is
 * then also forwarded to the other farm members when multi-server is enabled. A member that
 * receives it in replyRequest pushes the same timestamp to its own subscribers.
 */
package com.evvato.rms.rest.ui.websockets;

import com.evvato.rms.farm.ServerFarmMessenger;
import com.evvato.rms.model.hotlist.Hotlist;

import java.io.Serializable;

import org.apache.catalina.tribes.ChannelException;
import org.apache.catalina.tribes.Member;
import org.apache.catalina.tribes.group.RpcCallback;
import org.apache.catalina.tribes.group.RpcChannel;
import org.hibernate.SessionFactory;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostCommitInsertEventListener;
import org.hibernate.event.spi.PostCommitUpdateEventListener;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.internal.SessionFactoryImpl;
import org.hibernate.persister.entity.EntityPersister;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.messaging.simp.broker.BrokerAvailabilityEvent;

/**
 * Pushes hotlist inserts and updates to websocket clients and to the other
 * members of the server farm.
 */
public class HotlistChangeEventListener implements
		PostCommitInsertEventListener,
		PostCommitUpdateEventListener,
		ApplicationListener<BrokerAvailabilityEvent>,
		RpcCallback {

	private static final long serialVersionUID = 6025135093442997952L;

	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * The Spring event thread writes this and Hibernate commit threads read it, so volatile makes
	 * the latest value visible. It starts false, so changes committed before the first
	 * availability event are not sent.
	 */
	private volatile boolean brokerAvailable = false;
	
	private SimpMessagingTemplate template;
	private SessionFactory sessionFactory;
	private ServerFarmMessenger serverFarmMessenger;
	private RpcChannel rpcChannel;

	public HotlistChangeEventListener() {
		log.trace("HotlistChangeEventListener() constructed");
	}

	protected void init() {
		log.debug("initializing the HotlistChangeEventListener");
		// The cast requires the injected factory to be Hibernate's SessionFactoryImpl; any other
		// implementation fails here with ClassCastException.
		EventListenerRegistry listenerRegistry = ((SessionFactoryImpl) sessionFactory)
				.getServiceRegistry().getService(EventListenerRegistry.class);
		// Appending leaves in place any listeners already registered for these event types.
		listenerRegistry.appendListeners(EventType.POST_COMMIT_INSERT, this);
		listenerRegistry.appendListeners(EventType.POST_COMMIT_UPDATE, this);
		
		// The channel is kept for sendHotlistChangeToTribeMembers and stays null until init runs.
		rpcChannel = serverFarmMessenger.constructRpcChannel("RMS-RPC-Hotlist-Channel", this);
	}

	public void onPostUpdate(PostUpdateEvent event) {
		// This is an exact class comparison, so other entities and any subclass or proxy of
		// Hotlist are ignored.
		if (Hotlist.class.equals(event.getEntity().getClass())) {
			
			Hotlist hotlist = (Hotlist) event.getEntity();
			
			if (brokerAvailable) {
				log.debug("[Hotlist<{}> UPDATE] Sending message to /topic/hotlist: {}", hotlist.getId(), hotlist.getModified().getTime());
				// Only the modified time is sent, so subscribers learn that the hotlist changed
				// and when, but not what changed. getModified must be non-null here.
				template.convertAndSend("/topic/hotlist", hotlist.getModified().getTime());				

				// Forwarding sits inside the broker check, so a node whose broker is down does not
				// notify the farm either.
				sendHotlistChangeToTribeMembers(hotlist);
			}
			else {
				log.warn("[Hotlist<{}> UPDATE] Broker is not available.  Not sending hotlist change to websockets", hotlist.getId());
			}
		}
	}

	public void onPostInsert(PostInsertEvent event) {
		
		if (Hotlist.class.equals(event.getEntity().getClass())) {
			
			Hotlist hotlist = (Hotlist) event.getEntity();
			
			if (brokerAvailable) {
				log.debug("[Hotlist<{}> INSERT] Sending message to /topic/hotlist: {}", hotlist.getId(), hotlist.getModified().getTime());
				template.convertAndSend("/topic/hotlist", hotlist.getModified().getTime());				

				sendHotlistChangeToTribeMembers(hotlist);
								
			}
			else {
				log.warn("[Hotlist<{}> INSERT] Broker is not available.  Not sending Hotlist change to websockets", hotlist.getId());
			}
			
		}
		
	}
	
	/** A change whose transaction rolled back is not announced. */
	public void onPostUpdateCommitFailed(PostUpdateEvent event) {
	}

	public void onPostInsertCommitFailed(PostInsertEvent event) {
	}

    /**
     * Returning true makes Hibernate call the listeners after the transaction completes, so
     * clients are told of a change only once it has been committed.
     */
    @Override
    public boolean requiresPostCommitHanding(EntityPersister persister) {
             return true;
    }

	private void sendHotlistChangeToTribeMembers(Hotlist hotlist) {
		
		if (serverFarmMessenger.isMultiServerEnabled()) {					
			try {
				// The long timestamp is boxed to a Long, which replyRequest on the receiving
				// members casts back.
				serverFarmMessenger.rpcSend(hotlist.getModified().getTime(), rpcChannel, 4);
			} catch (ChannelException ex) {
				// A farm send failure is logged and swallowed, so the local websocket push that
				// already happened stands.
				log.error("Caught ChannelException", ex);
			}								
		}			
	}

	@Override
	public void onApplicationEvent(BrokerAvailabilityEvent event) {
		log.debug("Received BrokerAvailabilityEvent: {}", event);
		// Each event overwrites the flag, so once the broker goes down, pushes stop until it
		// reports available again.
		this.brokerAvailable = event.isBrokerAvailable();
	}

	@Override
	public void leftOver(Serializable msg, Member sender) {
		// Unmatched messages are logged and otherwise dropped.
		log.warn("Received a leftOver message from {} with data {}", sender.getName(), msg);
		
	}

	@Override
	public Serializable replyRequest(Serializable msg, Member sender) {

		// The payload must be the Long sent by sendHotlistChangeToTribeMembers; any other type
		// throws ClassCastException.
		Long hotlistModifiedTimestamp = (Long) msg;
		
		log.debug("[Hotlist CHANGE] Sending message to /topic/hotlist: {}", hotlistModifiedTimestamp);
        template.convertAndSend("/topic/hotlist", hotlistModifiedTimestamp);
		
		return null;
	}
	
	public SimpMessagingTemplate getTemplate() {
		return template;
	}

	public void setTemplate(SimpMessagingTemplate template) {
		this.template = template;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public ServerFarmMessenger getServerFarmMessenger() {
		return serverFarmMessenger;
	}

	public void setServerFarmMessenger(ServerFarmMessenger serverFarmMessenger) {
		this.serverFarmMessenger = serverFarmMessenger;
	}

}
