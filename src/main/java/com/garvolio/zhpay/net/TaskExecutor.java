package com.garvolio.zhpay.net;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName TaskExecutor.java<br>
 * @Description TaskExecutor异步任务执行类<br>
 */
public class TaskExecutor {
	private static final int CORE_POOL_SIZE = 3;// 核心数
	private static final int MAX_POOL_SIZE = 5;// 最大数
	private static final int KEEP_ALIVE = 3;// 保持时间，单位：秒
	/**
	 * Tasks wait in the order they were given.
	 */
	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/**
	 * With 3 core threads, more tasks are queued rather than given new threads. Because the queue
	 * has no size limit, the pool never grows to 5 and the discard policy never fires.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());
	protected ConnectivityManager manager;// 状态服务
	protected Context ctx;// 上下文对象

	/**
	 * TaskExecutor异步任务执行类构造方法
	 * 
	 * @param ctx 上下文对象
	 */
	public TaskExecutor(Context ctx) {
		this.ctx=ctx;
	}

	/**
	 * 执行异步任务
	 *
	 * @param task 异步任务
	 */
	public void execute(Task<?> task) {
		executor.execute(task);
	}
	
	/**
	 * 关闭异步任务
	 */
	public void shutdown() {
		// shutdownNow interrupts running tasks and drops queued ones. The executor cannot be
		// reused afterwards.
		executor.shutdownNow();
	}
}
