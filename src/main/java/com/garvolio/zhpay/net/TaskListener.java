package com.garvolio.zhpay.net;

/**
 * @ClassName TaskListener.java<br>
 * @Description 异步任务事件监听器<br>
 */
public interface TaskListener {

    /**
     * 异步任务处理启动事件
     *
     * @param task 异步任务
     */
    void taskStarted(Task<?> task);

    /**
     * 异步任务处理完成事件
     *
     * @param task 异步任务
     * @param result 处理结果
     */
    void taskCompleted(Task<?> task, Object result);

    /**
     * 异步任务处理失败事件
     *
     * @param task 异步任务
     * @param isConnect 网络是否可用
     * @param isInterrupt 是否取消连接
     * @param exception 异常信息
     */
    void taskFailed(Task<?> task, boolean isConnect, boolean isInterrupt, Throwable exception);
}
