/*
 * Round-robin selection over a list of items. Every method synchronizes on the selector, so add
 * can wake threads blocked in awaitAvailable.
 */
package com.dallanex.mascloud.sdk.compat.core.selector;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮询选择器
 * 
 */
public class RollingSelector<T> {

	private final List<T> items = new ArrayList<T>();

	private int index;

	public synchronized void add(T item) {
		items.add(item);
		notifyAll();
	}

	public synchronized void remove(T item) {
		items.remove(item);
	}

	/**
	 * 轮询取下一个, 为空时返回null
	 */
	public synchronized T next() {
		if (items.isEmpty()) {
			return null;
		}
		// The index advances before the read. With three items, successive calls return positions
		// 1, 2, 0, 1. After a remove, the modulo brings a stale index back into range.
		index = (index + 1) % items.size();
		return items.get(index);
	}

	/**
	 * 阻塞直到至少有一个可选
	 */
	public synchronized void awaitAvailable() throws InterruptedException {
		while (items.isEmpty()) {
			// The loop checks again after each wakeup, because the list may be empty again or the
			// wakeup may be spurious.
			wait();
		}
	}
}
