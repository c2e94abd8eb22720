/*
 * Requests a match code for a TV device from the web service with the getTVMatchCode action inside
 * an Android AsyncTask. A delegate is supplied at construction; start saves the app version, token
 * and device id and runs execute. The delegate is told willStart, doInBackground posts the form
 * and parses the reply into the task's bean, and onPostExecute calls onSuccess with that bean or
 * onFailed when the reply was missing or unparseable.
 */
package cn.com.quanefen.tomato.tv.task.api;

import android.os.AsyncTask;

import cn.com.quanefen.tomato.tv.data.bean.TVMatchCodeBean;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskDelegate;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskResult;
import cn.com.quanefen.tomato.tv.util.TVInfo;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.network.HttpRequestUtil;
import cn.com.quanefen.tomato.tv.util.network.ParamsList;
import cn.com.quanefen.tomato.tv.util.network.ParamsList.StringParameter;

import org.json.JSONObject;

public class GetTVMatchCodeTask extends AsyncTask<String, Void, AsyncTaskResult<TVMatchCodeBean>> {

	private final String TAG = "GetTVMatchCodeTask";

	private String app_ver;
	private String token;
	private String TVDeviceId;

	private TVMatchCodeBean mTVMatchCodeBean = new TVMatchCodeBean();

	private AsyncTaskDelegate<TVMatchCodeBean> mDelegate;

	public GetTVMatchCodeTask(AsyncTaskDelegate<TVMatchCodeBean> delegate) {
		this.mDelegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	/**
	 * One call per instance, since AsyncTask.execute throws on a second run.
	 */
	public void start(String app_ver, String token, String TVDeviceId) {
		this.app_ver = app_ver;
		this.token = token;
		this.TVDeviceId = TVDeviceId;
		execute();
	}

	@Override
	protected AsyncTaskResult<TVMatchCodeBean> doInBackground(String... params) {

		final String DO_METHOD = CONFIG.WEB_SERVICE_URL;

		ParamsList List = new ParamsList();
		List.add(new StringParameter("m", "tv"));
		List.add(new StringParameter("c", "api"));
		List.add(new StringParameter("a", "getTVMatchCode"));
		List.add(new StringParameter("APPVer", app_ver));
		List.add(new StringParameter("APPOS", TVInfo.OS_VERSION));
		List.add(new StringParameter("token", token));
		List.add(new StringParameter("TVDeviceId", TVDeviceId));
		
		String data = null;
		try {
			// Request exceptions are printed and dropped, leaving data null so parseJson returns
			// null.
			data = HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(DO_METHOD, List));
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		String result = parseJson(data);

		// The server's result value is not checked here; any reply with result and message reaches
		// onSuccess.
		if (result != null) {
			return AsyncTaskResult.createNormalResult(mTVMatchCodeBean);
		} else {
			return AsyncTaskResult.createErrorResult(result, null);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<TVMatchCodeBean> result) {
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

	/**
	 * Writes into the task's bean and returns the marker "OK"; null or empty input, non-JSON text,
	 * or a missing result or message returns null.
	 */
	private String parseJson(String param) {

		if (param == null || param.equals("")) {
			return null;
		}

		try {

			JSONObject json = new JSONObject(param);

			mTVMatchCodeBean.result = json.getInt("result");

			mTVMatchCodeBean.message = json.getString("message");

			// A missing TVMatchCode leaves the bean's empty-string default in place rather than
			// failing the task.
			try {

				mTVMatchCodeBean.TVMatchCode = json.getString("TVMatchCode");

			} catch (Exception e) {
				// TVMatchCode is optional in the response
			}

			return "OK";

		} catch (Exception e) {

			e.printStackTrace();

			return null;
		}
	}
}
