/*
 * Routes MMS work through one of two MmsClient fields, chosen at login time. login posts a
 * Base64-encoded JSON login request through doLogin and reads the returned sysflag and url. It
 * then logs the selected MmsClient in against that url, keeping the chosen route in usePlat2 and
 * the outcome in logined. Every createMM7 overload, sendMms and the report methods forward to
 * whichever client usePlat2 selects, so they rely on login having run first. Two helpers read a
 * text file into lines and a file into bytes.
 */
package com.ixtenor.api.client;

import com.ixtenor.api.pojo.MM7;
import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportReq;
import com.cmcc.mm7.vasp.message.MM7RSRes;
import com.dallanex.mascloud.sdk.compat.transport.http.HttpUtil;
import com.dallanex.mascloud.sdk.compat.util.JsonUtil;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.message.MgcMmsLoginRsp;
import com.dallanex.masmgc.sdk.mms.message.MmsLoginReq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton reached through getInstance; the private constructor blocks other instances.
 */
public class Client {
	private static final Logger logger = LoggerFactory.getLogger(Client.class);
	/**
	 * Set to true only after the selected platform client logs in, and never reset here, so later
	 * login calls return true without contacting the server.
	 */
	private AtomicBoolean logined = new AtomicBoolean(false);

	private MmsClient clientPlat2 = MmsClient.getInstance();
	private MmsClient clientPlat1 = MmsClient.getInstance();
	/**
	 * True routes calls to clientPlat2; until a successful login response sets it, this initial
	 * true stays in effect.
	 */
	private boolean usePlat2 = true;
	/**
	 * Platform address returned by the login server and passed to the selected client's login.
	 */
	private String platurl;

	public static final Client getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Holder idiom: the JVM creates the instance once, when getInstance first loads this class.
	 */
	private static final class InstanceHolder {
		public static final Client instance = new Client();
	}

	private Client() {

	}

	/**
	 * Returns true when already logged in or when the selected client's login succeeds; any
	 * exception, including a failed call in doLogin, is logged and becomes false.
	 */
	public boolean login(String url, String userAccount, String password, String ecname) {
		// Locking on the singleton stops two concurrent calls from both passing the logined check
		// and logging in twice.
		synchronized (this) {
			if (logined.get()) {
				logger.error("user lgoined already");
				return true;
			}
			try {
				MmsLoginReq req = new MmsLoginReq();
				req.setApId(userAccount);
				req.setSecretKey(password);
				req.setEcName(ecname);

				// 尝试去获取平台
				MgcMmsLoginRsp rsp = doLogin(url, req);
				// On an unsuccessful response, usePlat2 and platurl keep their values and no
				// platform login is tried, so the method returns false.
				if (rsp.isSuccess()) {
					// Example: sysflag firPlat selects clientPlat1; any other value, null
					// included, selects clientPlat2.
					if ("firPlat".equals(rsp.getSysflag())) {
						usePlat2 = false;
					} else {
						usePlat2 = true;
					}
					this.platurl = rsp.getUrl();
				}
				boolean loginResult = false;
				if (this.usePlat2) {
					if (clientPlat2 != null) {
						if(rsp.isSuccess()){
							loginResult = clientPlat2.login(this.platurl, userAccount, password,ecname);
						}						
					} else {
						logger.error("clientPlat2 is not init");
					}
				} else {
					if (clientPlat1 != null) {
						if(rsp.isSuccess()){
							loginResult = clientPlat1.login(this.platurl, userAccount, password,ecname);
						}						
					} else {
						logger.error("clientPlat1 is not init");
					}
				}
				if (loginResult) {
					logined.set(true);
				}
				return loginResult;
			} catch (Exception e) {
				logger.error("", e);
				return false;
			}
		}
	}

	/**
	 * Merges baseUrl with /mms/login, posts the Base64 text of the request's UTF-8 JSON, and
	 * parses the JSON reply into a login response.
	 */
	private MgcMmsLoginRsp doLogin(String baseUrl, MmsLoginReq req) throws Exception {
		String url = MixUtil.mergeUrl(baseUrl, "/mms/login");
		CloseableHttpResponse resp = null;
		try {
			String reqText = JsonUtil.toJsonString(req);
			String encode = Base64.encodeBase64String(reqText.getBytes("utf-8"));
			// the request body carries the secret key, so only the target is logged
			logger.info("loginreq\t{}", url);
			resp = HttpUtil.post(url, encode, ContentType.APPLICATION_JSON);
			// A status other than 200, or a blank body, becomes an exception that the catch block
			// logs and rethrows to login.
			if (resp.getStatusLine().getStatusCode() != 200) {
				logger.error("login to {} exception, code = {}", url, resp.getStatusLine().getStatusCode());
				throw new Exception();
			}
			String respText = HttpUtil.readHttpResponse(resp);
			if (StringUtils.isBlank(respText)) {
				logger.error("not found loginrsp data");
				throw new Exception();
			} else {
				logger.info("loginrsp\t{}", respText);
			}
			return JsonUtil.fromJsonString(respText, MgcMmsLoginRsp.class);
		} catch (Exception e) {
			logger.error("login to {} exception, error = ", url, e);
			throw e;
		} finally {
			// Runs on success and failure alike, so the response is closed even after an
			// exception; resp is still null if the post itself threw.
			MixUtil.safeClose(resp);
		}
	}

	/**
	 * Each createMM7 overload builds the message on the same client that sendMms uses, as both
	 * follow usePlat2.
	 */
	public MM7 createMM7(String subject, String[] mobiles, String signa) {
		if (this.usePlat2) {
			return clientPlat2.createMM7(subject, mobiles, signa);
		} else {
			return clientPlat1.createMM7(subject, mobiles, signa);
		}

	}

	public MM7 createMM7(String subject, String[] mobiles, String signa, Date timer) {
		if (this.usePlat2) {
			return clientPlat2.createMM7(subject, mobiles, signa, timer);
		} else {
			return clientPlat1.createMM7(subject, mobiles, signa, timer);
		}
	}

	/**
	 * 根据模板ID创建MM7
	 * 
	 * @param subject
	 * @param mobiles
	 * @param signa
	 * @param tempId
	 * @return
	 */
	public MM7 createMM7(String subject, String[] mobiles, String signa, String tempId) {
		if (this.usePlat2) {
			return clientPlat2.createMM7(subject, mobiles, signa, tempId);
		} else {
			return clientPlat1.createMM7(subject, mobiles, signa, tempId);
		}
	}

	/**
	 * 定时彩信
	 * 
	 * @param subject
	 * @param mobiles
	 * @param signa
	 * @param timer
	 * @param tempId
	 * @return
	 */
	public MM7 createMM7(String subject, String[] mobiles, String signa,
			Date timer, String tempId) {
		if (this.usePlat2) {
			return clientPlat2.createMM7(subject, mobiles, signa,timer, tempId);
		} else {
			return clientPlat1.createMM7(subject, mobiles, signa,timer, tempId);
		}
	}
	

	/**
	 * 彩信发送接口
	 * 
	 * @param req
	 * @return
	 */
	public Map<String, String> sendMms(ApMmsSubmitReq req) {
		if (this.usePlat2) {
			return clientPlat2.send(req);
		} else {
			return clientPlat1.send(req);
		}
	}

	/**
	 * 获取状态报告
	 * 
	 * @return
	 */
	public List<MM7DeliveryReportReq> getReport() {
		if (this.usePlat2) {
			return clientPlat2.getReport();
		} else {
			return clientPlat1.getReport();
		}
	}

	/**
	 * 获取上行
	 * 
	 * @return
	 */
	public List<MM7DeliverReq> getMO() {

		if (this.usePlat2) {
			return clientPlat2.getMO();
		} else {
			return clientPlat1.getMO();
		}
	}

	/**
	 * 获取彩信提交状态
	 * 
	 * @return
	 */
	public List<MM7RSRes> getSubmitReport() {
		if (this.usePlat2) {
			return clientPlat2.getSubmitReport();
		} else {
			return clientPlat1.getSubmitReport();
		}
	}

	/**
	 * 
	 * @param path
	 *            此参数为：txt文本文件路径
	 * @return
	 */
	public static String[] readTxt(String path) {
		// Stays null when the path is not an existing regular file or reading fails, so callers
		// must check for null; an empty file yields a zero-length array.
		String[] arr = null;
		List<String> list = new ArrayList<String>();
		try {
			String encoding = "UTF-8";
			File file = new File(path);
			if (file.isFile() && file.exists()) {
				InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);
				try {
					BufferedReader bufferedReader = new BufferedReader(read);
					String lineTxt = null;
					// readLine strips line terminators, so a file holding lines a and b gives the
					// array {a, b}.
					while ((lineTxt = bufferedReader.readLine()) != null) {
						list.add(lineTxt);
					}
					arr = list.toArray(new String[list.size()]);
				} finally {
					// Closing the reader also closes the underlying FileInputStream, even when
					// reading throws.
					read.close();
				}
			} else {
				System.out.println("找不到指定的文件");
			}
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		return arr;
	}

	/**
	 * 此方法为：通过文件路径以字节的方式读取文件
	 * 
	 * @param path
	 *            （此参数为文件路径）
	 * @return
	 */
	private byte[] createByteByFileName(String path) {
		// Returns null instead of throwing when the file cannot be read; the exception is only
		// printed.
		byte[] b = null;
		try {
			b = Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			System.out.println("文件路劲错误或者找不到该多媒体内容 {}" + e);
		}
		return b;
	}
}
