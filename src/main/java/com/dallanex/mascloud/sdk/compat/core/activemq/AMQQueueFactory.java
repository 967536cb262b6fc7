/*
 * Opens one failover ActiveMQ connection when Spring calls afterPropertiesSet, and builds AMQQueue
 * instances that all share it. brokerUrl must be set first. create must be called only after the
 * connection exists, since each queue uses it in its constructor.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.springframework.beans.factory.InitializingBean;

public class AMQQueueFactory implements InitializingBean {
    private ActiveMQConnectionFactory factory;
    private ActiveMQConnection connection;

    private String brokerUrl;
    private String jmxUrl;

    public AMQQueue create(String name, AMQQueueConfig config) {
        return new AMQQueue(name, this, config);
    }

    public AMQQueue create(String name, AMQQueueConfig config, AMQMsgSerializer serializer) {
        return new AMQQueue(name, this, config, serializer);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        if (!brokerUrl.startsWith("failover")) {
            this.brokerUrl = "failover:(" + brokerUrl + ")";
        }
        this.factory = new ActiveMQConnectionFactory(this.brokerUrl);
        // Async send lets producer sends return without waiting for the broker's reply.
        this.factory.setUseAsyncSend(true);
        // Copy-on-send is off, so a sent message is not cloned; save builds a fresh one through
        // the serializer each time.
        this.factory.setCopyMessageOnSend(false);
        // Broker-side priority is off; priority is expressed by the separate physical queues
        // instead.
        this.factory.setMessagePrioritySupported(false);
        this.connection = (ActiveMQConnection) factory.createConnection();
        // Started once here, so consumers that queues create later receive on a running
        // connection.
        this.connection.start();
    }

    public String getBrokerUrl() {
        return brokerUrl;
    }

    public void setBrokerUrl(String brokerUrl) {
        this.brokerUrl = brokerUrl;
    }

    public String getJmxUrl() {
        return jmxUrl;
    }

    public void setJmxUrl(String jmxUrl) {
        this.jmxUrl = jmxUrl;
    }

    public ActiveMQConnection getConnection() {
        return connection;
    }

    public void setConnection(ActiveMQConnection connection) {
        this.connection = connection;
    }

    public static void main(String[] args) throws Exception {
        AMQQueueMonitor.getInstance().start();
        // Priority on with maxPriority 4 gives five physical queues, plus four consumers, four
        // producers and a limit of 1000.
        AMQQueueConfig config = new AMQQueueConfig(true, 4, 4, 4, 1000, 100);
        AMQQueueFactory factory = new AMQQueueFactory();
        factory.setBrokerUrl("vm://mybroker");
        factory.setJmxUrl("127.0.0.1:2774");
        factory.afterPropertiesSet();
        AMQQueue queue = factory.create("myqueue", config);
        queue.start();

        // Both flags are true, so the limit check is skipped and the string goes to a listener if
        // the selector yields one, otherwise to the broker.
        queue.submit("aaaaaa", 0, true, true);
    }
}
