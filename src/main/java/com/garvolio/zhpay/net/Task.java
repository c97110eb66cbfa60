/*
 * Wraps background work, get, in listener callbacks: taskStarted first, then taskCompleted with
 * the result, or taskFailed on a thrown error or when appCanNetWork is false. run delegates to
 * call, so a task can be submitted as either a Runnable or a Callable.
 */
package com.garvolio.zhpay.net;

import java.util.concurrent.Callable;

/**
 * @ClassName Task.java<br>
 * @Description Task异步任务抽象类<br>
 */
public abstract class Task<V> implements Runnable, Callable<V> {
	protected TaskListener listener;// 异步任务事件监听器
	public static boolean appCanNetWork = true;// app当前网络状态
	public boolean cancelConnect;// 取消连接

	/**
	 * Task异步任务类构造方法
	 * 
	 * @param listener 任务事件监听器
	 */
	public Task(TaskListener listener) {
		this.listener = listener;
	}
	
	@Override
	public V call() {
		V val = null;
		try {
			if (listener != null) {
				listener.taskStarted(this);
			}
			if (!appCanNetWork) {
				// With the shared offline flag set, get is never called and the result stays null.
				listener.taskFailed(this, appCanNetWork, cancelConnect, null);// 异步请求处理失败事件
			} else {
				val = get();
			}
		} catch (Throwable t) {
			if (listener != null) {
				listener.taskFailed(this, appCanNetWork, cancelConnect, t);// 异步请求处理失败事件
			}
			return val;
		}
		if(listener != null && appCanNetWork)
		{
			listener.taskCompleted(this,val);// 异步请求处理完成事件
		}
		return val;
	}
	
	public abstract V get();// 获取异步执行结果

	@Override
	public void run() {
		try {
			call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
