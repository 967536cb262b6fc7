/*
 * Converts an ApMmsSubmitReq to and from a JSON string. encode copies the header fields and
 * extProps, and packs the MIME parts into bytes under "content" only when no templateId property
 * is set. decode reverses this: it gives the request a fresh msgId, copies every extProps entry
 * into the request properties, and, for a request without a template, rebuilds a multipart/related
 * MmsContent from the content bytes. main round-trips a zip file through both methods so the
 * result can be checked by hand.
 */
package com.dallanex.masmgc.sdk.mms.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallanex.mascloud.sdk.compat.core.fault.McMgwError;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.util.MmsUtils;
import com.dallanex.masmgc.sdk.mms.compat.util.MsgId;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 普通彩信codec
 * 
 */
public class ApMmsSubmitReqCodec {

	private static final Logger logger = LoggerFactory.getLogger(ApMmsSubmitReqCodec.class);
	
	/**
	 * 请求彩信的最大内容大小 10W
	 */
	public static final int mmsMaxSize = 100000;
	
	public String encode(ApMmsSubmitReq req) throws Exception {
		JSONObject json = new JSONObject();
		json.put("apId", req.getApId());
		json.put("apReqId", req.getApReqId());
		json.put("mobiles", req.getMobiles());
		json.put("subject", req.getSubject());
		json.put("srcId", req.getSrcId());
		json.put("serviceId", req.getServiceId());
		json.put("regReport", req.isRegReport());
		json.put("extProps", req.getExtProps());
		json.put("scheduleTime", req.getScheduleTime());
		// A null or empty templateId means the message carries its own parts, which
		// MmsUtils.encode packs into bytes. fastjson writes a byte[] as Base64 text. With a
		// templateId set, the content key is left out entirely.
		if(req.getProperty("templateId") == null || req.getProperty("templateId").equals("")){
			byte[] content = MmsUtils.encode(req.getMmsContent().getContents());
			json.put("content", content);
		}
		return json.toJSONString();
	}

	public ApMmsSubmitReq decode(String jsonText) throws Exception {
		JSONObject json = JSON.parseObject(jsonText);
		ApMmsSubmitReq req = new ApMmsSubmitReq();
		req.setApId(json.getString("apId"));
		req.setApReqId(json.getString("apReqId"));
		req.setMobiles((List) json.get("mobiles"));
		req.setSubject(json.getString("subject"));
		req.setSrcId(json.getString("srcId"));
		req.setServiceId(json.getString("serviceId"));
		// getBooleanValue and getLongValue give false and 0 for an absent key, so a missing
		// regReport or scheduleTime does not fail.
		req.setRegReport(json.getBooleanValue("regReport"));
		req.setScheduleTime(json.getLongValue("scheduleTime"));
		// The msgId is never carried in the JSON, so each decode creates a new one, and two
		// decodes of the same text get different ids.
		req.setMsgId(MsgId.getInstance().newStringMsgId());
		// extProps must be present, since getJSONObject returns null for a missing key and the
		// loop would then throw NullPointerException. Each value is cast to String, so a number or
		// a nested object here raises ClassCastException.
		JSONObject extProps = json.getJSONObject("extProps");
		for (Iterator<Map.Entry<String, Object>> i = extProps.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, Object> e = i.next();
			req.setProperty(e.getKey(), (String) e.getValue());
		}
		// getBytes turns the Base64 text written by encode back into the packed parts.
		byte[] content = json.getBytes("content");
		if(req.getProperty("templateId") == null || req.getProperty("templateId").equals("")){
			// Without a template, absent or zero-length content is logged with apId and apReqId
			// and rejected as an invalid message.
			if(null == content || 0 == content.length){
				logger.error("no content for mms {}:{}", req.getApId(), req.getApReqId());
				throw McMgwError.InvalidMessage.makeFault();
			}
			List<MimeData> list = MmsUtils.decode(content);
			MmsContent mc = new MmsContent();
			// These wrapper values are the same ones main sets, so the rebuilt container matches
			// the one that was sent.
			mc.setContentType("multipart/related");
			mc.setContentId("multipart");
			mc.setContentLocation("multipart");
			mc.setContents(list);
			req.setMmsContent(mc);
		}
		return req;
	}

	/**
	 * Reads ./temp/aaa.zip in full, decodes it into MIME parts and builds a request for three
	 * recipients. It then prints the request, the encoded JSON and the decoded copy, so the two
	 * requests can be compared.
	 */
	public static void main(String[] args) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				"./temp/aaa.zip"));
		try {
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = bis.read(b)) != -1) {
				baos.write(b, 0, len);
			}
			List<MimeData> l = MmsUtils.decode(baos.toByteArray());
			System.out.println(l.size());
			ApMmsSubmitReq req = new ApMmsSubmitReq();
			req.setApId("apId");
			req.setApReqId(MsgId.getInstance().newStringMsgId());
			req.setMobiles(Arrays.asList(new String[] { "13910000000", "13910000001", "13910000002" }));
			req.setProperty("key1", "value1");
			req.setProperty("key2", "value2");
			req.setRegReport(true);
			req.setSubject("subject");
			req.setServiceId("serviceId");
			req.setSrcId("srcId");
			MmsContent mc = new MmsContent();
			mc.setContentType("multipart/related");
			mc.setContentId("multipart");
			mc.setContentLocation("multipart");
			mc.setContents(l);
			req.setMmsContent(mc);
			System.out.println(req);
			ApMmsSubmitReqCodec codec = new ApMmsSubmitReqCodec();
			String encodeData = codec.encode(req);
			System.out.println(encodeData);
			ApMmsSubmitReq submit = codec.decode(encodeData);
			System.out.println(submit);
		} finally {
			MixUtil.safeClose(bis);
			MixUtil.safeClose(baos);
		}
	}

}
