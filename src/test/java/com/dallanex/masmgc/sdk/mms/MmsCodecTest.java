/*
 * Covers MMS content handling: the JSON codec for ApMmsSubmitReq, zip and Base64 packaging of
 * MimeData parts that must include a SMIL and may not name paths outside the package, folder
 * zipping, the two SMIL builders fed from MM7Frame, serializer round trips of report and deliver
 * requests, and content-type header parsing. Parts come from parts(), which gives each named part
 * either the shared SMIL or readable text, so contents can be compared after a round trip.
 */
package com.dallanex.masmgc.sdk.mms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallanex.mascloud.sdk.compat.core.fault.Fault;
import com.dallanex.mascloud.sdk.compat.core.fault.McMgwError;
import com.dallanex.masmgc.sdk.mms.common.Smil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MimeData;
import com.dallanex.masmgc.sdk.mms.compat.core.message.MmsContent;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsDeliverReq;
import com.dallanex.masmgc.sdk.mms.compat.core.message.gw.GwMmsReportReq;
import com.dallanex.masmgc.sdk.mms.compat.core.rocketmq.SDKMmsMsgSerializer;
import com.dallanex.masmgc.sdk.mms.compat.util.ApMmsSubmitReqWrap;
import com.dallanex.masmgc.sdk.mms.compat.util.MmsUtils;
import com.dallanex.masmgc.sdk.mms.compat.util.ZipUtils;
import com.dallanex.masmgc.sdk.mms.protocol.ApMmsSubmitReqCodec;
import com.dallanex.masmgc.sdk.mms.temp.Zip;
import com.ixtenor.api.pojo.MM7Frame;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MmsCodecTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The single text region points to a.txt, so parts("a.smil", "a.txt") is a package whose SMIL
	 * names its other part.
	 */
	private static final String SMIL = "<smil><body><par dur=\"5s\"><text src=\"a.txt\" region=\"Text\" /></par></body></smil>";

	private static List<MimeData> parts(String... names) {
		List<MimeData> l = new ArrayList<MimeData>();
		for (String name : names) {
			// Names ending in .smil get the SMIL body, and any other name gets "text of " followed
			// by that name.
			l.add(ApMmsSubmitReqWrap.buildMimeData(name, (name.endsWith(".smil") ? SMIL : "text of " + name).getBytes()));
		}
		return l;
	}

	/**
	 * Linear search by content id, returning null when no part matches.
	 */
	private static MimeData part(List<MimeData> l, String id) {
		for (MimeData m : l) {
			if (m.getContentId().equals(id)) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void codecEncodesAndDecodesASubmit() throws Exception {
		// The assertion below shows where the positional values go: m1 to msgId, web to msgSrc, 1L
		// to apSubmitTime and 3L to expireTime; the decoded copy also shows 421 as srcId and 2L as
		// scheduleTime.
		ApMmsSubmitReq req = ApMmsSubmitReqWrap.setApMmsSubmitReq("m1", Arrays.asList("13910000000", "13910000001"),
				"subject", parts("a.smil", "a.txt"), "421", "msign001", "web", true, 1L, 2L, 3L);
		assertEquals(Arrays.asList("m1", "web", 1L, 3L), Arrays.asList(req.getMsgId(), req.getMsgSrc(), req.getApSubmitTime(), req.getExpireTime()));
		req.setApId("ap");
		req.setProperty("key1", "value1");
		ApMmsSubmitReqCodec codec = new ApMmsSubmitReqCodec();

		// encode yields the JSON text that decode reads, and the round trip keeps mobiles,
		// subject, ids, times, properties and both parts.
		ApMmsSubmitReq back = codec.decode(codec.encode(req));

		assertEquals(req.getMobiles(), back.getMobiles());
		assertEquals("subject", back.getSubject());
		assertEquals("ap", back.getApId());
		assertEquals("421", back.getSrcId());
		assertEquals(2L, back.getScheduleTime());
		assertEquals("value1", back.getProperty("key1"));
		assertEquals(2, back.getMmsContent().getContents().size());
		assertArrayEquals("text of a.txt".getBytes(), part(back.getMmsContent().getContents(), "a.txt").getContent());
	}

	@Test
	public void codecNeedsContentUnlessTemplate() throws Exception {
		ApMmsSubmitReqCodec codec = new ApMmsSubmitReqCodec();
		ApMmsSubmitReq template = new ApMmsSubmitReq();
		// A templateId property lets a request without content survive the round trip with null
		// content, while JSON with mobiles but neither content nor templateId fails as
		// InvalidMessage.
		template.setProperty("templateId", "t1");
		assertNull(codec.decode(codec.encode(template)).getMmsContent());
		try {
			codec.decode("{\"mobiles\":[\"13910000000\"],\"extProps\":{}}");
			fail();
		} catch (Fault f) {
			assertSame(McMgwError.InvalidMessage, f.getErr());
		}
	}

	@Test
	public void partsTravelAsAZipWithASmil() throws Exception {
		// The decoded SMIL part gets the content type application/smil.
		List<MimeData> back = MmsUtils.decodeBase64(MmsUtils.encodeBase64(parts("a.smil", "a.txt")));
		assertEquals("application/smil", part(back, "a.smil").getContentType());
		assertArrayEquals("text of a.txt".getBytes(), part(back, "a.txt").getContent());
		try {
			// Without a SMIL part, decode fails with the message no smil exception.
			MmsUtils.decode(MmsUtils.encode(parts("a.txt")));
			fail();
		} catch (Exception expected) {
			assertEquals("no smil exception", expected.getMessage());
		}
	}

	@Test
	public void contentIdMayNotLeaveThePackage() throws Exception {
		try {
			// A content id containing ../ is refused at encode time, so no entry can name a path
			// above the package.
			MmsUtils.encode(parts("../escape.txt"));
			fail();
		} catch (java.io.IOException expected) {
		}
	}

	@Test
	public void unzipBase64ToWritesTheFiles() throws Exception {
		File to = tmp.newFolder("to");
		// unzipBase64To returns true and writes a.txt into the target folder, and returns false
		// for bytes that are not a zip.
		assertTrue(ZipUtils.unzipBase64To(Base64.encodeBase64String(MmsUtils.encode(parts("a.txt"))), to.getPath()));
		assertEquals("text of a.txt", new String(Files.readAllBytes(new File(to, "a.txt").toPath())));
		assertFalse(ZipUtils.unzipBase64To(Base64.encodeBase64String("not a zip".getBytes()), to.getPath()));
	}

	@Test
	public void tempZipPacksAFolder() throws Exception {
		File dir = tmp.newFolder("pack");
		Files.write(new File(dir, "a.txt").toPath(), "a".getBytes());
		Zip.init(dir.getPath());
		Zip.pack(dir.getPath());
		Zip.close();
		// pack writes the zip beside the folder as the folder path plus .zip, with entries named
		// relative to the folder, and then removes the folder.
		ZipFile zip = new ZipFile(new File(dir.getPath() + ".zip"));
		assertEquals("a.txt", zip.entries().nextElement().getName());
		zip.close();
		assertFalse(dir.exists());
		File kept = tmp.newFolder("kept");
		Files.write(new File(kept, "b.txt").toPath(), "b".getBytes());
		Zip.init(kept.getPath());
		Zip.close(); // the entry cannot be written: the file stays
		Zip.pack(kept.getPath());
		assertTrue(new File(kept, "b.txt").exists());
	}

	private static List<MM7Frame> frames() throws Exception {
		MM7Frame frame = new MM7Frame(3);
		frame.addText("hello");
		frame.addImage(new byte[] { 1 });
		frame.addAudio(new byte[] { 2 });
		return Collections.singletonList(frame);
	}

	@Test
	public void smilNamesEveryPartOfEachFrame() throws Exception {
		MM7Frame frame = frames().get(0);
		String smil = new String(new Smil().makeSmil(Collections.singletonList(frame)), "US-ASCII");
		// The frame built with 3 gives a par duration of 3s.
		assertTrue(smil.contains("<par dur=\"3s\">"));
		assertTrue(smil.contains("<text src=\"" + frame.getTextName() + "\""));
		assertTrue(smil.contains("<img src=\"" + frame.getImageName() + "\""));
		assertTrue(smil.contains("<audio src=\"" + frame.getAudioName() + "\""));
		// A name appended to the frame's type sort list also becomes an img src, and reading the
		// bytes as UTF-8 recovers its non-ASCII characters.
		frame.getTypeSort().add("\u56fe\u7247.jpg");
		assertTrue(new String(new Smil().makeSmil(Collections.singletonList(frame)), "UTF-8").contains("<img src=\"\u56fe\u7247.jpg\""));
	}

	@Test
	public void tempSmilWritesItsFile() throws Exception {
		// The temp Smil writes into ./data/mms/temp under the working directory, so the test
		// compares listings before and after to find its one new file, then deletes it.
		File dir = new File("./data/mms/temp/");
		dir.mkdirs();
		List<String> before = Arrays.asList(dir.list());
		com.dallanex.masmgc.sdk.mms.temp.Smil.makeSmil(frames());
		List<String> added = new ArrayList<String>(Arrays.asList(dir.list()));
		added.removeAll(before);
		assertEquals(1, added.size());
		File smil = new File(dir, added.get(0));
		assertTrue(new String(Files.readAllBytes(smil.toPath())).contains("<img src="));
		smil.delete();
	}

	@Test
	public void reportsAndRepliesSurviveTheSerializer() {
		SDKMmsMsgSerializer s = new SDKMmsMsgSerializer();
		GwMmsReportReq report = new GwMmsReportReq();
		report.setGwMsgId("gw1");
		report.setMobile("13910000000");
		report.setDeliverd(true);
		ApMmsReportReq r = new ApMmsReportReq(report);
		r.setApId("ap");
		// The round trip keeps the apId and the wrapped report, and the response text names the
		// report's gateway message id.
		ApMmsReportReq rBack = (ApMmsReportReq) s.deserialize(s.serialize(r));
		assertEquals("ap", rBack.getApId());
		assertEquals("gw1", rBack.getReport().getGwMsgId());
		assertTrue(rBack.getReport().isDeliverd());
		assertTrue(rBack.newResponse().toString().contains("gw1"));

		GwMmsDeliverReq deliver = new GwMmsDeliverReq();
		deliver.setMobile("13910000001");
		deliver.setMmsContent(new MmsContent());
		ApMmsDeliverReq dBack = (ApMmsDeliverReq) s.deserialize(s.serialize(new ApMmsDeliverReq(deliver)));
		assertEquals("13910000001", dBack.getDeliver().getMobile());
		assertTrue(dBack.newResponse().toString().contains("13910000001"));

		// Eight bytes that hold no serialized message give null rather than an exception.
		assertNull(s.deserialize(new byte[8]));
	}

	@Test
	public void headerParametersAreRead() {
		String type = "multipart/related; start=\"<a.smil>\"; charset=GBK";
		// With a null name, getHeaderPatameter returns the value before the first semicolon; the
		// start parameter keeps its angle brackets, and xcharset does not count as charset.
		assertEquals("GBK", MmsUtils.getCharset(type));
		assertEquals("multipart/related", MmsUtils.getHeaderPatameter(type, null));
		assertEquals("<a.smil>", MmsUtils.getStartParameter(type));
		assertTrue(MmsUtils.isMultipart(type));
		assertNull(MmsUtils.getHeaderPatameter("text/plain; xcharset=GBK", "charset"));
		MimeData gbk = ApMmsSubmitReqWrap.buildMimeData("a.txt", new byte[] { (byte) 0xc4, (byte) 0xe3 });
		gbk.setContentType("text/plain;charset=GBK");
		// getContentAsString decodes with the charset named in the content type, so the two GBK
		// bytes become one character.
		assertEquals("\u4f60", MmsUtils.getContentAsString(gbk));
	}
}
