/*
 * Checks, without any network, how MmsClient turns an MM7 into an ApMmsSubmitReq. Each frame's
 * media become parts followed by a generated SMIL, while a template MM7 takes no frames and
 * carries its template id and schedule time instead. An MM7 with no frames, and a frame that would
 * hold a video beside an image, are both refused.
 */
package com.ixtenor.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.ixtenor.api.pojo.MM7;
import com.ixtenor.api.pojo.MM7Frame;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MmsClientComposeTest {

	private final MmsClient client = MmsClient.getInstance();

	private final String[] to = { "13910000000" };

	@Test
	public void framesBecomePartsPlusASmil() throws Exception {
		// The sign id passed here becomes the request's serviceId, and the request asks for a
		// report.
		MM7 mm7 = client.createMM7("subject", to, "msign001");
		MM7Frame frame = mm7.addFrame(5);
		frame.addText("hello");
		frame.addImage(new byte[] { 1, 2 });

		ApMmsSubmitReq req = client.MM72ApMmsSubmitReq(mm7);

		assertEquals("msign001", req.getServiceId());
		assertTrue(req.isRegReport());
		// Parts follow the frame's order, text then image, and the SMIL naming both comes last;
		// text is typed as UTF-8 plain text.
		List<MimeData> parts = req.getMmsContent().getContents();
		assertEquals(3, parts.size());
		assertEquals(frame.getTextName(), parts.get(0).getContentId());
		assertEquals("text/plain;charset=UTF-8", parts.get(0).getContentType());
		assertEquals("hello", new String(parts.get(0).getContent()));
		assertEquals(frame.getImageName(), parts.get(1).getContentId());
		String smil = new String(parts.get(2).getContent(), "US-ASCII");
		assertEquals("application/smil", parts.get(2).getContentType());
		assertTrue(smil.contains(frame.getTextName()) && smil.contains(frame.getImageName()));
	}

	@Test
	public void templateMm7CarriesItsIdAndTakesNoFrames() throws Exception {
		Date timer = new Date(System.currentTimeMillis() + 3600000L);
		// The timer is an hour ahead, and its milliseconds become the request's scheduleTime.
		MM7 mm7 = client.createMM7("subject", to, "msign001", timer, "tmpl1");
		try {
			mm7.addFrame(5);
			fail();
		} catch (Exception expected) {
		}
		ApMmsSubmitReq req = client.MM72ApMmsSubmitReq(mm7);
		assertEquals("tmpl1", req.getProperty(MmsClient.templateId));
		assertEquals(timer.getTime(), req.getScheduleTime());
		assertNull(req.getMmsContent());
	}

	@Test(expected = IllegalArgumentException.class)
	public void mm7WithoutFramesIsRefused() throws Exception {
		// An MM7 with no frames and no template is refused with IllegalArgumentException.
		client.MM72ApMmsSubmitReq(client.createMM7("subject", to, "msign001"));
	}

	@Test
	public void frameRefusesVideoBesideAnImage() throws Exception {
		MM7Frame frame = new MM7Frame(1);
		frame.addImage(new byte[] { 1 });
		try {
			frame.addVideo(new byte[] { 2 });
			fail();
		} catch (Exception expected) {
		}
	}
}
