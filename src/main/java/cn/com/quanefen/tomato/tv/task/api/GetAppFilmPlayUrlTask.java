/*
 * Asks the web service for a film's playback address with the getAppFilmPlayUrl action through an
 * Android AsyncTask. The caller constructs it with a delegate and calls start, which stores the
 * app version, token, user id and film id and runs execute. The delegate gets willStart first;
 * doInBackground then posts the form, parses the reply into the task's own bean, and onPostExecute
 * delivers that bean to onSuccess or reports onFailed with the result's throwable and message.
 */
package cn.com.quanefen.tomato.tv.task.api;

import android.os.AsyncTask;
import android.util.Log;

import cn.com.quanefen.tomato.tv.data.bean.SucGetAppFilmPlayUrlBean;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskDelegate;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskResult;
import cn.com.quanefen.tomato.tv.util.TVInfo;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.network.HttpRequestUtil;
import cn.com.quanefen.tomato.tv.util.network.ParamsList;
import cn.com.quanefen.tomato.tv.util.network.ParamsList.StringParameter;

import org.json.JSONObject;

public class GetAppFilmPlayUrlTask extends AsyncTask<String, Void, AsyncTaskResult<SucGetAppFilmPlayUrlBean>> {

	private final String TAG = "GetAppFilmPlayUrlTask";

	private String app_ver;
	private String token;
	private String userId;
	private String filmId;
	private SucGetAppFilmPlayUrlBean mSucGetAppFilmPlayUrlBean = new SucGetAppFilmPlayUrlBean();

	private AsyncTaskDelegate<SucGetAppFilmPlayUrlBean> mDelegate;

	public GetAppFilmPlayUrlTask(AsyncTaskDelegate<SucGetAppFilmPlayUrlBean> delegate) {
		this.mDelegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	/**
	 * Only one call per instance works, since AsyncTask.execute cannot run twice; the saved fields
	 * feed doInBackground.
	 */
	public void start(String app_ver, String token, String userId,String filmId) {
		this.app_ver = app_ver;
		this.token = token;
		this.userId = userId;
		this.filmId = filmId;
		execute();
	}

	@Override
	protected AsyncTaskResult<SucGetAppFilmPlayUrlBean> doInBackground(String... params) {

		final String DO_METHOD = CONFIG.WEB_SERVICE_URL;

		ParamsList List = new ParamsList();
		List.add(new StringParameter("m", "film"));
		List.add(new StringParameter("c", "api"));
		List.add(new StringParameter("a", "getAppFilmPlayUrl"));
		List.add(new StringParameter("APPVer", app_ver));
		List.add(new StringParameter("APPOS", TVInfo.OS_VERSION));
		List.add(new StringParameter("token", token));
		// The userId given to start is sent under the key currentUserId.
		List.add(new StringParameter("currentUserId", userId));
		List.add(new StringParameter("filmId", filmId));
		// Always sends the fixed string "0" for isPlayCount.
		List.add(new StringParameter("isPlayCount", "0"));
		String data = null;
		try {
			// Any exception from the request is printed and swallowed, so data stays null and
			// parsing fails.
			data = HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(DO_METHOD, List));
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		// the response carries the token, so only its presence is logged
		Log.e("TV", TAG + (data != null ? " response received" : " no response"));
		String result = parseJson(data);

		// A parsed reply counts as success even when the server's result code is not a success
		// value; the delegate has to check result.
		if (result != null) {
			return AsyncTaskResult.createNormalResult(mSucGetAppFilmPlayUrlBean);
		} else {
			return AsyncTaskResult.createErrorResult(result, null);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<SucGetAppFilmPlayUrlBean> result) {
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

	/**
	 * Fills the task's bean and returns "OK" when result, message and token are all present; null
	 * or empty input, non-JSON text or a missing required key returns null, possibly after some
	 * fields were already set.
	 */
	private String parseJson(String param) {

		if (param == null || param.equals("")) {
			return null;
		}

		try {

			JSONObject json = new JSONObject(param);

			mSucGetAppFilmPlayUrlBean.result = json.getInt("result");

			mSucGetAppFilmPlayUrlBean.message = json.getString("message");
			mSucGetAppFilmPlayUrlBean.token = json.getString("token");
			// Without this key the field stays null, because the bean gives it no default, while
			// the task still succeeds.
			try{
				mSucGetAppFilmPlayUrlBean.appFilmPlayUrl = json.getString("appFilmPlayUrl");
			}catch (Exception e) {
				// appFilmPlayUrl is optional in the response
			}
			

			return "OK";

		} catch (Exception e) {

			e.printStackTrace();

			return null;
		}
	}
}
