package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.melvera.cmallmedialib.utils.CMImageCache;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.utils.CMLoadLocalBigImgTask;

import java.io.File;

/** A picture message: the picture from its local file, with the send state beside a sent one; a tap opens it. */
public class CMChatRowImage extends CMChatRow {
    private ImageView imageView;

    public CMChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.cm_row_image, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onSetUpView() {
        // decoded and cached as the picture viewer (CMShowViewFragment) does, so it finds it there
        show(((EMImageMessageBody) message.getBody()).getLocalUrl(), 640, 960);
    }

    /** Shows the picture at path (decoded once and cached: rows are made anew on each refresh) and the send state. */
    protected void show(String path, int width, int height) {
        setGravity(message.direct() == EMMessage.Direct.RECEIVE ? Gravity.START : Gravity.END);
        Bitmap bitmap = CMImageCache.getInstance().get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (path != null && new File(path).exists()) {
            new CMLoadLocalBigImgTask(activity, path, imageView, null, width, height).execute();
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            progressBar.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
            statusView.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        if (itemClickListener != null) {
            itemClickListener.onImageClick(imageView, message);
        }
    }
}
