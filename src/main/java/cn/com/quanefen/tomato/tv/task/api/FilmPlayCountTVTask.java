/*
 * Sends the filmPlayCountTV action for a user, TV model and film to the web service through an
 * Android AsyncTask. The caller builds the task with a delegate and calls start, which saves the
 * request values in fields and runs execute. The delegate hears willStart before the request,
 * doInBackground posts the form and parses the reply into the task's own bean off the main thread,
 * and onPostExecute hands that bean to onSuccess or reports onFailed.
 */
package cn.com.quanefen.tomato.tv.task.api;

import android.os.AsyncTask;

import cn.com.quanefen.tomato.tv.data.bean.FilmPlayCountTVBean;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskDelegate;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskResult;
import cn.com.quanefen.tomato.tv.util.TVInfo;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.network.HttpRequestUtil;
import cn.com.quanefen.tomato.tv.util.network.ParamsList;
import cn.com.quanefen.tomato.tv.util.network.ParamsList.StringParameter;

import org.json.JSONObject;

public class FilmPlayCountTVTask extends AsyncTask<String, Void, AsyncTaskResult<FilmPlayCountTVBean>> {

	private final String TAG = "FilmPlayCountTVTask";

	private String app_ver;
	private String token;
	private String currentUserId;
	private String TVDeviceModel;
	private String filmId;

	private FilmPlayCountTVBean mFilmPlayCountTVBean = new FilmPlayCountTVBean();

	private AsyncTaskDelegate<FilmPlayCountTVBean> mDelegate;

	public FilmPlayCountTVTask(AsyncTaskDelegate<FilmPlayCountTVBean> delegate) {
		this.mDelegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	/**
	 * Call at most once per instance, because AsyncTask.execute refuses a second run; the fields
	 * are set before execute so the background thread reads them.
	 */
	public void start(String app_ver,String token, String currentUserId, String TVDeviceModel, String filmId) {
		this.app_ver = app_ver;
		this.token = token;
		this.currentUserId = currentUserId;
		this.TVDeviceModel = TVDeviceModel;
		this.filmId = filmId;
		
		execute();
	}

	@Override
	protected AsyncTaskResult<FilmPlayCountTVBean> doInBackground(String... params) {

		final String DO_METHOD = CONFIG.WEB_SERVICE_URL;

		ParamsList List = new ParamsList();
		// The m, c and a pairs select the service action; APPOS comes from TVInfo, not from start.
		List.add(new StringParameter("m", "film"));
		List.add(new StringParameter("c", "api"));
		List.add(new StringParameter("a", "filmPlayCountTV"));
		List.add(new StringParameter("APPVer", app_ver));
		List.add(new StringParameter("APPOS", TVInfo.OS_VERSION));
		List.add(new StringParameter("token", token));
		List.add(new StringParameter("currentUserId", currentUserId));
		List.add(new StringParameter("TVDeviceModel", TVDeviceModel));
		List.add(new StringParameter("filmId", filmId));
		String data = null;
		// A network or HTTP exception is only printed, leaving data null so parseJson reports
		// failure.
		try {
			data = HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(DO_METHOD, List));
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		String result = parseJson(data);

		// Success means only that the reply parsed; the server's result code is passed on
		// unchecked, so the delegate must inspect it.
		if (result != null) {
			return AsyncTaskResult.createNormalResult(mFilmPlayCountTVBean);
		} else {
			return AsyncTaskResult.createErrorResult(result, null);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<FilmPlayCountTVBean> result) {
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

	/**
	 * Fills the task's bean in place and returns the marker "OK"; it returns null for a null or
	 * empty reply, non-JSON text, or a missing result or message, and result may already be set
	 * when message then fails.
	 */
	private String parseJson(String param) {

		if (param == null || param.equals("")) {
			return null;
		}

		try {

			JSONObject json = new JSONObject(param);

			mFilmPlayCountTVBean.result = json.getInt("result");

			mFilmPlayCountTVBean.message = json.getString("message");

			return "OK";

		} catch (Exception e) {

			e.printStackTrace();

			return null;
		}
	}
}
