package com.example.magicbox.util;

import static org.junit.Assert.*;

import com.example.magicbox.TestSupport;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TaskQueue: 3 running and 5 waiting tasks; more go to pendingTasks, drained as room frees, dropped by reset(); or one thread. */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
	/**
	 * A shared singleton; fill waits until it is idle so that tasks from an earlier test are not
	 * counted.
	 */
	final TaskQueue queue = TaskQueue.getInstance();

	/** Fills the pool: 3 tasks running, 5 waiting in workQueue, all held by release. */
	void fill(CountDownLatch release, CountDownLatch done) throws Exception {
		TestSupport.waitFor(() -> queue.executor.getActiveCount() == 0 && queue.workQueue.isEmpty() && queue.pendingTasks.isEmpty());
		// The first three must be running before the next five are queued, so that those five wait
		// in workQueue.
		CountDownLatch running = new CountDownLatch(3);
		Runnable blocked = () -> {
			running.countDown();
			try {
				// The timeout ends a blocked task even if the test fails before releasing it.
				release.await(60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			done.countDown();
		};
		for (int i = 0; i < 3; i++) {
			queue.execute(blocked);
		}
		assertTrue(running.await(30, TimeUnit.SECONDS));
		for (int i = 0; i < 5; i++) {
			queue.execute(blocked);
		}
		// 3 running plus 5 waiting fills the pool, so a ninth task goes to pendingTasks; done
		// counts these 8.
		assertEquals(5, queue.workQueue.size());
	}

	/** Reads pendingTasks on the scheduler's single thread, between two drain ticks. */
	boolean pending(Runnable task) throws Exception {
		// Runs on the single scheduler thread, so no drain tick runs at the same moment.
		return queue.scheduler.submit(() -> queue.pendingTasks.contains(task)).get();
	}

	@Test
	public void ninthTaskWaitsInPendingTasksAndIsDrained() throws Exception {
		CountDownLatch release = new CountDownLatch(1), done = new CountDownLatch(8), ran = new CountDownLatch(1);
		try {
			fill(release, done);
			Runnable ninth = () -> ran.countDown();
			queue.execute(ninth);
			assertTrue(pending(ninth));
			assertEquals(1, ran.getCount());
		} finally {
			// Released in finally so that the pool threads are not left blocked for other tests.
			release.countDown();
		}
		assertTrue(ran.await(30, TimeUnit.SECONDS));
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}

	@Test
	public void resetDropsTheWaitingTasks() throws Exception {
		CountDownLatch release = new CountDownLatch(1), done = new CountDownLatch(8), ran = new CountDownLatch(1);
		Runnable extra = () -> ran.countDown();
		try {
			fill(release, done);
			queue.execute(extra);
			assertTrue(pending(extra));
			// on the scheduler's thread, so that no drain tick has the task in hand
			queue.scheduler.submit(() -> queue.reset()).get();
			assertFalse(pending(extra));
		} finally {
			release.countDown();
		}
		assertTrue(done.await(30, TimeUnit.SECONDS));
		TestSupport.waitFor(() -> queue.executor.getActiveCount() == 0 && queue.workQueue.isEmpty());
		// The dropped task never ran, even after the pool emptied.
		assertEquals(1, ran.getCount());
	}

	@Test
	public void singleThreadModeQueuesTheSecondTask() throws Exception {
		// the second queue, which no caller uses, so the shared one keeps its three threads
		Field secondary = TaskQueue.class.getDeclaredField("secondaryInstance");
		secondary.setAccessible(true);
		// A static field, hence the null receiver.
		TaskQueue single = (TaskQueue) secondary.get(null);
		single.limitToSingleThread();
		CountDownLatch release = new CountDownLatch(1), done = new CountDownLatch(2);
		Runnable blocked = () -> {
			try {
				release.await(60, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			done.countDown();
		};
		try {
			single.execute(blocked);
			single.execute(blocked);
			// One thread runs the first task; the second waits in workQueue.
			assertEquals(1, single.workQueue.size());
		} finally {
			release.countDown();
		}
		assertTrue(done.await(30, TimeUnit.SECONDS));
	}
}
