/*
 * Polls ActiveMQ brokers over JMX on a fixed schedule to refresh the size and over-limit flag of
 * every registered queue's runtime entries. Callers register queues through the single shared
 * instance, and queues are grouped by normalized JMX URL so each broker gets one MonitorObject
 * that owns one connector. The map is guarded by its own lock, which the registration methods and
 * the scheduled task share. Once doStart runs, each pass fetches the broker's queue MBeans and
 * matches them by name to the runtime entries. It then logs one summary line per broker, and if
 * the fetch fails it rebuilds the connector for the next pass.
 */
package com.dallanex.mascloud.sdk.compat.core.activemq;

import com.dallanex.mascloud.sdk.compat.core.lifecycle.AbstractLifeCycle;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.mascloud.sdk.compat.util.NamedThreadFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.activemq.broker.jmx.QueueView;
import org.apache.activemq.broker.jmx.QueueViewMBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AMQQueueMonitor extends AbstractLifeCycle {

	private static final Logger logger = LoggerFactory
			.getLogger(AMQQueueMonitor.class);

	/**
	 * Built eagerly; the private constructor makes this the only instance.
	 */
	private static final AMQQueueMonitor instance = new AMQQueueMonitor();

	/**
	 * Keyed by the normalized JMX URL; every read or write happens inside synchronized (map).
	 */
	private final Map<String, MonitorObject> map = new HashMap<String, MonitorObject>();

	private final ScheduledExecutorService scheduledExecutor = Executors
			.newScheduledThreadPool(2, new NamedThreadFactory("monitor"));

	/**
	 * Serves as both the initial delay and the period; it is read only in doStart, so a change
	 * applies from the next start.
	 */
	private int monitorRateMs = 10000;

	private ScheduledFuture<?> future;

	public static AMQQueueMonitor getInstance() {
		return instance;
	}

	private AMQQueueMonitor() {
	}

	public void registQueue(AMQQueueFactory factory, AMQQueue queue) {
		synchronized (map) {
			String url = factory.getJmxUrl();
			if (!url.startsWith("service:jmx:rmi:")) {
				url = "service:jmx:rmi:///jndi/rmi://" + url + "/jmxrmi";
			}
			MonitorObject mo = map.get(url);
			if (mo == null) {
				try {
					mo = new MonitorObject(url, queue);
					map.put(url, mo);
				} catch (Exception e) {
					logger.info("regist queue {}:{} to monitor exception", url,
							queue.getName());
					logger.error("", e);
					return;
				}
			} else {
				mo.addQueue(queue);
			}

			logger.info("regist queue {}:{} to monitor success", url,
					queue.getName());
		}
	}

	/**
	 * The same normalization as registQueue must be applied here, or the lookup misses the entry.
	 */
	public void unregistQueue(AMQQueueFactory factory, AMQQueue queue) {
		synchronized (map) {
			String url = factory.getJmxUrl();
			if (!url.startsWith("service:jmx:rmi:")) {
				url = "service:jmx:rmi:///jndi/rmi://" + url + "/jmxrmi";
			}
			logger.info("unregist queue {}:{} from monitor", url,
					queue.getName());
			MonitorObject mo = map.get(url);
			if (mo == null) {
				return;
			}
			mo.removeQueue(queue);
			// When the last queue for a broker leaves, the entry is dropped and its connector is
			// closed.
			if (mo.queues.isEmpty()) {
				map.remove(url);
				MixUtil.safeClose(mo.jmxConnector);
			}
		}
	}

	protected void doStart() throws Exception {
		super.doStart();
		// The first pass runs one full period after the start.
		future = scheduledExecutor.scheduleAtFixedRate(new MonitorTask(),
				monitorRateMs, monitorRateMs, TimeUnit.MILLISECONDS);
	}

	protected void doStop() throws Exception {
		super.doStop();
		if (future != null) {
			// Passing false lets a pass that is already running finish.
			future.cancel(false);
			future = null;
		}
	}

	public int getMonitorRateMs() {
		return monitorRateMs;
	}

	public void setMonitorRateMs(int monitorRateMs) {
		this.monitorRateMs = monitorRateMs;
	}

	private static class MonitorObject {

		private String jmxUrl;

		private JMXConnector jmxConnector;

		private List<AMQQueue> queues;

		public MonitorObject(String jmxUrl, AMQQueue queue)
				throws MalformedURLException, IOException {
			this.jmxUrl = jmxUrl;
			queues = new ArrayList<AMQQueue>();
			queues.add(queue);
			initJmxConnector();
		}

		/**
		 * Closes any earlier connector before replacing it. If connect() throws, the new
		 * unconnected connector stays in place, so the next pass fails to fetch MBeans and tries
		 * to connect again.
		 */
		public void initJmxConnector() throws MalformedURLException, IOException {
			MixUtil.safeClose(jmxConnector);
			jmxConnector = JMXConnectorFactory.newJMXConnector(
					new JMXServiceURL(jmxUrl), null);
			jmxConnector.addConnectionNotificationListener(
					new NotificationListener() {
						@Override
						public void handleNotification(
								Notification notification, Object handback) {
							// not as JSON: fastjson fails on the JDK's connector and then turns reflection off for the whole JVM
							logger.debug("handle notification : {}",
									notification);
						}
					}, null, this);
			jmxConnector.connect();
		}

		public void addQueue(AMQQueue queue) {
			queues.add(queue);
		}

		public void removeQueue(AMQQueue queue) {
			queues.remove(queue);
		}
	}

	private class MonitorTask implements Runnable {

		@Override
		public void run() {
			synchronized (map) {
				// Catching here stops one broker's failure from escaping run(), which would cancel
				// every later scheduled pass; the remaining brokers are skipped only for this
				// pass.
				try {
					Iterator<Map.Entry<String, MonitorObject>> i = map
							.entrySet().iterator();
					while (i.hasNext()) {
						Map.Entry<String, MonitorObject> entry = i.next();
						MonitorObject o = entry.getValue();
						monitor(o);
					}
				} catch (Throwable t) {
					logger.error("", t);
				}
			}
		}

		private void monitor(MonitorObject o) {
			Map<String, QueueViewMBean> mbeans = getQueueMBeans(o.jmxConnector);
			if (mbeans == null) {
				// connection lost: rebuild the connector for the next run
				try {
					// Any IOException, including a malformed URL, is ignored; the connection is
					// simply retried on the next pass.
					o.initJmxConnector();
				} catch (IOException e) {
				}
				return;
			}
			StringBuilder sb = null;
			QueueViewMBean mbean = null;
			// Rescans the map only to find o's key for the log line.
			Iterator<Map.Entry<String, MonitorObject>> it = map.entrySet()
					.iterator();
			while (it.hasNext()) {
				sb = new StringBuilder();
				Map.Entry<String, MonitorObject> entry = it.next();
				MonitorObject mo = entry.getValue();
				if (mo != o) {
					continue;
				}
				sb.append("url:").append(getJmxAddress(entry.getKey()));
				Iterator<AMQQueue> qi = mo.queues.iterator();
				while (qi.hasNext()) {
					AMQQueue queue = qi.next();
					AMQQueue.QueueRuntimeMBean[] runtime = queue.getQueueRuntime();
					int size = runtime.length;
					for (int i = 0; i < size; i++) {
						// A queue the broker does not report gets a size of 0.
						mbean = mbeans.get(runtime[i].getName());
						if (mbean == null) {
							runtime[i].setSize(0);
						} else {
							runtime[i].setSize(mbean.getQueueSize());
						}
						// Over the limit is inclusive, so a size of 100 with a limit of 100 logs
						// ",q:100-100-f".
						runtime[i].setOverLimit(runtime[i].getSize() >= runtime[i].getLimit());
						sb.append(",").append(runtime[i].getName())
								.append(":").append(runtime[i].getSize())
								.append("-").append(runtime[i].getLimit());
						if (runtime[i].isOverLimit()) {
							sb.append("-f");
						}
					}
				}
				logger.info(sb.toString());
			}
		}

		private String getJmxAddress(String jmxUrl) {
			try {
				int end = jmxUrl.lastIndexOf("/");
				int start = jmxUrl.lastIndexOf("//");
				return jmxUrl.substring(start + 2, end);
			} catch (Throwable t) {
				return jmxUrl;
			}
		}

		private Map<String, QueueViewMBean> getQueueMBeans(
				JMXConnector jmxConnector) {
			Map<String, QueueViewMBean> mbeanMap = new HashMap<String, QueueViewMBean>();
			try {
				MBeanServerConnection mbserverCon = jmxConnector
						.getMBeanServerConnection();
				// Lists every MBean on the broker and keeps only QueueView ones, keyed by queue
				// name. Any exception returns null, which monitor treats as a lost connection.
				Set<ObjectInstance> set = mbserverCon.queryMBeans(null, null);
				for (ObjectInstance oi : set) {
					if (oi.getClassName().equals(QueueView.class.getName())) {
						QueueViewMBean qv = MBeanServerInvocationHandler
								.newProxyInstance(mbserverCon,
										oi.getObjectName(),
										QueueViewMBean.class, true);
						mbeanMap.put(qv.getName(), qv);
					}
				}
				return mbeanMap;
			} catch (Exception e) {
				logger.error("get mbeans exception : ", e);
				return null;
			}
		}

	}
}
