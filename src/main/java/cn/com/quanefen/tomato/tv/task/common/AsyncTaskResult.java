package cn.com.quanefen.tomato.tv.task.common;

/**
 * What a task's background work hands to onPostExecute: either the parsed content or an error
 * message with the throwable behind it.
 */
public class AsyncTaskResult<T> {

	private T content;
	private String errorMsg;
	private Throwable throwable;
	private boolean error;

	/**
	 * Private so that results only come from the two factories and error always matches what was
	 * set.
	 */
	private AsyncTaskResult() {
	}

	/**
	 * A null content still counts as a normal result. Callers check isError, not content.
	 */
	public static <T> AsyncTaskResult<T> createNormalResult(T content) {
		AsyncTaskResult<T> result = new AsyncTaskResult<T>();
		result.content = content;
		return result;
	}

	/**
	 * Content stays null here.
	 */
	public static <T> AsyncTaskResult<T> createErrorResult(String errorMsg, Throwable throwable) {
		AsyncTaskResult<T> result = new AsyncTaskResult<T>();
		result.error = true;
		result.errorMsg = errorMsg;
		result.throwable = throwable;
		return result;
	}

	public boolean isError() {
		return error;
	}

	public T getContent() {
		return content;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
