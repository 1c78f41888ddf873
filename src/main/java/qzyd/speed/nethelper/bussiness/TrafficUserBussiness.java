/*
 * Builds the sorted, pinyin-tagged contact list synchronously and, when asked, sends its numbers
 * for comparison; the matched numbers arrive later in a broadcast limited to this package.
 */
package qzyd.speed.nethelper.bussiness;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.database.ContactDBHelper;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.UserPhoneListCompare_Response;

/**
 * 通讯录联系人：读出移动号码的联系人（带拼音、按首字母排序）；需要时把号码交服务器比对，
 * 比对出的本应用用户号码用 ACTION_REFRESH_LLMS_USER 广播出去（"contactData"）。
 */
public class TrafficUserBussiness {

	public static ArrayList<ContactNameAndNumber> getContactNameAndNumber(Context context, boolean isCity) {
		// This form never uploads.
		return getContactNameAndNumber(context, false, isCity);
	}

	public static ArrayList<ContactNameAndNumber> getContactNameAndNumber(final Context context, boolean isUploadLLMSUser, boolean isCity) {
		ArrayList<ContactNameAndNumber> list = ContactDBHelper.addContactPinyinAndSort(
				ContactDBHelper.readNameAndNumberNoPinyin(context, isCity));
		// An empty list skips the request, so no broadcast follows.
		if (isUploadLLMSUser && !list.isEmpty()) {
			ArrayList<String> numbers = new ArrayList<String>();
			for (ContactNameAndNumber item : list) {
				numbers.add(item.getNumber());
			}
			NetmonitorManager.compareLlmsUserNumber(numbers, new RestCallBackLLms<UserPhoneListCompare_Response>() {
				@Override
				public void success(UserPhoneListCompare_Response response) {
					ArrayList<String> result = response.getData();
					// A null data list sends nothing, and failures are ignored as well.
					if (result != null) {
						Intent intent = new Intent(Constant.CommonConstant.ACTION_REFRESH_LLMS_USER);
						// Limits delivery to this app's own package.
						intent.setPackage(context.getPackageName());
						// toArray gives an Object[], which Intent stores as a Serializable extra,
						// so receivers need getSerializableExtra rather than getStringArrayExtra.
						intent.putExtra("contactData", result.toArray());
						context.sendBroadcast(intent);
					}
				}

				@Override
				public void failure(RestError error) {
				}
			});
		}
		return list;
	}
}
