/*
 * Walks a list of paths one at a time. For each path that names a configured preset folder id
 * without a locally stored catalog id, it asks the server for that catalog and stores the reply in
 * the preset table. It then tells its CompletionListener it is done. presetFolders copies the
 * paths into pendingPaths and starts on the first one. presetFolder either sends a request or
 * calls next directly, and a request's reply arrives in mcsCallback, which also calls next. next
 * removes the finished head and moves on, calling onComplete once the list is empty.
 */
package com.huawei.mcs.cloud.file.operation;

import android.text.TextUtils;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.cache2.PresetCacheDb;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.multicatalog.MultiGetCatalogFileInfosInput;
import com.huawei.mcs.cloud.file.request.MultiGetCatalogFileInfos;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderPresetSetter implements McsCallback {
    private CompletionListener listener;
    private MultiGetCatalogFileInfos presetRequest;
    /**
     * The head is the path being handled; next removes it when that path is finished.
     */
    private List<String> pendingPaths = new ArrayList<>();
    /**
     * The id being preset, kept so that mcsCallback can store the reply under it.
     */
    private String folderPath;
    /**
     * Replaces an empty path, which is then handled as this id followed by a slash.
     */
    private static String defaultDirId = "00019700101000000099";

    public interface CompletionListener {
        void onComplete();
    }

    public void presetFolders(String[] paths, CompletionListener listener) {
        this.listener = listener;
        if (paths == null || paths.length <= 0) {
            next();
        } else {
            List<String> pathsList = Arrays.asList(paths);
            for (String pathItem : pathsList) {
                pendingPaths.add(pathItem);
            }
            presetFolder(pendingPaths.get(0));
        }
    }

    private void presetFolder(String path) {
        this.folderPath = path;

        if("".equals(folderPath)) {
            folderPath = defaultDirId + "/";
        }
        // Only relative paths that end in a slash are treated as ids: "abc/" becomes "abc", while
        // "/abc" and "abc" go straight to next.
        if(!folderPath.startsWith("/") && folderPath.endsWith("/")){
            this.folderPath = folderPath.substring(0, folderPath.length() - 1);
            if (!TextUtils.isEmpty(McsConfig.get("hiCloud_Folder_Preset_ID"))) {
                // This is a whole-id match against the configured value.
                if (containsId(McsConfig.get("hiCloud_Folder_Preset_ID"), folderPath)) {
                    Logger.d("SetFolderPreset", "in McsConfig.HICLOUD_FOLDER_PRESET_ID");
                    String presetLocalId = PresetCacheDb.queryCatalogIdByPresetId(McsContext.getContext(), folderPath);
                    Logger.d("SetFolderPreset", "queryCatalogIdByPresetId from db, catalogId = " + presetLocalId);
                    // The server is asked only when the preset table has no catalog id for this id
                    // yet; otherwise the path is finished.
                    if (TextUtils.isEmpty(presetLocalId)) {
                        String account = McsConfig.get("user_account");
                        String[] catalogIds = {folderPath};
                        String[] fileIds = new String[0];
                        MultiGetCatalogFileInfosInput input = new MultiGetCatalogFileInfosInput();
                        input.account = account;
                        input.catalogIDs = catalogIds;
                        input.fileIDs = fileIds;

                        // This setter is both invoker and callback target, so the reply comes back
                        // to mcsCallback.
                        presetRequest = new MultiGetCatalogFileInfos(this, this);
                        presetRequest.input = input;
                        presetRequest.send();
                    } else {
                        next();
                    }
                } else {
                    next();
                }
            } else {
                next();
            }
        } else {
            next();
        }
    }

    /**
     * Returns true when id occurs in list with no letter or digit directly before or after it, so
     * commas or spaces act as boundaries. For example, "a1,b2" contains "b2" but not "b". After a
     * hit that fails the boundary test, the search resumes one character later.
     */
    public static boolean containsId(String list, String id) {
        int from = 0;
        int i;
        while ((i = list.indexOf(id, from)) >= 0) {
            int end = i + id.length();
            boolean startOk = i == 0 || !Character.isLetterOrDigit(list.charAt(i - 1));
            boolean endOk = end == list.length() || !Character.isLetterOrDigit(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            from = i + 1;
        }
        return false;
    }

    private void next() {
        // With paths pending, the finished head is removed. An empty list here comes only from an
        // empty input, and completion is then reported right away.
        boolean hasPending = pendingPaths.size() > 0;
        if (hasPending) {
            pendingPaths.remove(0);
            if (pendingPaths.size() == 0) {
                listener.onComplete();
            } else {
                presetFolder(pendingPaths.get(0));
            }
        } else {
            listener.onComplete();
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // Only a success from the current request stores a preset, and only its first returned
        // catalog; errors and empty replies still move on to the next path.
        if (event == McsEvent.success && request == presetRequest) {
            CatalogInfo[] infos = ((MultiGetCatalogFileInfos) request).output.result.catalogInfoList;
            if (infos != null && infos.length > 0) {
                Logger.d("SetFolderPreset", "infos.length = " + infos.length + ", infos[0] = " + infos[0].catalogID);
                PresetCacheDb.insertPreset(McsContext.getContext(), infos[0], folderPath);
            }
        }
        next();
        return 0;
    }
}
