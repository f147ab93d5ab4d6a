/*
 * Counts clicks per event code in a local table and uploads all of them in one request.
 * getInstance stores an application context in a static field. Both saving and uploading read it
 * through context(), which falls back to AppContext when no context was ever given. Saving reads
 * the row and then inserts or updates it, so each call raises a code's count by one. The upload
 * reads every row, builds the JSON list, and deletes the rows only after a "000" reply.
 */
package com.evtemex.kf.util;

import android.content.Context;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.dao.LocalCount;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.RequstClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Usage statistics: each click on a counted function adds one to its code's row in the local
 * LocalCount table; CommintUserCounts (after login) sends all counts to the server and, once the
 * server accepted them, empties the table.
 */
public class CountUserClickAPI {

	private static CountUserClickAPI instance;
	private static Context mContext;

	private CountUserClickAPI() {
	}

	public static CountUserClickAPI getInstance(Context context) {
		if (instance == null) {
			instance = new CountUserClickAPI();
		}
		if (context != null) {
			// The application context is kept rather than the caller's, so this static field never
			// holds an Activity.
			mContext = context.getApplicationContext();
		}
		return instance;
	}

	/** Counts one click on the function with this code, e.g. "3009". */
	public static void saveUseEfficiency(String code) {
		// A code that is not a whole number, such as "" or "30a", throws NumberFormatException
		// here, before anything is stored.
		long eventId = Long.parseLong(code);
		MyDaoHelper helper = MyDaoHelper.newInstance(context());
		LocalCount count = helper.getEventById(eventId);
		// The first click on "3009" stores a row with count 1; a second click reads that row and
		// raises it to 2.
		if (count == null) {
			helper.insert(new LocalCount(null, eventId, 1));
		} else {
			count.setCount(count.getCount() + 1);
			helper.update(count);
		}
	}

	public static void saveUserEfficiency(Context context, String code) {
		getInstance(context);
		saveUseEfficiency(code);
	}

	/**
	 * Sends the stored counts as "useEfficiencyList", a JSON array of {"EVENT_ID":3009,"COUNT":2},
	 * with the companyId (token, userType and userId are added by RequstClient). Status "000"
	 * empties the table; otherwise the counts stay for the next time.
	 */
	public void CommintUserCounts() {
		final MyDaoHelper helper = MyDaoHelper.newInstance(context());
		List<LocalCount> counts = helper.getLocalCountAll();
		// When nothing is stored, no request is sent.
		if (counts.isEmpty()) {
			return;
		}
		JSONArray array = new JSONArray();
		try {
			for (LocalCount count : counts) {
				JSONObject item = new JSONObject();
				item.put("EVENT_ID", count.getEventId());
				item.put("COUNT", count.getCount());
				array.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		params.put("useEfficiencyList", array.toString());
		RequstClient.saveUseEfficiency(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// A reply that is not JSON, or that has any other status, ends here without
					// deleting, so the counts stay for the next upload.
					if ("000".equals(new JSONObject(new String(responseBody)).optString("status"))) {
						helper.DeleteAllCount();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the rows stay, so the next upload sends them again together with any
				// newer clicks.
				LogUtil.d("CountUserClickAPI", "saveUseEfficiency failed: " + error);
			}
		});
	}

	private static Context context() {
		return mContext != null ? mContext : AppContext.getInstance();
	}
}
