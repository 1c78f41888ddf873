/*
 * Turns rows of an open conversation cursor into list rows, one row per cursor row. For each bind
 * it moves the shared cursor, builds an ASConversation, works out a title and a port list from its
 * contacts, chooses an avatar and attaches click listeners. getConversation also gives
 * checkedStates a `dirty` entry for any thread not seen before. The row count follows the cursor
 * only while CursorUtils.isOpen reports it open.
 */
package com.cmic.aisms.adapter;

import android.content.Context;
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

public class ASConversationFilterAdapter extends ASRecyclerCursorAdapter {

	/**
	 * Date pattern with Chinese year, month and day markers, shared by every bind of this adapter.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

	public ASConversationFilterAdapter(Context context) {
		super(context);
	}

	/**
	 * Reads from whatever row the moved cursor lands on, so callers must not rely on the cursor's
	 * earlier position; an existing checked state is left as it is and only new thread ids get
	 * `dirty`.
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
		// Inflating with a null parent means the layout_ attributes on the item's root are not
		// applied.
		View itemView = LayoutInflater.from(context).inflate(R.layout.as_item_port_sms, null);
		return new ASConversationListViewHolder(parent.getContext(), itemView);
	}

	/**
	 * Collects a display name and a number per contact into two buffers, joined by the "$A$"
	 * token, then turns each into a comma list; for contacts named "Bob Li" and "Ann", the name
	 * becomes "BobLi,Ann".
	 */
	public void bindConversation(ASConversationListViewHolder holder, int position) {
		final ASConversation conversation = getConversation(position);
		if (conversation != null) {
			List<Contact> contacts = conversation.getContacts();
			StringBuffer sb = new StringBuffer();
			StringBuffer sb1 = new StringBuffer();
			for (Contact contact : contacts){
				// A contact without a saved name is looked up by number through the SDK's
				// getNameAndLogo; if that returns nothing, the bare number is used as its name.
				if (TextUtils.isEmpty(contact.getName())) {  //判断短信内是否包含联系人
					MpNameLogo mp = AISMSSDK.getInstance().getNameAndLogo(context,contact.getNumber());
					if (mp != null) {
						sb.append(mp.name).append("$A$");
						sb1.append(contact.getNumber()).append("$A$");
						if (!TextUtils.isEmpty(mp.logoUrl)) {  // 判断有无头像
							// Every branch that finds no logo clears the list, so only logos added
							// after the last clearing contact remain.
							conversation.addLogo(mp.logoUrl);
						}else {
							conversation.clearLogo();
						}
					}  else{
						conversation.clearLogo();
						sb.append(contact.getNumber()).append("$A$");
						sb1.append(contact.getNumber()).append("$A$");
					}
				}else {
					conversation.clearLogo();
					sb.append(contact.getName()).append("$A$");
					sb1.append(contact.getNumber()).append("$A$");
				}
			}
			// Spaces are stripped before "$A$" becomes ",", and then the one trailing comma is cut
			// off.
			String name = sb.toString().replace(" ","").replace("$A$", ",");
			if (!TextUtils.isEmpty(name)) {
				name = name.substring(0, name.length() - 1);
			}
			conversation.setName(name); //最后一个","去掉
			
			String name1 = sb1.toString().replace(" ","").replace("$A$", ",");
			if (!TextUtils.isEmpty(name1)) {
				name1 = name1.substring(0, name1.length() - 1);
			}
			conversation.setPort(name1); //最后一个","去掉
			
			// With an empty name the title falls back to the comma list of numbers.
			if (TextUtils.isEmpty(name)){
				holder.titleView.setText(conversation.getPort());
			}else {
				holder.titleView.setText(conversation.getName());
			}

			int a = conversation.getLogos().size();
			if(a>0){  //判断是否有服务号
				// With several logos, the last one added is shown.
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
				 // Each contact overwrites the same avatar views, so the last contact in the list
				 // decides what is finally shown.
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
					    	 holder.avatarView.setVisibility(View.GONE);
	                    	 holder.avatarCoverView.setVisibility(View.VISIBLE);
	                    	 // For a non-negative position, (position+3)%3 is position%3, so the
	                    	 // three round backgrounds rotate; position 4 gives 1 and uses
	                    	 // as_shape_round_textview1.
	                    	 if ((position+3)%3  == 0) {
	                    		 holder.avatarCoverView.setBackgroundResource(R.drawable.as_shape_round_textview);
	                    	 }else if ((position+3)%3  == 1) {
	                    		 holder.avatarCoverView.setBackgroundResource(R.drawable.as_shape_round_textview1);
	                    	 }else if ((position+3)%3  == 2) {
	                    		 holder.avatarCoverView.setBackgroundResource(R.drawable.as_shape_round_textview2);
	                    	 }
						     // The letter badge shows the first character of the joined name.
						     holder.avatarCoverView.setText(conversation.getName().substring(0, 1));
				        }  
				}
			 }  
			 	holder.contentView.setText(conversation.getSnippet());
				holder.dateView.setText(dateFormat.format(conversation.getDate()));
			 // register event listeners
		        if (itemListener != null) {
		            // click event
		            holder.itemView.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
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
		// Reports zero rows when the cursor is not open, so the list shows empty rather than
		// reading it.
		return CursorUtils.isOpen(cursor) ? cursor.getCount() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because onCreateViewHolder only makes ASConversationListViewHolder
		// instances.
		bindConversation((ASConversationListViewHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createConversationViewHolder(parent, viewType);
	}


}
