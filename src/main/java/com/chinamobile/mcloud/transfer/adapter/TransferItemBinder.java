/*
 * Binds one transfer task to a list row's views held by a CommonHolder: a file icon or thumbnail,
 * the file name, a completed/total size, a status line and a circular progress ring. A full bind
 * first resets the reused row, then loads the icon and sets the name. Backup-info rows then show
 * total size and upload time, while unfinished tasks go through the size, status and ring updates.
 * The incremental refresh runs only those last three updates, so icon and name stay as the last
 * full bind left them. Every method is static and keeps no per-row state; the views and their tags
 * carry it between binds.
 */
package com.chinamobile.mcloud.transfer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.imageloader.GlideImageLoader;
import com.chinamobile.mcloud.transfer.R;
import com.chinamobile.mcloud.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.transfer.download.TransferUtils;
import com.chinamobile.mcloud.transfer.image.FileFormatUtil;
import com.chinamobile.mcloud.transfer.image.TransferConstants;
import com.chinamobile.mcloud.transfer.widget.CircleProgressBar;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 传输TransferTaskInfo列表UI绑定类
 *
 */
public class TransferItemBinder
{
    /**
     * Scales the 0–1 completion fraction into the ring's 0–100 progress range; updateProgressRing
     * has a worked case.
     */
    private static final double HUNDRED_PERCENT = 100d;

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 完整绑定到ITEM相关控件方法
     *
     * @param context
     * @param view
     * @param entity
     * @param holder
     */
    public static void bindTransferItem(Context context, View view, TransferTaskInfo entity, CommonHolder holder)
    {
        // Passes a null name so the task's own file name is shown, and false so the cloud-page
        // handling of the video overlay and its tag is skipped.
        bindTransferItemWithName(context, view, entity, holder, null, false);
    }

    /**
     * 完整绑定到ITEM相关控件方法
     *
     * @param context
     * @param view
     * @param task
     * @param holder
     */
    public static void bindTransferItemWithName(Context context, View view, TransferTaskInfo task, CommonHolder holder,
            String fileName, boolean isCloudPage)
    {
        // Reset must come first: rows are reused, so the previous task's ring progress, overlay
        // and image would otherwise remain until the new load finishes.
        resetItemViews(holder);
        ImageView imageView = holder.getView(R.id.file_type);
        if (null != imageView)
        {
            loadFileIcon(context, task, imageView, isCloudPage);
        }
        TextView file_name_tv = holder.getView(R.id.file_name);
        if (null != file_name_tv)
        {
            // A caller-supplied name takes priority; null falls back to the task's name.
            if (fileName == null)
            {
                setFileNameText(task, file_name_tv);
            }
            else
            {
                file_name_tv.setText(fileName);
            }
        }
        //备份信息页面
        if (task.isBackupInfo())
        {
            // Backup-info rows show the total size alone, not a completed/total pair, and skip the
            // status and ring updates.
            TextView tv_size = holder.getView(R.id.file_size);
            if (null != tv_size)
            {
                tv_size.setText(FileFormatUtil.formatByteSize(task.getTotalSize()));
            }
            if (null != task && null != task.getUploadInfo())
            {
                long upload_time = task.getUploadInfo().getUploadTime();
                // The pattern gives year-month-day and a 24-hour hour:minute, with a new formatter
                // created on each bind.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date();
                // An upload time of 0 leaves the Date at the current time, so the label shows the
                // moment of binding rather than the epoch.
                if (0 != upload_time)
                {
                    date.setTime(upload_time);
                }
                String upload_time_str = simpleDateFormat.format(date);
                TextView tv_upload_time = holder.getView(R.id.tv_upload_time);
                tv_upload_time.setText(upload_time_str);
            }
        }
        else if (!task.isFinished())
        {
            // Only unfinished tasks reach size, status and ring here; finished non-backup rows get
            // just the icon and name from this method.
            updateNetworkSizeView(task, holder);
            updateStatusView(task, holder, view);
            updateProgressRing(task, holder);
        }
    }

    /**
     * 逐项刷新界面方法
     *
     * @param view
     * @param entity
     * @param holder
     */
    public static void refreshTransferItem(View view, TransferTaskInfo entity, CommonHolder holder)
    {
        // 修改网络费流量和进度条样式
        updateNetworkSizeView(entity, holder);
        // Unlike the full bind, this refresh runs whether or not the task is finished and leaves
        // icon and name untouched, so only the texts and ring change between full binds.
        updateStatusView(entity, holder, view);
        updateProgressRing(entity, holder);
    }

    /**
     * Puts an already decoded video frame and a name into the row and hides the play overlay;
     * INVISIBLE rather than GONE keeps the overlay's space in the layout. The icon's parent must
     * be a FrameLayout containing iv_video_bg, or the cast or the visibility call fails.
     */
    public static void showVideoThumbnail(View view, CommonHolder holder, Bitmap bitmap, String fileName, String path)
    {
        ImageView imageView = holder.getView(R.id.file_type);
        TextView textView = holder.getView(R.id.file_name);
        imageView.setImageBitmap(bitmap);
        textView.setText(fileName);
        FrameLayout mVideoLinear = (FrameLayout) imageView.getParent();
        View videoBg = mVideoLinear.findViewById(R.id.iv_video_bg);
        videoBg.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts a reused row back to a neutral state before any new image load: ring at 0, overlay
     * hidden and the default album image shown.
     */
    private static void resetItemViews(CommonHolder holder)
    {
        ImageView imageView = holder.getView(R.id.file_type);
        CircleProgressBar progressBar = holder.getView(R.id.pb_transfertask);
        if (progressBar != null)
        {
            progressBar.setProgress(0);
        }

        if (null != imageView)
        {
            FrameLayout mVideoLinear = (FrameLayout) imageView.getParent();
            View videoBg = mVideoLinear.findViewById(R.id.iv_video_bg);
            videoBg.setVisibility(View.INVISIBLE);
        }
        if (null != imageView)
        {
            imageView.setImageResource(R.drawable.mcloud_sdk_transfer_default_album_image);
        }
    }

    /**
     * 加载文件图标
     *
     * @param context
     * @param task
     * @param imageView
     */
    public static void loadFileIcon(Context context, TransferTaskInfo task, ImageView imageView, boolean isCloudPage)
    {
        // Chooses the icon source from the task's file format: 1 is loaded as an image, 3 as a
        // video with the play overlay shown, and any other value through the generic loader with a
        // type icon as fallback.
        imageView.setVisibility(View.VISIBLE);
        String str = FileFormatUtil.getExtension(task.getFileName());
        int format = task.getFileFormat();

        // Backgrounds on the icon and its container are cleared so a previous row's background
        // does not show through.
        imageView.setBackgroundResource(0);
        //隐藏掉播放标志
        FrameLayout mVideoLinear = (FrameLayout) imageView.getParent();
        mVideoLinear.setBackgroundResource(0);
        // Image-format tasks get tag value 0 under the border tag key and all others get null, so
        // a reused view never keeps the previous row's value.
        if (format == 1)
        {
            imageView.setTag(R.id.mcloud_sdk_transfer_tag_imageview_broder, 0);
        }
        else
        {
            imageView.setTag(R.id.mcloud_sdk_transfer_tag_imageview_broder, null);
        }

        // On the cloud page the overlay starts GONE; the video branches below turn it visible
        // again.
        if (isCloudPage)
        {
            View videoBg = mVideoLinear.findViewById(R.id.iv_video_bg);
            videoBg.setVisibility(View.GONE);
        }

        // Cleared on every bind; only video tasks on the cloud page store the overlay view under
        // this key again.
        imageView.setTag(R.id.mcloud_sdk_transfer_tag_videoview_bg, null);

        imageView.setTag(R.id.mcloud_sdk_transfer_tag_imageview, task.getThumbnailUrl()); //防止Glide加载错位

        if (!TextUtils.equals((String) imageView.getTag(R.id.mcloud_sdk_transfer_tag_imageview), task.getThumbnailUrl()))
        {
            Glide.with(context).clear(imageView);
        }
        else
        {
            // The thumbnail URL only decides whether the per-format branch runs; the loads
            // themselves use the preview path, the local file or a derived thumbnail path, never
            // the URL.
            if (!TextUtils.isEmpty(task.getThumbnailUrl()))
            {
                long lastModifyTime;
                switch (format)
                {
                case 1: // 图片
                    // For task type 2 the image comes from a PNG in the thumbnail directory named
                    // by the digest hex of the local path, as THUMBNAIL_DIR + hex + ".png"; if
                    // that file is absent the local path itself is loaded, and a failed load shows
                    // the file-type icon.
                    if (task.getTaskType() == 2)
                    { // 视频生成图片
                        String videoPath = task.getLocalPath();
                        String pic_file_name = FileFormatUtil.getDigestHex(videoPath);
                        String pic_path = TransferConstants.PathConstants.THUMBNAIL_DIR + pic_file_name + ".png";

                        File file = new File(pic_path);
                        if (!file.exists())
                        {
                            //找不到图片就回退到视频
                            pic_path = videoPath;
                        }
                        Uri uri = Uri.fromFile(new File(pic_path));
                        Glide.with(context)
                                .load(uri)
                                .apply(new RequestOptions().error(
                                        FileFormatUtil.getIcon(task.getFileName())))
                                .into(imageView);

                    }
                    else
                    {
                        // 普通图片
                        String path = task.getPreviewPath();

                        // Other image tasks load the preview path, with the format's icon resource
                        // passed as fallback.
                        GlideImageLoader.create(imageView)
                                .loadImage(path,
                                        FileFormatUtil.getIconResource(task.getFileName(), format));
                    }
                    break;
                case 3: // 视频
                    FrameLayout mVideoLinear1;
                    View videoBg;
                    // Both video branches show the overlay; on the cloud page the overlay view is
                    // also stored as a tag on the icon.
                    if (task.getTaskType() == 2)
                    {
                        lastModifyTime = 0L;
                        if (lastModifyTime == 0L)
                        {
                            File videoFile = new File(task.getLocalPath());
                            if (videoFile.exists())
                            {
                                lastModifyTime = videoFile.lastModified();
                            }
                        }
                        mVideoLinear1 = (FrameLayout) imageView.getParent();
                        videoBg = mVideoLinear1.findViewById(R.id.iv_video_bg);
                        if (isCloudPage)
                        {
                            imageView.setTag(R.id.mcloud_sdk_transfer_tag_videoview_bg, videoBg);
                        }

                        // With no preview path the static type icon is set directly instead of
                        // starting a load.
                        if (!TextUtils.isEmpty(task.getPreviewPath()))
                        {
                            GlideImageLoader.create(imageView)
                                    .loadImage(task.getPreviewPath(),
                                            FileFormatUtil.getIconResource(task.getFileName(), format));
                            if (videoBg != null)
                                videoBg.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            imageView.setImageResource(FileFormatUtil.getIconResource(task.getFileName(), format));
                            if (videoBg != null)
                                videoBg.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        mVideoLinear1 = (FrameLayout) imageView.getParent();
                        videoBg = mVideoLinear1.findViewById(R.id.iv_video_bg);
                        if (isCloudPage)
                        {
                            imageView.setTag(R.id.mcloud_sdk_transfer_tag_videoview_bg, videoBg);
                        }

                        GlideImageLoader.create(imageView)
                                .loadImage(task.getPreviewPath(),
                                        FileFormatUtil.getIconResource(task.getFileName(), format));
                        videoBg.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    // Formats other than 1 and 3 go straight to the generic loader with the
                    // preview path and type icon.
                    GlideImageLoader.create(imageView)
                            .loadImage(task.getPreviewPath(), FileFormatUtil.getIconResource(task.getFileName(), format));
                    break;
                }

                if (!StringUtil.isNullOrEmpty(str))
                {
                }
            }
            else
            {
                // An empty thumbnail URL gets this same generic load for every format, and the
                // video overlay stays as the reset or cloud-page step left it, hidden.
                GlideImageLoader.create(imageView)
                        .loadImage(task.getPreviewPath(), FileFormatUtil.getIconResource(task.getFileName(), format));
            }
        }
    }

    /**
     * 设置文件名
     *
     * @param task
     * @param textView
     */
    private static void setFileNameText(TransferTaskInfo task, TextView textView)
    {
        // A null task leaves the text as it was.
        if (null != task)
        {
            textView.setText(task.getFileName());
        }
    }

    /**
     * 更新尺寸相关视图
     *
     * @param task
     * @param holder
     */
    private static void updateMToNShow(TransferTaskInfo task, CommonHolder holder)
    {
        // Each size is formatted separately and joined by a slash, as formatted(completed) + "/" +
        // formatted(total).
        long totalValue = task.getTotalSize();
        long completeValue = task.getCompletedSize();

        TextView mToNTV = holder.getView(R.id.file_size);
        if (mToNTV != null)
        {
            // 已完成数=已完成size/需要备份size
            mToNTV.setText(FileFormatUtil.formatByteSize(completeValue)
                    + "/" + FileFormatUtil.formatByteSize(totalValue));
        }
    }

    /**
     * 更新网络/费流量大小
     *
     * @param task
     * @param holder
     */

    public static void updateNetworkSizeView(TransferTaskInfo task, CommonHolder holder)
    {
        // 无网络时隐藏大小，否则显示已完成数

        if (!NetworkUtil.checkNetwork(holder.itemView.getContext()))
        {
            // Unlike other lookups here, file_size is used without a null check, so rows passed to
            // this method must contain it.
            holder.getView(R.id.file_size).setVisibility(View.GONE);
        }
        else
        {
            holder.getView(R.id.file_size).setVisibility(View.VISIBLE);
            // The size text is rewritten only while a connection exists.
            updateMToNShow(task, holder);
        }
    }

    /**
     * 更新任务状态相关视图
     *
     * @param task
     * @param holder
     */
    @SuppressWarnings("ConstantConditions")
    private static void updateStatusView(TransferTaskInfo task, CommonHolder holder, View view)
    {
        // 任务状态提示
        CircleProgressBar progressBar = holder.getView(R.id.pb_transfertask);
        TextView status_tv = holder.getView(R.id.tv_transfer_status);
        NetworkUtil.checkNetwork(view.getContext());
        // The status code picks text, ring colour and centre icon: 0 waiting, 1 active with speed,
        // 2 paused, 3 failed, 5 waiting for a connection or Wi-Fi; any other code changes nothing
        // inside the switch. Task type 2 selects the upload variants of text and icon.
        switch (task.getTypeCode())
        {
        case 0:
            if (null != status_tv)
            {
                status_tv.setTextColor(
                        view.getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
                // 2 为上传任务
                if (task.getTaskType() == 2)
                {
                    status_tv.setText(R.string.mcloud_sdk_transfer_upload_task_wait);
                }
                else
                {
                    status_tv.setText(R.string.mcloud_sdk_transfer_download_task_wait);
                }
                // Later assignments win: the no-network text replaces the waiting text, and the
                // Wi-Fi wait text replaces both when the transfer node should pause on mobile
                // data.
                if (!NetworkUtil.checkNetwork(view.getContext()))
                {
                    status_tv.setText(R.string.mcloud_sdk_transfer_task_wait_net);
                }
                if (TransferUtils.shouldPauseForMobileNetwork(view.getContext(), task.getTransNode()))
                {
                    status_tv.setText(R.string.mcloud_sdk_transfer_task_wait_wifi);
                }
            }
            updateNetworkSizeView(task, holder);
            if (progressBar != null)
            {
                // Waiting, paused and code-5 states share the red ring with an upload or download
                // icon; the active and failed states use the blue #5e88ff ring.
                progressBar.setProgressColor(Color.RED);
                if (task.getTaskType() == 2)
                {
                    progressBar.setCenterImage(view.getContext().getResources()
                            .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                }
                else
                {
                    progressBar.setCenterImage(view.getContext().getResources()
                            .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                }
            }
            updateExtraInfo(task, holder);
            break;
        case 1:
            updateNetworkSizeView(task, holder);
            if (task.getTypeCode() == 2)
            {
                if (progressBar != null)
                {
                    progressBar.setProgressColor(Color.RED);
                    if (task.getTaskType() == 2)
                    {
                        progressBar.setCenterImage(view.getContext().getResources()
                                .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                    }
                    else
                    {
                        progressBar.setCenterImage(view.getContext().getResources()
                                .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                    }
                }
            }
            else
            {
                // For an active task the status line shows the raw speed number through
                // String.valueOf, with no unit, and the ring gets the suspend icon for both task
                // types.
                if (status_tv != null)
                {
                    status_tv.setTextColor(
                            view.getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
                    status_tv.setText(String.valueOf(task.getSpeed()));
                }
                if (progressBar != null)
                {
                    progressBar.setProgressColor(Color.parseColor("#5e88ff"));
                    if (2 == task.getTaskType())
                    {
                        progressBar.setCenterImage(view.getContext().getResources()
                                .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_suspend_icon));
                    }
                    else
                    {
                        progressBar.setCenterImage(view.getContext().getResources()
                                .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_suspend_icon));
                    }
                }
            }
            updateExtraInfo(task, holder);
            break;
        case 2:
            if (status_tv != null)
            {
                status_tv.setText(R.string.mcloud_sdk_transfer_task_pause);
            }
            updateNetworkSizeView(task, holder);
            updateExtraInfo(task, holder);
            if (progressBar != null)
            {
                progressBar.setProgressColor(Color.RED);
                if (task.getTaskType() == 2)
                {
                    progressBar.setCenterImage(view.getContext().getResources()
                            .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                }
                else
                {
                    progressBar.setCenterImage(view.getContext().getResources()
                            .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                }
            }
            break;

        case 3:
            updateExtraInfo(task, holder);
            boolean isIllegal = false;

            if (task.getTaskType() == 2)
            {
                // A failed upload whose local file no longer exists gets its own message; a null
                // or empty path is not counted as missing.
                String localpath = task.getLocalPath();
                if (!StringUtil.isNullOrEmpty(localpath))
                {
                    if (!FileUtils.isFileExist(localpath))
                    {
                        isIllegal = true;
                    }
                }
                if (status_tv != null)
                {
                    if (isIllegal)
                    {
                        status_tv.setText(R.string.mcloud_sdk_transfer_upload_task_fail_because_not_exits);
                    }
                    else
                    {
                        status_tv.setText(R.string.mcloud_sdk_transfer_upload_task_fail);
                    }
                }
            }
            else
            {
                String exceptionMessage = "";
                if (status_tv != null)
                {
                    if (exceptionMessage != null)
                    {
                        String reason_prompt = view.getResources()
                                .getString(R.string.mcloud_sdk_transfer_download_task_fail_with_reason_format);
                        // An empty message selects the plain download-failure string; a non-empty
                        // one would be placed into the reason format through String.format.
                        status_tv.setText(
                                TextUtils.isEmpty(exceptionMessage) ?
                                        view.getResources()
                                                .getString(R.string.mcloud_sdk_transfer_task_download_fail) :
                                        String.format(reason_prompt, exceptionMessage));
                    }
                    else
                    {
                        status_tv.setText(R.string.mcloud_sdk_transfer_download_task_fail);
                    }
                }
            }

            if (progressBar != null)
            {
                progressBar.setProgressColor(Color.parseColor("#5e88ff"));

                progressBar.setCenterImage(view.getContext().getResources()
                        .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_fail_icon));
            }
            break;
        case 5:
            if (status_tv != null)
            {
                status_tv.setTextColor(
                        view.getContext().getResources().getColor(R.color.mcloud_sdk_transfer_bg_title_color));
                // Code 5 text depends on the global Wi-Fi-only setting read from NetworkUtil, not
                // on the task.
                if (NetworkUtil.getTransWifi())
                {
                    status_tv.setText(R.string.mcloud_sdk_transfer_task_wait_wifi);
                }
                else
                {
                    status_tv.setText(R.string.mcloud_sdk_transfer_task_wait_net);
                }
            }
            updateNetworkSizeView(task, holder);
            if (progressBar != null)
            {
                progressBar.setProgressColor(Color.RED);
                if (task.getTaskType() == 2)
                {
                    progressBar.setCenterImage(view.getContext().getResources()
                            .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_upload_icon));
                }
                else
                {
                    progressBar.setCenterImage(view.getContext().getResources()
                            .getDrawable(R.drawable.mcloud_sdk_transfer_transfer_task_down_icon));
                }
            }
            break;

        default:
            break;
        }
        // Runs after every case, so with no connection it overrides any status text with the grey
        // wait-for-network message and hides the size; status_tv is used here without a null
        // check, so the row must contain it.
        if (!NetworkUtil.checkNetwork(view.getContext()))
        {
            holder.getView(R.id.file_size).setVisibility(View.GONE);
            status_tv.setTextColor(Color.parseColor("#cccccc"));
            status_tv.setText(R.string.mcloud_sdk_transfer_task_wait_net);
        }
    }

    /**
     * 更新额外信息
     *
     * @param task
     * @param holder
     */
    public static void updateExtraInfo(TransferTaskInfo task, CommonHolder holder)
    {

    }

    /**
     * 更新进度条
     *
     * @param task
     * @param holder
     */
    public static void updateProgressRing(TransferTaskInfo task, CommonHolder holder)
    {
        double percent;
        if (3 == task.getTypeCode())
        {
            // A failed task's speed is reset to 0 on the task object itself, so this method also
            // changes the task.
            task.setSpeed(0);
        }

        double totalValue = 0;
        double completeValue = 0;
        try
        {
            totalValue = task.getTotalSize();
            completeValue = task.getCompletedSize();
            task.isDebug();
        }
        catch (Exception e)
        {
            // A throwing getter is logged and leaves the zeros, which the guard below turns into 0
            // progress.
            Logger.e("E", "error:" + e.getMessage());
        }
        Logger.d("Transfer", "Transfer progress ui totalValue:" + totalValue + " completeValue:" + completeValue);
        CircleProgressBar progressbar = holder.getView(R.id.pb_transfertask);
        // Example: total 200 and completed 50 give 0.25 and progress 25; completed 250 gives 1.25,
        // clamped to 1 for 100. Total 0 skips the division, which in double arithmetic would yield
        // NaN or infinity, and sets 0.
        if (totalValue > 0)
        {
            percent = completeValue / totalValue;
            Logger.d("Transfer", "percent " + percent);
            if (percent > 1)
            {
                percent = 1d;
            }
            if (progressbar != null)
            {
                // The int cast truncates, so a fraction of 0.999 shows 99, not 100.
                progressbar.setProgress((int) (percent * HUNDRED_PERCENT));
            }
        }
        else
        {
            if (progressbar != null)
            {
                progressbar.setProgress(0);
            }
        }
    }

    /**
     * 更新进度条
     *
     * @param bar
     * @param layerDrawableId
     */
    public static void applyProgressDrawable(ProgressBar bar, int layerDrawableId)
    {
        Drawable progressDrawable = bar.getContext().getResources().getDrawable(layerDrawableId);
        // The swap is skipped when the bar's current drawable equals the one just loaded for the
        // id.
        if (bar.getProgressDrawable().equals(progressDrawable))
        {
            Logger.d("TaskHelper", "progressDrawable相同");
        }
        else
        {
            // Progress is saved, dropped to 0 and restored around the swap so the value changes
            // and is applied to the new drawable; the old bounds are copied so it draws in the
            // same area before the next layout.
            int current = bar.getProgress();
            bar.setProgress(0);
            Rect bounds = bar.getProgressDrawable().getBounds();
            bar.setProgressDrawable(bar.getContext().getResources().getDrawable(layerDrawableId));
            bar.getProgressDrawable().setBounds(bounds);
            bar.setProgress(current);
        }
    }
}
