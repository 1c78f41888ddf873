package com.melvera.cmallmediaui.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.melvera.cmallmedialib.utils.CMImageCache;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.utils.CMLoadLocalBigImgTask;

import java.io.File;

/** A video message: its thumbnail in the picture row's layout, with the send state beside a sent one; a tap plays it. */
public class CMChatRowVideo extends CMChatRow {
    private ImageView imageView;

    public CMChatRowVideo(Context context, EMMessage message, int position, BaseAdapter adapter) {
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
        setGravity(message.direct() == EMMessage.Direct.RECEIVE ? Gravity.START : Gravity.END);
        String thumb = ((EMVideoMessageBody) message.getBody()).getLocalThumb();
        // decoded once and cached, as the picture row does (rows are made anew on each refresh)
        Bitmap bitmap = CMImageCache.getInstance().get(thumb);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (thumb != null && new File(thumb).exists()) {
            new CMLoadLocalBigImgTask(activity, thumb, imageView, null, 320, 320).execute();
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
            // the chat plays a video when no picture view is handed over
            itemClickListener.onImageClick(null, message);
        }
    }
}
