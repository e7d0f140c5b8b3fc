package com.evvato.rms.legacy;

import com.evvato.rms.legacy.codec.RMSProtocolCodecFactory;
import com.evvato.rms.legacy.messages.BaseRMSMessage;
import com.evvato.rms.legacy.messages.systemmanager.PingMessage;
import com.evvato.rms.legacy.messages.systemmanager.PongMessage;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/** A room controller for the tests: the protocol's codec over a TCP connection, what arrives queued. */
final class ControllerClient implements AutoCloseable {

    private final NioSocketConnector connector = new NioSocketConnector();
    private final BlockingQueue<BaseRMSMessage> received = new LinkedBlockingQueue<>();
    private final IoSession session;
    private int sequence;

    ControllerClient(InetSocketAddress server) {
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new RMSProtocolCodecFactory()));
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession s, Object message) {
                received.add((BaseRMSMessage) message);
            }
        });
        session = connector.connect(server).awaitUninterruptibly().getSession();
    }

    void send(BaseRMSMessage message) {
        message.setSequenceNumber(++sequence);
        session.write(message).awaitUninterruptibly();
    }

    /** The next message of that type; those that come before it are passed over. */
    <T extends BaseRMSMessage> T next(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (BaseRMSMessage m; (m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " from the server");
    }

    /** Returns once the server has handled what was sent before: it answers a ping in order. */
    void sync() throws InterruptedException {
        send(new PingMessage());
        next(PongMessage.class);
    }

    @Override
    public void close() {
        session.close(true);
        connector.dispose();
    }
}
