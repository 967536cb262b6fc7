/*
 * Makes start and stop act only when the state changes, under one lock, with subclasses hooking in
 * through doStart and doStop.
 */
package com.dallanex.mascloud.sdk.compat.core.lifecycle;

/**
 * 生命周期抽象: start/stop 只生效一次, 子类通过 doStart/doStop 扩展
 * 
 */
public abstract class AbstractLifeCycle {

	private volatile boolean running;

	public synchronized void start() throws Exception {
		if (running) {
			return;
		}
		// running is set only after doStart returns, so if doStart throws, the object stays
		// stopped and start can be retried.
		doStart();
		running = true;
	}

	public synchronized void stop() throws Exception {
		if (!running) {
			return;
		}
		// Cleared before doStop runs, so a throwing doStop still leaves the object stopped.
		running = false;
		doStop();
	}

	public boolean isRunning() {
		return running;
	}

	protected void doStart() throws Exception {
	}

	protected void doStop() throws Exception {
	}
}
