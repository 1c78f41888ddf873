/*
 * Converts a Location into a text address in the background through the Google geocoding JSON
 * service, then hands the result to a listener on the UI thread. The result is always a map with
 * the keys locality, sublocality and address, starting as empty strings and filled from the first
 * result. Request errors and bad JSON leave the defaults in place, and a listener needs to be set
 * before the task finishes.
 */
package qzyd.speed.nethelper.service;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import java.text.MessageFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qzyd.speed.nethelper.service.tool.HttpReqData;
import qzyd.speed.nethelper.service.tool.HttpRequestUtil;
import qzyd.speed.nethelper.service.tool.HttpRespData;

// 根据经纬度获取文本地址
public class GetAddressTask extends AsyncTask<Location, Void, HashMap<String, String>> {
	private static final String TAG = "GetAddressTask";
	/**
	 * The two placeholders take latitude and longitude in that order.
	 */
	private static String mAddressUrl = "http://maps.google.cn/maps/api/geocode/json?latlng={0},{1}&sensor=true&language=zh-CN";

	private OnAddressListener mListener;

	/**
	 * A new map on each call, so callers always get all three keys, even on failure.
	 */
	public static HashMap<String, String> getDefaultAddreee() {
		HashMap<String, String> addressMap = new HashMap<String, String>();
		addressMap.put("locality", "");
		addressMap.put("sublocality", "");
		addressMap.put("address", "");
		return addressMap;
	}

	@Override
	protected HashMap<String, String> doInBackground(Location... params) {
		HashMap<String, String> addressMap = GetAddressTask.getDefaultAddreee();
		// Only the first location passed is used.
		Location location = params[0];
		// Each coordinate is passed as its full-precision, locale-independent string form.
		String url = MessageFormat.format(mAddressUrl, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));// 生成地址
		HttpReqData req_data = new HttpReqData(url);
		HttpRespData resp_data = HttpRequestUtil.getData(req_data);// 获取数据
		Log.d(TAG, "return json = " + resp_data.content);
		// A non-empty error message marks a failed request, so the empty defaults are returned.
		if (resp_data.err_msg != null && resp_data.err_msg.length() > 0) {
			return addressMap;
		}
		try {
			JSONObject jsonObj = new JSONObject(resp_data.content);
			JSONArray resultArray = jsonObj.getJSONArray("results");// 解析json
			if (resultArray.length() > 0) {
				JSONObject resultObj = resultArray.getJSONObject(0);
				addressMap.put("address", resultObj.getString("formatted_address"));
				JSONArray addressArray = resultObj.getJSONArray("address_components");
				for (int i = 0; i < addressArray.length(); i++) {
					JSONObject addressObj = addressArray.getJSONObject(i);
					// The types array is searched as JSON text with quotes, so "locality" does not
					// match inside "sublocality"; when both apply, locality wins.
					String types = addressObj.getJSONArray("types").toString();
					if (types.indexOf("\"locality\"")>=0) {//indexOf大於等於0說明包含這个字串，否則不包含
						addressMap.put("locality", addressObj.getString("short_name"));//想要的位置訊息
					}else if (types.indexOf("\"sublocality\"")>=0) {
						addressMap.put("sublocality", addressObj.getString("short_name"));//想要的位置訊息
					}
				}
			}
		} catch (JSONException e) {
			// Keys filled before the parse error keep their values, the rest stay empty.
			e.printStackTrace();
		}

		return addressMap;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> addressMap) {
		mListener.onFindAddress(addressMap);
	}

	public void setOnAddressListener(OnAddressListener listener) {
		mListener = listener;
	}

	public interface OnAddressListener {
		public void onFindAddress(HashMap<String, String> addressMap);
	}
}
