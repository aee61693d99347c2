package com.lanvelix.newmobilebank.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvelix.newmobilebank.common.manager.ThreadManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TaskExecutor runs its tasks on ThreadManager's single pool; a second task cancels the first one
 * while it still waits in the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

	@Test
	public void secondTaskCancelsTheQueuedFirstAndRuns() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch blocking = new CountDownLatch(1);
		// Occupies the single pool so the first task stays queued.
		ThreadManager.getSinglePool().execute(new Runnable() {
			public void run() {
				blocking.countDown();
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		});
		assertTrue(blocking.await(5, TimeUnit.SECONDS));

		final AtomicInteger firstRuns = new AtomicInteger();
		final CountDownLatch secondRan = new CountDownLatch(1);
		TaskExecutor executor = new TaskExecutor();
		executor.exeTask(new TaskExecutor.Task() {
			public void doRun() {
				firstRuns.incrementAndGet();
			}
		});
		executor.exeTask(new TaskExecutor.Task() {
			public void doRun() {
				secondRan.countDown();
			}
		});
		release.countDown();

		assertTrue(secondRan.await(5, TimeUnit.SECONDS));
		assertEquals(0, firstRuns.get());
	}

	@Test
	public void stoppedDownloadPoolIsReplacedForTheNextBatch() throws Exception {
		ThreadManager.ThreadPoolProxy failedBatch = ThreadManager.getDownloadPool();
		failedBatch.stop();

		final CountDownLatch ran = new CountDownLatch(1);
		ThreadManager.getDownloadPool().execute(new Runnable() {
			public void run() {
				ran.countDown();
			}
		});
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertTrue(failedBatch.isShutdown());
	}
}
