/*
 * Shows only the conversations whose port looks like a service number, held in an in-memory list
 * that a Filter fills by scanning the inherited cursor. Each call to getFilter().filter(...)
 * starts two passes: the first reads from the cursor's first row until 60 matches are found and
 * replaces the whole list, then starts a second pass that continues from the saved cursor position
 * and appends the remaining matches as an inserted range. The constraint text is ignored; the
 * filter's secondPass flag and cursorPosition carry the state between the two passes. Row binding
 * mirrors the cursor adapter.
 */
package com.cmic.aisms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.aisms.sdk.AISMSSDK;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.cmic.aisms.R;
import com.cmic.aisms.data.ASConversationForLeP;
import com.cmic.aisms.data.Contact;
import com.cmic.aisms.ui.ASConversationListViewHolder;
import com.cmic.aisms.utils.CircleCropTransformation;
import com.cmic.aisms.utils.CursorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ASConversationFilterAdapterForLeP extends ASRecyclerCursorAdapter implements Filterable  {

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
	/**
	 * The list is swapped as a whole by publishResults and never edited in place, and getItemCount
	 * and getConversation both read it.
	 */
	private List<ASConversationForLeP> conversations = new ArrayList<>();
	
	  public ASConversationFilterAdapterForLeP(Context context) {
		super(context);
	  }

	  /**
	   * Indexes the filtered list, not the cursor, so position must be below conversations.size().
	   */
	  protected ASConversationForLeP getConversation(int position) {
			ASConversationForLeP conversation =conversations.get(position);
			if (conversation != null && !checkedStates.containsKey(conversation.getThreadId())) {
				checkedStates.put(conversation.getThreadId(), dirty);
			}
			return conversation;
	  }
	  
	  
		public ASConversationListViewHolder createConversationViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.as_item_port_sms, null);
			return new ASConversationListViewHolder(parent.getContext(), itemView);
		}

		/**
		 * Builds the title and port list the same way as the cursor adapter, but this version only
		 * adds logos and never clears them.
		 */
		public void bindConversation(ASConversationListViewHolder holder, int position) {
			final ASConversationForLeP conversation = getConversation(position);
			if (conversation != null) {
				List<Contact> contacts = conversation.getContacts();
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				for (Contact contact : contacts){
					if (TextUtils.isEmpty(contact.getName())) {  //判断短信内是否包含联系人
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
				String name = sb.toString().replace(" ","").replace("$A$", ",");
				String name1 = sb1.toString().replace(" ","").replace("$A$", ",");
				// The trailing comma is cut only from a non-empty string; an empty name stays
				// empty and the title then uses the port list.
				conversation.setName(TextUtils.isEmpty(name) ? name : name.substring(0, name.length() - 1)); //最后一个","去掉
				conversation.setPort(TextUtils.isEmpty(name1) ? name1 : name1.substring(0, name1.length() - 1)); //最后一个","去掉
				if (TextUtils.isEmpty(name)){
					holder.titleView.setText(conversation.getPort());
				}else {
					holder.titleView.setText(conversation.getName());
				}

				int a = conversation.getLogos().size();
				if(a>0){  //判断是否有服务号
					// The last logo added is the one shown.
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
						     	// The default avatar is loaded first so that, when no name is
						     	// available for a letter badge, the visible avatar view shows it.
						     	Glide.with(context).load(R.drawable.as_avatar_default)
                                        .apply(new RequestOptions()
                                                .transform(new CircleCropTransformation(context))
                                                .dontAnimate()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.avatarView);
		                    	if(!TextUtils.isEmpty(conversation.getName())){
		                    		holder.avatarView.setVisibility(View.GONE);
		                    		holder.avatarCoverView.setVisibility(View.VISIBLE);
			                    	 // For a non-negative position, (position+3)%3 is position%3,
			                    	 // which rotates three badge backgrounds; position 5 picks
			                    	 // as_shape_round_textview2.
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
				 	// Snippet and date are set for every non-null conversation, whichever avatar
				 	// path ran.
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
	        return  conversations.size() ;
	    }

	    @Override
	    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	        bindConversation((ASConversationListViewHolder) viewHolder, position);
	    }

	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        return createConversationViewHolder(parent, viewType);
	    }

	    
	    //正则表达式匹配规则
	    public static boolean isServiceNumber(String content) {
	        if (content.startsWith("+86")) {
	            content = content.substring(3);
	        }
	        Pattern pattern = Pattern
	                .compile("^1\\d{4}$|^(106)\\d{2,}$|^(10086)\\d{2,5}$|^95[0-9]{3,9}$");
	        Matcher matcher = pattern.matcher(content);
	        return matcher.find();
	    }

	    /**
	     * Created lazily and then reused, so secondPass and cursorPosition carry over from one
	     * pass to the next.
	     */
	    private ServicePortFilter filter;

		@Override
		public Filter getFilter() {
			if  (filter == null) {
				filter =  new ServicePortFilter();
		    }
		    return filter;
		}

		
		  private class ServicePortFilter extends Filter {

		    /**
		     * cursorPosition counts every cursor row read, whether it matched or not, so the
		     * second pass resumes on the first unread row.
		     */
		    private int cursorPosition;
			private boolean secondPass;

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results =  new FilterResults();
				// With a closed or empty cursor, results.values stays null and publishResults does
				// nothing, leaving secondPass unchanged.
				if (CursorUtils.isOpen(cursor) && cursor.moveToFirst()) {
					 int i = 0;
					 List<ASConversationForLeP> list;
					 // The first pass stops after 60 matches or at the last row; if the 60th match
					 // is on row 99, cursorPosition ends at 100.
					 if(!secondPass){
					 	cursorPosition = 0;
					 	list = new ArrayList<>();
					 	do{
                             ASConversationForLeP conversation = ASConversationForLeP.from(context, cursor);
                             if (conversation != null) {
                                 if (isServiceNumber(conversation.getPort())) {
                                 	list.add(conversation);
                                     ++i;
                                 }
                             }
                             ++cursorPosition;
					 	}while(cursor.moveToNext() && i < 60);
					 }else{
						 // The second pass starts from a copy of the published list and appends to
						 // it, so the list the adapter holds is not changed on the worker thread.
						 list = new ArrayList<>(conversations);
						 // If the first pass already read every row, moveToPosition fails and the
						 // copy is returned unchanged, which gives an empty inserted range.
						 if (cursor.moveToPosition(cursorPosition)) {
						 do{
                             ASConversationForLeP conversation = ASConversationForLeP.from(context, cursor);
                             if (conversation != null) {
                                 if (isServiceNumber(conversation.getPort())) {
                                 	list.add(conversation);
                                 }
                             }
                             ++cursorPosition;
					 	}while(cursor.moveToNext());
						 }
					 }
		             // A new list is filled on Filter's worker thread; publishResults swaps it
		             // into the adapter on the main thread.
		             results.count  = list.size();
		             results.values = list;
				 }
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if(results.values != null){
				    if(!secondPass) {
						// The first pass replaces the list outright, so notifyDataSetChanged
						// redraws everything.
						conversations = (List<ASConversationForLeP>) results.values;
						ASConversationFilterAdapterForLeP.this.notifyDataSetChanged();
				        // The flag is set before the next filter call is queued, because
				        // performFiltering reads it on the worker thread to choose the resume
				        // branch.
				        secondPass = true;
						getFilter().filter("");
				    }else{
				        // The old size is the insert start; going from 60 to 75 rows inserts 15
				        // rows at 60.
				        int start = conversations.size();
				        conversations = (List<ASConversationForLeP>) results.values;
				        ASConversationFilterAdapterForLeP.this.notifyItemRangeInserted(start, conversations.size() - start);
				        // Resetting the flag makes the next filter() call scan again from the
				        // first row.
				        secondPass = false;
				    }
				}
			}
			  
		  }

}
