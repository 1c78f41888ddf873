/*
 * Supports the duplicate-merge and import screens. Static helpers build edit and view intents for
 * a contact URI that prefer the com.android.contacts package, and check whether an intent resolves
 * to another app. sortContactGroups fills and sorts a caller-owned key list on a TaskScheduler
 * task, then reports back on the main thread. findDuplicates forwards ContactApi's duplicate
 * search and records its outcome in MergeDuplicateManager.
 */
package com.chinamobile.mcloud.contact.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.PinyinUtils;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.chinamobile.mcloud.contact.module.account.ContactCounter;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.module.api.sync.MergeDuplicateManager;
import com.chinamobile.mcloud.contact.view.ImportView;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ContactMergePresenter extends MvpBasePresenter<ImportView>
{

	public ContactMergePresenter(Context context)
	{
		super(context);
	}

	/**
	 * If any resolving activity's package is com.android.contacts (compared case-insensitively),
	 * the intent is pinned to it. Otherwise the package stays unset and Android picks the handler.
	 * The finishActivityOnSaveCompleted extra is set either way.
	 */
	public static Intent createEditIntent(Context context, Uri contactUri)
	{
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setData(contactUri);
		intent.putExtra("finishActivityOnSaveCompleted", true);
		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
		for (int i = 0; i < resolveInfoList.size(); i++)
		{
			String packageName = resolveInfoList.get(i).activityInfo.packageName;
			if (("com.android.contacts").equalsIgnoreCase(packageName))
			{
				intent.setPackage(packageName);
				break;
			}
		}
		return intent;
	}

	/**
	 * Same resolution as createEditIntent, for ACTION_VIEW.
	 */
	public static Intent createViewIntent(Context context, Uri contactUri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(contactUri);
		intent.putExtra("finishActivityOnSaveCompleted", true);
		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
		for (int i = 0; i < resolveInfoList.size(); i++)
		{
			String packageName = resolveInfoList.get(i).activityInfo.packageName;
			if (("com.android.contacts").equalsIgnoreCase(packageName))
			{
				intent.setPackage(packageName);
				break;
			}
		}
		return intent;
	}

	/**
	 * Returns true only when the first resolved activity belongs to a package other than this
	 * app's. It returns false when nothing resolves or the query throws.
	 */
	public static boolean isHandledByOtherApp(Context context, Intent intent)
	{
		boolean ret = false;
		try
		{
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> listInfo = pm.queryIntentActivities(intent, 0);
			if (null != listInfo && listInfo.size() > 0)
			{
				ResolveInfo info = listInfo.get(0);
				String packageName = info.activityInfo.packageName;
				if (!context.getPackageName().equals(packageName))
				{
					ret = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * keys is cleared on the calling thread, then refilled on a TaskScheduler task with every
	 * contactsMap key. The caller should not read keys until callback.onSuccess(1) arrives on the
	 * main thread.
	 */
	public void sortContactGroups(final Context context, final ArrayList<String> keys,
			final HashMap<String, List<SimpleRawContact>> contactsMap, final SimpleCallback callback)
	{
		if (keys != null && keys.size() > 0)
		{
			keys.clear();
		}

		TaskScheduler.executeTask(new Runnable()
		{
			@Override
			public void run()
			{
				Set<String> setkey = contactsMap.keySet();

				for (String key : setkey)
				{
					keys.add(key);
					List<SimpleRawContact> arrytp = contactsMap.get(key);
					for (SimpleRawContact sc : arrytp)
					{
						// Every contact in every group gets the first entry of
						// ContactCounter.getDefaultAvatarIds() through setHasPhoto.
						sc.setHasPhoto(ContactCounter.getDefaultAvatarIds()[0]);
					}
				}
				// Keys are ordered by comparing the getJianPin strings that PinyinUtils returns
				// for them, not the raw keys.
				Collections.sort(keys, new Comparator()
				{
					public int compare(Object s, Object t1)
					{

						return compareByPinyin((String) s, (String) t1);
					}

					public int compareByPinyin(String str1, String str2)
					{
						return PinyinUtils.getInstance(context).getJianPin(str1).compareTo(PinyinUtils.getInstance(context)
								.getJianPin(str2));
					}
				});

				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onSuccess(1);
					}
				});
			}
		});
	}

	/**
	 * Sets the MergeDuplicateManager status to 1 on success or 2 on error, then forwards the
	 * outcome to callback, as BackupPresenter.loadDuplicateContacts does.
	 */
	public void findDuplicates(final SimpleCallback<MergeDuplicateModel> callback)
	{
		ContactApi.getInstance(mContext).findDuplicates(new SimpleCallback<MergeDuplicateModel>()
		{
			@Override
			public void onSuccess(@NonNull MergeDuplicateModel model)
			{
				MergeDuplicateManager.getInstance().setStatus(1);
				callback.onSuccess(model);
			}

			@Override
			public void onError(McsError error)
			{
				MergeDuplicateManager.getInstance().setStatus(2);
				callback.onError(error);
			}
		});
	}
}
