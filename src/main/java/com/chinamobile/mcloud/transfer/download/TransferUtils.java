/*
 * Converts TransferFileInfo records into FileNode arrays for the transfer layer and builds
 * TransferFileInfo records from local files, cloud database rows, TransNodes or a wap download
 * URL. The local-path path runs buildLocalFileNodes, then buildDownloadNode, then
 * isPendingDownload and prepareTaskFile, and registers each accepted local path with
 * TransferTaskManager.putUploadItem. The id-based path runs buildDownloadNodes, then
 * buildUploadNode, then canStartDownload and a canonical-path containment check, and registers
 * each accepted id with putDownloadItem. The download items kept in TransferTaskManager are later
 * counted and cleared by showDownloadResultNotice. File-name helpers validate names and pick a
 * free "(n)" variant against a local folder and an extra name list.
 */
package com.chinamobile.mcloud.transfer.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.common.MessageCenter;
import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.common.common.GlobalConstants;
import com.chinamobile.mcloud.common.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.common.entity.CloudFileInfoModel;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.R;
import com.chinamobile.mcloud.transfer.TransferTaskManager;
import com.chinamobile.mcloud.transfer.db.TransferDbFacade;
import com.chinamobile.mcloud.transfer.image.FileFormatUtil;
import com.chinamobile.mcloud.transfer.image.ImageUtils2;
import com.chinamobile.mcloud.transfer.task.TransferFileInfo;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.FileTask;
import com.huawei.mcs.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TransferUtils {

    /**
     * canStartDownload rejects lengths at or above this value with a size toast; the long length
     * is promoted to float for the comparison.
     */
    private static final float MAX_FILE_SIZE = 4.2949673E09F;

    /**
     * Codes 1, 3 and 4 map to photo, audio and document, and 8 and 12 both map to application; any
     * other code, including 0 or a negative one, falls back to all.
     */
    public static FileNode.Type toFileNodeType(int type) {
        FileNode.Type upType = FileNode.Type.all;
        if (type == 1) {
            upType = FileNode.Type.photo;
        } else if (type == 3) {
            upType = FileNode.Type.audio;
        } else if (type == 8 || type == 12) {
            upType = FileNode.Type.application;
        } else if (type == 4) {
            upType = FileNode.Type.document;
        }
        return upType;
    }

    /**
     * A non-empty idPath is returned unchanged. Otherwise each parent id from CloudFileDao is
     * appended to the fixed root segment with "/", so parents A and B give root/A/B. If the DAO
     * returns null or nothing, only parentID is appended. If the lookup throws, the path built so
     * far is returned.
     */
    public static String getParentIdPath(Context context, String parentID, String idPath) {
        String path = "00019700101000000099";
        CloudFileInfoModel model = new CloudFileInfoModel();
        model.setParentCatalogID(parentID);
        try {

            if (StringUtils.isEmpty(idPath)) {
                List<CloudFileInfoModel> list = CloudFileDao.getInstance(context, MCloudSDK.getPhoneNumber()).getAllParentInfo(model);

                if (list != null && list.size() > 0) {
                    for (CloudFileInfoModel fileInfoModel : list) {
                        path = path + "/" + fileInfoModel.getFileID();
                    }
                } else {
                    path = path + "/" + parentID;
                }
            } else {
                path = idPath;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * ppath prefers idPath over pPath. The folder name is looked up only when idPath is empty and
     * otherwise stays "". For example, an empty idPath, pPath "a/b" and a parent named Docs give
     * {"pname":"Docs","ppath":"a/b"}.
     */
    public static String buildParentInfoJson(Context context, String parentId, String pPath, String idPath) {
        pPath = !TextUtils.isEmpty(idPath) ? idPath : pPath;//父文件夹id集合
        String pName = "";//父文件夹名称
        //获取当前上传文件夹的名称
        try {

            if (StringUtils.isEmpty(idPath)) {
                CloudFileDao cloudFileDao = (CloudFileDao) CloudFileDao.getInstance(context, MCloudSDK.getPhoneNumber());
                CloudFileInfoModel pInfoModel = cloudFileDao.getCloudFileInfoById(parentId);
                if (pInfoModel != null) {
                    pName = pInfoModel.getName();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String pInfo = String.format("{\"pname\":\"%1$s\",\"ppath\":\"%2$s\"}",
                pName, pPath);
        return pInfo;
    }

    /**
     * Produces a display code from 0 to 5. A null node counts as waiting and gives 0, and running
     * and canceled share code 1. Pendding gives 5, failed gives 3, succeed gives 4, and any
     * unlisted status gives 0.
     */
    public static int getTransStatusCode(final TransNode node) {
        final int transimg = 0, transimging = 1, pimg = 2, pimging = 3, transimged = 4, pimged = 5;
        McsStatus status = node == null ? McsStatus.waitting : node.status;
        if (status == McsStatus.running || status == McsStatus.canceled) {
            return transimging; // 传送中
        } else if (status == McsStatus.waitting) {
            return transimg; // 排队传送
        } else if (status == McsStatus.pendding) {
            return pimged;
        } else if (status == McsStatus.paused) {
            // A paused node in searchByExt mode shows as queued (0) rather than paused (2).
            // shouldPauseForMobileNetwork tests this same mode.
            return (node != null && node.mode == FileNode.Type.searchByExt) ? transimg
                    : pimg; // 传送暂停
        } else if (status == McsStatus.failed) {
            return pimging; // 请求错误
        } else if (status == McsStatus.succeed) {
            return transimged; // 传送完成
        } else {
            return transimg; // 默认为: 排队传送
        }
    }

    /**
     * Nodes that buildDownloadNode rejects are skipped without registration. An exception ends the
     * loop, but the nodes collected so far are still returned, so a null list yields an empty
     * array.
     */
    public static FileNode[] buildLocalFileNodes(Context context, List<TransferFileInfo> infos) {
        List<FileNode> nodes = new ArrayList<FileNode>();
        try {
            for (int i = 0; i < infos.size(); i++) {
                FileNode node = buildDownloadNode(context, infos.get(i));
                if (node != null) {
                    nodes.add(node);
                    TransferTaskManager.getInstance(context).putUploadItem(infos.get(i).getLocalPath(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nodes.toArray(new FileNode[nodes.size()]);
    }

    public static boolean isPendingDownload(Context context, TransferFileInfo fileInfo) {
        // checkTaskError returns 0 for every input, so the result depends only on whether a task
        // is already keyed by the local path.
        return TransferTaskManager.getInstance(context).getTask(fileInfo.getLocalPath()) == null && TransferUtils.checkTaskError(context, fileInfo) == 0;
    }

    // 空列表或超过1000条视为无效
    public static boolean isTaskListInvalid(Context context, List<?> list) {
        return list == null || list.size() == 0 || list.size() > 1000;
    }

    /**
     * Exactly 1000 is still within the limit.
     */
    public static boolean exceedsTaskLimit(Context context, int count) {
        return count > 1000;
    }

    // 空列表或超过200条视为无效
    public static boolean isBatchListInvalid(Context context, List<?> list) {
        // A list of exactly 200 entries is still valid.
        return list == null || list.size() == 0 || list.size() > 200;
    }

    /**
     * Returns 0 for every input, which isPendingDownload reads as no error.
     */
    public static int checkTaskError(Context context, TransferFileInfo fileInfo) {
        return 0;
    }

    /**
     * The checks run in order: size, storage permission, free space, then no existing task with
     * the same id. Each of the first three shows its toast and returns false. An existing task
     * returns false with no toast. A null fileInfo skips the size and space checks and is accepted
     * whenever the permission is granted.
     */
    public static boolean canStartDownload(Context context, TransferFileInfo fileInfo) {
        boolean canStart = false;
        if (fileInfo != null && fileInfo.getFileLength() >= MAX_FILE_SIZE) {
            ToastUtil.showTransferToast(context, R.string.mcloud_sdk_transfer_transfer_fail_download_max_length);
        } else if (!hasStoragePermission(context)) {
            ToastUtil.showTransferToast(context,
                    R.string.mcloud_sdk_transfer_transfer_download_task_fail_no_sd_permission);
        } else if (fileInfo != null && fileInfo.getFileLength() >= FileUtils.getAvailableExternalMemorySize()) {
            ToastUtil.showTransferToast(context, R.string.mcloud_sdk_transfer_transfer_download_task_fail_no_space);
        } else if (fileInfo == null || TransferTaskManager.getInstance(context).getTask(fileInfo.getId()) == null) {
            canStart = true;
        }
        return canStart;
    }

    public static boolean hasStoragePermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Returns null unless isPendingDownload holds. prepareTaskFile may swap in a record for a
     * compressed copy, so the node describes whichever record it returns. All three thumbnail
     * fields take the same URL, and any exception leaves the result null.
     */
    public static FileNode buildDownloadNode(Context context, TransferFileInfo fileInfo) {
        FileNode node = null;

        try {
            if (isPendingDownload(context, fileInfo)) {
                fileInfo = prepareTaskFile(fileInfo, context);
                node = new FileNode();
                node.parentID = fileInfo.getParentId();
                node.localPath = fileInfo.getLocalPath();
                node.size = fileInfo.getSize();
                node.name = fileInfo.getName();
                node.type = TransferUtils.toFileNodeType(fileInfo.getFileType());
                node.fullPathInID = fileInfo.getIdPath();
                node.thumbnailURL = fileInfo.getThumbnailUrl();
                node.bigThumbURL = fileInfo.getThumbnailUrl();
                node.localThumbPath = fileInfo.getThumbnailUrl();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }

    // 下载
    public static FileNode[] buildDownloadNodes(Context context, List<TransferFileInfo> infos) {
        List<FileNode> nodes = new ArrayList<FileNode>();
        try {
            for (int i = 0; i < infos.size(); i++) {
                FileNode node = buildUploadNode(context, infos.get(i));
                if (node != null) {
                    nodes.add(node);
                    TransferTaskManager.getInstance(context).putDownloadItem(infos.get(i).getId(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nodes.toArray(new FileNode[nodes.size()]);
    }

    /**
     * On rejection by canStartDownload, a message carrying "parentId,id" is sent and null is
     * returned. When accepted, the target becomes the folder with a trailing separator plus the
     * name, so "/sdcard/dl" and "a.txt" give "/sdcard/dl/a.txt". The type comes from the name's
     * extension, not the record's stored type. If the canonical-path check throws, the exception
     * is caught and the partly filled node is returned.
     */
    public static FileNode buildUploadNode(Context context, TransferFileInfo fileInfo) {
        FileNode fileNode = null;
        try {
            if (canStartDownload(context, fileInfo)) {
                fileNode = new FileNode();
                fileNode.id = fileInfo.getId();
                fileNode.size = fileInfo.getSize();
                fileNode.thumbnailURL = fileInfo.getThumbnailUrl();
                String localPath = fileInfo.getLocalPath();

                String folder = endsWithSlash(localPath) ? localPath : localPath + File.separator;
                fileNode.localPath = folder + fileInfo.getName();

                // Names such as "../x" resolve outside the folder; these get the same message as a
                // rejected start and return null.
                if (!isInsideFolder(folder, fileNode.localPath)) {
                    MessageCenter.getInstance().sendMessage(1073741844, fileInfo.getParentId() + "," + fileInfo.getId());
                    return null;
                }

                fileNode.name = fileInfo.getName();
                fileNode.parentID = fileInfo.getParentId();
                fileNode.digest = fileInfo.getDigest();

                fileNode.type = TransferUtils.toFileNodeType(FileFormatUtil.getCategory(fileInfo.getName()));
                fileNode.fullPathInID = fileInfo.getIdPath();

            } else {
                MessageCenter.getInstance().sendMessage(1073741844, fileInfo.getParentId() + "," + fileInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileNode;
    }

    /**
     * 是否以/结尾
     */
    private static boolean endsWithSlash(String path) {
        return ((path != null) && (path.length() > 1)) ? path.substring(path.length() - 1).indexOf("/") != -1 : false;
    }

    /**
     * 目标路径是否位于指定目录内
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * 上传或下载前处理文件,如果需要压缩的任务文件,则需要创建一个文件型压缩任务
     */
    protected static TransferFileInfo prepareTaskFile(TransferFileInfo fileInfo, Context context) {
        try {
            int grade = fileInfo.getCompressGrade();
            if (fileInfo.getFileType() == 1 && grade > 1) {//没有超过阈值的不压缩
                String localPath = fileInfo.getLocalPath();
                String taskId = fileInfo.getName();
                String compressPhotoPath = ImageUtils2.compressImage(localPath, taskId, grade);
                TransferDbFacade.insertLocalFileTask(context, localPath, compressPhotoPath, fileInfo.getIdPath());

                TransferFileInfo info = TransferUtils.createTaskFromFile(new File(compressPhotoPath));
                info.setParentId(fileInfo.getParentId());
                info.setIdPath(fileInfo.getIdPath());
                return info;
            }
            if (!TextUtils.isEmpty(fileInfo.getIdPath())) {
                TransferDbFacade.insertTaskWithType(context, fileInfo.getLocalPath(), fileInfo.getFileType(), fileInfo.getIdPath());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileInfo;
    }

    /**
     * 获取文件上传任务
     */
    public static TransferFileInfo getOrCreateLocalTask(Context context, String filePath) {
        TransferFileInfo fileInfo = TransferDbFacade.getTransferRecord(context, filePath);
        if (fileInfo == null) {
            fileInfo = new TransferFileInfo();
            File f = new File(filePath);
            fileInfo.setId(MD5.getMD5String(f.getAbsolutePath()));
            fileInfo.setLocalPath(f.getAbsolutePath());
            fileInfo.setModifyTime(f.lastModified());
            fileInfo.setName(f.getName());
            fileInfo.setFileType(FileFormatUtil.getCategory(f.getAbsolutePath()));
            fileInfo.setDigest(fileInfo.getId());
        }

        return fileInfo;
    }

    /**
     * Create local TransferTask from a local file.
     */
    public static TransferFileInfo createTaskFromFile(File file) {
        TransferFileInfo info = new TransferFileInfo();
        info.setId(MD5.getMD5String(file.getAbsolutePath()));
        info.setLocalPath(file.getAbsolutePath());
        info.setModifyTime(file.lastModified());
        info.setName(file.getName());
        info.setSize(file.length());
        info.setFileType(FileFormatUtil.getCategory(file.getAbsolutePath()));

        return info;
    }

    /**
     * Create local TransferTask from a cloud file id.
     */
    public static TransferFileInfo createTaskFromCloudId(TransNode node, String keyword, Context context) {
        TransferFileInfo info = new TransferFileInfo();
        CloudFileDao cloudFileDao = (CloudFileDao) CloudFileDao.getInstance(context, MCloudSDK.getPhoneNumber());
        CloudFileInfoModel model = cloudFileDao.getCloudFileInfoById(keyword);
        if (model != null) {
            info.setId(model.getFileID());
            String filePath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
            info.setUrl(model.getLocalPath());
            info.setThumbnailUrl(model.getThumbnailURL());
            info.setSize(model.getSize());
            info.setModifyTime(model.getUpdateTime());
            info.setFileType(model.getContentType());
            info.setDigest(model.getDigest());
            info.setThumbnailUrl(model.getThumbnailURL());
            info.setParentId(model.getParentCatalogID());
            info.setIdPath(model.getIdPath());
            LogUtil.d("idpath", "idpath:" + model.getIdPath());
            info.setLocalPath(filePath);
        } else {
            info.setId(keyword);
            info.setFileType(FileFormatUtil.getCategory(node.localPath));
        }

        return info;
    }

    /**
     * The lookup and the new File both use node.localPath, so node and its localPath must be
     * non-null. A newly built record has no id or size.
     */
    public static TransferFileInfo getOrCreateTaskForNode(Context context, final TransNode node) {
        TransferFileInfo info = TransferDbFacade.getTransferRecord(context, node.localPath);
        if (info == null) {
            info = new TransferFileInfo();
            info.setUrl(node.url);


            File file = new File(node.localPath);

            info.setLocalPath(file.getAbsolutePath());
            info.setModifyTime(file.lastModified());
            info.setName(file.getName());
            info.setFileType(FileFormatUtil.getCategory(file.getAbsolutePath()));
        }
        return info;
    }

    /**
     * A name is invalid if it is empty, contains any of : * ? " < > |, or contains a backslash.
     * For example, "a?b" is invalid, while "a/b" passes because "/" is not in the set.
     */
    public static boolean isInvalidFileName(String filename) {
        return TextUtils.isEmpty(filename)
                || Pattern.compile(".*[\\:*?\"<>|]+.*").matcher(filename).matches()
                || (filename.indexOf("\\") >= 0);
    }

    /**
     * True only when the single last dot is the first character: ".nomedia" is true, while
     * ".tar.gz" is false because its last dot is at index 4.
     */
    public static boolean isHiddenFileName(String filename) {
        if (TextUtils.isEmpty(filename)) return false;
        return (filename.lastIndexOf(".") == 0);
    }

    /**
     * 判断指定父目录下文件是否重名，生成新文件名
     */
    public static String makeUniqueFileName(Context context, String fileName,
                                            String parentFolderId, List<String> sameNameList) {
        int idx = 1;
        if (TransferUtils.fileNameExists(context, fileName, parentFolderId, sameNameList)) {
            if (fileName.contains(".")) {
                int pos = fileName.lastIndexOf(".");
                String preFix = fileName.substring(0, pos);
                String suffix = fileName.substring(pos, fileName.length());
                do {
                    fileName = preFix + "(" + idx + ")" + suffix;
                    idx++;
                } while (TransferUtils.fileNameExists(context, fileName, parentFolderId, sameNameList));
            } else {
                String newName;
                do {
                    newName = fileName + "(" + idx + ")";
                    idx++;
                } while (TransferUtils.fileNameExists(context, newName, parentFolderId, sameNameList));
                fileName = newName;
            }
        }
        return fileName;
    }

    /**
     * parentId is used as a filesystem path, and the folder is created when missing, so every call
     * can touch the disk. Matches against directory entries and sameNameList are exact and
     * case-sensitive.
     */
    private static boolean fileNameExists(Context context, String fileName,
                                          String parentId, List<String> sameNameList) {
        File folder = new File(parentId);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File[] fileList = folder.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (File f : fileList) {
                if (f.getName().equals(fileName)) {
                    return true;
                }
            }
        }

        if (sameNameList != null && sameNameList.size() > 0) {
            for (String s : sameNameList) {
                if (s.equals(fileName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The method is synchronized on the class, so concurrent callers cannot both count and clear
     * the same items.
     */
    public synchronized static void showDownloadResultNotice(Context context) {
        try {
            boolean isNeedShowTipDialog = false;
            Map<String, Integer> result = TransferTaskManager.getInstance(context).getDownloadItems();

            if (result != null && result.size() > 0) {
                // Only the counts at indexes 1 and 2 are kept, which buildResultMessage reports as
                // successes and failures.
                int[] status = TransferTaskManager.getInstance(context).countItemStates(result);
                int[] status1 = new int[3];
                status1[1] = status[1];
                status1[2] = status[2];
                // A notice is due when no item is still at state 0, or FileTask lists no tasks,
                // and at least one item succeeded or failed.
                if ((!result.containsValue(0) || FileTask.getInstance().list() == null
                        || FileTask.getInstance().list().length == 0) && status1[1] + status1[2] > 0) {
                    //有下载失败或者下载成功的路径都需要显示提示
                    isNeedShowTipDialog = true;
                }
                if (FileFormatUtil.isAppInForeground(context)) {
                    if (isNeedShowTipDialog) {
                        ToastUtil.showDefaultToast(context, buildResultMessage(status1));
                        TransferTaskManager.getInstance(context).clearDownloadItems();
                        MessageCenter.getInstance().sendEmptyMessage(1073741895);
                    }
                } else {
                    // Outside the foreground, no toast is shown, but the items are still cleared,
                    // so the same results are not reported again later.
                    if (isNeedShowTipDialog) {
                        buildResultMessage(status1);
                        TransferTaskManager.getInstance(context).clearDownloadItems();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message starts with the completion text, then adds the success count and, if any, the
     * failure count after a comma. For example, {_,3,1} reports 3 successes and 1 failure, {_,0,2}
     * reports only 2 failures, and zero counts leave the completion text alone.
     */
    private static String buildResultMessage(int[] status) {
        StringBuffer message = new StringBuffer();
        message.append("下载完成！");
        if (status[1] > 0) {
            message.append("成功");
            message.append(status[1] + "个");
            if (status[2] > 0) {
                message.append("，失败" + status[2] + "个");
            }
        } else if (status[2] > 0) {
            message.append("失败" + status[2] + "个");
        }
        return message.toString();
    }

    /**
     * Only URLs containing "wap/hdownload" are parsed, and a null URL throws. Both fileName and
     * outlink must be present and decode, otherwise null is returned.
     */
    public static TransferFileInfo parseWapDownloadUrl(String downloadURL) {
        TransferFileInfo transApp = null;
        if (downloadURL.lastIndexOf("wap/hdownload") != -1) {
            Uri uri = Uri.parse(downloadURL);
            String fileName = null;
            String outlink = null;
            String tmpString = uri.getQueryParameter("fileName");
            if ((tmpString != null) && (!tmpString.equals(""))) {
                // getQueryParameter turns "+" into a space, so spaces are put back as "+" before
                // Base64 decoding.
                String tmpURL = tmpString.replaceAll(" ", "+");
                try {
                    fileName = new String(Base64.decode(tmpURL, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                    fileName = null;
                }
            }

            tmpString = uri.getQueryParameter("outlink");
            if ((tmpString != null) && (!tmpString.equals(""))) {
                String tmpURL = tmpString.replaceAll(" ", "+");
                try {
                    outlink = new String(Base64.decode(tmpURL, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                    outlink = null;
                }
            }

            if ((fileName != null) && (outlink != null)) {
                transApp = new TransferFileInfo();
                transApp.setName(fileName);
                transApp.setUrl(outlink);
            }
        }
        return transApp;
    }

    //下载类型允许，网络类型为移动网络，任务状态为暂停，类型为非普通文件
    public static boolean shouldPauseForMobileNetwork(Context context, final TransNode node) {
        return NetworkUtil.getTransWifi() && !NetworkUtil.isWifi(context)
                && node.status == McsStatus.paused
                && node.mode == FileNode.Type.searchByExt;
    }
}
