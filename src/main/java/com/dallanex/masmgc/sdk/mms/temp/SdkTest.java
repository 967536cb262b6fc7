/*
 * Sends one sample MMS through MmsClient by hand. main logs in against a local gateway and sends a
 * request built by newApMmsSubmitReq only if login returns true. That builder reads res/mms.zip
 * relative to the working directory, turns it into MIME parts with MmsUtils.decode, and wraps them
 * in a multipart/related MmsContent addressed to a single mobile.
 */
package com.dallanex.masmgc.sdk.mms.temp;

import com.ixtenor.api.client.MmsClient;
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
import java.util.List;

public class SdkTest {

	public static void main(String[] args) throws Exception {
		MmsClient client = MmsClient.getInstance();
		// Login must come first; when it returns false the method stops without sending.
		boolean success = client.login("http://localhost:8092", "YOUR_ACCOUNT", "YOUR_PASSWORD", "YOUR_EC_NAME");
		System.out.println(success);
		if(!success) {
			return;
		}
		ApMmsSubmitReq req = newApMmsSubmitReq();
		client.send(req);
	}

	public static ApMmsSubmitReq newApMmsSubmitReq() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				"res/mms.zip"));
		try {
			byte[] b = new byte[1024];
			int len = 0;
			// Reads in 1024-byte chunks until read returns -1, so the whole zip is held in memory
			// before it is decoded.
			while ((len = bis.read(b)) != -1) {
				baos.write(b, 0, len);
			}
			List<MimeData> l = MmsUtils.decode(baos.toByteArray());
			System.out.println(l.size());
			ApMmsSubmitReq req = new ApMmsSubmitReq();
			req.setApId("apId");
			req.setApReqId(MsgId.getInstance().newStringMsgId());
			req.setMobiles(Arrays.asList(new String[] { "13910000000" }));
			req.setProperty("key1", "value1");
			req.setProperty("key2", "value2");
			req.setRegReport(true);
			req.setSubject("subject");
			req.setServiceId("msign001");
			req.setSrcId("421");
			MmsContent mc = new MmsContent();
			mc.setContentType("multipart/related");
			mc.setContentId("multipart");
			mc.setContentLocation("multipart");
			mc.setContents(l);
			req.setMmsContent(mc);
			return req;
		} finally {
			// Both streams are closed whether building the request succeeds or throws.
			MixUtil.safeClose(bis);
			MixUtil.safeClose(baos);
		}
	}
}
