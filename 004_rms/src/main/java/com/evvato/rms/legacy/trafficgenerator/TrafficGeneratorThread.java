/*
 * Opens RMSTrafficGenerator._numClientsToEmulate connections to
 * RMSTrafficGenerator._rmsServerAddress through one shared NIO connector, then keeps the thread
 * alive. Each connection is driven by a state machine that starts in "INIT" and gets its own
 * SessionContext.
 */
package com.evvato.rms.legacy.trafficgenerator;

import com.evvato.rms.legacy.codec.RMSProtocolCodecFactory;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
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
import org.apache.mina.transport.socket.nio.NioSocketConnector;

class TrafficGeneratorThread extends Thread
{
	private IoConnector _ioConnector = null;

	public TrafficGeneratorThread()
	{
		_ioConnector = new NioSocketConnector();
		// The codec is added before the executor, so bytes are decoded into messages first and the
		// handler then runs on pool threads; OrderedThreadPoolExecutor keeps each session's events
		// in order.
		_ioConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new RMSProtocolCodecFactory()));
		_ioConnector.getFilterChain().addLast("threadPool", new ExecutorFilter(new OrderedThreadPoolExecutor()));
		_ioConnector.setHandler(createIoHandler());
	}

	@Override
	public void run()
	{
		for (int i = 0; i < RMSTrafficGenerator._numClientsToEmulate; i++)
		{
			// connect is asynchronous, so all connections are started without waiting for any of
			// them to finish.
			ConnectFuture future = _ioConnector.connect(RMSTrafficGenerator._rmsServerAddress);
			future.addListener(new IoFutureListener()
			{
				@Override
				public void operationComplete(IoFuture f)
				{
				}
			});
		}

		// Keeps the thread running forever; an interrupted sleep is logged and the loop carries
		// on.
		while (true)
		{
			try
			{
				sleep(1000L);
			}
			catch (Exception e)
			{
				RMSTrafficGenerator._logger.error("This is bad: ", e);
			}
		}
	}

	private IoHandler createIoHandler()
	{
		StateMachine sm = StateMachineFactory.getInstance(IoHandlerTransition.class).create("INIT",
			new DefaultStateMachine());
		StateMachineProxyBuilder proxyBuilder = new StateMachineProxyBuilder();
		// The lookup keeps one context per IoSession and creates a new SessionContext through this
		// factory the first time a session is seen.
		proxyBuilder.setStateContextLookup(new IoSessionStateContextLookup(new StateContextFactory()
		{
			@Override
			public StateContext create()
			{
				return new SessionContext();
			}
		}));

		return proxyBuilder.create(IoHandler.class, sm);
	}

}
