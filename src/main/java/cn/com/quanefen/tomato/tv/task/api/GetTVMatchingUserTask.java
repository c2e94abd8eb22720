/*
 * Posts a getTVMatchingUser request for a TV device and match code to the configured web service
 * on a background thread, then reports the parsed result to a delegate. A caller builds the task
 * with a delegate and calls start, which stores the four request values in fields and executes.
 * onPreExecute calls willStart, doInBackground sends the form parameters and fills the shared bean
 * from the JSON, and onPostExecute routes the outcome to onSuccess or onFailed on the UI thread.
 * An instance runs only once, since AsyncTask allows a single execute.
 */
package cn.com.quanefen.tomato.tv.task.api;

import android.os.AsyncTask;

import cn.com.quanefen.tomato.tv.data.bean.TVMatchingUserBean;
import cn.com.quanefen.tomato.tv.data.bean.TVUserBean;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskDelegate;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskResult;
import cn.com.quanefen.tomato.tv.util.TVInfo;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.network.HttpRequestUtil;
import cn.com.quanefen.tomato.tv.util.network.ParamsList;
import cn.com.quanefen.tomato.tv.util.network.ParamsList.StringParameter;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTVMatchingUserTask extends AsyncTask<String, Void, AsyncTaskResult<TVMatchingUserBean>> {

	private final String TAG = "GetTVMatchingUserTask";
	private AsyncTaskDelegate<TVMatchingUserBean> mDelegate;
	/**
	 * Filled in place by parseJson on the background thread and handed to the delegate as the
	 * success content.
	 */
	private TVMatchingUserBean mTVMatchingUserBean = new TVMatchingUserBean();

	private String app_ver;
	private String token;
	private String TVDeviceId;
	private String TVMatchCode;

	public GetTVMatchingUserTask(final AsyncTaskDelegate<TVMatchingUserBean> delegate) {
		mDelegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	/**
	 * doInBackground reads these fields rather than its varargs, so they must be set before
	 * execute, which gets no arguments.
	 */
	public void start(String app_ver, String token, String TVDeviceId,
			String TVMatchCode) {
		this.app_ver = app_ver;
		this.token = token;
		this.TVDeviceId = TVDeviceId;
		this.TVMatchCode = TVMatchCode;
		execute();
	}

	@Override
	protected AsyncTaskResult<TVMatchingUserBean> doInBackground(String... params) {
		ParamsList mParamsList = new ParamsList();
		mParamsList.add(new StringParameter("m", "tv"));
		mParamsList.add(new StringParameter("c", "api"));
		mParamsList.add(new StringParameter("a", "getTVMatchingUser"));
		mParamsList.add(new StringParameter("APPVer", app_ver));
		mParamsList.add(new StringParameter("APPOS", TVInfo.OS_VERSION));
		mParamsList.add(new StringParameter("token", token));
		mParamsList.add(new StringParameter("TVDeviceId", TVDeviceId));
		mParamsList.add(new StringParameter("TVMatchCode", TVMatchCode));

		String response = null;
		// A failed request is only logged; response stays null, and parseJson then returns no
		// message.
		try {
			response = HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(
					CONFIG.WEB_SERVICE_URL, mParamsList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// parseJson returns "OK" once result and message are read, even when the users array is
		// missing or a user is incomplete.
		String msg = parseJson(response);

		if (msg != null) {
			return AsyncTaskResult.createNormalResult(mTVMatchingUserBean);
		} else {
			return AsyncTaskResult.createErrorResult(msg, null);
		}
	}

	@Override
	protected void onPostExecute(final AsyncTaskResult<TVMatchingUserBean> result) {
		// Runs on the UI thread, so each delegate callback happens there.
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

	private String parseJson(String response) {
		String msg = null;
		// A null or empty response skips parsing, leaving msg null.
		if (response != null && !response.equals("")) {
			try {
				// Malformed JSON or a missing "result" or "message" throws into the outer catch,
				// so msg stays null.
				JSONObject jsonObject = new JSONObject(response);
				// 请求状态
				mTVMatchingUserBean.result = jsonObject.getInt("result");
				// 请求信息
				mTVMatchingUserBean.message = jsonObject.getString("message");
				// This inner catch swallows any error from the users array, so a missing or broken
				// array still counts as success.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("users");
					// Each element is read into a fresh TVUserBean that replaces the kept one only
					// when complete, so the last complete user in the array remains.
					for (int i = 0; i < jsonArray.length(); i++) {
						// A non-object element makes the cast or the next read throw, which ends
						// the loop through the inner catch.
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						TVUserBean user = new TVUserBean();
						// 用户Id
						user.userId = obj.getString("userId");
						// 用户昵称
						user.nickName = obj.getString("nickName");
						// 用户电影数
						user.filmCount = obj.getInt("filmCount");
						// 用户人脸Id
						user.userTVFaceId = obj.getString("userTVFaceId");
						// Reached only after all four fields are read; with users [A, B missing
						// nickName, C], B's failure ends the loop, so A stays and C is never read.
						mTVMatchingUserBean.TVUserBean = user;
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
