/*
 * Fetches one user's film list for a TV device from the configured web service in the background
 * and reports it to a delegate. Callers construct it with a delegate and call start, which stores
 * the app version, token, device id and user id and executes. onPreExecute notifies willStart,
 * doInBackground posts the getTVUserFilm parameters and parses the JSON into a shared bean, and
 * onPostExecute calls onSuccess or onFailed on the UI thread. Each film's image URL is built from
 * the user id kept by start.
 */
package cn.com.quanefen.tomato.tv.task.api;

import android.os.AsyncTask;

import cn.com.quanefen.tomato.tv.data.bean.TVFilmBean;
import cn.com.quanefen.tomato.tv.data.bean.TVUserFilmBean;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskDelegate;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskResult;
import cn.com.quanefen.tomato.tv.util.TVInfo;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.network.HttpRequestUtil;
import cn.com.quanefen.tomato.tv.util.network.ParamsList;
import cn.com.quanefen.tomato.tv.util.network.ParamsList.StringParameter;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTVUserFilmTask extends AsyncTask<String, Void, AsyncTaskResult<TVUserFilmBean>> {

	private final String TAG = "GetTVUserFilmTask";
	private AsyncTaskDelegate<TVUserFilmBean> mDelegate;
	/**
	 * Filled by parseJson, which appends each complete film to its TVFilmBeans list, then returned
	 * as the success content.
	 */
	private TVUserFilmBean mTVUserFilmBean = new TVUserFilmBean();

	private String app_ver;
	private String token;
	private String TVDeviceId;
	private String userId;

	public GetTVUserFilmTask(final AsyncTaskDelegate<TVUserFilmBean> delegate) {
		mDelegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	/**
	 * userId serves both as a request parameter and as a path part of every film image URL.
	 */
	public void start(String app_ver, String token, String TVDeviceId, String userId) {
		this.app_ver = app_ver;
		this.token = token;
		this.TVDeviceId = TVDeviceId;
		this.userId = userId;
		execute();
	}

	@Override
	protected AsyncTaskResult<TVUserFilmBean> doInBackground(String... params) {
		ParamsList mParamsList = new ParamsList();
		mParamsList.add(new StringParameter("m", "tv"));
		mParamsList.add(new StringParameter("c", "api"));
		mParamsList.add(new StringParameter("a", "getTVUserFilm"));
		mParamsList.add(new StringParameter("APPVer", app_ver));
		mParamsList.add(new StringParameter("APPOS", TVInfo.OS_VERSION));
		mParamsList.add(new StringParameter("token", token));
		mParamsList.add(new StringParameter("TVDeviceId", TVDeviceId));
		mParamsList.add(new StringParameter("userId", userId));

		String response = null;
		// A failed request is only logged; response stays null, and parseJson returns no message.
		try {
			response = HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(
					CONFIG.WEB_SERVICE_URL, mParamsList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "OK" once result and message are read, even if the films array is missing or partly
		// unreadable.
		String msg = parseJson(response);

		if (msg != null) {
			return AsyncTaskResult.createNormalResult(mTVUserFilmBean);
		} else {
			return AsyncTaskResult.createErrorResult(msg, null);
		}
	}

	@Override
	protected void onPostExecute(final AsyncTaskResult<TVUserFilmBean> result) {
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

	private String parseJson(String response) {
		String msg = null;
		// A null or empty response skips parsing and leaves msg null.
		if (response != null && !response.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// 请求状态
				mTVUserFilmBean.result = jsonObject.getInt("result");
				// 请求信息
				mTVUserFilmBean.message = jsonObject.getString("message");
				// The inner catch keeps the films parsed before a failure; with [A, B missing
				// filmLength, C] the list holds only A.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("films");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						TVFilmBean mTVFilmBean = new TVFilmBean();
						mTVFilmBean.filmId = obj.getString("filmId");
						mTVFilmBean.filmName = obj.getString("filmName");
						mTVFilmBean.filmMakeTime = obj.getString("filmMakeTime");
						mTVFilmBean.filmLength = obj.getInt("filmLength");
						mTVFilmBean.fileName = obj.getString("fileName");
						// With userId "u1" and fileName "f1" this is BCS_FILE_URL + "u1" +
						// File.separator + FILE_PATH_FILMELEMENT + "f1" + FILE_SUFFIX_JPG, and
						// File.separator is "/" on Android.
						mTVFilmBean.filmImageUrl = CONFIG.BCS_FILE_URL + userId + File.separator + CONFIG.FILE_PATH_FILMELEMENT + mTVFilmBean.fileName + CONFIG.FILE_SUFFIX_JPG;
						// Added only after every field is read, so a film that fails part way
						// never enters the list.
						mTVUserFilmBean.TVFilmBeans.add(mTVFilmBean);
					}
				} catch (Exception e) {
				}
				msg = "OK";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msg;
	}

}
