/*
 * Checks the request and response model. A response made from a request keeps that request and
 * copies its ids, a gateway request answers with the matching response type, and a gateway
 * submit's clone is detached from the original request. Every message is built with setters, and
 * no broker or network is involved.
 */
package com.dallanex.mascloud.sdk.compat.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dallanex.mascloud.sdk.compat.core.fault.Err;
import com.dallanex.mascloud.sdk.compat.core.message.gw.AbstractGwResponse;
import com.dallanex.mascloud.sdk.compat.core.message.gw.impl.GwDeliverReq;
import com.dallanex.mascloud.sdk.compat.core.message.gw.impl.GwDeliverRsp;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitRsp;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsSubmitReq;

import java.util.Arrays;

import org.junit.Test;

public class MessageModelTest {

	private static ApMmsSubmitReq submit() {
		ApMmsSubmitReq req = new ApMmsSubmitReq();
		req.setApId("ap");
		req.setApReqId("r1");
		req.setSubject("subject");
		req.setMobiles(Arrays.asList("13910000000"));
		req.setProperty("k", "v");
		return req;
	}

	@Test
	public void responsesCarryTheRequestAndItsError() {
		ApMmsSubmitReq req = submit();
		// The no-argument newResponse gives a success with no response code.
		ApMmsSubmitRsp ok = (ApMmsSubmitRsp) req.newResponse();
		assertTrue(ok.isSuccess());
		assertNull(ok.getRspcod());
		assertSame(req, ok.getRequest());
		assertEquals("ap", ok.getApId());
		assertEquals("r1", ok.getApReqId());

		// A failed response takes its code from the Err reason and its text from the Err message.
		ApMmsSubmitRsp failed = (ApMmsSubmitRsp) req.newResponse(false, Err.QueueOverLimit);
		assertFalse(failed.isSuccess());
		assertEquals(Err.QueueOverLimit.getReason(), failed.getRspcod());
		assertEquals(Err.QueueOverLimit.getMsg(), failed.getRspmsg());
	}

	@Test
	public void gatewayRequestsAnswerInTheirOwnKind() {
		GwDeliverReq req = new GwDeliverReq();
		req.setGwId("gw");
		req.setGwReqId("g1");
		AbstractGwResponse rsp = (AbstractGwResponse) req.newResponse(false, Err.IllegalState);
		assertTrue(rsp instanceof GwDeliverRsp);
		assertEquals("gw", rsp.getGwId());
		assertEquals("g1", rsp.getGwReqId());
		// For Err.IllegalState the response code is the string IllegalState.
		assertEquals("IllegalState", rsp.getRspcod());
	}

	@Test
	public void submitCloneKeepsNoMobilesAndCopiesProperties() {
		ApMmsSubmitReq req = submit();
		GwMmsSubmitReq gw = new GwMmsSubmitReq(req);
		// The clone's submit keeps the subject but has an empty mobile list, while the original
		// keeps its one mobile.
		ApMmsSubmitReq copy = gw.clone().getSubmit();
		assertEquals("subject", copy.getSubject());
		assertTrue(copy.getMobiles().isEmpty());
		// Changing a property on the copy leaves the original's value as v, so properties are
		// copied rather than shared.
		copy.setProperty("k", "changed");
		assertEquals("v", req.getProperty("k"));
		assertEquals(1, req.getMobiles().size());
	}
}
