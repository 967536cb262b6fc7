/*
 * Drives Client and MmsClient through login, sending, polling of submit results, delivery reports
 * and replies, and logout against MasPlatformStub. The stub's HTTP, name server and broker
 * listeners use ports picked when the class starts, and its store lies under target. All tests
 * share the singleton clients and the one stub, so results from one test may still be queued when
 * another polls. The helpers therefore gather results until the wanted ones appear, and each test
 * uses its own mobile numbers.
 */
package com.ixtenor.api.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportReq;
import com.cmcc.mm7.vasp.message.MM7RSRes;
import com.dallanex.mascloud.sdk.compat.transport.http.HttpUtil;
import com.dallanex.mascloud.sdk.compat.util.MixUtil;
import com.dallanex.masmgc.sdk.mms.compat.core.message.ap.ApMmsSubmitReq;
import com.ixtenor.api.pojo.MM7;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import masstub.MasPlatformStub;

import org.apache.http.entity.ContentType;
import org.slf4j.LoggerFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Every job of Client / MmsClient against the MAS platform stand-in, run as an application runs them. */
public class MmsPlatformTest {

	/**
	 * The stub takes PASSWORD for ACCOUNT and accepts SIGN as a sign id; the sign id nosuchsign is
	 * answered with MM1010.
	 */
	private static final String ACCOUNT = "YOUR_ACCOUNT", PASSWORD = "YOUR_PASSWORD", EC = "YOUR_EC_NAME", SIGN = "msign001";

	private static MasPlatformStub stub;

	private final MmsClient client = MmsClient.getInstance();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startPlatform() throws Exception {
		// Keeps picking until the broker port and the port after it both bind at this moment.
		int broker = freePort();
		while (!free(broker + 1)) {
			broker = freePort();
		}
		Properties p = new Properties();
		p.setProperty("mas.stub.httpPort", String.valueOf(freePort()));
		p.setProperty("mas.stub.namesrvPort", String.valueOf(freePort()));
		p.setProperty("mas.stub.brokerPort", String.valueOf(broker));
		p.setProperty("mas.stub.store", "target/mas-stub-store-test");
		stub = new MasPlatformStub(p);
		stub.start();
	}

	@AfterClass
	public static void stopPlatform() {
		// Ends the shared session before the stub's listeners go away.
		MmsClient.getInstance().logout();
		stub.stop();
	}

	private static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/**
	 * True when a server socket can bind the port and close again.
	 */
	private static boolean free(int port) {
		try {
			new ServerSocket(port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void login() {
		assertTrue(client.login(stub.getUrl(), ACCOUNT, PASSWORD, EC));
	}

	/** Polls done, which drains what it reads, until it holds, ms at most. */
	private static void await(Callable<Boolean> done, long ms) throws Exception {
		// Unlike an asserting wait, a timeout just returns, and callers assert on what done
		// gathered.
		long end = System.currentTimeMillis() + ms;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
	}

	/**
	 * Each poll adds the codes it receives, so the list also holds codes from earlier sends, and
	 * the wait ends once code has been seen count times.
	 */
	private List<String> submitCodes(String code, int count) throws Exception {
		List<String> codes = new ArrayList<String>();
		await(() -> {
			for (MM7RSRes r : client.getSubmitReport()) {
				codes.add(r.getStatusCode());
			}
			return Collections.frequency(codes, code) >= count;
		}, 30000);
		return codes;
	}

	private Set<String> reportedRecipients(String... mobiles) throws Exception {
		Set<String> seen = new HashSet<String>();
		await(() -> {
			for (MM7DeliveryReportReq r : client.getReport()) {
				seen.add(r.getRecipient());
			}
			return seen.containsAll(Arrays.asList(mobiles));
		}, 30000);
		// Drops recipients that other tests sent to, so callers can compare against exactly the
		// mobiles they asked for.
		seen.retainAll(Arrays.asList(mobiles));
		return seen;
	}

	private MM7 mm7(String sign, String... to) throws Exception {
		MM7 mm7 = client.createMM7("subject", to, sign);
		// Two frames, one text and one image, so every send built here carries a SMIL naming two
		// parts.
		mm7.addFrame(5).addText("hello");
		mm7.addFrame(5).addImage(new byte[] { 1, 2, 3 });
		return mm7;
	}

	@Test
	public void loginAnswersByPassword() {
		// A wrong password fails, and after logout MmsClient still refuses a wrong password, so an
		// earlier session does not carry over.
		assertFalse(Client.getInstance().login(stub.getUrl(), ACCOUNT, "wrong", EC));
		assertTrue(Client.getInstance().login(stub.getUrl(), ACCOUNT, PASSWORD, EC));
		login();
		client.logout();
		assertFalse(client.login(stub.getUrl(), ACCOUNT, "wrong", EC));
	}

	@Test
	public void sentMmsIsSubmittedAndReportedPerMobile() throws Exception {
		login();
		ListAppender<ILoggingEvent> log = new ListAppender<ILoggingEvent>();
		log.start();
		((Logger) LoggerFactory.getLogger(MmsClient.class)).addAppender(log);
		assertSame(MmsClient.SUCCESS, client.send("tag", mm7(SIGN, "13910000011", "13910000012"), "ref"));
		assertTrue(submitCodes("MM1000", 1).contains("MM1000"));
		await(() -> {
			synchronized (log) { // the lock the appender takes to append
				return log.list.toString().contains("MM7SubmitRsp");
			}
		}, 30000);
		((Logger) LoggerFactory.getLogger(MmsClient.class)).detachAppender(log);
		// Read after detaching, so no further events arrive while the list is checked.
		assertTrue(log.list.toString().contains("MM7SubmitReq"));
		assertFalse(log.list.toString().contains(PASSWORD)); // the secret key stays out of the log
		assertEquals(new HashSet<String>(Arrays.asList("13910000011", "13910000012")),
				reportedRecipients("13910000011", "13910000012"));
	}

	@Test
	public void clientSendMmsTakesTheSamePath() throws Exception {
		login();
		ApMmsSubmitReq req = client.MM72ApMmsSubmitReq(mm7(SIGN, "13910000021"));
		// Client.sendMms takes a request built by MmsClient and answers with MmsClient.SUCCESS.
		assertSame(MmsClient.SUCCESS, Client.getInstance().sendMms(req));
		assertEquals(Collections.singleton("13910000021"), reportedRecipients("13910000021"));
	}

	@Test
	public void refusedSignIsReportedAsMM1010() throws Exception {
		login();
		assertSame(MmsClient.SUCCESS, client.send("tag", mm7("nosuchsign", "13910000031"), "ref"));
		assertTrue(submitCodes("MM1010", 1).contains("MM1010"));
	}

	@Test
	public void sendChecksItsRequest() throws Exception {
		login();
		client.getSubmitReport(); // results of earlier tests' sends
		String[] one = { "13910000041" };
		// One mobile more than maxMobiles, each number distinct, so only the count is at fault.
		String[] many = new String[MmsClient.maxMobiles + 1];
		for (int i = 0; i < many.length; i++) {
			many[i] = String.valueOf(13000000000L + i);
		}
		assertSame(MmsClient.NoMobile, client.send("t", mm7(SIGN, new String[0]), "r"));
		assertSame(MmsClient.TooManyMobiles, client.send("t", mm7(SIGN, many), "r"));
		assertSame(MmsClient.IllegalMobile, client.send("t", mm7(SIGN, "12345"), "r"));
		// The +86 form of the same number counts as a duplicate, so mobiles are compared after the
		// prefix is removed.
		assertSame(MmsClient.DupMobiles, client.send("t", mm7(SIGN, "13910000041", "+8613910000041"), "r"));
		// A subject of one space counts as no subject.
		MM7 noSubject = client.createMM7(" ", one, SIGN);
		noSubject.addFrame(1).addText("x");
		assertSame(MmsClient.NoopSubject, client.send("t", noSubject, "r"));
		assertSame(MmsClient.NoSignId, client.send("t", mm7("", one), "r"));
		ApMmsSubmitReq noContent = client.MM72ApMmsSubmitReq(mm7(SIGN, one));
		noContent.setMmsContent(null);
		assertSame(MmsClient.NoopContent, client.send(noContent));
		// A send time a minute in the past is refused.
		MM7 past = client.createMM7("subject", one, SIGN, new Date(System.currentTimeMillis() - 60000));
		past.addFrame(1).addText("x");
		assertSame(MmsClient.IllegalSendTime, client.send("t", past, "r"));
		assertSame(MmsClient.SUCCESS, client.send("t", client.createMM7("subject", one, SIGN, "tmpl1"), "r"));
		MM7 timed = client.createMM7("subject", one, SIGN, new Date(System.currentTimeMillis() + 3600000));
		timed.addFrame(1).addText("x");
		assertSame(MmsClient.SUCCESS, client.send("t", timed, "r"));
		// Only the template send and the timed send reach the platform, so exactly two MM1000
		// codes arrive and the refused requests add none.
		assertEquals(Arrays.asList("MM1000", "MM1000"), submitCodes("MM1000", 2));
	}

	/**
	 * Writes entry names as GBK; a.smil, whose text src is smilSrc, is left out when smilSrc is
	 * null, and each listed file holds hello.
	 */
	private String zip(String smilSrc, String... files) throws Exception {
		File zip = tmp.newFile();
		ZipOutputStream out = new ZipOutputStream(new java.io.FileOutputStream(zip), java.nio.charset.Charset.forName("GBK"));
		if (smilSrc != null) {
			out.putNextEntry(new ZipEntry("a.smil"));
			out.write(("<smil><body><par dur=\"5s\"><text src=\"" + smilSrc + "\" region=\"Text\" /></par></body></smil>").getBytes("UTF-8"));
		}
		for (String f : files) {
			out.putNextEntry(new ZipEntry(f));
			out.write("hello".getBytes());
		}
		out.close();
		return zip.getPath();
	}

	@Test
	public void sendSmilChecksTheZip() throws Exception {
		login();
		String[] to = { "13910000051" };
		assertSame(MmsClient.SUCCESS, client.sendSmil("subject", to, SIGN, zip("a.txt", "a.txt")));
		assertSame(MmsClient.SUCCESS, client.sendSmil("subject", to, SIGN, zip("\u6587\u672c.txt", "\u6587\u672c.txt")));
		// A SMIL whose src names no entry in the zip gives NoSmil, a missing path gives NoZip, and
		// a zip without a SMIL gives UnZipError.
		assertSame(MmsClient.NoSmil, client.sendSmil("subject", to, SIGN, zip("b.txt", "a.txt")));
		assertSame(MmsClient.NoZip, client.sendSmil("subject", to, SIGN, tmp.getRoot() + "/none.zip"));
		assertSame(MmsClient.UnZipError, client.sendSmil("subject", to, SIGN, zip(null, "a.txt")));
		// Both successful sends go to the same mobile, so the set holds it once.
		assertEquals(Collections.singleton("13910000051"), reportedRecipients("13910000051"));
	}

	private void reply(String mobile) throws Exception {
		// Posts a form to the stub's /stub/mo path, which yields a reply from mobile for ACCOUNT.
		HttpUtil.post(MixUtil.mergeUrl(stub.getUrl(), "/stub/mo"),
				"account=" + ACCOUNT + "&mobile=" + mobile + "&destId=421&subject=hi", ContentType.APPLICATION_FORM_URLENCODED).close();
	}

	/**
	 * Gathers recipients over polls until mobile shows up or ms runs out.
	 */
	private List<String> repliesFrom(String mobile, long ms) throws Exception {
		List<String> recipients = new ArrayList<String>();
		await(() -> {
			for (MM7DeliverReq d : client.getMO()) {
				recipients.add(d.getRecipient());
			}
			return recipients.contains(mobile);
		}, ms);
		return recipients;
	}

	@Test
	public void replyReachesGetMO() throws Exception {
		login();
		reply("13910000061");
		assertTrue(repliesFrom("13910000061", 30000).contains("13910000061"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		login();
		client.logout();
		// After logout, send answers UnAuth, and a reply posted afterwards is not seen by getMO
		// within 3 s.
		assertSame(MmsClient.UnAuth, client.send("t", mm7(SIGN, "13910000071"), "r"));
		reply("13910000072");
		assertFalse(repliesFrom("13910000072", 3000).contains("13910000072"));
	}

	@Test
	public void readTxtGivesTheLines() throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), "13910000000\n13910000001\n".getBytes());
		// readTxt returns one string per line, and null for a file that does not exist.
		assertArrayEquals(new String[] { "13910000000", "13910000001" }, Client.readTxt(f.getPath()));
		assertNull(Client.readTxt(tmp.getRoot() + "/none.txt"));
	}
}
