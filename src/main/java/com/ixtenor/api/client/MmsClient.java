/*
 * Submits multimedia messages over HTTP and collects their outcomes through a singleton client. A
 * caller logs in once: login posts the credentials, receives a message-queue address and
 * subscribes to it. send and sendSmil then validate a request and hand it to a fixed thread pool,
 * where SubmitTask posts it and appends a status to rspQueue. Delivery reports and inbound
 * messages arrive through SDKMessageListener into rptQueue and dvrQueue. Callers poll
 * getSubmitReport, getReport and getMO, each of which swaps its list out under its own lock;
 * logout unsubscribes and drains all three.
 */
package com.ixtenor.api.client;

import com.ixtenor.api.pojo.MM7;
import com.ixtenor.api.pojo.MM7Frame;
import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportReq;
import com.cmcc.mm7.vasp.message.MM7RSRes;
import com.dallanex.mascloud.sdk.compat.core.message.Message;
import com.dallanex.mascloud.sdk.compat.module.rocketmq.MsgListener;
import com.dallanex.mascloud.sdk.compat.module.rocketmq.RocketMsgQService;
import com.dallanex.mascloud.sdk.compat.transport.http.HttpClientHolder;
import com.dallanex.mascloud.sdk.compat.transport.http.HttpUtil;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;
import com.dallanex.mascloud.sdk.compat.util.MarsMsgUtil;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.mascloud.sdk.compat.util.MobileSection;
import com.dallanex.mascloud.sdk.compat.util.NamedThreadFactory;
import com.dallanex.masmgc.sdk.mms.common.Constants;
import com.dallanex.masmgc.sdk.mms.common.Smil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitRsp;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.rocketmq.SDKMmsMsgSerializer;
import com.dallanex.masmgc.sdk.mms.compat.util.ApMmsSubmitReqWrap;
import com.dallanex.masmgc.sdk.mms.compat.util.McMsgUtil;
import com.dallanex.masmgc.sdk.mms.compat.util.MmsUtils;
import com.dallanex.masmgc.sdk.mms.compat.util.MsgId;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginReq;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginRsp;
import com.dallanex.masmgc.sdk.mms.protocol.ApMmsSubmitReqCodec;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MmsClient {

	private static final Logger logger = LoggerFactory.getLogger(MmsClient.class);

	public static final int maxMobiles = 5000;
	public static final int maxQueueSize = 200000;
	public static final String timeFormat = "yyyy-MM-dd HH:mm:ss";
	public static final String templateId="templateId";

	/**
	 * Looks up a registered result by its registration key, not by its MM code. The keys are the
	 * names put into maps in the static block, such as IllegalSignId. Scanning the keys for
	 * RET_MSG gives the same result as a direct get. An unregistered key leaves map null and
	 * throws NullPointerException, so callers check maps first, as SubmitTask does.
	 */
	public static String getMsg(String code) {
		Map<String, String> map = MmsClient.maps.get(code);
		Set<String> set = map.keySet();
		Iterator<String> i = set.iterator();
		while (i.hasNext()) {
			String key = i.next();
			if (Constants.RET_MSG.equals(key)) {
				return map.get(key);
			}
		}
		return null;
	}

	/**
	 * Same lookup as getMsg, returning the MM code stored under RET_CODE.
	 */
	public static String getCode(String code) {
		Map<String, String> map = MmsClient.maps.get(code);
		Set<String> set = map.keySet();
		Iterator<String> i = set.iterator();
		while (i.hasNext()) {
			String key = i.next();
			if (Constants.RET_CODE.equals(key)) {
				return map.get(key);
			}
		}
		return null;
	}

	/**
	 * Each result is a two-entry map of RET_CODE and RET_MSG built by newRet. The send methods
	 * return these shared instances, so a change made by one caller would be seen by all.
	 */
	public static final Map<String, String> SUCCESS = newRet("MM1000", "提交成功");

	public static final Map<String, String> NoopSubject = newRet("MM1001", "彩信主题为空");

	public static final Map<String, String> NoopContent = newRet("MM1002", "彩信内容为空");
	
	public static final Map<String, String> IllegalSendTime = newRet("MM1003", "定时发送时间不能小于当前时间");

	public static final Map<String, String> IllegalMobile = newRet("MM1004", "手机号码不合法");

	public static final Map<String, String> ErrGlobalBlackList = newRet("MM1005", "手机号码位于黑名单");

	public static final Map<String, String> DupMobiles = newRet("MM1006", "存在重复的手机号码");

	public static final Map<String, String> TooManyMobiles = newRet("MM1007", "最多不能超过5000号码发送");

	public static final Map<String, String> NoStringMobile = newRet("MM1008", "手机号码不是字符串数组");

	public static final Map<String, String> NoSignId = newRet("MM1009", "网关签名为空");

	public static final Map<String, String> IllegalSignId = newRet("MM1010", "通道不可用，或者签名错误");

	public static final Map<String, String> NoOtSign = newRet("MM1011", "无异网通道,不支持异网发送");

	public static final Map<String, String> NoopTempId = newRet("MM1012", "彩信模板ID错误或者不存在");

	public static final Map<String, String> TemplateNotAudited = newRet("MM1013", "您使用的模板未通过审核！");

	public static final Map<String, String> SuccessSubmitted2Queue = newRet("MM1014", "成功提交至彩信发送内存队列");

	public static final Map<String, String> JmsConnectException = newRet("MM1015", "JMS链接异常");

	public static final Map<String, String> EcfailSend = newRet("MM1016", "EC侧可能已经删除该彩信，发送失败");

	public static final Map<String, String> UnZipError = newRet("MM1017", "解析ZIP包失败");

	public static final Map<String, String> NoMobile = newRet("MM1018", "手机号码存在空字符串");

	public static final Map<String, String> TooLarge = newRet("MM1019", "彩信过大，需限制在90k以内");

	public static final Map<String, String> NoSmil = newRet("MM1020", "smil文件路径在ZIP包中找不到对应的文件");

	public static final Map<String, String> NoZip = newRet("MM1021", "附件中未找到smil文件");

	public static final Map<String, String> UnAuth = newRet("MM1022", "未授权");

	public static final Map<String, String> ThreadPoolBusiz = newRet("MM1023", "线程池忙");

	public static final Map<String, String> ConflictSignId = newRet("MM1024", "签名编码与用户信息冲突");

	public static final Map<String, String> InternalError = newRet("MM9999", "其它错误");

	/**
	 * Registry of results keyed by name. It is declared before the static block, and static
	 * initializers run in textual order, so it exists when that block fills it. SubmitTask uses it
	 * to turn a gateway rspcod equal to one of these names into the matching MM code and text.
	 */
	public static final Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();

	/**
	 * The three result lists are null until the first successful login and are replaced by empty
	 * lists on each poll. Each is guarded by the lock with the same prefix below.
	 */
	private List<MM7RSRes> rspQueue;

	private List<MM7DeliveryReportReq> rptQueue;

	private List<MM7DeliverReq> dvrQueue;

	private String apId;

	private String apSecretKey;

	private String ecName;

	private String ecId;

	private String postUrl;

	private String sdkMqAddr;

	private RocketMsgQService rmq = new RocketMsgQService();

	/**
	 * Set last in login and cleared first in logout; send reads it without locking and refuses
	 * requests with UnAuth.
	 */
	private AtomicBoolean logined = new AtomicBoolean(false);

	private ApMmsSubmitReqCodec submitCodec = new ApMmsSubmitReqCodec();

	private Lock rspLock = new ReentrantLock();

	private Lock rptLock = new ReentrantLock();

	private Lock dvrLock = new ReentrantLock();

	/**
	 * Core and maximum pool size are equal, so the pool keeps two threads per processor; with 4
	 * processors that is 8 threads plus up to maxJobs waiting tasks.
	 */
	private int poolSize = Runtime.getRuntime().availableProcessors() * 2;

	private int maxJobs = 1024 * 10; // 接收MM7Submit请求队列长度

	private ThreadPoolExecutor nThreadPool;

	static {
		MmsClient.maps.put("IllegalSignId", IllegalSignId);
		MmsClient.maps.put("ErrGlobalBlackList", ErrGlobalBlackList);
		MmsClient.maps.put("TooManyMobiles", TooManyMobiles);
		MmsClient.maps.put("NoSignId", NoSignId);
		MmsClient.maps.put("ConflictSignId", ConflictSignId);
		MmsClient.maps.put("NoOtSign", NoOtSign);
		// Sets 30-second connect and request timeouts on the shared HTTP client before any login
		// or submit. A failure here is only logged.
		try {
			HttpClientHolder.getInstance()
					.setConnTimeout(30 * 1000);
			HttpClientHolder.getInstance()
					.setRequestTimeout(30 * 1000);
			HttpClientHolder.getInstance()
					.afterPropertiesSet();
		} catch (Exception e) {
			MmsClient.logger
					.error("",
							e);
		}
	}

	/**
	 * The holder class is initialized on the first getInstance call, and class initialization runs
	 * once per class loader, so exactly one client is created without explicit locking.
	 */
	private static final class InstanceHolder {
		public static final MmsClient instance = new MmsClient();
	}

	public static final MmsClient getInstance() {
		return MmsClient.InstanceHolder.instance;
	}

	private MmsClient() {
		// Field initializers have already run, so poolSize and maxJobs are set here. Once all
		// threads are busy and the bounded queue holds maxJobs tasks, execute throws
		// RejectedExecutionException, which send reports as ThreadPoolBusiz.
		this.nThreadPool = new ThreadPoolExecutor(this.poolSize, this.poolSize, 0L, TimeUnit.SECONDS,
				new ArrayBlockingQueue(this.maxJobs), new NamedThreadFactory("thread-sendDmms"));
	}

	/**
	 * Serialized on this object so that two logins cannot both start the queue subscription. A
	 * call made while already logged in returns true without checking the new arguments.
	 */
	public boolean login(String url, String userAccount, String password, String ecname) {
		synchronized(this) {
			if (this.logined.get()) {
				MmsClient.logger
						.error("user lgoined already");
				return true;
			} else {
					MmsLoginReq req = new MmsLoginReq();
					req.setApId(userAccount);
					req.setSecretKey(password);
					req.setEcName(ecname);
				try {
					// doLogin throws on a non-200 status or an empty body, and the catch below
					// turns that into false.
					MmsLoginRsp rsp = doLogin(url, req);
					if (!(rsp.isSuccess()))
						return false;
					else if (StringUtils.isBlank(rsp.getMqAddr())) {
						MmsClient.logger
								.error("not found mqaddr in loginrsp");
						return false;
					}
					// Fields are stored before initMsgQ because it builds the subscription from
					// sdkMqAddr, ecId and apId. If initMsgQ throws, logined stays false and the
					// call returns false.
					this.apId = userAccount;
					this.apSecretKey = password;
					this.ecName = ecname;
					this.postUrl = url;
					this.sdkMqAddr = rsp.getMqAddr();
					this.ecId = rsp.getEcId();
					// Fresh lists discard anything left over from an earlier session.
					this.rspQueue = (new ArrayList());
					this.rptQueue = (new ArrayList());
					this.dvrQueue = (new ArrayList());
					initMsgQ();
					// Set only after the lists exist, so send never sees a logged-in client with
					// null lists.
					this.logined.set(true);
					return true;
				} catch (Exception e) {
					MmsClient.logger
							.error("",
									e);
				}
			}
		}

		return false;
	}

	public void logout() {
		synchronized(this) {
			// Cleared before closing so that new send calls return UnAuth at once.
			this.logined.set(false);
			try {
				// A failure while unsubscribing or stopping is logged, and the queues are still
				// drained in finally; the returned lists are ignored, so their contents are
				// discarded. Tasks already in the pool still run and may append to rspQueue
				// afterwards.
				closeMsgQ();
			} catch (Exception e) {
				MmsClient.logger.error("", e);
			} finally {
					// each swapped under its lock, as the getters do
					getSubmitReport();
					getReport();
					getMO();
			}
		}

	}

	/**
	 * tag and ref appear only in the error log. Conversion failures, such as an MM7 with no frames
	 * and no template id, are logged and returned as InternalError. Validation results from
	 * send(ApMmsSubmitReq) are returned unchanged.
	 */
	public Map<String, String> send(String tag, MM7 message, String ref) {

			try {
				ApMmsSubmitReq req = MM72ApMmsSubmitReq(message);
				return send(req);
			} catch (Exception e) {
				MmsClient.logger
						.error("send mms error, param1={}, param2={}, param3={}",
								new Object[] { tag, JsonUtil
										.toJsonString(message), ref, e });
			}
		return InternalError;
	}

	public Map<String, String> sendSmil(String subject, String[] to, String signa, String smilLocation) {

		// Reads the whole package into memory in 1024-byte chunks. A missing file yields NoZip and
		// any other read failure yields InternalError.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(
					smilLocation));
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = bis.read(b)) != -1) {
				baos.write(b, 0, len);
			}
		} catch (FileNotFoundException e) {
			return NoZip;
		} catch (Exception e) {
			logger.error("", e);
			return InternalError;
		} finally {
			MixUtil.safeClose(bis);
		}
		try {
			// Decoded parts are split two ways. A part whose content id ends in .smil, in any
			// case, becomes the layout text, and a later one replaces an earlier one. Every other
			// part is recorded by content id for the src check below. With no smil part the text
			// stays empty, parsing throws, and the result is UnZipError.
			List<MimeData> list = MmsUtils.decode(baos.toByteArray());
			String smil = "";
			Map<String, String> map = new HashMap<String, String>();
			for (MimeData li : list) {
				if (li.getContentId().toLowerCase().endsWith(".smil")) {
					smil = new String(li.getContent(), "UTF-8");
				} else {
					map.put(li.getContentId(),
							li.getContentId());
				}
			}
			// external entities and DTDs are not resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(new StringReader(smil));
			document.setXMLEncoding("UTF-8");
			Element rootElement = document.getRootElement();
			Element element = rootElement.element("body");
			List<Element> elements = element.elements();
			// every src referenced by the smil body must exist in the package
			for (Element e : elements) {
				List<Element> children = e.elements();
				for (Element es : children) {
					// Only the children of body's direct children are checked, such as media
					// elements inside a par. An element with no src attribute looks up null, finds
					// nothing, and also yields NoSmil.
					if (map.get(es.attributeValue("src")) == null) {
						return NoSmil;
					}
				}
			}
			// Built from the recipients, subject, all decoded parts and signa, then put through
			// the same checks as any other send. Any exception while decoding, parsing or building
			// is reported as UnZipError.
			ApMmsSubmitReq req = ApMmsSubmitReqWrap.setApMmsSubmitReq(null, Arrays.asList(to), subject, list, null, signa, null, true, 0L, 0L, 0L);
			return send(req);
		} catch (Exception e) {
			MmsClient.logger.error("",e);
		}
		return UnZipError;
	}

	/**
	 * Checks run in a fixed order and the first failure is returned: login, missing or empty
	 * mobiles, more than maxMobiles, validity of each number, duplicates, subject, service id,
	 * content when no template id is set, then schedule time. SUCCESS only means the request was
	 * queued; the gateway's answer appears later in getSubmitReport.
	 */
	public Map<String, String> send(ApMmsSubmitReq req) {
		if (!(this.logined.get()))
			return MmsClient.UnAuth;
		else if (req.getMobiles() == null)
			return MmsClient.NoMobile;
		else if (req.getMobiles().size() == 0)
			return MmsClient.NoMobile;
		else if (req.getMobiles().size() > MmsClient.maxMobiles)
			return MmsClient.TooManyMobiles;
		// Duplicates are counted after removing any number prefix. Two entries that differ only in
		// prefix collapse to one set element, the set size falls below the list size, and
		// DupMobiles is returned.
		Set<String> mbSet = new HashSet<>();
		for (String mobile : req.getMobiles()) {
			if (!(MobileSection.getInstance().isMobile(mobile))) {
				return MmsClient.IllegalMobile;
			}
			mbSet.add(MarsMsgUtil.getNoPrefixMobileNumber(mobile));
		}
		if (mbSet.size() != req.getMobiles().size()) {
			return MmsClient.DupMobiles;
		}
		if (StringUtils.isBlank(req.getSubject())) {
			return MmsClient.NoopSubject;
		}
		if (StringUtils.isBlank(req.getServiceId())) {
			return MmsClient.NoSignId;
		}
		// A template id takes the place of inline content, so the content check and size log run
		// only when the id is absent or empty.
		if(req.getProperty(templateId) == null || req.getProperty(templateId).equals("")){
			if (req.getMmsContent() == null || req.getMmsContent().getContents() == null
					|| req.getMmsContent().getContents().size() == 0) {
				return MmsClient.NoopContent;
			}
			logger.info("彩信内容大小为:" + req.getMmsContent().getContentLength());
		}
		// A schedule time of 0 means send immediately. Any other value must be later than now at
		// one-second precision, as compared by validateParam(Date).
		if((req.getScheduleTime() != 0) && !validateParam(new Date(req.getScheduleTime()))){
			return MmsClient.IllegalSendTime;
		}
		req.setApId(this.apId);
		// Each accepted request gets a new apReqId, so resending the same object yields a
		// different id.
		req.setApReqId(MsgId
				.getInstance().newStringMsgId());
		// The secret key and ecName travel inside the request's extension properties; ecName is
		// passed to setEcId as it stands.
		McMsgUtil.setSecretKey
				(req.getExtProps(),
						this.apSecretKey);
		McMsgUtil.setEcId(req.getExtProps(),
				this.ecName);
		McMsgUtil.setSDKSubmit(req.getExtProps());
		try {
			this.nThreadPool.execute(new SubmitTask(req));
			return MmsClient.SUCCESS;
		} catch (RejectedExecutionException e) {
		}
		return MmsClient.ThreadPoolBusiz;
	}

	/**
	 * Runs on a pool thread: posts one request, turns the outcome into an MM7RSRes and appends it
	 * to rspQueue under rspLock. Only the status code and text are set on the result.
	 */
	public final class SubmitTask implements Runnable {
		private ApMmsSubmitReq submit;

		public SubmitTask(ApMmsSubmitReq submit) {
			this.submit = submit;
		}

		@Override
		public void run() {
			MM7RSRes res = null;
			try {
				ApMmsSubmitRsp rsp = MmsClient.this.doSubmit
						(MmsClient.this.postUrl, this.submit);
				res = new MM7RSRes();
				// Three cases. A successful response becomes SUCCESS. A rspcod not registered in
				// maps is copied as given. A registered one, for example IllegalSignId, becomes
				// that entry's code and text, here MM1010. Any exception from the post or the
				// parse becomes InternalError.
				if (rsp.isSuccess()) {
					res.setStatusCode(MmsClient.SUCCESS
							.get(Constants.RET_CODE));
					res.setStatusText(MmsClient.SUCCESS
							.get(Constants.RET_MSG));
				} else if (MmsClient.maps.get(rsp.getRspcod()) == null) {
					res.setStatusCode(rsp.getRspcod());
					res.setStatusText(rsp.getRspmsg());
				} else {
					res.setStatusCode(MmsClient
							.getCode(rsp.getRspcod()));
					res.setStatusText(MmsClient
							.getMsg(rsp.getRspcod()));
				}
			} catch (Exception e) {
				res = new MM7RSRes();
				res.setStatusCode(MmsClient.InternalError
						.get(Constants.RET_CODE));
				res.setStatusText(MmsClient.InternalError
						.get(Constants.RET_MSG));
			}
			// This append is not limited by maxQueueSize; results stay until getSubmitReport takes
			// them.
			MmsClient.this.rspLock.lock();
			try {
				MmsClient.this.rspQueue.add(res);
			} finally {
				MmsClient.this.rspLock.unlock();
			}
		}
	}

	/**
	 * Hands the current list to the caller and installs an empty one under the lock. Each result
	 * is therefore returned by exactly one call, and later additions go to the new list. Before
	 * the first login it returns null.
	 */
	public List<MM7RSRes> getSubmitReport() {
		this.rspLock.lock();
		try {
			List list = this.rspQueue;
			this.rspQueue = new ArrayList();
			return list;
		} finally {
			this.rspLock.unlock();
		}
	}

	/**
	 * Same swap as getSubmitReport, applied to delivery reports.
	 */
	public List<MM7DeliveryReportReq> getReport() {
		this.rptLock.lock();
		try {
			List list = this.rptQueue;
			this.rptQueue = new ArrayList();
			return list;
		} finally {
			this.rptLock.unlock();
		}
	}

	/**
	 * Same swap as getSubmitReport, applied to inbound messages.
	 */
	public List<MM7DeliverReq> getMO() {
		this.dvrLock.lock();
		try {
			List list = this.dvrQueue;
			this.dvrQueue = new ArrayList();
			return list;
		} finally {
			this.dvrLock.unlock();
		}
	}

	/**
	 * Thin factories over the MM7 constructors; the overloads add a schedule time, a template id
	 * or both.
	 */
	public MM7 createMM7(String subject, String[] mobiles, String signa) {
		return new MM7(subject, mobiles, signa);
	}

	public MM7 createMM7(String subject, String[] mobiles, String signa, Date timer) {
		return new MM7(subject, mobiles, signa, timer);
	}

	public MM7 createMM7(String subject, String[] mobiles, String signa, String tempId) {
		return new MM7(subject, mobiles, signa, tempId);
	}

	public MM7 createMM7(String subject, String[] mobiles, String signa, Date timer, String tempId) {
		return new MM7(subject, mobiles, signa, timer, tempId);
	}

	/**
	 * Converts an MM7 into a submit request with a delivery report requested. It carries either
	 * generated content parts or a template id, never both.
	 */
	public ApMmsSubmitReq MM72ApMmsSubmitReq(MM7 message) throws Exception {
		ApMmsSubmitReq req = new ApMmsSubmitReq();
		// Arrays.asList gives a fixed-size list backed by the caller's array.
		req.setMobiles(Arrays.asList(message
				.getTo()));
		req.setRegReport(true);
		req.setSubject(message.getSubject());
		req.setServiceId(message.getSignNo());
		req.setSrcId("");
		// Without a timer the schedule time is not set, leaving the request's own default.
		Date scheduleTime = message.getTimeDate();
		if (scheduleTime != null) {
			req.setScheduleTime(scheduleTime.getTime());
		}
		if (StringUtils.isBlank(message.getTempId())) {
			List<MM7Frame> frames = message.getList();
			if (frames.size() <= 0) {
				throw new IllegalArgumentException("彩信内容为空！");
			}
			List<MimeData> l = new ArrayList<>();
			for (int i = 0; i < frames.size(); i++) {
				MM7Frame f = frames.get(i);
				List<String> typeSort = f.getTypeSort();
				// Parts follow each frame's typeSort order and are chosen by file extension: .txt
				// from the frame text, .jpg or .gif from its image, .rm from video, .mid from
				// audio. Any other name is logged and skipped. A frame with typeSort [a.txt,
				// b.jpg] adds two parts.
				for (int j = 0; j < typeSort.size(); j++) {
					String fileName = typeSort.get(j);
					if (fileName.toLowerCase().endsWith(".txt")) {
						l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getText()));
					} else if ((fileName.toLowerCase().endsWith(".jpg"))
							|| (fileName.toLowerCase().endsWith(".gif"))) {
						l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getImage()));
					} else if (fileName.toLowerCase().endsWith(".rm")) {
						l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getVideo()));
					} else if (fileName.toLowerCase().endsWith(".mid")) {
						l.add(ApMmsSubmitReqWrap.buildMimeData(fileName, f.getAudio()));
					} else {
						logger.error("illegal file type {}", fileName);
					}
				}
			}
			// The layout part is generated from the frames and appended last. Its content id and
			// location come from two separate uuid calls, so they differ.
			MimeData mimedata = new MimeData();
			mimedata.setContentId(MixUtil.uuid() + ".smil");
			mimedata.setContentType("application/smil");
			mimedata.setContentLocation(MixUtil.uuid() + ".smil");
			mimedata.setContent(new Smil().makeSmil(frames));
			l.add(mimedata);
			req.setMmsContent(ApMmsSubmitReqWrap.setMmsContent(l));
		} else {
			// With a template id no content is attached, and send then skips its content check.
			req.setProperty(templateId,message.getTempId());
		}
		return req;
	}

	/**
	 * The listener and serializer are set before start. The subscription names are built from ecId
	 * and apId, and closeMsgQ must build the same strings to remove the subscription.
	 */
	private void initMsgQ() throws Exception {
		this.rmq.setNamesrvAddr(this.sdkMqAddr);
		this.rmq.setDefaultMsgListener(new SDKMessageListener());
		this.rmq.setMsgSerializer(new SDKMmsMsgSerializer());
		this.rmq.start();
		this.rmq.subscribe(this.ecId + "_"
				+ this.apId, "MSGQ_RSDK_MMS_MO", this.ecId
				+ ":" + this.apId);
	}

	private void closeMsgQ() throws Exception {
		this.rmq.unsubscribe(this.ecId + "_"
				+ this.apId, "MSGQ_RSDK_MMS_MO", this.ecId
				+ ":" + this.apId);
		this.rmq.stop();
	}

	/**
	 * Posts the login request as Base64 of its JSON. A non-200 status or a blank body throws.
	 * Every failure is logged with the url and rethrown, and the response is closed in all cases.
	 */
	private MmsLoginRsp doLogin(String baseUrl, MmsLoginReq req) throws Exception {
		String url = MixUtil.mergeUrl(baseUrl, "/mms/login");
		CloseableHttpResponse resp = null;
		try {
			String reqText = JsonUtil.toJsonString(req);
			// Only apId and ecName are logged, keeping the secret key out of the log.
			MmsClient.logger
					.info("loginreq\tapId={}, ecName={}", req.getApId(), req.getEcName());
			String encode = Base64.encodeBase64String(reqText.getBytes("utf-8"));
			resp = HttpUtil.post(url, encode, ContentType.APPLICATION_JSON);
			if (resp.getStatusLine().getStatusCode() != 200) {
				MmsClient.logger
						.error("login to {} exception, code = {}", url, resp
								.getStatusLine().getStatusCode());
				throw new Exception();
			}
			String respText = HttpUtil.readHttpResponse(resp);
			if (StringUtils.isBlank(respText)) {
				MmsClient.logger
						.error("not found loginrsp data");
				throw new Exception();
			}

			MmsClient.logger
					.info("loginrsp\t{}", respText);

			return JsonUtil.fromJsonString(respText,
					MmsLoginRsp.class);
		} catch (Exception e) {
			MmsClient.logger
					.error("login to {} exception, error = ", url, e);
			throw e;
		} finally {
			MixUtil.safeClose(resp);
		}
	}

	/**
	 * Same exchange as doLogin, sent to /mms/submit with the body encoded by submitCodec. The raw
	 * response text is logged and parsed into ApMmsSubmitRsp.
	 */
	private ApMmsSubmitRsp doSubmit(String baseUrl, ApMmsSubmitReq req) throws Exception {
		String url = MixUtil.mergeUrl(baseUrl, "/mms/submit");
		CloseableHttpResponse resp = null;
		try {
			String reqText = this.submitCodec.encode(
					req);
			// the encoded request carries the secret key, so only its ids are logged
			MmsClient.logger
					.info("MM7SubmitReq\tapId={}, apReqId={}", req.getApId(), req.getApReqId());
			String encode = Base64.encodeBase64String(reqText.getBytes("utf-8"));
			resp = HttpUtil.post(url, encode, ContentType.APPLICATION_JSON);
			if (resp.getStatusLine().getStatusCode() != 200) {
				MmsClient.logger
						.error("submit to {} exception, code = {}", url, resp
								.getStatusLine().getStatusCode());
				throw new Exception();
			}
			String respText = HttpUtil.readHttpResponse(resp);
			if (StringUtils.isBlank(respText)) {
				MmsClient.logger
						.error("not found submitrsp data");
				throw new Exception();
			}

			MmsClient.logger
					.info("MM7SubmitRsp\t{}", respText);

			return JsonUtil.fromJsonString(respText,
					ApMmsSubmitRsp.class);
		} catch (Exception e) {
			MmsClient.logger
					.error("submit to {} exception, error = ", url, e);
			throw e;
		} finally {
			MixUtil.safeClose(resp);
		}
	}

	/**
	 * Builds a two-entry map of code and message. It runs during static field initialization,
	 * before the static block.
	 */
	private static final Map<String, String> newRet(String rspcod, String rspmsg) {
		Map m = new HashMap(2);
		m.put(Constants.RET_CODE, rspcod);
		m.put(Constants.RET_MSG, rspmsg);
		return m;
	}

	/**
	 * Dispatches by the message's runtime type. Anything other than a report or a deliver request
	 * is logged and dropped.
	 */
	private final class SDKMessageListener implements MsgListener {
		@Override
		public void msgReceived(Message m) {
			if ((m instanceof ApMmsReportReq))
				MmsClient.this.processReport((ApMmsReportReq) m);
			else if ((m instanceof ApMmsDeliverReq))
				MmsClient.this.processDeliver((ApMmsDeliverReq) m);
			else
				MmsClient.logger
						.error("illegal message type {}", m.getMsgType());
		}
	}

	/**
	 * Copies gateway report fields onto an MM7 delivery report. MMStatus is "1" when the message
	 * was delivered and otherwise the gateway's own deliver status. When rptQueue already holds
	 * maxQueueSize entries, the report is dropped without notice.
	 */
	private void processReport(ApMmsReportReq m) {
		MM7DeliveryReportReq model = new MM7DeliveryReportReq();
		GwMmsReportReq r = m.getReport();
		model.setMMSRelayServerID(r.getGwId());
		model.setMessageID(r.getGwMsgId());
		model.setRecipient(r.getMobile());
		model.setSender(r.getDestId());
		model.setTimeStamp(r.getTimestamp());
		model.setMMStatus(r.isDeliverd() ? "1" : r.getDeliverStatus());
		model.setStatusText(r.getDeliverText());
		this.rptLock.lock();
		try {
			if (this.rptQueue.size() < MmsClient.maxQueueSize)
				this.rptQueue.add(model);
		} finally {
			this.rptLock.unlock();
		}
	}

	/**
	 * Copies only the relay id, recipient and timestamp from the inbound message. As in
	 * processReport, the message is dropped when dvrQueue is full.
	 */
	private void processDeliver(ApMmsDeliverReq m) {
		MM7DeliverReq deliver = new MM7DeliverReq();
		deliver.setMmsRelayServerId(m.getDeliver()
				.getGwId());
		deliver.setRecipient(m.getDeliver()
				.getMobile());
		deliver.setTimeStamp(m.getDeliver()
				.getTimestamp());
		this.dvrLock.lock();
		try {
			if (this.dvrQueue.size() < MmsClient.maxQueueSize)
				this.dvrQueue.add(deliver);
		} finally {
			this.dvrLock.unlock();
		}
	}

	/**
	 * Both times are formatted to whole seconds and parsed back, which drops milliseconds; the
	 * result is true only when the timer is strictly later. For example, with now at 12:00:00.900,
	 * a timer of 12:00:00.950 truncates to the same second and returns false, while 12:00:01.000
	 * returns true.
	 */
	public boolean validateParam(Date timer){
		Calendar now = Calendar.getInstance();
		Calendar timerDate = Calendar.getInstance();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
			String nowtime = formatter.format(new Date());
			now.setTime(formatter.parse(nowtime));
			String timerTime = formatter.format(timer);
			timerDate.setTime(formatter.parse(timerTime));
		}catch (ParseException e) {
			return false;
		}
		int result = timerDate.compareTo(now);
		if (result > 0) {
			return true;
		}
		return false;
	}

	/**
	 * True when tempId is non-blank; a whitespace-only id counts as blank.
	 */
	public boolean validateParam(String tempId){
		if (StringUtils.isBlank(tempId)) {
			return false;
		}
		return true;
	}
}
