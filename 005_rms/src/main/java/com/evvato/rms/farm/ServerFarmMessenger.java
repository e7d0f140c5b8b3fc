package com.evvato.rms.farm;

import com.evvato.rms.PropertyChangeBean;
import com.evvato.rms.farm.legacy.LegacyMessage;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.license.LicenseService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import org.apache.catalina.tribes.ByteMessage;
import org.apache.catalina.tribes.Channel;
import org.apache.catalina.tribes.ChannelException;
import org.apache.catalina.tribes.ChannelListener;
import org.apache.catalina.tribes.Member;
import org.apache.catalina.tribes.group.GroupChannel;
import org.apache.catalina.tribes.group.RpcCallback;
import org.apache.catalina.tribes.group.RpcChannel;
import org.apache.catalina.tribes.io.XByteBuffer;
import org.apache.catalina.tribes.membership.McastService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopProxyUtils;

/**
 * Joins the servers of a farm over Tomcat Tribes (membership from the rms.multiserver.membership
 * settings) and relays the change events of the relayed beans to the other servers: a
 * LegacyMessage reaches the peers' LegacyService.process, any other event (settings, logger
 * levels) the peer bean's propertyChange. With multi-server off the channel is built but never
 * started, and nothing is relayed. It also acquires the server's licences when it starts, before
 * the licence aspects that depend on it; the farm's servers share them through the shared id.
 */
public class ServerFarmMessenger implements ChannelListener {
	private static final long RPC_TIMEOUT = 5000L;

	private final Logger log = LoggerFactory.getLogger(getClass());
	private final GroupChannel channel = new GroupChannel();

	private boolean multiServerEnabled;
	private String membershipAddress;
	private int membershipPort;
	private long membershipFrequency;
	private long membershipDropTime;
	private String workerName;
	private Map<String, Object> relayedBeans;
	private LicenseService licenseService;

	/**
	 * A change event of a relayed bean, as sent to the other servers: in a ByteMessage, which Tribes
	 * hands on as it came, since Tribes may be loaded by a class loader that cannot see this class
	 * (Tomcat's lib); the receiver reads it with this class's loader.
	 */
	static class FarmEvent implements Serializable {
		private static final long serialVersionUID = 1L;
		final String bean;
		final String property;
		final Object oldValue;
		final Object newValue;

		FarmEvent(String bean, String property, Object oldValue, Object newValue) {
			this.bean = bean;
			this.property = property;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}
	}

	public void start() throws ChannelException {
		if (multiServerEnabled) {
			McastService membership = (McastService) channel.getMembershipService();
			membership.setAddress(membershipAddress);
			membership.setPort(membershipPort);
			membership.setFrequency(membershipFrequency);
			membership.setDropTime(membershipDropTime);
			channel.setName(workerName);
			channel.addChannelListener(this);
			channel.start(Channel.DEFAULT);
			for (Map.Entry<String, Object> e : relayedBeans.entrySet()) {
				((PropertyChangeBean) target(e.getValue())).addPropertyChangeListener(new Relay(e.getKey()));
			}
			log.info("{} joined the server farm at {}:{}", workerName, membershipAddress, membershipPort);
		}
		licenseService.acquireLicenses(membershipAddress + ":" + membershipPort);
	}

	public void stop() throws ChannelException {
		if (multiServerEnabled) {
			channel.stop(Channel.DEFAULT);
		}
	}

	/** The bean behind its Spring proxy: the events are fired and handled by the bean itself. */
	private static Object target(Object bean) {
		Object target = AopProxyUtils.getSingletonTarget(bean);
		return target != null ? target : bean;
	}

	public boolean isMultiServerEnabled() {
		return multiServerEnabled;
	}

	public RpcChannel constructRpcChannel(String name, RpcCallback callback) {
		return new RpcChannel(name.getBytes(), channel, callback);
	}

	/** Sends to every other server of the farm; rpcOptions as RpcChannel's (4: no reply). */
	public void rpcSend(Serializable message, RpcChannel rpcChannel, int rpcOptions) throws ChannelException {
		Member[] members = channel.getMembers();
		if (members.length > 0) {
			rpcChannel.send(members, message, rpcOptions, Channel.SEND_OPTIONS_DEFAULT, RPC_TIMEOUT);
		}
	}

	/** The relay of one bean's change events to the other servers. */
	private class Relay implements PropertyChangeListener {
		private final String bean;

		Relay(String bean) {
			this.bean = bean;
		}

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			Member[] members = channel.getMembers();
			if (members.length == 0) {
				return;
			}
			try {
				channel.send(members, new ByteMessage(XByteBuffer.serialize(
						new FarmEvent(bean, event.getPropertyName(), event.getOldValue(), event.getNewValue()))), Channel.SEND_OPTIONS_DEFAULT);
			} catch (ChannelException | IOException ex) {
				log.error("Could not relay {} of {} to the server farm", event.getPropertyName(), bean, ex);
			}
		}
	}

	@Override
	public boolean accept(Serializable message, Member sender) {
		return message instanceof ByteMessage;
	}

	@Override
	public void messageReceived(Serializable message, Member sender) {
		byte[] bytes = ((ByteMessage) message).getMessage();
		FarmEvent event;
		try {
			event = (FarmEvent) XByteBuffer.deserialize(bytes, 0, bytes.length, new ClassLoader[] { getClass().getClassLoader() });
		} catch (IOException | ClassNotFoundException ex) {
			log.error("Could not read an event from {} of the server farm", sender.getName(), ex);
			return;
		}
		Object bean = relayedBeans.get(event.bean);
		Object target = target(bean);
		log.debug("Farm event {} of {} from {}", event.property, event.bean, sender.getName());
		if (bean instanceof LegacyService && event.newValue instanceof LegacyMessage) {
			// through the proxy, so that the message is processed in a transaction
			((LegacyService) bean).process((LegacyMessage) event.newValue);
		} else if (target instanceof PropertyChangeListener) {
			((PropertyChangeListener) target).propertyChange(new PropertyChangeEvent(target, event.property, event.oldValue, event.newValue));
		}
	}

	public void setMultiServerEnabled(boolean multiServerEnabled) {
		this.multiServerEnabled = multiServerEnabled;
	}

	public void setMembershipAddress(String membershipAddress) {
		this.membershipAddress = membershipAddress;
	}

	public void setMembershipPort(int membershipPort) {
		this.membershipPort = membershipPort;
	}

	public void setMembershipFrequency(long membershipFrequency) {
		this.membershipFrequency = membershipFrequency;
	}

	public void setMembershipDropTime(long membershipDropTime) {
		this.membershipDropTime = membershipDropTime;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public void setRelayedBeans(Map<String, Object> relayedBeans) {
		this.relayedBeans = relayedBeans;
	}

	public void setLicenseService(LicenseService licenseService) {
		this.licenseService = licenseService;
	}
}
