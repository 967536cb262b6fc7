// Stand-in for the MAS cloud platform (the operator's server, not to be had here); see the class comment below.
package masstub;

import com.alibaba.rocketmq.broker.BrokerController;
import com.alibaba.rocketmq.client.producer.DefaultMQProducer;
import com.alibaba.rocketmq.common.BrokerConfig;
import com.alibaba.rocketmq.common.MQVersion;
import com.alibaba.rocketmq.common.TopicConfig;
import com.alibaba.rocketmq.common.constant.PermName;
import com.alibaba.rocketmq.common.namesrv.NamesrvConfig;
import com.alibaba.rocketmq.namesrv.NamesrvController;
import com.alibaba.rocketmq.remoting.netty.NettyClientConfig;
import com.alibaba.rocketmq.remoting.netty.NettyServerConfig;
import com.alibaba.rocketmq.remoting.protocol.RemotingCommand;
import com.alibaba.rocketmq.store.config.MessageStoreConfig;
import com.dallanex.mascloud.sdk.compat.core.message.AbstractResponse;
import com.dallanex.mascloud.sdk.compat.core.message.Message;
import com.dallanex.mascloud.sdk.compat.util.DateTimeUtil;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.rocketmq.SDKMmsMsgSerializer;
import com.dallanex.masmgc.sdk.mms.compat.util.MsgId;
import com.dallanex.masmgc.sdk.mms.message.MgcMmsLoginRsp;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginReq;
import com.dallanex.masmgc.sdk.mms.protocol.ApMmsSubmitReqCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the MAS cloud platform, the operator's server that the SDK logs in to and submits
 * through; it cannot be had outside the operator. It runs a real RocketMQ name server and broker
 * in-process and serves the SDK's HTTP calls:
 * POST /mms/login, POST /mms/submit (reports are published for a submit that asks for them),
 * and, for the stand-in only, POST /stub/mo (form fields account, mobile, destId, subject) to make
 * a handset reply. Settings (system properties for main): mas.stub.host, mas.stub.httpPort,
 * mas.stub.namesrvPort, mas.stub.brokerPort (and the next port for the broker's HA service),
 * mas.stub.store, mas.stub.accounts, mas.stub.reportDelayMs.
 */
public class MasPlatformStub {

	public static final String TOPIC = "MSGQ_RSDK_MMS_MO";

	private static final String GW_ID = "mas-stub";

	private final String host;
	private final int httpPort;
	private final int namesrvPort;
	private final int brokerPort;
	private final String store;
	private final long reportDelayMs;
	private final Properties accounts = new Properties();
	private final ApMmsSubmitReqCodec codec = new ApMmsSubmitReqCodec();
	private final SDKMmsMsgSerializer serializer = new SDKMmsMsgSerializer();
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	private NamesrvController namesrv;
	private BrokerController broker;
	private DefaultMQProducer producer;
	private HttpServer http;

	public MasPlatformStub(Properties settings) throws Exception {
		this.host = settings.getProperty("mas.stub.host", "127.0.0.1");
		this.httpPort = Integer.parseInt(settings.getProperty("mas.stub.httpPort", "8092"));
		this.namesrvPort = Integer.parseInt(settings.getProperty("mas.stub.namesrvPort", "9876"));
		this.brokerPort = Integer.parseInt(settings.getProperty("mas.stub.brokerPort", "10911"));
		this.store = new File(settings.getProperty("mas.stub.store", "target/mas-stub-store")).getAbsolutePath();
		this.reportDelayMs = Long.parseLong(settings.getProperty("mas.stub.reportDelayMs", "1000"));
		InputStream in = new FileInputStream(settings.getProperty("mas.stub.accounts", "stubs/accounts.properties"));
		try {
			accounts.load(in);
		} finally {
			in.close();
		}
	}

	public String getUrl() {
		return "http://" + host + ":" + httpPort;
	}

	public String getNamesrvAddr() {
		return host + ":" + namesrvPort;
	}

	public void start() throws Exception {
		// as the broker's and name server's own start-ups do: without it the name server reads no topics
		System.setProperty(RemotingCommand.RemotingVersionKey, Integer.toString(MQVersion.CurrentVersion));
		// each start begins with an empty store: the stand-in keeps nothing across runs
		FileUtils.deleteQuietly(new File(store));
		NamesrvConfig namesrvConfig = new NamesrvConfig();
		namesrvConfig.setKvConfigPath(store + "/namesrv/kvConfig.json");
		NettyServerConfig namesrvNetty = new NettyServerConfig();
		namesrvNetty.setListenPort(namesrvPort);
		namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
		namesrv.initialize();
		namesrv.start();

		BrokerConfig brokerConfig = new BrokerConfig();
		brokerConfig.setBrokerName("mas-stub-broker");
		brokerConfig.setBrokerIP1(host);
		brokerConfig.setNamesrvAddr(getNamesrvAddr());
		NettyServerConfig brokerNetty = new NettyServerConfig();
		brokerNetty.setListenPort(brokerPort);
		MessageStoreConfig storeConfig = new MessageStoreConfig();
		storeConfig.setStorePathRootDir(store + "/broker");
		storeConfig.setStorePathCommitLog(store + "/broker/commitlog");
		storeConfig.setMapedFileSizeCommitLog(64 * 1024 * 1024);
		storeConfig.setHaListenPort(brokerPort + 1);
		broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), storeConfig);
		if (!broker.initialize()) {
			throw new IllegalStateException("broker initialize failed");
		}
		broker.start();
		broker.getTopicConfigManager().updateTopicConfig(
				new TopicConfig(TOPIC, 4, 4, PermName.PERM_READ | PermName.PERM_WRITE));
		broker.registerBrokerAll(true, false);
		// a client that subscribes before the name server serves the route misses its reports
		for (int i = 0; namesrv.getRouteInfoManager().pickupTopicRouteData(TOPIC) == null; i++) {
			if (i > 300) {
				throw new IllegalStateException("topic route of " + TOPIC + " not registered");
			}
			Thread.sleep(100);
		}

		producer = new DefaultMQProducer("MAS_PLATFORM_STUB");
		producer.setNamesrvAddr(getNamesrvAddr());
		producer.setInstanceName("mas-stub-" + httpPort);
		producer.start();

		http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/mms/login", new JsonHandler() {
			Object answer(byte[] body) throws Exception {
				return login(JsonUtil.fromJsonString(new String(Base64.decodeBase64(body), "utf-8"), MmsLoginReq.class));
			}
		});
		http.createContext("/mms/submit", new JsonHandler() {
			Object answer(byte[] body) throws Exception {
				return submit(codec.decode(new String(Base64.decodeBase64(body), "utf-8")));
			}
		});
		http.createContext("/stub/mo", new JsonHandler() {
			Object answer(byte[] body) throws Exception {
				return mo(form(new String(body, "utf-8")));
			}
		});
		http.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
		}
		scheduler.shutdownNow();
		if (producer != null) {
			producer.shutdown();
		}
		if (broker != null) {
			try {
				broker.shutdown();
			} catch (RuntimeException e) {
				// on Java 9+ the store cannot unmap its files without --add-opens java.base/java.nio; exit frees them
			}
		}
		if (namesrv != null) {
			namesrv.shutdown();
		}
	}

	private MgcMmsLoginRsp login(MmsLoginReq req) {
		MgcMmsLoginRsp rsp = new MgcMmsLoginRsp();
		String apId = req.getApId();
		boolean ok = apId != null && req.getSecretKey() != null
				&& req.getSecretKey().equals(accounts.getProperty(apId + ".password"))
				&& accounts.getProperty(apId + ".ecName", "").equals(req.getEcName());
		rsp.setSuccess(ok);
		if (!ok) {
			rsp.setRspcod("IllegalAccount");
			return rsp;
		}
		rsp.setRspcod("0");
		rsp.setMqAddr(getNamesrvAddr());
		rsp.setEcId(accounts.getProperty(apId + ".ecId"));
		rsp.setUrl(getUrl());
		rsp.setSysflag("secPlat");
		return rsp;
	}

	private AbstractResponse submit(final ApMmsSubmitReq req) {
		AbstractResponse rsp = (AbstractResponse) req.newResponse();
		String signs = accounts.getProperty(req.getApId() + ".signs", "");
		if (!Arrays.asList(signs.split(",")).contains(req.getServiceId())) {
			rsp.setSuccess(false);
			rsp.setRspcod("IllegalSignId");
			return rsp;
		}
		// Nothing is sent to any handset here. When a submit asks for reports, every mobile in it
		// gets a report marked delivered (DELIVRD) after reportDelayMs, whatever the number is.
		// The operator's platform instead reports how a real delivery turned out.
		if (req.isRegReport()) {
			scheduler.schedule(new Runnable() {
				public void run() {
					for (String mobile : req.getMobiles()) {
						GwMmsReportReq report = new GwMmsReportReq();
						report.setGwId(GW_ID);
						report.setGwMsgId(MsgId.getInstance().newStringMsgId());
						report.setMobile(mobile);
						report.setDestId(req.getSrcId());
						report.setDeliverd(true);
						report.setDeliverStatus("DELIVRD");
						report.setTimestamp(now());
						ApMmsReportReq m = new ApMmsReportReq(report);
						m.setApId(req.getApId());
						m.setApReqId(req.getApReqId());
						m.setMsgId(req.getMsgId());
						m.setSubmitApReqId(req.getApReqId());
						publish(req.getApId(), m);
					}
				}
			}, reportDelayMs, TimeUnit.MILLISECONDS);
		}
		return rsp;
	}

	private Map<String, Boolean> mo(Map<String, String> form) {
		String apId = form.get("account");
		boolean known = accounts.containsKey(apId + ".ecId");
		if (known) {
			GwMmsDeliverReq deliver = new GwMmsDeliverReq();
			deliver.setGwId(GW_ID);
			deliver.setMobile(form.get("mobile"));
			deliver.setDestId(form.get("destId"));
			deliver.setSubject(form.get("subject"));
			deliver.setTimestamp(now());
			deliver.setMmsContent(new MmsContent());
			ApMmsDeliverReq m = new ApMmsDeliverReq(deliver);
			m.setApId(apId);
			m.setApReqId(MsgId.getInstance().newStringMsgId());
			publish(apId, m);
		}
		return Collections.singletonMap("success", known);
	}

	private void publish(String apId, Message m) {
		String tag = accounts.getProperty(apId + ".ecId") + ":" + apId;
		try {
			producer.send(new com.alibaba.rocketmq.common.message.Message(TOPIC, tag, serializer.serialize(m)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String now() {
		return DateTimeUtil.getDate(new Date(), "yyyyMMddHHmmss");
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
			}
		}
		return form;
	}

	private abstract static class JsonHandler implements HttpHandler {
		abstract Object answer(byte[] body) throws Exception;

		public void handle(HttpExchange exchange) {
			try {
				byte[] out;
				int code = 200;
				try {
					out = JsonUtil.toJsonString(answer(IOUtils.toByteArray(exchange.getRequestBody()))).getBytes("utf-8");
				} catch (Exception e) {
					code = 400;
					out = String.valueOf(e).getBytes("utf-8");
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
				exchange.sendResponseHeaders(code, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		final MasPlatformStub stub = new MasPlatformStub(System.getProperties());
		stub.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				stub.stop();
			}
		});
		System.out.println("MAS platform stand-in ready at " + stub.getUrl() + ", name server " + stub.getNamesrvAddr());
	}
}
