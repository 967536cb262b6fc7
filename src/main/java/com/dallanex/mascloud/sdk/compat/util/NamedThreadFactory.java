/*
 * Names threads prefix-1, prefix-2 and so on, using one counter shared by every thread this
 * factory makes; for example, "worker" gives "worker-1", then "worker-2". The daemon flag and
 * priority are inherited from the creating thread.
 */
package com.dallanex.mascloud.sdk.compat.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以前缀命名线程
 * 
 */
public class NamedThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger();

	private final String prefix;

	public NamedThreadFactory(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, prefix + "-" + count.incrementAndGet());
	}
}
