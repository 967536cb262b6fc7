/*
 * Turns raw SMS payload bytes into text for billing, display or plain content. When udhi is 1 it
 * recognises long (multi-part) messages by a fixed three-byte prefix. There are two header shapes:
 * a six-byte one starting 05 00 03 and a seven-byte one starting 06 08 04, each holding the part
 * count and sequence at fixed indexes. The body after the header is decoded through
 * MsgFormat.parse(msgfmt). Payloads matching neither header become a hex dump or an empty string.
 * It also strips a leading 86 country prefix from mobile numbers and joins a signature to content.
 */
package com.dallanex.mascloud.sdk.compat.util;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 用于操作短信内容用到的简便方法
 * 
 *
 */
public class MarsMsgUtil {

    /**
     * First three bytes of the six-byte header; isSMSTypeL6 compares only these, not bytes 3 to 5.
     */
    public static final byte LONG_SM_CODE_HEAD_0 = 0x05;
    public static final byte LONG_SM_CODE_HEAD_1 = 0x00;
    public static final byte LONG_SM_CODE_HEAD_2 = 0x03;
    /**
     * First three bytes of the seven-byte header, compared by isSMSTypeL7.
     */
    public static final byte LONG_SM_CODE2_HEAD_0 = 0x06;
    public static final byte LONG_SM_CODE2_HEAD_1 = 0x08;
    public static final byte LONG_SM_CODE2_HEAD_2 = 0x04;
    /**
     * Offsets of the part count and of this part's sequence: 4 and 5 in the six-byte header, 5 and
     * 6 in the seven-byte one.
     */
    public static final int L6_MSG_CNT_INDEX = 4;
    public static final int L6_MSG_SEQ_INDEX = 5;
    public static final int L7_MSG_CNT_INDEX = 5;
    public static final int L7_MSG_SEQ_INDEX = 6;

    /**
     * With udhi 1 and a recognised header, '(seq/cnt)' replaces the header and CR/LF are removed
     * from the decoded body only. For example, 05 00 03 2A 02 01 followed by "hi" gives "(1/2)hi".
     * With udhi 0 the whole payload is decoded and line breaks are kept; any other case is hex
     * dumped.
     */
    public static String getBillContent(byte[] contents, int msgfmt, int udhi) {
        if (udhi == 0) {
            return MsgFormat.parse(msgfmt).toReadableString(contents);
        } else if (udhi == 1) {
            if (isSMSTypeL6(contents)) {
                // The header is six bytes here, so the body starts at index 6; the seven-byte
                // branch below starts at 7.
                return getLmsHead(contents)
                        + MsgFormat.parse(msgfmt).toReadableString(ArrayUtils.subarray(contents, 6, contents.length))
                                .replaceAll("\n|\r", "");
            } else if (isSMSTypeL7(contents)) {
                return getLmsHead(contents)
                        + MsgFormat.parse(msgfmt).toReadableString(ArrayUtils.subarray(contents, 7, contents.length))
                                .replaceAll("\n|\r", "");
            } else {
                // udhi 1 without a recognised header, including a header with no body byte after
                // it, falls back to a hex dump of every byte.
                return HexDumper.getHexdump(contents);
            }

        } else {
            return HexDumper.getHexdump(contents);
        }

    }

    /**
     * Same branching as getBillContent, but the 6 or 7 header bytes are kept as a hex dump instead
     * of being turned into '(seq/cnt)'.
     */
    public static String getPrintableContent(byte[] contents, int msgfmt, int udhi) {

        if (udhi == 0) {
            return MsgFormat.parse(msgfmt).toReadableString(contents);
        } else if (udhi == 1) {
            if (isSMSTypeL6(contents)) {
                return HexDumper.getHexdump(ArrayUtils.subarray(contents, 0, 6))
                        + MsgFormat.parse(msgfmt).toReadableString(ArrayUtils.subarray(contents, 6, contents.length))
                                .replaceAll("\n|\r", "");
            } else if (isSMSTypeL7(contents)) {
                return HexDumper.getHexdump(ArrayUtils.subarray(contents, 0, 7))
                        + MsgFormat.parse(msgfmt).toReadableString(ArrayUtils.subarray(contents, 7, contents.length))
                                .replaceAll("\n|\r", "");

            } else {
                return HexDumper.getHexdump(contents);
            }

        } else {
            return HexDumper.getHexdump(contents);
        }
    }

    /**
     * Returns only the decoded body: header dropped, line breaks kept, and the bytes decoded with
     * the format's charset even for card and binary formats. Unlike the two methods above, it
     * gives an empty string rather than a hex dump when udhi 1 has no header or udhi is neither 0
     * nor 1.
     */
    public static String getStringContent(byte[] contents, int msgfmt, int udhi) {

        if (udhi == 0) {
            return MsgFormat.parse(msgfmt).getContent(contents);
        } else if (udhi == 1) {
            if (isSMSTypeL6(contents)) {
                return MsgFormat.parse(msgfmt).getContent(ArrayUtils.subarray(contents, 6, contents.length));
            } else if (isSMSTypeL7(contents)) {
                return MsgFormat.parse(msgfmt).getContent(ArrayUtils.subarray(contents, 7, contents.length));
            } else {
                return "";
            }

        } else {
            return "";
        }

    }

    /**
     * Needs udhi 1 as well as a header; isContentLongSMS below checks the bytes alone.
     */
    public static boolean isLongSMS(byte[] content, int udhi) {
        return (udhi == 1) ? (isSMSTypeL6(content) || isSMSTypeL7(content)) : false;
    }

    public static boolean isContentLongSMS(byte[] content) {
        return isSMSTypeL6(content) || isSMSTypeL7(content);
    }

    /**
     * Length must exceed 6, so a bare header with no body byte is not long; null gives false.
     */
    public static boolean isSMSTypeL6(byte[] content) {
        return (content != null) && (content.length > 6) && (content[0] == LONG_SM_CODE_HEAD_0)
                && (content[1] == LONG_SM_CODE_HEAD_1) && (content[2] == LONG_SM_CODE_HEAD_2);
    }

    public static boolean isSMSTypeL7(byte[] content) {
        return (content != null) && (content.length > 7) && (content[0] == LONG_SM_CODE2_HEAD_0)
                && (content[1] == LONG_SM_CODE2_HEAD_1) && (content[2] == LONG_SM_CODE2_HEAD_2);
    }

    /**
     * A payload with neither header counts as a single-part message, so both count and sequence
     * come back as 1.
     */
    public static byte getMsgCnt(byte[] content) {
        if (isContentLongSMS(content)) {
            if (isSMSTypeL6(content)) {
                return content[L6_MSG_CNT_INDEX];
            } else {
                return content[L7_MSG_CNT_INDEX];
            }
        } else {
            return 1;
        }
    }

    public static byte getMsgSeq(byte[] content) {
        if (isContentLongSMS(content)) {
            if (isSMSTypeL6(content)) {
                return content[L6_MSG_SEQ_INDEX];
            } else {
                return content[L7_MSG_SEQ_INDEX];
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns byte 3 unsigned for the six-byte header, or bytes 3 and 4 read big-endian for the
     * seven-byte one, e.g. 0x01 0x2C gives 300. Returns -1 when udhi is not 1 or no header
     * matches.
     */
    public static int getLongSMSSeq(byte[] contents, int udhi) {
        if (udhi == 1) {
            if (isSMSTypeL6(contents)) {
                return (contents[3] & 0xff);
            } else if (isSMSTypeL7(contents)) {
                return ((contents[3] & 0xff) << 8) | (contents[4] & 0xff);
            }
        }
        return -1;
    }

    /**
     * Formats sequence then count, e.g. "(2/3)"; a payload without a header gives "(1/1)".
     */
    public static String getLmsHead(byte[] contents) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append(getMsgSeq(contents)).append("/").append(getMsgCnt(contents)).append(")");
        return sb.toString();
    }

    /**
     * 获取没有+86或0086等非正常号码格式的手机号
     */
    public static String getNoPrefixMobileNumber(String realMobileNumber) {
        if (realMobileNumber == null) {
            return realMobileNumber;
        }
        // Strips once, at the start only, an optional '+', up to two zeros and then 86, so "+86",
        // "086", "0086", "+0086" and a bare "86" prefix all go.
        realMobileNumber = realMobileNumber.replaceFirst("^\\+?0{0,2}86", "");
        return realMobileNumber;
    }

    /**
     * Rewrites each element in place through set, so the list must support set; a null list is
     * left alone and null elements stay null.
     */
    public static void transferNoPrefixMassMobileNumber(List<String> realMobileNumbers) {
        if (realMobileNumbers != null) {
            for (int i = 0; i < realMobileNumbers.size(); i++) {
                String curr = realMobileNumbers.get(i);
                realMobileNumbers.set(i, getNoPrefixMobileNumber(curr));
            }
        }

    }

    /**
     * ahead true puts sign before content, otherwise after; commons-lang addAll returns a copy of
     * the other array when one side is null.
     */
    public static byte[] copySign(byte[] content, byte[] sign, boolean ahead) {
        return ahead ? ArrayUtils.addAll(sign, content) : ArrayUtils.addAll(content, sign);
    }

    /**
     * Prints a sample before and after the same CR/LF removal applied to long-message bodies.
     */
    public static void main(String[] args) {
        String c = "aaaa\rbbbb\nccc";
        System.out.println(c);
        System.out.println(c.replaceAll("\n|\r", ""));
    }

}
