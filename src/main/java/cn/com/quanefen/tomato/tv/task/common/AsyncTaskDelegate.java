package cn.com.quanefen.tomato.tv.task.common;

import android.os.AsyncTask;

/**
 * Callback contract for the task classes: willStart runs before the background work, then exactly
 * one of onSuccess or onFailed.
 */
public interface AsyncTaskDelegate<Entity> {
	/**
	 * 在任务开始前被调用
	 * 
	 * @param task
	 */
	void willStart(AsyncTask<?, ?, ?> task);

	/**
	 * 当任务成功之后调用
	 * 
	 * @param task
	 * @param entity
	 */
	void onSuccess(AsyncTask<?, ?, ?> task, Entity entity);


	/**
	 * 当任务遇到异常时被调用
	 * 
	 * @param task
	 * @param throwable
	 * @param errMsg
	 */
	void onFailed(AsyncTask<?, ?, ?> task, Throwable throwable, String errMsg);

}
