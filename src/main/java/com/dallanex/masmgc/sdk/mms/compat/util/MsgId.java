/*
 * Builds message ids from the current time to the millisecond plus a six-digit sequence. For
 * example, 17 time digits and "000001" make a 23-character id. A single shared instance owns the
 * counter.
 */
package com.dallanex.masmgc.sdk.mms.compat.util;

import com.dallanex.mascloud.sdk.compat.util.DateTimeUtil;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息ID: 毫秒时间加序号, 每次调用都不同
 */
public class MsgId {

	private static final MsgId instance = new MsgId();

	private final AtomicInteger seq = new AtomicInteger();

	public static MsgId getInstance() {
		return instance;
	}

	private MsgId() {
	}

	public String newStringMsgId() {
		return DateTimeUtil.getDate(new Date(), "yyyyMMddHHmmssSSS")
				+ String.format("%06d", (seq.incrementAndGet() & Integer.MAX_VALUE) % 1000000);
	}
}
