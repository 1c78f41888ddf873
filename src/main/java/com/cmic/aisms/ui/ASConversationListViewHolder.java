/*
 * Conversation-list row that fills in its avatar and title when contact details arrive through
 * Contact.Binder2. bind scans every contact of the conversation already held in data and keeps the
 * names and photo bytes of those whose number equals the given contact's. It stops unless all of
 * them match. The view updates then go through runOnUiThread, which requires context to be an
 * Activity.
 */
package com.cmic.aisms.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cmic.aisms.R;
import com.cmic.aisms.data.ASConversation;
import com.cmic.aisms.data.Contact;
import com.cmic.aisms.utils.CircleCropTransformation;

public class ASConversationListViewHolder
        extends ASClickyViewHolder<ASConversation>
        implements Contact.Binder2 {

    public ImageView checkedIcon;
    public TextView titleView;
    public TextView unreadCountView;
    public TextView dateView;
    public TextView contentView;
    public ImageView avatarView;
    public TextView avatarCoverView;
    public View rootView;

    /**
     * Each child view is looked up once by id; a layout lacking one of these ids leaves that field
     * null.
     */
    public ASConversationListViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.rootView = itemView;
        checkedIcon = (ImageView) itemView.findViewById(R.id.iv_item_checked);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        avatarCoverView = (TextView) itemView.findViewById(R.id.tv_avatar_cover);
        unreadCountView = (TextView) itemView.findViewById(R.id.tv_unread_count);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);

    }

    @Override
    public void bind(final Contact contact) {
        // Starts as an empty array, so a conversation with no contacts keeps flag true and reaches
        // the default-avatar branch with an empty title.
        byte[] photodata = new byte[0];

        // stays true only if every contact of the conversation matches
        boolean flag = true;

        // Each matching name is followed by a space and the result is trimmed before use; for
        // example, matches "Ann" and "Bo" give the title "Ann Bo".
        StringBuffer name = new StringBuffer();
        for (Contact c : data.getContacts()) {
            // c.getNumber() is called directly, so every contact must carry a non-null number.
            if (c.getNumber().equals(contact.getNumber())) {
                // With several matches, the photo bytes of the last one are kept.
                photodata = c.getPhotoData();
                name.append(c.getName()).append(" ");
            } else {
                flag = false;
                photodata = null;
            }
        }

        // Any non-matching contact ends bind without touching the views, so a conversation that
        // includes another number is never updated here.
        if (!flag) {
            return;
        }

        // Copied into a final local so that the anonymous Runnable can capture it.
        final byte[] finalPhotodata = photodata;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Non-empty photo bytes only decide the branch; the image itself is loaded from
                // contact.getPhotoUri().
                if (finalPhotodata != null && finalPhotodata.length > 0) {
                    avatarView.setVisibility(View.VISIBLE);
                    avatarCoverView.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(contact.getPhotoUri())
                            .apply(new RequestOptions()
                                    .transform(new CircleCropTransformation(context))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(avatarView);
                } else {
                    Glide.with(context)
                            .load(R.drawable.as_avatar_default)
                            .apply(new RequestOptions()
                                    .transform(new CircleCropTransformation(context))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(avatarView);

                    // Without a photo, the first character of the trimmed name covers the avatar,
                    // for example "A" for "Ann Bo". With no name, the default drawable stays
                    // visible.
                    if (!TextUtils.isEmpty(name.toString().trim())) {
                        avatarView.setVisibility(View.GONE);
                        avatarCoverView.setVisibility(View.VISIBLE);
                        avatarCoverView.setText(name.toString().trim().substring(0, 1));
                    } else {
                        avatarView.setVisibility(View.VISIBLE);
                        avatarCoverView.setVisibility(View.GONE);
                    }

                }

                // Issues the same load as the branch above into the same avatarView, so Glide
                // replaces the earlier request for that target.
                if (finalPhotodata != null && finalPhotodata.length > 0) {

                    Glide.with(context)
                            .load(contact.getPhotoUri())
                            .apply(new RequestOptions()
                                    .transform(new CircleCropTransformation(context))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(avatarView);
                } else {
                    Glide.with(context)
                            .load(R.drawable.as_avatar_default)
                            .apply(new RequestOptions()
                                    .transform(new CircleCropTransformation(context))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(avatarView);
                }

                // Set in every path that gets this far; it is empty when the conversation has no
                // contacts.
                titleView.setText(name.toString().trim());
            }
        });


    }

}
