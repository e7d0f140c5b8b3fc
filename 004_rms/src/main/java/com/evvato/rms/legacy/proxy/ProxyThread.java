/*
 * Builds the proxy's two endpoints and keeps the process alive. One is a connector that dials the
 * RMS server and the other is an acceptor that listens for clients; each gets the RMS codec, then
 * an ordered thread pool, and each runs its own state machine. The client machine is given the
 * connector, so every new client opens its server link through it. The constructor binds the
 * listener, so RMSProxyServer's static settings must be parsed first.
 */
package com.evvato.rms.legacy.proxy;

import com.evvato.rms.legacy.codec.RMSProtocolCodecFactory;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoAcceptor;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.executor.OrderedThreadPoolExecutor;
import org.apache.mina.statemachine.StateMachine;
import org.apache.mina.statemachine.StateMachineFactory;
import org.apache.mina.statemachine.StateMachineProxyBuilder;
import org.apache.mina.statemachine.annotation.IoHandlerTransition;
import org.apache.mina.statemachine.context.IoSessionStateContextLookup;
import org.apache.mina.statemachine.context.StateContext;
import org.apache.mina.statemachine.context.StateContextFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

class ProxyThread extends Thread {
	private IoAcceptor _ioAcceptor = null;
	private IoConnector _ioConnector = null;
	
	public ProxyThread() throws IOException {
		// The connector is created before createClientIoHandler runs, because that method hands
		// _ioConnector to the client state machine.
		_ioConnector = new NioSocketConnector();
		_ioConnector.getFilterChain().addLast ("codec", new ProtocolCodecFilter(new RMSProtocolCodecFactory()));
		// The ordered executor keeps each session's events in sequence while different sessions
		// run in parallel.
		_ioConnector.getFilterChain().addLast ("threadPool", new ExecutorFilter (new OrderedThreadPoolExecutor()));
		_ioConnector.setHandler(createServerIoHandler());
		
		_ioAcceptor = new NioSocketAcceptor();
		_ioAcceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new RMSProtocolCodecFactory()));
		_ioAcceptor.getFilterChain().addLast("threadPool", new ExecutorFilter (new OrderedThreadPoolExecutor()));
		_ioAcceptor.setHandler(createClientIoHandler());
		// Binding comes last, after the handler is set; a bind failure throws IOException out of
		// the constructor.
		_ioAcceptor.bind(new InetSocketAddress(RMSProxyServer._proxyListenPort));
	}

	public void run() {
		// Loops forever so the thread never ends; network work runs on MINA's threads.
		while (true) {
			try {
				sleep(1000);
			}
			catch (Exception e) {
				RMSProxyServer._logger.error("This is bad: ", e);
			}
		}
	}
	
	private IoHandler createClientIoHandler() {			
		StateMachine sm = StateMachineFactory.getInstance(IoHandlerTransition.class).create(ClientConnectionStateMachine.INIT, new ClientConnectionStateMachine(_ioConnector, RMSProxyServer._serverIPAddress, RMSProxyServer._serverTCPPort));
		
		StateMachineProxyBuilder proxyBuilder = new StateMachineProxyBuilder();
		// Each session gets its own SessionContext, stored on the session, so state is tracked per
		// connection.
		proxyBuilder.setStateContextLookup(new IoSessionStateContextLookup(new StateContextFactory() {
				public StateContext create() {
					return new SessionContext();
				}
			}));
	
		return proxyBuilder.create(IoHandler.class, sm);
	}
	
	private IoHandler createServerIoHandler() {
		StateMachine sm = StateMachineFactory.getInstance(IoHandlerTransition.class).create(ServerConnectionStateMachine.INIT, new ServerConnectionStateMachine());
		
		StateMachineProxyBuilder proxyBuilder = new StateMachineProxyBuilder();
		proxyBuilder.setStateContextLookup(new IoSessionStateContextLookup(new StateContextFactory() {
				public StateContext create() {
					return new SessionContext();
				}
			}));

		return proxyBuilder.create(IoHandler.class, sm);
	}
}
