/*
 * Runs tasks on a pool of three threads with a five-slot work queue. Tasks refused when both are
 * full land in pendingTasks, and one scheduler thread runs QueueDrainer every 10 ms to resubmit at
 * most one waiting task per tick. pendingTasks is a concurrent queue because callers and the
 * scheduler both reach it. A resubmitted task that is refused again goes back to the tail of
 * pendingTasks.
 */
package com.example.magicbox.util;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue {
	private static final TaskQueue secondaryInstance = new TaskQueue();
	
	public static int instanceCount;
	
	private static final TaskQueue instance = new TaskQueue();
	
	private int tickIntervalMillis;
	
	final Runnable drainTask;
	private int maxPoolSize;
	private int keepAliveSeconds;
	
	final ScheduledExecutorService scheduler;
	final ScheduledFuture scheduledTick;
	
	private int corePoolSize;
	final ThreadPoolExecutor executor;
	
	private int queueCapacity;
	public ArrayBlockingQueue workQueue;
	
	public Queue pendingTasks;
	final RejectedExecutionHandler rejectionHandler;

	private TaskQueue() {
		this.corePoolSize = 3; // 核心任务池大小
		this.maxPoolSize = 3; // 任务池大小
		this.keepAliveSeconds = 0; // 空闲线程存活时间
		this.queueCapacity = 5; // 任务队列容量
		this.tickIntervalMillis = 10; // 每隔多久查询任务队列是否有任务等待处理
		this.pendingTasks = new ConcurrentLinkedQueue(); // 用来保存要执行的任务，调用线程与定时线程共用
		this.workQueue = new ArrayBlockingQueue(this.queueCapacity, false);
		this.rejectionHandler = new QueueingRejectionHandler(this);
		this.drainTask = new QueueDrainer(this);
		this.scheduler = Executors.newScheduledThreadPool(1);
		// Ticks start before executor is assigned, but they find pendingTasks empty, since only
		// the executor's rejections fill it.
		this.scheduledTick = this.scheduler.scheduleAtFixedRate(drainTask, 0, this.tickIntervalMillis, TimeUnit.MILLISECONDS);
		// Example: with three tasks running and five queued, the ninth submission is rejected into
		// pendingTasks.
		this.executor = new ThreadPoolExecutor(this.corePoolSize,
				this.maxPoolSize, this.keepAliveSeconds,
				TimeUnit.SECONDS, this.workQueue, this.rejectionHandler);
	}

	public static synchronized TaskQueue getInstance() {
		instanceCount = 0;
		return TaskQueue.instance;
	}

	public final void execute(Runnable task) {
		if (task != null)
			this.executor.execute(task);
	}

	/* 丢弃仍在等待的任务 */
	public final void reset() {
		this.pendingTasks.clear();
	}

	/* 只用一个线程执行任务；workQueue的容量在创建后不能再改 */
	public final void limitToSingleThread() {
		this.maxPoolSize = this.corePoolSize = 1;
		this.queueCapacity = 1;
		// Core size is lowered first, because a maximum below the current core size of 3 is
		// refused with IllegalArgumentException.
		this.executor.setCorePoolSize(this.corePoolSize);
		this.executor.setMaximumPoolSize(this.maxPoolSize);
	}
}
