/*
 * Exercises AMQQueue against an in-memory ActiveMQ broker that is started once for the class. The
 * broker has a JMX connector on a free loopback port, so the shared factory and the
 * AMQQueueMonitor singleton can read queue sizes. Each test makes its own queue through the
 * factory, submits objects, and then checks either what the listener put into received or what the
 * broker's destination statistics report. The broker, factory and monitor are shared by all tests,
 * and every test uses a different queue name, so their broker destinations stay apart.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallanex.mascloud.sdk.compat.core.fault.Err;
import com.dallanex.mascloud.sdk.compat.core.fault.Fault;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AMQQueueTest {

	private static BrokerService broker;

	private static AMQQueueFactory factory;

	/** What a listener is handed: the object, then its priority. */
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

	/**
	 * The listener may run on a thread other than the test's, so tests read received with poll,
	 * which can wait with a timeout.
	 */
	private final MsgListener listener = new MsgListener() {
		public void msgReceived(Object msg, int priority) {
			received.add(msg);
			received.add(priority);
		}
	};

	@BeforeClass
	public static void startBroker() throws Exception {
		// Binding port 0 takes any free port, and the socket is closed at once so the RMI registry
		// below can bind that port.
		ServerSocket s = new ServerSocket(0);
		int jmxPort = s.getLocalPort();
		s.close();
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		broker = new BrokerService();
		broker.setBrokerName("amqtest");
		broker.setPersistent(false);
		broker.start();
		broker.waitUntilStarted();
		// the broker's JMX connector, on a loopback port
		LocateRegistry.createRegistry(jmxPort);
		JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:"
				+ jmxPort + "/jmxrmi"), null, broker.getManagementContext().getMBeanServer()).start();
		factory = new AMQQueueFactory();
		// create=false makes the vm transport attach to the broker named amqtest rather than start
		// a new embedded one, so this must follow broker.start.
		factory.setBrokerUrl("vm://amqtest?create=false");
		// Only host and port are given, and the port is the one the RMI registry above listens on.
		factory.setJmxUrl("127.0.0.1:" + jmxPort);
		factory.afterPropertiesSet();
		AMQQueueMonitor monitor = AMQQueueMonitor.getInstance();
		// The monitor is a singleton, so its rate is changed between stop and start; a 200 ms rate
		// lets over-limit flags change well inside the 20 s await window.
		monitor.stop();
		monitor.setMonitorRateMs(200);
		monitor.start();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		factory.getConnection().close();
		broker.stop();
	}

	private static AMQQueue start(String name, int limit) throws Exception {
		// The fifth config value is the caller's limit, which
		// monitorFlagsAFullQueueAndClearsItWhenDrained sets to 2; every queue started here shares
		// the other values.
		AMQQueue queue = factory.create(name, new AMQQueueConfig(true, 2, 1, 2, limit, 100));
		queue.start();
		return queue;
	}

	/**
	 * Polls every 50 ms for up to 20 s, then asserts once more, so a timeout fails the test
	 * instead of passing unnoticed.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	/** Messages the broker queue physicalName handed to its consumer. */
	private static long dispatched(String physicalName) throws Exception {
		return broker.getDestination(new ActiveMQQueue(physicalName)).getDestinationStatistics().getDispatched().getCount();
	}

	@Test
	public void directDispatchHandsTheObjectToAListener() throws Exception {
		AMQQueue queue = start("direct", 1000);
		queue.registMessageListener(listener);
		queue.submit("hello", 1, false, true);
		// poll without a timeout, so the listener must already have run by the time submit
		// returned.
		assertEquals("hello", received.poll());
		assertEquals(1, received.poll());
		queue.stop();
	}

	@Test
	public void savedMessagesWaitForAListenerHigherPriorityFirst() throws Exception {
		AMQQueue queue = start("saved", 1000);
		queue.submit("low", 0, false, true);
		queue.submit("high", 9, false, false);
		// Each priority band has its own broker queue with a numeric suffix: priority 0 lands in
		// saved_0 and priority 9 in saved_2, and 2 is also the priority the listener later reports
		// for it.
		await(() -> dispatched("saved_0") == 1 && dispatched("saved_2") == 1);
		Thread.sleep(200); // both reach the consumer, which waits for a listener
		queue.registMessageListener(listener);
		// high is handed over before low even though it was submitted second.
		assertEquals("high", received.poll(20, TimeUnit.SECONDS));
		assertEquals(2, received.poll(20, TimeUnit.SECONDS));
		assertEquals("low", received.poll(20, TimeUnit.SECONDS));
		assertEquals(0, received.poll(20, TimeUnit.SECONDS));
		queue.stop();
	}

	@Test
	public void submitRefusedWhileNotRunning() throws Exception {
		// Created but never started, so submit is refused with IllegalState.
		AMQQueue queue = factory.create("idle", new AMQQueueConfig(false, 0, 1, 1, 10, 10));
		try {
			queue.submit("x", 0, true, true);
			fail();
		} catch (Fault f) {
			assertSame(Err.IllegalState, f.getErr());
		}
	}

	@Test
	public void monitorFlagsAFullQueueAndClearsItWhenDrained() throws Exception {
		final AMQQueue queue = start("limited", 2);
		queue.submit("a", 0, false, false);
		queue.submit("b", 0, false, false);
		// With a limit of 2, two submissions to band 0 make the monitor flag that band on a later
		// poll, while band 1 stays clear.
		await(() -> queue.isOverLimit(0));
		assertEquals(2, queue.getQueueRuntime()[0].getSize());
		assertFalse(queue.isOverLimit(1));
		try {
			queue.submit("c", 0, false, false);
			fail();
		} catch (Fault f) {
			assertSame(Err.QueueOverLimit, f.getErr());
		}
		// The same object with the third argument true is accepted while band 0 is still flagged.
		queue.submit("c", 0, true, false);
		queue.registMessageListener(listener);
		// The listener drains band 0, and the monitor clears the flag on a later poll, after which
		// d is accepted again.
		await(() -> !queue.isOverLimit(0));
		queue.submit("d", 0, false, false);
		queue.stop();
	}

	@Test
	public void jsonSerializerKeepsTheObjectAndRefusesOtherMessages() throws Exception {
		AMQJsonMsgSerializer s = new AMQJsonMsgSerializer();
		MimeData m = new MimeData();
		m.setContentId("a.txt");
		m.setContent(new byte[] { 1, 2 });
		// A round trip keeps the content id and the two content bytes.
		MimeData back = (MimeData) s.deserialize(s.serialize(m));
		assertEquals("a.txt", back.getContentId());
		assertEquals(2, back.getContentLength());
		try {
			s.deserialize(new ActiveMQBytesMessage());
			fail();
		} catch (JMSException expected) {
		}
		ActiveMQTextMessage other = new ActiveMQTextMessage();
		// The JSON names a class under clz and its fields under dat; the no-argument serializer
		// refuses this class, while one built with the org.apache.activemq prefix rebuilds it.
		other.setText("{\"clz\":\"org.apache.activemq.command.ActiveMQQueue\",\"dat\":{\"physicalName\":\"q\"}}");
		try {
			s.deserialize(other);
			fail();
		} catch (JMSException expected) {
		}
		assertEquals("q", ((ActiveMQQueue) new AMQJsonMsgSerializer("org.apache.activemq").deserialize(other)).getPhysicalName());
	}

	@Test
	public void queueUsesTheCallersSerializer() throws Exception {
		// This overload takes the serializer the queue uses in both directions, so the custom:
		// prefix reaching the listener shows both calls went through it.
		AMQQueue queue = factory.create("custom", new AMQQueueConfig(false, 0, 1, 1, 1000, 100), new AMQMsgSerializer() {
			public Message serialize(Object o) throws JMSException {
				ActiveMQTextMessage m = new ActiveMQTextMessage();
				m.setText("custom:" + o);
				return m;
			}

			public Object deserialize(Message m) throws JMSException {
				return ((ActiveMQTextMessage) m).getText();
			}
		});
		queue.start();
		queue.submit("x", 0, false, false);
		queue.registMessageListener(listener);
		assertEquals("custom:x", received.poll(20, TimeUnit.SECONDS));
		queue.stop();
	}

	@Test
	public void mainSubmitsToAnEmbeddedBroker() throws Exception {
		// main starts its own broker, registered as mybroker, and submits once; the test only
		// waits for one enqueue on that broker's myqueue_0.
		AMQQueueFactory.main(new String[0]);
		BrokerService mybroker = BrokerRegistry.getInstance().lookup("mybroker");
		await(() -> mybroker.getDestination(new ActiveMQQueue("myqueue_0")).getDestinationStatistics().getEnqueues().getCount() == 1);
	}
}
