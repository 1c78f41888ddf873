package com.cmic.aisms.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.cmic.aisms.R;
import com.cmic.aisms.data.ASConversation;
import com.cmic.aisms.data.Contact;
import com.cmic.aisms.ui.ASConversationListViewHolder;
import com.cmic.aisms.utils.CircleCropTransformation;
import com.cmic.aisms.utils.CursorUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * A cursor-backed conversation list that adds an unread badge and, in selection mode, a checkmark
 * on each row.
 */
public class ASConversationListAdapter extends ASRecyclerCursorAdapter {

    /**
     * Passes null as the context to the superclass. Because the constructor is protected, only
     * subclasses or this package can create it.
     */
    protected ASConversationListAdapter() {
        super(null);
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

	/**
	 * Moves the shared cursor to the row. A thread id gets the current dirty value only when first
	 * seen, so existing check states survive rebinds.
	 */
	protected ASConversation getConversation(int position) {
		cursor.moveToPosition(position);
		ASConversation conversation = ASConversation.from(context, cursor);
		if (conversation != null && !checkedStates.containsKey(conversation.getThreadId())) {
			checkedStates.put(conversation.getThreadId(), dirty);
		}
		return conversation;
	}
	
	
	public ASConversationListViewHolder createConversationViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.as_item_port_sms, null);
		return new ASConversationListViewHolder(parent.getContext(), itemView);
	}

	public void bindConversation(ASConversationListViewHolder holder, int position) {
		final ASConversation conversation = getConversation(position);
		if (conversation != null) {
			List<Contact> contacts = conversation.getContacts();
			StringBuffer sb = new StringBuffer();
			StringBuffer sb1 = new StringBuffer();
			for (Contact contact : contacts){
				if (TextUtils.isEmpty(contact.getName())) {
					MpNameLogo mp = AISMSSDK.getInstance().getNameAndLogo(context,contact.getNumber());
					if (mp != null) {
						sb.append(mp.name).append("$A$");
						sb1.append(contact.getNumber()).append("$A$");
						if (!TextUtils.isEmpty(mp.logoUrl)) {  // 判断有无头像
							conversation.addLogo(mp.logoUrl);
						}
					}  else{
						sb.append(contact.getNumber()).append("$A$");
						sb1.append(contact.getNumber()).append("$A$");
					}
				}else {
					sb.append(contact.getName()).append("$A$");
					sb1.append(contact.getNumber()).append("$A$");
				}
			}
			// Spaces are stripped and "$A$" separators turned into commas: "Li Lei" and "Han"
			// become "LiLei,Han,", and the final comma is cut below. Empty strings are left as
			// they are, since substring(0, -1) would throw.
			String name = sb.toString().replace(" ","").replace("$A$", ",");
			String name1 = sb1.toString().replace(" ","").replace("$A$", ",");
			conversation.setName(TextUtils.isEmpty(name) ? name : name.substring(0, name.length() - 1)); //最后一个","去掉
			conversation.setPort(TextUtils.isEmpty(name1) ? name1 : name1.substring(0, name1.length() - 1)); //最后一个","去掉
			if (TextUtils.isEmpty(name)){
				holder.titleView.setText(conversation.getPort());
			}else {
				holder.titleView.setText(conversation.getName());
			}

			// Only the last logo added is shown.
			int a = conversation.getLogos().size();
			if(a>0){  //判断是否有服务号
				String avatarUrl = conversation.getLogos().get(a-1);
                Glide.with(context).load(avatarUrl).apply(new RequestOptions()
                        .placeholder(R.drawable.as_avatar_default)
                        .error(R.drawable.as_avatar_default)
                        .transform(new CircleCropTransformation(context))
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.avatarView);
				holder.avatarView.setVisibility(View.VISIBLE);
				holder.avatarCoverView.setVisibility(View.GONE);
			}else {
				 // Each contact rewrites the same views, so the last contact decides the avatar.
				 for(Contact contact : contacts){
					 if (contact.getAvatarData()!= null && contact.getAvatarData().length > 0){
		                    Glide.with(context).load(contact.getAvatar()).apply(new RequestOptions()
                                    .placeholder(R.drawable.as_avatar_default)
                                    .error(R.drawable.as_avatar_default)
                                    .transform(new CircleCropTransformation(context))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.avatarView);
							holder.avatarView.setVisibility(View.VISIBLE);
							holder.avatarCoverView.setVisibility(View.GONE);
					     }else {
					     	// This is loaded first so avatarView holds the default picture when
					     	// the name is empty and no initial can be drawn.
					     	Glide.with(context).load(R.drawable.as_avatar_default).apply(new RequestOptions()
                                    .transform(new CircleCropTransformation(context))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.avatarView);
	                    	if(!TextUtils.isEmpty(conversation.getName())){
	                    		holder.avatarView.setVisibility(View.GONE);
	                    		holder.avatarCoverView.setVisibility(View.VISIBLE);
		                    	 // Equals position % 3 for non-negative positions, cycling three
		                    	 // backgrounds every three rows.
		                    	 if ((position+3)%3  == 0) {
		                    		 holder.avatarCoverView.setBackgroundResource(R.drawable.as_shape_round_textview);
		                    	 }else if ((position+3)%3  == 1) {
		                    		 holder.avatarCoverView.setBackgroundResource(R.drawable.as_shape_round_textview1);
		                    	 }else if ((position+3)%3  == 2) {
		                    		 holder.avatarCoverView.setBackgroundResource(R.drawable.as_shape_round_textview2);
		                    	 }
							     holder.avatarCoverView.setText(conversation.getName().substring(0, 1));
	                    	}else {
	                   		 holder.avatarView.setVisibility(View.VISIBLE);
		                     holder.avatarCoverView.setVisibility(View.GONE);
	                    	}
				        }  
				}
			 }  
			 	holder.contentView.setText(conversation.getSnippet());
				holder.dateView.setText(dateFormat.format(conversation.getDate()));
				// The badge needs both a positive count and hasUnreadMessage(). It is hidden
				// otherwise because holders are reused with earlier rows' state.
				if (conversation.getUnReadCount() > 0 && conversation.hasUnreadMessage()) {
					holder.unreadCountView.setText(String.valueOf(conversation.getUnReadCount()));
					holder.unreadCountView.setVisibility(View.VISIBLE);
				} else {
					holder.unreadCountView.setVisibility(View.GONE);
				}
				// Selected rows show the checked icon at full opacity, others the unchecked one at
				// half.
				if (hasSelection() && holder.checkedIcon != null) {
					holder.checkedIcon.setVisibility(View.VISIBLE);
					if (isChecked(conversation.getThreadId())) {
						holder.checkedIcon.setImageResource(R.drawable.as_ic_checked);
						holder.checkedIcon.setAlpha(1.0f);
					} else {
						holder.checkedIcon.setImageResource(R.drawable.as_ic_uncheck);
						holder.checkedIcon.setAlpha(0.5f);
					}
				} else {
					holder.checkedIcon.setVisibility(View.GONE);
				}
				// register event listeners
					 if (itemListener != null) {
				            // click event
				            holder.itemView.setOnClickListener(new View.OnClickListener(){
				                @Override
				                public void onClick(View v) {
				                    // The listeners capture this bind's conversation and position,
				                    // replacing those from the holder's previous row.
				                    itemListener.onItemClick(conversation, v, position);
				                }
				            });
				            // long click event
				            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				                @Override
				                public boolean onLongClick(View v) {
				                	itemListener.onItemLongClick(conversation, v, position);
				                    return true;
				                }
				            });
				        }
			}
	    }

	    @Override
	    public int getItemCount() {
	        // Zero while the cursor is closed or missing, so no bind reads a closed cursor.
	        return CursorUtils.isOpen(cursor) ? cursor.getCount() : 0;
	    }

	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	        bindConversation((ASConversationListViewHolder) viewHolder, position);
	    }

	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        return createConversationViewHolder(parent, viewType);
	    }

}
