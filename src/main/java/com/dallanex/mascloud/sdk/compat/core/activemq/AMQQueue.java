/*
 * Runs one logical work queue on an ActiveMQ broker, split into one physical queue per priority
 * level. A submitted object either goes straight to a MsgListener picked by the rolling selector
 * or is serialized and sent to the broker through a pool of producer sessions. Consumer threads
 * started in doStart pull messages back, highest priority first, deserialize them and dispatch
 * them to a listener in the same way. The connection comes from AMQQueueFactory, so the factory
 * must have opened it before construction, and start must run before submit is accepted.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

import com.dallanex.mascloud.sdk.compat.core.fault.Err;
import com.dallanex.mascloud.sdk.compat.core.fault.Fault;
import com.dallanex.mascloud.sdk.compat.core.lifecycle.AbstractLifeCycle;
import com.dallanex.mascloud.sdk.compat.core.selector.RollingSelector;
import com.dallanex.mascloud.sdk.compat.util.NamedThreadFactory;

import java.io.IOException;
import java.util.concurrent.ThreadFactory;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.transport.TransportListener;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AMQQueue extends AbstractLifeCycle {
    private static final Logger logger = LoggerFactory.getLogger(AMQQueue.class);

    private String name;
    private AMQQueueFactory factory;
    private ActiveMQConnection connection;
    private AMQQueueConfig config;
    /**
     * The index is the priority: with usePriority and maxPriority 3 there are four queues, named
     * name_0 to name_3, and index 3 is polled first.
     */
    private ActiveMQQueue[] queues;
    /**
     * Parallel to queues, one entry per physical queue; submit reads the over-limit flag from
     * here.
     */
    private QueueRuntimeMBean[] runtime;
    /**
     * JMS sessions are not meant for concurrent use, so each send borrows a producer that has its
     * own session.
     */
    private GenericObjectPool<ProducerEntry> producerPool;
    private RollingSelector<MsgListener> selector = new RollingSelector<MsgListener>();
    private Thread[] consumerThreads;
    private AMQMsgSerializer serializer;

    AMQQueue(String name, AMQQueueFactory factory, AMQQueueConfig config) {
        this(name, factory, config, null);
    }

    AMQQueue(String name, AMQQueueFactory factory, AMQQueueConfig config, AMQMsgSerializer serializer) {
        this.name = name;
        this.factory = factory;
        this.connection = factory.getConnection();
        this.config = config;
        this.producerPool = createProducerPool();
        if (config.isUsePriority()) {
            this.queues = new ActiveMQQueue[config.getMaxPriority() + 1];
        } else {
            this.queues = new ActiveMQQueue[1];
        }
        this.runtime = new QueueRuntimeMBean[queues.length];

        for (int i = 0; i < queues.length; i++) {
            queues[i] = new ActiveMQQueue(name + "_" + i);
            runtime[i] = new QueueRuntimeMBean(queues[i].getPhysicalName(), config.getQueueLimit());
        }

        // Logs transport events on the shared connection; each queue built on the same factory
        // adds its own listener.
        connection.addTransportListener(new DefaultTransportListener());
        this.serializer = serializer;
        // With no serializer given, JSON with only the default packages is used, so payload
        // classes outside java.lang, java.util and com.dallanex are refused on receive.
        if (serializer == null) {
            this.serializer = new AMQJsonMsgSerializer();
        }
    }

    protected void doStart() throws Exception {
        super.doStart();
        // Each ConsumerTask opens its session and consumers in its constructor, before its thread
        // starts, so a broker error is thrown from doStart itself.
        consumerThreads = new Thread[config.getConsumerCount()];
        ThreadFactory threadFactory = new NamedThreadFactory("queue-" + name + "-consumer");
        for (int i = 0; i < config.getConsumerCount(); i++) {
            consumerThreads[i] = threadFactory.newThread(new ConsumerTask());
            consumerThreads[i].start();
        }
        logger.info("connection: {}", connection.getTransport().getRemoteAddress());
        logger.info("broker host:{}", connection.getTransport().getRemoteAddress().replaceAll("(^[vV][mM]://)|(^/)|(^[^/]+/{1,2})|(#[0-9]+$)|(:.*$)", ""));
        AMQQueueMonitor.getInstance().registQueue(factory, this);
    }

    protected void doStop() throws Exception {
        // Consumer threads close their own sessions once they see the interrupt, so only the
        // producer pool is closed directly here.
        AMQQueueMonitor.getInstance().unregistQueue(factory, this);
        if (consumerThreads != null) {
            for (int i = 0; i < consumerThreads.length; i++) {
                consumerThreads[i].interrupt();
            }
        }
        if (producerPool != null) {
            producerPool.close();
        }
        super.doStop();
    }

    public String getName() {
        return name;
    }

    public QueueRuntimeMBean[] getQueueRuntime() {
        return runtime;
    }

    public boolean isOverLimit(int priority) {
        // Priorities above the highest level share the last entry: with four queues, priority 7
        // reads index 3.
        QueueRuntimeMBean r = runtime[priority >= runtime.length ? runtime.length - 1 : priority];
        return r.isOverLimit();
    }

    public void submit(Object o, int priority, boolean ignoreLimit, boolean directDispatch) throws Fault {
        if (!isRunning()) {
            logger.error("queue {} is not running, submit {} fault", new Object[]{name, System.identityHashCode(o)});
            throw Err.IllegalState.makeFault();
        }
        // ignoreLimit skips only the over-limit check; a stopped queue is refused either way.
        if (!ignoreLimit && isOverLimit(priority)) {
            logger.error("queue {} is overlimit, submit {} fault", new Object[]{getQueue(priority).getPhysicalName(), System.identityHashCode(o)});
            throw Err.QueueOverLimit.makeFault();
        }
        try {
            dispatch(o, priority, directDispatch);
        } catch (Exception e) {
            logger.error("dispatch message {} to queue {} exception", System.identityHashCode(o), getQueue(priority).getPhysicalName(), e);
            throw Err.IllegalState.makeFault();
        }
    }

    private void dispatch(Object message, int priority, boolean directDispatch) throws Exception {
        // Without directDispatch the object always goes through the broker.
        if (!directDispatch) {
            save(message, priority);
            return;
        }

        MsgListener listener = selector.next();
        // When the selector yields no listener, the object is parked on the broker instead, so a
        // consumer thread can deliver it later.
        if (listener == null) {
            save(message, priority);
        } else {
            listener.msgReceived(message, priority);
        }
    }

    public void save(Object o, int priority) throws Exception {
        ProducerEntry entry = null;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("save message {} to queue {}-{}", new Object[]{System.identityHashCode(o), name, priority});
            }
            // The producer was created with no fixed destination, so the target priority queue is
            // named on each send.
            entry = producerPool.borrowObject();
            Message message = serializer.serialize(o);
            entry.getMessageProducer().send(getQueue(priority), message);
            if (logger.isDebugEnabled()) {
                logger.debug("save message {} to queue success", System.identityHashCode(o));
            }
        } finally {
            // Returning the producer in finally keeps a failed serialize or send from holding it;
            // an error on return is swallowed so it cannot replace the original exception.
            if (entry != null) {
                try {
                    producerPool.returnObject(entry);
                } catch (Exception ignore) {
                }
            }
        }
    }

    public void registMessageListener(MsgListener listener) {
        logger.info("regist message listener {}", listener);
        selector.add(listener);
    }

    public void removeMessageListener(MsgListener listener) {
        logger.info("remove message listener {}", listener);
        selector.remove(listener);
    }

    public ActiveMQConnection getConnection() {
        return connection;
    }

    private ActiveMQQueue getQueue(int priority) {
        return queues[priority >= queues.length ? queues.length - 1 : priority];
    }

    private GenericObjectPool<ProducerEntry> createProducerPool() {
        GenericObjectPool.Config config = new GenericObjectPool.Config();
        config.minIdle = 2;
        // producerCount becomes maxIdle only when it exceeds the pool's default maxIdle; otherwise
        // maxIdle drops to minIdle, 2.
        config.maxIdle = this.config.getProducerCount() > config.maxIdle ? this.config.getProducerCount() : config.minIdle;
        // A negative maxActive puts no limit on borrowed producers, so save never waits for one to
        // be returned.
        config.maxActive = -1;
        GenericObjectPool<ProducerEntry> pool = new GenericObjectPool<ProducerEntry>(new PoolableObjectFactory<ProducerEntry>() {
            public ProducerEntry makeObject() throws Exception {
                return new ProducerEntry(connection);
            }

            public void destroyObject(ProducerEntry entry) throws Exception {
                entry.close();
            }

            public boolean validateObject(ProducerEntry entry) {
                return true;
            }

            public void activateObject(ProducerEntry entry) throws Exception {
            }

            public void passivateObject(ProducerEntry entry) throws Exception {
            }
        }, config);
        // FIFO reuse rotates sends across the idle producers rather than reusing the one returned
        // most recently.
        pool.setLifo(false);
        return pool;
    }

    public class ConsumerTask implements Runnable {
        private ConsumerEntry consumer;

        public ConsumerTask() throws JMSException {
            this.consumer = new ConsumerEntry(connection, queues);
        }

        public void run() {
            QueueMessage message = null;
            // Thread.interrupted clears the flag as it checks; on either exit path the session is
            // closed after the loop.
            while (!Thread.interrupted()) {
                try {
                    // A message is taken from the broker only after selector.awaitAvailable
                    // returns.
                    selector.awaitAvailable();
                    message = consumer.receive();
                    Object object = serializer.deserialize(message.message);
                    // directDispatch is true here, so the object goes to a listener; if the
                    // selector returns none, it is saved again to the same priority queue.
                    dispatch(object, message.priority, true);
                } catch (InterruptedException i) {
                    break;
                } catch (Exception e) {
                    AMQQueue.logger.error("", e);
                }
            }
            logger.warn("thread interrupted");
            consumer.close();
        }
    }

    private static class ProducerEntry {
        private Session session;
        private MessageProducer producer;

        public ProducerEntry(ActiveMQConnection connection) throws JMSException {
            // Each entry owns a non-transacted session, and a producer with a null destination
            // lets save choose the priority queue on each send.
            this.session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            this.producer = session.createProducer(null);
        }

        public MessageProducer getMessageProducer() {
            return producer;
        }

        public void close() {
            if (session != null) {
                try {
                    session.close();
                } catch (JMSException ex) {
                    AMQQueue.logger.trace("Could not close JMS Session", ex);
                } catch (Throwable ex) {
                    AMQQueue.logger.trace("Unexpected exception on closing JMS Session", ex);
                }
            }
        }
    }

    private static class ConsumerEntry {
        private Session session;
        private MessageConsumer[] consumers;

        public ConsumerEntry(ActiveMQConnection connection, ActiveMQQueue[] queues) throws JMSException {
            this.session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // consumers[i] reads queues[i], so an array index doubles as the message priority.
            this.consumers = new MessageConsumer[queues.length];

            for (int i = 0, size = consumers.length; i < size; i++) {
                consumers[i] = session.createConsumer(queues[i]);
            }
        }

        /**
         * Sweeps from the highest index down with non-blocking reads and returns the first hit
         * with its index as the priority. If every queue is empty, it blocks up to 200 ms on the
         * top queue only, then sweeps again. With four queues, a message on queue 3 is therefore
         * taken before one on queue 0, and the lower queues are rechecked roughly every 200 ms.
         */
        public QueueMessage receive() throws JMSException {
            Message m;
            do {
                m = null;
                for (int i = consumers.length - 1; i >= 0; i--) {
                    m = consumers[i].receiveNoWait();
                    if (m != null) {
                        return new QueueMessage(m, i);
                    }
                }
                m = consumers[consumers.length - 1].receive(200);
            } while (m == null);
            return new QueueMessage(m, consumers.length - 1);
        }

        public void close() {
            if (session != null) {
                try {
                    session.close();
                } catch (JMSException ex) {
                    AMQQueue.logger.trace("Could not close JMS Session", ex);
                } catch (Throwable ex) {
                    AMQQueue.logger.trace("Unexpected exception on closing JMS Session", ex);
                }
            }
        }
    }

    private static class QueueMessage {
        private Message message;
        private int priority;

        public QueueMessage(Message message, int priority) {
            this.message = message;
            this.priority = priority;
        }
    }

    /**
     * Per-physical-queue figures; size and overLimit change only through their setters, and submit
     * reads overLimit.
     */
    public static class QueueRuntimeMBean {
        private String name;
        private long size;
        private long limit;
        private boolean overLimit;

        public QueueRuntimeMBean(String name, long limit) {
            this.name = name;
            this.limit = limit;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getLimit() {
            return limit;
        }

        public boolean isOverLimit() {
            return overLimit;
        }

        public void setOverLimit(boolean overLimit) {
            this.overLimit = overLimit;
        }
    }

    /**
     * Only logs connection events; commands are ignored and no reconnection is attempted here,
     * since the connection uses the failover transport.
     */
    private class DefaultTransportListener implements TransportListener {
        @Override
        public void onCommand(Object command) {
        }

        @Override
        public void onException(IOException error) {
            logger.info("~~~~~~~~~~~~~~onException", error);
        }

        @Override
        public void transportInterupted() {
            logger.info("~~~~~~~~~~~~~~transportInterupted");
        }

        @Override
        public void transportResumed() {
            logger.info("~~~~~~~~~~~~~~transportResumed");
        }
    }
}
