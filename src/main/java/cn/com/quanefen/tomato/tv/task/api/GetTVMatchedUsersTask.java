/*
 * Fetches the users matched to a TV device with the getTVMatchedUsers action through an Android
 * AsyncTask. The caller gives a delegate to the constructor and calls start, which saves the app
 * version, token and device id and runs execute. After willStart, doInBackground posts the form
 * and parses the reply, building one TVUserBean per entry of the user array into the task's bean
 * list, and onPostExecute passes the bean to onSuccess or reports onFailed.
 */
package cn.com.quanefen.tomato.tv.task.api;

import android.os.AsyncTask;

import cn.com.quanefen.tomato.tv.data.bean.TVMatchedUserBean;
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

public class GetTVMatchedUsersTask extends AsyncTask<String, Void, AsyncTaskResult<TVMatchedUserBean>> {
	private final String TAG = "GetTVMatchedUsersTask";

	private String app_ver;
	private String token;
	private String TVDeviceId;

	private TVMatchedUserBean mTVMatchedUserBean = new TVMatchedUserBean();

	private AsyncTaskDelegate<TVMatchedUserBean> mDelegate;

	public GetTVMatchedUsersTask(AsyncTaskDelegate<TVMatchedUserBean> delegate) {
		this.mDelegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	/**
	 * May be called only once per instance, because AsyncTask.execute cannot run a task twice.
	 */
	public void start(String app_ver, String token, String TVDeviceId) {
		this.app_ver = app_ver;
		this.token = token;
		this.TVDeviceId = TVDeviceId;
		execute();
	}

	@Override
	protected AsyncTaskResult<TVMatchedUserBean> doInBackground(String... params) {
		final String DO_METHOD = CONFIG.WEB_SERVICE_URL;

		ParamsList List = new ParamsList();
		List.add(new StringParameter("m", "tv"));
		List.add(new StringParameter("c", "api"));
		List.add(new StringParameter("a", "getTVMatchedUsers"));
		List.add(new StringParameter("APPVer", app_ver));
		List.add(new StringParameter("APPOS", TVInfo.OS_VERSION));
		List.add(new StringParameter("token", token));
		List.add(new StringParameter("TVDeviceId", TVDeviceId));
		
		String data = null;
		try {
			// A failed request is printed and ignored, so data stays null and the task ends in
			// onFailed.
			data = HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(DO_METHOD, List));
		} catch (Exception e) {

			e.printStackTrace();
		}

		String result = parseJson(data);

		// Reaching onSuccess means the reply parsed; the server's result code still has to be
		// checked by the delegate.
		if (result != null) {
			return AsyncTaskResult.createNormalResult(mTVMatchedUserBean);
		} else {
			return AsyncTaskResult.createErrorResult(result, null);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<TVMatchedUserBean> result) {
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

	/**
	 * Returns "OK" once result and message are read, whatever happens with the user array; null or
	 * empty input, non-JSON text, or a missing result or message returns null.
	 */
	private String parseJson(String param) {

		if (param == null || param.equals("")) {
			return null;
		}

		try {

			JSONObject json = new JSONObject(param);

			mTVMatchedUserBean.result = json.getInt("result");

			mTVMatchedUserBean.message = json.getString("message");

			// A missing user array, a non-object entry or an entry lacking any of its four keys
			// ends the loop here without failing the task; users parsed before the bad entry stay
			// in the list and later ones are dropped.
			try {

				JSONArray jsonArray = json.getJSONArray("user");

				// Users are appended in array order; an empty array still yields onSuccess with an
				// empty list.
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jo = (JSONObject) jsonArray.opt(i);

					TVUserBean mTVUserBean = new TVUserBean();

					mTVUserBean.userId = jo.getString("userId");
					mTVUserBean.nickName = jo.getString("nickName");
					mTVUserBean.filmCount = jo.getInt("filmCount");
					mTVUserBean.userTVFaceId = jo.getString("userTVFaceId");

					mTVMatchedUserBean.TVUserBeans.add(mTVUserBean);

				}

			} catch (Exception e) {
				// the user list is optional; keep whatever was parsed
			}

			return "OK";

		} catch (Exception e) {

			e.printStackTrace();

			return null;
		}
	}
}
