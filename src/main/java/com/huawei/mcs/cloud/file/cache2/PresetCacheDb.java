/*
 * Stores and looks up preset folder entries in their own table, pairing a caller-supplied preset
 * ID with a CatalogInfo's catalog fields. insertPreset writes a row only while an account is
 * configured, and queryCatalogIdByPresetId maps a preset ID back to the stored CatalogID, with
 * null meaning no match or an error.
 */
package com.huawei.mcs.cloud.file.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.database.UserDBUtils;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.tep.utils.Logger;

public class PresetCacheDb {
    /**
     * The catalogID parameter is stored as PresetID, and the node's own catalogID becomes the
     * CatalogID column. isFixedDir goes into SysFlag. Returns -1 for a null node, 0 when no
     * account is set or the insert throws, and otherwise insert4's result.
     */
    public static long insertPreset(Context context, CatalogInfo node, String catalogID) {
        if (node == null) {
            return -1;
        }
        try {
            if (McsConfig.get("user_account") != null) {
                ContentValues values = new ContentValues();
                values.put("CatalogID", node.catalogID);
                values.put("CatalogLevel", Integer.valueOf(node.catalogLevel));
                values.put("CatalogName", node.catalogName);
                values.put("CatalogType", Integer.valueOf(node.catalogType));
                values.put("ParentCatalogID", node.parentCatalogID);
                values.put("PresetID", catalogID);
                values.put("SysFlag", Integer.valueOf(node.isFixedDir));
                return UserDBUtils.insert4(context, "HiCloudSdkFolderPreset", values);
            }
        } catch (Exception exception) {
            Logger.e("HiCloudSdkFolderPresetDb", "insertFolderPreset insert Exception.", exception);
        }
        return 0;
    }

    public static String queryCatalogIdByPresetId(Context context, String presetId) {
        String catalogID = null;
        if (presetId != null) {
            Cursor c = null;
            try {
                String[] covlumns = new String[]{"CatalogID"};
                // Only the CatalogID column is requested, and when several rows share the preset
                // ID the first one returned wins.
                c = UserDBUtils.query4(context, "HiCloudSdkFolderPreset", covlumns, "PresetID = ?", new String[]{presetId}, null, null, null);
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    catalogID = c.getString(c.getColumnIndex("CatalogID"));
                }
            } catch (Exception exception) {
                Logger.e("HiCloudSdkFolderPresetDb", "queryCatalogIdByPresetId query Exception.", exception);
                // A failed query returns null, the same as when no row matches.
                catalogID = null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return catalogID;
    }
}
