/*
 * Tasks that TaskQueue's executor refuses, once all pool threads are busy and the work queue is
 * full, are parked in pendingTasks for QueueDrainer to resubmit.
 */
package com.example.magicbox.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class QueueingRejectionHandler implements RejectedExecutionHandler {
	final TaskQueue owner;

	QueueingRejectionHandler(TaskQueue taskQueue) {
		this.owner = taskQueue;
	}

	public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
		// 把任务放到任务容器内
		this.owner.pendingTasks.offer(runnable);
	}
}
