/*
 * Shows one chat message's attachment, either an image or a video, picking the branch in
 * onCreateView from the message type; any type other than IMAGE takes the video branch.
 * newInstance puts the message and an isCurrent flag into the arguments, and onCreate reads them
 * back. For images, showImage uses the bitmap cache or a background loader when the local file
 * exists, and otherwise calls downloadImage. For videos, initVideoView plays the local file or
 * calls downloadVideo, which sets up playback once the download succeeds. Both branches show a
 * bottom popup on long press offering resend (returning local paths in the activity result), save
 * to shared storage, or cancel. The fields bitmap, pd and isDownloaded are shared between the
 * loading code and these handlers.
 */
package com.melvera.cmallmediaui.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melvera.cmallmedialib.utils.CMImageCache;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.utils.CMLoadLocalBigImgTask;
import com.melvera.cmallmediaui.widget.CMVideoView;
import com.melvera.cmallmediaui.widget.PopWinBottom;
import com.melvera.cmallmediaui.widget.fullscreenvideoview.MediaController;
import com.melvera.cmallmediaui.widget.fullscreenvideoview.VideoView;
import com.melvera.cmallmediaui.widget.photoview.CMPhotoView;
import com.melvera.cmallmediaui.widget.photoview.PhotoViewAttacher;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 显示图片的fragment
 *
 */
public class CMShowViewFragment extends Fragment {
    /**
     * Read from the arguments in onCreate; onCreateView casts its body to the image or video body
     * field that matches the message type.
     */
    private EMMessage message;
    private EMImageMessageBody imageMessageBody;

    private CMPhotoView photoView;

    private ProgressBar loadLocalPb;
    /**
     * When true, the video starts on its own as soon as it is prepared; otherwise the user has to
     * press play.
     */
    private boolean isCurrent;
    /**
     * Set only in downloadImage's success path after the downloaded file decodes; a tap then
     * finishes the activity with RESULT_OK.
     */
    private boolean isDownloaded;
    /**
     * Both downloadImage and downloadVideo assign a new dialog here, and their callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private ProgressDialog pd;

    private FrameLayout imageLayout,videoLayout;
    /**
     * The image on screen, set from the cache in showImage or by a successful download; the save
     * option reads it.
     */
    private Bitmap bitmap;


    /*播放视频相关*/
    private EMVideoMessageBody videoMessageBody;
    /**
     * Filled in by initVideoView and used as decode bounds for the video thumbnail, including in
     * downloadVideo's success callback.
     */
    private int screenWidth;
    private int screenHeight;
    private CMVideoView videoView;
    private ImageView play;
    private ImageView thumbView;
    private MediaController controller;

    /**
     * Puts up a spinner that an outside touch cannot dismiss, registers a status callback on the
     * message and starts the attachment download. The callback deletes the file at tempPath on
     * error and renames it to the local URL on success. The suppression covers
     * Activity.isDestroyed, which needs API 17.
     */
    @SuppressLint("NewApi")
    private void downloadImage() {
        String str = getResources().getString(R.string.cmui_Download_the_pictures);
        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(str);
        pd.show();
        final File imgFile = new File(imageMessageBody.getLocalUrl());
        // The temp name sits in the same folder as the target, for example /sdcard/chat/a.jpg
        // gives /sdcard/chat/temp_a.jpg.
        final String tempPath = imgFile.getParent() + "/temp_" + imgFile.getName();
        EMCallBack callback = new EMCallBack() {

            @Override
            public void onError(int code, String message) {
                File file = new File(tempPath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                // UI work is posted to the main thread with runOnUiThread, because views may only
                // be changed there.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Returns early if the hosting activity is closing, so the dialog and
                        // image are not touched after that.
                        if(getActivity().isFinishing() || getActivity().isDestroyed()){
                            return;
                        }
                        photoView.setImageResource(R.drawable.cm_default_image);
                        pd.dismiss();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                String str2 = getResources().getString(R.string.cmui_Download_the_pictures_new);
                // Appends the percentage to the localized prefix, for example progress 45 yields
                // the prefix followed by "45%".
                final String str3 = str2 + progress + "%";
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if(getActivity().isFinishing() || getActivity().isDestroyed()){
                            return;
                        }
                        pd.setMessage(str3);
                    }
                });
            }

            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        File file = new File(tempPath);
                        // The rename comes before decoding, so the decode below reads the file at
                        // its final path.
                        file.renameTo(new File(imageMessageBody.getLocalUrl()));
                        DisplayMetrics metrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;
                        // Decodes scaled against the current screen size in pixels; a null result
                        // means the decode failed, and the default image is shown.
                        bitmap = ImageUtils.decodeScaleImage(imageMessageBody.getLocalUrl(), width, height);
                        if (bitmap == null) {
                            photoView.setImageResource(R.drawable.cm_default_image);
                        } else {
                            photoView.setImageBitmap(bitmap);
                            // Caching lets showImage use this bitmap without decoding again when
                            // it finds the same path in the cache.
                            CMImageCache.getInstance().put(imageMessageBody.getLocalUrl(), bitmap);
                            isDownloaded = true;
                        }
                        // The image is already set at this point; only the dialog dismissal is
                        // skipped when the activity is closing.
                        if(getActivity().isFinishing() || getActivity().isDestroyed()){
                            return;
                        }
                        if (pd != null) {
                            pd.dismiss();
                        }
                    }
                });
            }
        };

        // The callback is registered before the download starts, so progress and completion
        // reports reach it.
        message.setMessageStatusCallback(callback);
        EMClient.getInstance().chatManager().downloadAttachment(message);

    }


    /**
     * Downloads the video attachment behind a spinner with no message text and ignores progress
     * reports. On success it shows the thumbnail scaled to screenWidth by screenHeight, so it must
     * run after initVideoView has set them, then points the player at the local file and shows the
     * play button. On error it deletes whatever exists at the local path.
     */
    private void downloadVideo(){

        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Bitmap bitmap = ImageUtils.decodeScaleImage(videoMessageBody.getLocalThumb(),screenWidth,screenHeight);
                        thumbView.setImageBitmap(bitmap);
                        videoView.setVideoURI(Uri.parse("file:///"+videoMessageBody.getLocalUrl()));
                        videoView.setMediaController(controller);
                        controller.setMediaPlayer(videoView);
                        play.setVisibility(View.VISIBLE);
                        pd.dismiss();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                File file = new File(videoMessageBody.getLocalUrl());
                if(file.exists()){
                    file.delete();
                }

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "msg", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });

        EMClient.getInstance().chatManager().downloadAttachment(message);

    }

    /**
     * Wires the image's tap and long-press handlers. A tap closes the activity, setting RESULT_OK
     * with no data only if a download finished in this fragment. A long press opens a fresh bottom
     * popup anchored on the image layout.
     */
    private void initImageView() {
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (isDownloaded)
                    getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final PopWinBottom popupWindow = new PopWinBottom(getActivity());
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.layout_image), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                popupWindow.setOnItemClickListener(new PopWinBottom.OnItemClickListener() {

                    @Override
                    public void setOnItemClick(View v) {
                        if (v.getId() == R.id.btn_resend) {
                            Intent intent = new Intent();
                            // Resend hands the image's local path back to the caller under
                            // "imageUrl" and closes the activity.
                            intent.putExtra("imageUrl", imageMessageBody.getLocalUrl());
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            popupWindow.dismiss();
                            getActivity().finish();
                        } else if (v.getId() == R.id.btn_save) {
                            // When the background loader drew the image, the field stays null, so
                            // the bitmap is looked up in the cache by path.
                            if(bitmap==null){
                                bitmap = CMImageCache.getInstance().get(Uri.fromFile(new File(imageMessageBody.getLocalUrl())).getPath());
                            }
                            savePic(bitmap);
                            popupWindow.dismiss();
                        } else if (v.getId() == R.id.btn_cancel) {
                            popupWindow.dismiss();
                        }

                    }
                });
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * Use this rather than the constructor, so the message and flag travel in the arguments that
     * onCreate reads.
     */
    public static CMShowViewFragment newInstance(EMMessage message, boolean isCurrent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        bundle.putBoolean("isCurrent", isCurrent);
        CMShowViewFragment fragment = new CMShowViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 保存图片到手机
     * @param bitmap
     */
    private void savePic(Bitmap bitmap) {
        // Registers a MediaStore image row for a new JPEG in a "cmos" folder at the external
        // storage root, then writes the bitmap and records its size. The bitmap must be non-null,
        // because its width and height are read before any write. mkdir creates just that one
        // folder level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "cmos");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        long time = System.currentTimeMillis();
        // The name is the current epoch time in milliseconds plus ".jpg", so two saves in the same
        // millisecond would share one name.
        String fileName = time + ".jpg";
        String filePath = appDir+File.separator+fileName;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        File file = new File(appDir, fileName);

        ContentValues values = new ContentValues();
        ContentResolver resolver = getActivity().getContentResolver();
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, time);
        // DATE_TAKEN is stored in milliseconds, while the added and modified dates are in seconds,
        // for example time 1234567890123 gives 1234567890.
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The row is inserted before the file is written, so its size is not known yet and is
        // filled in by the update at the end.
        Uri insert = resolver.insert(external,values);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Toast.makeText(getActivity(), "已保存至:"+appDir.getPath(), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG).show();
        }

        // Clearing first means the update changes only SIZE; it runs even after a failed write,
        // when File.length reports 0 for a missing file.
        values.clear();
        values.put(MediaStore.MediaColumns.SIZE,new File(filePath).length());
        resolver.update(insert,values,null,null);

    }

    /**
     * 手动发送广播进行文件扫描
     */
    private static void scanFile(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            scanIntent.setData(contentUri);
            context.sendBroadcast(scanIntent);
        }
    }


    //初始化popWindow
    private void showPop() {
        final PopWinBottom popupWindow = new PopWinBottom(getActivity());
        popupWindow.btnSave.setText("保存视频");
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.ly_video_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnItemClickListener(new PopWinBottom.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                if (v.getId() == R.id.btn_resend) {
                    //重发
                    Intent intent = new Intent();
                    // Resend returns the video path, thumbnail path and duration under "path",
                    // "thumb" and "duration", then closes the activity.
                    intent.putExtra("path",videoMessageBody.getLocalUrl());
                    intent.putExtra("thumb", videoMessageBody.getLocalThumb());
                    intent.putExtra("duration", videoMessageBody.getDuration());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    popupWindow.dismiss();
                    getActivity().finish();
                } else if (v.getId() == R.id.btn_save) {
                    //保存
                    copyFile(videoMessageBody.getLocalUrl());
                    popupWindow.dismiss();
                } else if (v.getId() == R.id.btn_cancel) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 复制文件
      */
    public void copyFile(String oldPath) {
        int byteSum = 0;
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator+ "cmos";
        File file = new File(newPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = System.currentTimeMillis()+".mp4";
        File newFile = new File(file, fileName);
        try {
            if (new File(oldPath).exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newFile);
                byte[] buffer = new byte[1444];
                int byteRead = 0;
                // read returns -1 at end of stream; each chunk is written with the count actually
                // read, so a short final chunk is written without padding.
                while ((byteRead = inStream.read(buffer)) != -1) {
                    byteSum += byteRead; //字节数 文件大小
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
            }
            Toast.makeText(getActivity(), "已保存至:"+file.getPath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_LONG).show();
        }

        scanFile(getActivity(),newFile.getAbsolutePath());
    }

    Handler mHandler = new Handler();
    boolean isLongPressed;
    int startX, startY;
    long startTime;

    /**
     * 初始化视频view
     */
    public void initVideoView(){

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        controller = new MediaController(getActivity());

        //如果本地文件存在 就直接加载
        if(videoMessageBody.getLocalUrl()!=null&&new File(videoMessageBody.getLocalUrl()).exists()){

            Bitmap bitmap = ImageUtils.decodeScaleImage(videoMessageBody.getLocalThumb(),screenWidth,screenHeight);
            thumbView.setImageBitmap(bitmap);
            videoView.setVideoURI(Uri.parse("file:///"+videoMessageBody.getLocalUrl()));
            videoView.setMediaController(controller);
            controller.setMediaPlayer(videoView);
            play.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.VISIBLE);

        }else if(videoMessageBody.getLocalThumb()!=null&&new File(videoMessageBody.getLocalThumb()).exists()){
            Bitmap bitmap = ImageUtils.decodeScaleImage(videoMessageBody.getLocalThumb(),screenWidth,screenHeight);
            thumbView.setVisibility(View.VISIBLE);
            thumbView.setImageBitmap(bitmap);
            play.setVisibility(View.GONE);
            downloadVideo();
        }else{
            thumbView.setVisibility(View.VISIBLE);
            thumbView.setImageResource(R.drawable.cm_default_image);
            play.setVisibility(View.GONE);
            downloadVideo();
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Autostart happens only for the page created as current; play and thumbnail are
                // hidden once playback begins.
                if(isCurrent){
                    videoView.start();
                    thumbView.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After playback ends, the thumbnail and play button return so the video can be
                // started again.
                play.setVisibility(View.VISIBLE);
                thumbView.setVisibility(View.VISIBLE);
            }
        });

        videoView.setOnVideoLongPressedListener(new VideoView.OnVideoLongPressedListener() {
            @Override
            public void onVideoLongPressed() {
                // Any exception while building or showing the popup is caught and logged, so a
                // long press cannot crash the player.
                try {
                    final PopWinBottom popupWindow = new PopWinBottom(getActivity());
                    popupWindow.btnSave.setText("保存视频");
                    popupWindow.showAtLocation((View) getActivity().findViewById(R.id.ly_video_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popupWindow.setOnItemClickListener(new PopWinBottom.OnItemClickListener() {
                        @Override
                        public void setOnItemClick(View v) {
                            if (v.getId() == R.id.btn_resend) {
                                //重发
                                Intent intent = new Intent();
                                intent.putExtra("path",videoMessageBody.getLocalUrl());
                                intent.putExtra("thumb", videoMessageBody.getLocalThumb());
                                intent.putExtra("duration", videoMessageBody.getDuration());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                popupWindow.dismiss();
                                getActivity().finish();
                            } else if (v.getId() == R.id.btn_save) {
                                //保存
                                copyFile(videoMessageBody.getLocalUrl());
                                popupWindow.dismiss();
                            } else if (v.getId() == R.id.btn_cancel) {
                                popupWindow.dismiss();
                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                play.setVisibility(View.GONE);
                thumbView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the message and isCurrent, then writes false back into the arguments, so a later
     * onCreate on these same arguments does not autostart the video.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        message = (EMMessage) bundle.getParcelable("message");
        isCurrent = bundle.getBoolean("isCurrent");
        bundle.putBoolean("isCurrent",false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
  
        View view = inflater.inflate(R.layout.cm_showvideo_fragment, container, false);
        videoLayout = (FrameLayout) view.findViewById(R.id.layout_video);

        videoView = (CMVideoView) view.findViewById(R.id.videoView);
        thumbView = (ImageView) view.findViewById(R.id.iv_thumbView);
        play = (ImageView) view.findViewById(R.id.iv_play);

        imageLayout = (FrameLayout) view.findViewById(R.id.layout_image);
        photoView = (CMPhotoView) view.findViewById(R.id.iv_image);
        loadLocalPb = (ProgressBar) view.findViewById(R.id.pb_load_local);

        // Anything that is not an image is cast to a video body here.
        if(message.getType().equals(EMMessage.Type.IMAGE)){
            imageMessageBody = (EMImageMessageBody) message.getBody();
            videoLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            initImageView();
            showImage();
        }else {
            videoMessageBody = (EMVideoMessageBody) message.getBody();
            videoLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            initVideoView();
        }

        return view;
    }

    /**
     * Shows the image from local storage, downloading it when the file is missing. The download is
     * attempted only if the message has an id; without one, the default image is shown. When the
     * file exists, a cache hit is shown at once, and a miss starts CMLoadLocalBigImgTask with the
     * view, progress bar, and 640 and 960 as size arguments. executeOnExecutor was added in API
     * 11, so newer systems run the task on the shared thread pool and older ones call execute().
     */
    public void showImage() {
        if (Uri.fromFile(new File(imageMessageBody.getLocalUrl())) == null
                || !new File(Uri.fromFile(new File(imageMessageBody.getLocalUrl())).getPath()).exists()) {
            // 本地不存在时下载，没有消息id则显示默认图片
            if (message.getMsgId() != null) {
                downloadImage();
            } else {
                photoView.setImageResource(R.drawable.cm_default_image);
            }
        } else {
            bitmap = CMImageCache.getInstance().get(Uri.fromFile(new File(imageMessageBody.getLocalUrl())).getPath());
            if (bitmap == null) {
                CMLoadLocalBigImgTask task = new CMLoadLocalBigImgTask(getActivity(), Uri.fromFile(new File(imageMessageBody.getLocalUrl())).getPath(), photoView, loadLocalPb, 640, 960);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            } else {
                photoView.setImageBitmap(bitmap);
            }
        }
    }

}
