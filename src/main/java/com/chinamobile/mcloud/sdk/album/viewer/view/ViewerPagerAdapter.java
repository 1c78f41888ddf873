/*
 * Builds viewer pages from a list of FileBase items. Each page is a FrameLayout holding a
 * PhotoView, plus a centred play button when the file type is 3. Frame and photo clicks go to
 * PagerListener, and each page build reports its position through onPageShown. The play button
 * chooses a local file, then a cloud preview URL picked by network type, and otherwise shows a
 * toast, before handing playback to an external player. getItemPosition returns POSITION_NONE so
 * setFiles rebuilds every page.
 */
package com.chinamobile.mcloud.sdk.album.viewer.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.common.util.DensityUtil;
import com.chinamobile.mcloud.common.util.NetworkUtil;
import com.chinamobile.mcloud.common.util.ToastUtil;
import com.chinamobile.mcloud.common.view.dialog.NormalDialog;
import com.chinamobile.mcloud.common.view.photoview.PhotoView;
import com.chinamobile.mcloud.sdk.album.R;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewerPagerAdapter extends PagerAdapter{

    private final String TAG = ViewerPagerAdapter.class.getSimpleName();

    private Context context;

    /**
     * The adapter's own list, changed only by setFiles and sized by getCount.
     */
    private List<FileBase> files;

    private HashMap<Integer,Integer> indexMap;

    private PagerListener pageListener;

    public ViewerPagerAdapter(Context context, PagerListener listener){
        files = new ArrayList<>();
        indexMap = new HashMap<>();
        this.context = context;
        this.pageListener = listener;

    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until setFiles runs again. The argument must be non-null.
     */
    public void setFiles(List<FileBase> files) {
        this.files.clear();
        this.files.addAll(files);
        notifyDataSetChanged();

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        Logger.i(TAG,"instantiateItem, position:" + position);
        // The position comes from the pager and must be below getCount.
        final FileBase file = files.get(position);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag(position);
        // 内容
        final PhotoView photoView = new PhotoView(context);
        FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        paras.gravity = Gravity.CENTER;
        photoView.setLayoutParams(paras);

        frameLayout.addView(photoView);

        // 视频 play 按钮
        if(Integer.parseInt(file.getFileType()) == 3){
            final ImageView playView = new ImageView(context);
            FrameLayout.LayoutParams playViewParas = new FrameLayout.LayoutParams( DensityUtil.dip2px(context,72), DensityUtil.dip2px(context,72));
            playViewParas.gravity = Gravity.CENTER;
            playView.setLayoutParams(playViewParas);
            playView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mcloud_sdk_album_video_play_icon));

            playView.setVisibility(View.GONE);

            frameLayout.addView(playView);

            // 屏蔽多余点击事件
            photoView.setEnabled(false);

            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1找本地
                    if(!TextUtils.isEmpty(file.getLocalPath()) && new File(file.getLocalPath() + file.getName()).exists()){
                        playVideo(file.getLocalPath() + file.getName(),true);
                        return;
                    }else if(!TextUtils.isEmpty(file.getPresentURL()) || !TextUtils.isEmpty(file.getPresentHURL()) || !TextUtils.isEmpty(file.getPresentLURL())){
                        // 2 找云端
                        if(!NetworkUtil.checkNetwork(context)){
                            ToastUtil.showDefaultToast(context, "网络不可用,请稍后重试");
                            return;
                        }else if(!NetworkUtil.isMobileNet(context)){
                            // wifi 下

                            String url = null;
                            // On Wi-Fi the H URL is tried first, then the plain URL, then the L
                            // URL.
                            if(!TextUtils.isEmpty(file.getPresentHURL())){
                                url = file.getPresentHURL();
                            }else if(!TextUtils.isEmpty(file.getPresentURL())){
                                url = file.getPresentURL();
                            }
                            else if(!TextUtils.isEmpty(file.getPresentLURL())){
                                url = file.getPresentLURL();
                            }
                            playVideo(url,false);
                        }else{
                            // On mobile data nothing plays until the right button is pressed, and
                            // the left button does nothing in this callback.
                            final NormalDialog networkDialog = createNetworkDialog();
                            networkDialog.setCallBack(new NormalDialog.Callback() {
                                @Override
                                public void leftBtnOnClick() {
                                }

                                @Override
                                public void rightBtnOnClick() {
                                    String url = null;
                                    // The order is reversed here: the L URL first, then the plain
                                    // URL, then the H URL.
                                    if(!TextUtils.isEmpty(file.getPresentLURL())){
                                        url = file.getPresentLURL();
                                    }else if(!TextUtils.isEmpty(file.getPresentURL())){
                                        url = file.getPresentURL();
                                    }
                                    else if(!TextUtils.isEmpty(file.getPresentHURL())){
                                        url = file.getPresentHURL();
                                    }
                                    playVideo(url,false);
                                }
                            });
                            networkDialog.show();
                        }
                    }else{
                        ToastUtil.showDefaultToast(context, "正在转码中,请稍后再试...");
                    }
                }
            });
        }

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pageListener != null){
                    pageListener.onContentClick();
                }
            }
        });

        container.addView(frameLayout);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pageListener != null){
                    pageListener.onPhotoClick();
                }
            }
        });

        // Runs on every page build, and a ViewPager also builds neighbouring pages it preloads, so
        // this position is not necessarily the page on screen.
        if(pageListener != null){
            pageListener.onPageShown(position);
        }

        return frameLayout;
    }

    /**
     * Only sets the title, content and button texts from resources. The caller attaches the
     * callback and shows the dialog.
     */
    public NormalDialog createNetworkDialog() {
        NormalDialog normalDialog = new NormalDialog(context);
        normalDialog.setTitle(context.getString(R.string.mcloud_sdk_album_download_dialog_title));
        normalDialog.setContent(context.getString(R.string.mcloud_sdk_album_tv_net_dialog_tip));
        normalDialog.setLeftBtnText(context.getString(R.string.mcloud_sdk_album_tv_cancel_play));
        normalDialog.setRightBtnText(context.getString(R.string.mcloud_sdk_album_tv_confirm_play));
        return normalDialog;
    }

    private void playVideo(String path, boolean isLocal){
        Logger.i(TAG, "playVideo:" + path + "::" + isLocal);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if(isLocal){
            final String localPlayURL = "file://"+path;
            intent.setDataAndType(Uri.parse(localPlayURL), "video/mp4");
        }else {
            intent.setDataAndType(Uri.parse(path), "video/*");
        }
        //增加Android 7.0文件读取权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // If no activity can handle the intent, startActivity throws and the user is told that no
        // video player is installed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG,e.toString());
            Toast.makeText(context,context.getString(R.string.mcloud_sdk_albun_no_install_video_player), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.i(TAG,"destroyItem" + position);
        // object is the FrameLayout returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are matched by their root view, since instantiateItem returns the FrameLayout
        // itself.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager destroy and re-create all pages on
        // notifyDataSetChanged, so setFiles always refreshes the visible pages.
        return POSITION_NONE;
    }


    /**
     * Callbacks from the pages. instantiateItem calls onPhotoClick, onPageShown and
     * onContentClick, while onPhotoLongPress and onDataChanged are not called from this class.
     */
    public interface PagerListener{
        void onPhotoClick();

        void onPageShown(int position);

        void onPhotoLongPress();

        void onDataChanged();

        void onContentClick();
    }

}
