/*
 * Plain input and output checks of static helpers: long SMS header reading in MarsMsgUtil, charset
 * choice in MsgFormat, gateway error report status in McMsgUtil, and mainland mobile checks in
 * MobileSection.
 */
package com.dallanex.mascloud.sdk.compat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dallanex.masmgc.sdk.mms.compat.util.McMsgUtil;

import org.junit.Test;

public class CompatUtilTest {

	@Test
	public void longSmsHeadersAreRead() {
		byte[] l6 = { 0x05, 0x00, 0x03, 0x2a, 0x03, 0x02, 'h', 'i' };
		// The second argument decides whether the array is read as a long SMS: 1 gives true and 0
		// gives false for the same bytes.
		assertTrue(MarsMsgUtil.isLongSMS(l6, 1));
		assertFalse(MarsMsgUtil.isLongSMS(l6, 0));
		assertEquals(3, MarsMsgUtil.getMsgCnt(l6));
		assertEquals(2, MarsMsgUtil.getMsgSeq(l6));
		assertEquals(0x2a, MarsMsgUtil.getLongSMSSeq(l6, 1));
		// getBillContent puts (sequence/count) before the text after the header, giving (2/3)hi
		// here.
		assertEquals("(2/3)hi", MarsMsgUtil.getBillContent(l6, 0, 1));
		// getPrintableContent shows the header as uppercase hex followed by the plain text.
		assertEquals("050003 2A0302".replace(" ", "") + "hi", MarsMsgUtil.getPrintableContent(l6, 0, 1));

		byte[] l7 = { 0x06, 0x08, 0x04, 0x01, 0x02, 0x04, 0x01, 'h', 'i' };
		assertEquals(4, MarsMsgUtil.getMsgCnt(l7));
		assertEquals(1, MarsMsgUtil.getMsgSeq(l7));
		// This header form gives a two-byte reference, 0x0102, together with a count of 4 and a
		// sequence of 1.
		assertEquals(0x0102, MarsMsgUtil.getLongSMSSeq(l7, 1));
		assertEquals("hi", MarsMsgUtil.getStringContent(l7, 0, 1));

		byte[] plain = { 'h', 'i' };
		// Without a header, the count is 1, the reference is -1, and getStringContent returns no
		// text when told the array has a header.
		assertEquals(1, MarsMsgUtil.getMsgCnt(plain));
		assertEquals(-1, MarsMsgUtil.getLongSMSSeq(plain, 1));
		assertEquals("", MarsMsgUtil.getStringContent(plain, 0, 1));
		// Both the +86 and the 0086 prefix are stripped.
		assertEquals("13910000000", MarsMsgUtil.getNoPrefixMobileNumber("+8613910000000"));
		assertEquals("13910000000", MarsMsgUtil.getNoPrefixMobileNumber("008613910000000"));
	}

	@Test
	public void msgFormatsMapCodesToCharsets() {
		assertSame(MsgFormat.ucs2Format, MsgFormat.parse(8));
		// The unknown code 99 falls back to gbkFormat.
		assertSame(MsgFormat.gbkFormat, MsgFormat.parse(99));
		assertEquals("\u4f60", MsgFormat.ucs2Format.getContent(new byte[] { 0x4f, 0x60 }));
		assertEquals(2, MsgFormat.gbkFormat.getContent("\u4f60").length);
		// binFormat prints each byte as 0x plus two hex digits and a space, inside brackets.
		assertEquals("[0x01 0x02 ]", MsgFormat.binFormat.toReadableString(new byte[] { 1, 2 }));
	}

	@Test
	public void gatewayErrorsArePrefixedAndPadded() {
		// A bare code is padded to four digits and prefixed with GW:, while a code already
		// prefixed is returned unchanged.
		assertEquals("GW:0012", McMsgUtil.getRptStatusForGwError("12"));
		assertEquals("GW:9", McMsgUtil.getRptStatusForGwError("GW:9"));
	}

	@Test
	public void onlyMainlandMobilesPass() {
		MobileSection s = MobileSection.getInstance();
		assertTrue(s.isMobile("13910000000"));
		assertTrue(s.isMobile("+8613910000000"));
		assertTrue(s.isMobile("008619910000000"));
		// A 129 prefix, ten digits, an empty string and a letter are each refused.
		assertFalse(s.isMobile("12910000000"));
		assertFalse(s.isMobile("1391000000"));
		assertFalse(s.isMobile(""));
		assertFalse(s.isMobile("1391000000a"));
	}
}
