/*
 * Maps a numeric message format code to a Java charset name and decodes or encodes payloads with
 * it. Codes not in the table fall back to GBK, e.g. parse(99) returns gbkFormat. toReadableString
 * decodes the text formats but shows card and binary payloads as hex bytes.
 */
package com.dallanex.mascloud.sdk.compat.util;

/**
 * 消息格式
 * 
 *
 */
public enum MsgFormat {
    asciiFormat((byte) 0, "ISO-8859-1"), cardFormat((byte) 3, "UTF-8"), binFormat((byte) 4, "UTF-8"), ucs2Format(
            (byte) 8, "UTF-16BE"), gbkFormat((byte) 15, "GBK"), flashFormat((byte) 24, "UTF-16BE");

    private byte fmt;

    private String charset;

    private MsgFormat(byte fmt, String charset) {
        this.fmt = fmt;
        this.charset = charset;
    }

    public byte getFmt() {
        return fmt;
    }

    public String getCharset() {
        return charset;
    }

    public static MsgFormat parse(int fmt) {
        MsgFormat[] fmts = values();
        for (MsgFormat f : fmts) {
            if (f.fmt == fmt) {
                return f;
            }
        }
        return gbkFormat;
    }

    public static String getCharset(int fmt) {
        return parse(fmt).charset;
    }

    /**
     * Looks the charset up again by this constant's own code, which gives the same charset as the
     * field because every code is unique.
     */
    public String getContent(byte[] msgContent) {
        return CharsetUtil.newString(msgContent, getCharset(fmt));
    }

    public byte[] getContent(String msgContent) {
        return CharsetUtil.getBytesUnchecked(msgContent, charset);
    }

    public String toReadableString(byte[] bytes) {
        if (this == asciiFormat || this == ucs2Format || this == flashFormat || this == gbkFormat) {
            return getContent(bytes);
        } else {
            StringBuilder sb = new StringBuilder(256);
            sb.append("[");
            for (int i = 0; i < bytes.length; i++) {
                // A Byte is formatted unsigned, so -1 prints 0xff; every byte is followed by a
                // space, including the last before "]".
                sb.append(String.format("0x%02x ", bytes[i]));
            }
            sb.append("]");
            return sb.toString();
        }

    }

}
