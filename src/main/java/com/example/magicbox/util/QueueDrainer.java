package com.example.magicbox.util;

final class QueueDrainer implements Runnable {
	final TaskQueue owner;

	QueueDrainer(TaskQueue taskQueue) {
		this.owner = taskQueue;
	}

	/**
	 * Submits at most one task per tick; if it is rejected again, it is requeued.
	 */
	public final void run() {
		// 查询任务容器是否有任务，有则交给线程池处理
		// reset() on a caller thread can empty the queue between a check and the poll, so the
		// polled task itself is checked.
		Runnable task = (Runnable) this.owner.pendingTasks.poll();
		if (task != null) {
			this.owner.executor.execute(task);
		}
	}
}
