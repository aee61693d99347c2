package com.lanvelix.newmobilebank.common.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理：长任务、短任务、单线程和下载四个线程池。
 * <p>
 * A pool that was stopped (ThreadPoolProxy.stop) is replaced by a new one on the next get, so
 * callers that stop a shared pool after a failed batch can start the next batch from the getter.
 */
public class ThreadManager {

	private static final Object mLongLock = new Object();
	private static final Object mShortLock = new Object();
	private static final Object mSingleLock = new Object();
	private static final Object mDownloadLock = new Object();

	private static ThreadPoolProxy mLongPool = null;
	private static ThreadPoolProxy mShortPool = null;
	private static ThreadPoolProxy mSinglePool = null;
	private static ThreadPoolProxy mDownloadPool = null;

	/** 长时间任务（网络请求等）的线程池 */
	public static ThreadPoolProxy getLongPool() {
		synchronized (mLongLock) {
			if (mLongPool == null || mLongPool.isShutdown()) {
				mLongPool = new ThreadPoolProxy(5, 5, 5000L);
			}
			return mLongPool;
		}
	}

	/** 短时间任务（本地读写等）的线程池 */
	public static ThreadPoolProxy getShortPool() {
		synchronized (mShortLock) {
			if (mShortPool == null || mShortPool.isShutdown()) {
				mShortPool = new ThreadPoolProxy(2, 2, 5000L);
			}
			return mShortPool;
		}
	}

	/** 单线程池，任务按提交顺序依次执行 */
	public static ThreadPoolProxy getSinglePool() {
		synchronized (mSingleLock) {
			if (mSinglePool == null || mSinglePool.isShutdown()) {
				mSinglePool = new ThreadPoolProxy(1, 1, 5000L);
			}
			return mSinglePool;
		}
	}

	/** 下载任务的线程池 */
	public static ThreadPoolProxy getDownloadPool() {
		synchronized (mDownloadLock) {
			if (mDownloadPool == null || mDownloadPool.isShutdown()) {
				mDownloadPool = new ThreadPoolProxy(3, 3, 5000L);
			}
			return mDownloadPool;
		}
	}

	/**
	 * 线程池代理：unbounded queue, so execute never rejects while the pool runs.
	 */
	public static class ThreadPoolProxy extends ThreadPoolExecutor {

		public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
					new LinkedBlockingQueue<Runnable>());
			allowCoreThreadTimeOut(true);
		}

		/** 取消一个尚未开始执行的任务；已在运行的任务不受影响 */
		public void cancel(Runnable run) {
			if (run != null) {
				remove(run);
			}
		}

		/** 停止线程池：丢弃排队的任务并中断正在执行的任务 */
		public void stop() {
			shutdownNow();
		}
	}
}
