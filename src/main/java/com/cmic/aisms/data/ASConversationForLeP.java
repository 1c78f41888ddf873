/*
 * Builds an in-memory model of SMS/MMS conversation threads from the system mms-sms content
 * provider and keeps the results in one process-wide cache, where entries are found by thread id.
 * init starts a low-priority background thread that runs loadConversations. That method queries
 * the simple conversations URI, refreshes cached objects in place through fillFromCursor or
 * creates and adds new ones, and then drops cached threads the provider did not return.
 * fillFromCursor reads the projection by the fixed column indexes declared here and falls back to
 * an inbox SMS body when the snippet is blank. It also resolves recipient ids to addresses, builds
 * contacts and sums unread counts per address. The static isLoading flag, guarded by the cache
 * instance's monitor, keeps two loads from running at once.
 */
package com.cmic.aisms.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cmic.aisms.R;
import com.cmic.aisms.sms.SmsQueryUtil;
import com.cmic.aisms.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ASConversationForLeP implements Serializable {
	/**
	 * MMS content-type kind.
	 */
	public static final String CONTENT_TYPE_MMS = "application/vnd.wap.multipart.related";

	/**
	 * Column indexes of the conversation projection.
	 */

	public static final int ID = 0;
	/**
	 * fillFromCursor and loadConversations read columns by these positions, so they must match the
	 * order of SmsQueryUtil.CONVERSATION_PROJECTION used in the query.
	 */
	public static final int DATE = 1;

	public static final int MESSAGE_COUNT = 2;
	public static final int RECIPIENT_IDS = 3;
	public static final int SNIPPET = 4;
	public static final int SNIPPET_CS = 5;
	public static final int READ = 6;
	public static final int ERROR = 7;
	public static final int HAS_ATTACHMENT = 8;
	/**
	 * MMS-SMS content provider uri
	 */
	public static final Uri MMS_SMS_CONTENT_PROVIDER = Uri.parse("content://mms-sms/conversations");

	/**
	 * Conversation content uri.
	 */
	public static final Uri CONVERSATIONS_CONTENT_URI =
			Uri.parse("content://mms-sms/conversations?simple=true");
	/**
	 * Address content uri.
	 */
	public static final Uri MMS_SMS_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-addresses");
	/**
	 * MMS inbox.
	 */
	public static final Uri MMS_CONTENT_URI = Uri.parse("content://mms/inbox");
	/**
	 * SMS inbox.
	 */
	public static final Uri SMS_CONTENT_URI = Uri.parse("content://sms/inbox");
	/**
	 * The cache matches entries on this value in findByThreadId and retainThreads.
	 */
	private long mThreadId;
	private List<Contact> mContacts = new ArrayList<>();
	private List<String> mLogos = new ArrayList<>();
	private String mName;
	private String mSnippet;
	private String mPort;
	private long mDate;
	private boolean mHasUnreadMessage;
	private boolean mHasAttachment;
	private int mMessageCount;
	private boolean mHasCheckDatabase;
	/**
	 * 类型
	 */
	private int mType;
	/**
	 * Sum of SmsQueryUtil.countUnreadByAddress over the thread's addresses; it is reset to 0 on
	 * every fill and only added to while the thread is marked unread.
	 */
	private int unReadCount;

	/**
	 * Read and written only while holding the cache instance's monitor; it is set at the start of
	 * loadConversations and cleared in its finally block, so a failed query does not block later
	 * loads.
	 */
	private static boolean isLoading;
	/**
	 * Holds the context passed to the most recent constructor call.
	 */
	private static Context appContext;

	/**
	 * Returns at once while the load runs on its own thread, so the cache may still be empty or
	 * partly filled when this returns.
	 */
	public static void init(final Context context) {
		Thread initThread = new Thread(new Runnable() {
			@Override
			public void run() {
				ASConversationForLeP.loadConversations(context);
			}
		}, "ASConversationForLeP.init");
		//最低优先级
		initThread.setPriority(Thread.MIN_PRIORITY);
		initThread.start();
	}

	/**
	 * Fills every field from the cursor's current row, so the cursor must already sit on a row
	 * that has the conversation projection columns.
	 */
	public ASConversationForLeP(Context context, Cursor cursor) {
		appContext = context;
		fillFromCursor(context, this, cursor);
	}

	/**
	 * 下面提供各种SET和GET方法
	 */

	public long getThreadId() {
		return mThreadId;
	}

	public void setThreadId(long mThreadId) {
		this.mThreadId = mThreadId;
	}

	public void setPort(String mPort) {
		this.mPort = mPort;
	}

	public String getPort() {
		return mPort;
	}

	/**
	 * Skips a contact whose number string equals one already stored; the size check only avoids
	 * the scan for the first add. Adding "10086" twice keeps one entry, but "+8610086" and "10086"
	 * count as different.
	 */
	public void addContact(Contact contact) {
		if ((mContacts.size() == 0) || !containsContact(contact)) {
			mContacts.add(contact);
		}
	}

	/**
	 * Returns the internal list itself, so changes made by callers show up in the cached
	 * conversation.
	 */
	public List<Contact> getContacts() {
		return mContacts;
	}

	private boolean containsContact(Contact contact) {
		for (Contact other : mContacts) {
			if (other.getNumber().equals(contact.getNumber())) {
				return true;
			}
		}
		return false;
	}


	public String getSnippet() {
		return mSnippet;
	}

	public void setSnippet(String snippet) {
		mSnippet = snippet;
	}

	public void setDate(long date) {
		mDate = date;
	}

	public long getDate() {
		return mDate;
	}

	public int getUnReadCount() {
		return this.unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public int getMessageCount() {
		return mMessageCount;
	}

	public void setMessageCount(int messageCount) {
		mMessageCount = messageCount;
	}

	public boolean isHasAttachment() {
		return mHasAttachment;
	}

	public void setHasAttachment(boolean hasAttachment) {
		mHasAttachment = hasAttachment;
	}

	public List<String> getLogos() {
		return mLogos;
	}

	/**
	 * Duplicates are found with String.equals, so an equal logo string is added only once.
	 */
	public void addLogo(String logo) {
		if (!mLogos.contains(logo)) {
			mLogos.add(logo);
		}
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public boolean isHasCheckDatabase() {
		return mHasCheckDatabase;
	}

	public void setHasCheckDatabase(boolean mHasCheckDatabase) {
		this.mHasCheckDatabase = mHasCheckDatabase;
	}

	/**
	 * Locks the same monitor that fillFromCursor holds, so a reader waits until a fill in progress
	 * has finished.
	 */
	public boolean hasUnreadMessage() {
		synchronized (this) {
			return mHasUnreadMessage;
		}

	}

	public void setHasUnreadMessage(boolean mHasUnreadMessage) {
		synchronized (this) {
			this.mHasUnreadMessage = mHasUnreadMessage;
		}

	}

	/**
	 * Column 0 is the thread id; for a positive id the cached object is refilled and returned so
	 * existing references see the new values. Otherwise, or on a cache miss, a new object is built
	 * and added, and refresh is used if the add throws.
	 */
	public static ASConversationForLeP from(Context context, Cursor cursor) {
		long rowid = cursor.getLong(0);

		if (rowid > 0) {
			// Try to look the conversation up in our cache
			ASConversationForLeP conv = ASConversationForLeP.ConversationCache.findByThreadId(rowid);

			if (conv != null) {
				ASConversationForLeP.fillFromCursor(context, conv, cursor);
				return conv;
			}
		}

		// Make a new Conversation and put it in the cache if necessary.
		ASConversationForLeP conv = new ASConversationForLeP(context, cursor);

		try {
			// Try to add the new Conversation to our cache.
			ASConversationForLeP.ConversationCache.add(conv);
		} catch (Exception e) {
			ASConversationForLeP.ConversationCache.refresh(conv);
			e.printStackTrace();
		}

		return conv;
	}


	/**
	 * Rebuilds the cache from the provider; the snapshot of seen thread ids drives the pruning at
	 * the end.
	 */
	private static void loadConversations(Context context) {
		synchronized (ASConversationForLeP.ConversationCache.getInstance()) {
			// Check and set happen under one lock, so only one caller proceeds; a concurrent
			// second caller returns at once without waiting for the first load.
			if (isLoading) {
				return;
			}
			isLoading = true;
		}


		// Thread ids still present in the provider.
		HashSet<Long> threadsSeen = new HashSet<Long>();
		// If the provider returns a null cursor, threadsSeen stays empty and retainThreads at the
		// end empties the whole cache.
		Cursor cursor = context.getContentResolver().query(CONVERSATIONS_CONTENT_URI, SmsQueryUtil.CONVERSATION_PROJECTION, null, null, null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long threadId = cursor.getLong(ID);
					threadsSeen.add(threadId);

					// Try to find this thread ID in our cache.
					ASConversationForLeP conv;
					synchronized (ASConversationForLeP.ConversationCache.getInstance()) {
						conv = ASConversationForLeP.ConversationCache.findByThreadId(threadId);
					}
					// Reusing the cached object keeps references held elsewhere valid, and they
					// see the refreshed fields.
					if (conv != null) {
						// We found it. Reuse the Conversation object.
						ASConversationForLeP.fillFromCursor(context, conv, cursor);
						continue;
					}

					// We don't already have this thread. Create a new Conversation.
					ASConversationForLeP newConv = new ASConversationForLeP(context, cursor);
					// Only IllegalStateException is caught here, so a failed add skips just this
					// thread and the loop goes on.
					try {
						synchronized (ASConversationForLeP.ConversationCache.getInstance()) {
							ASConversationForLeP.ConversationCache.add(newConv);
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			synchronized (ASConversationForLeP.ConversationCache.getInstance()) {

				isLoading = false;
			}
		}

		// 如果SMS/MMS有任何删除，它会自动从内存中删除ConversationCache.
		ASConversationForLeP.ConversationCache.retainThreads(threadsSeen);
	}

	/**
	 * The whole fill runs under conv's monitor, so hasUnreadMessage and setHasUnreadMessage calls
	 * from other threads wait until it ends.
	 */
	private static void fillFromCursor(Context context, ASConversationForLeP conv, Cursor cursor) {
		synchronized (conv) {
			// Scan the conversation table
			long threadId = cursor.getLong(ID);

			conv.setThreadId(threadId);

			String snippet = SmsQueryUtil.getDecodedText(cursor, SNIPPET, SNIPPET_CS);
			snippet = SmsQueryUtil.nullIfEmptySubject(context, snippet);
			// A null, empty or whitespace-only snippet triggers a separate inbox query;
			// getLatestSnippet falls back to a string resource itself, so a blank result there is
			// replaced.
			if (snippet == null || TextUtils.isEmpty(snippet.trim())) {
				snippet = getLatestSnippet(context, conv.getThreadId());
			}
			conv.setSnippet(snippet);
			conv.setDate(cursor.getLong(DATE));
			// The provider's read flag is 0 for an unread thread, so 0 maps to true here.
			conv.setHasUnreadMessage(cursor.getInt(READ) == 0 ? true : false);
			conv.setHasAttachment(cursor.getInt(HAS_ATTACHMENT) == 0 ? false : true);
			conv.setMessageCount(cursor.getInt(MESSAGE_COUNT));
			// Reset before summing so that refilling a cached object does not add to the previous
			// count.
			conv.setUnReadCount(0);

			String persons = cursor.getString(RECIPIENT_IDS);
			List<ASRecipientIdCache.CanonicalAddress> mAddress = ASRecipientIdCache.getAddressesForIds(persons);
			for (ASRecipientIdCache.CanonicalAddress address : mAddress) {
				// An address holding commas is treated as a group: the port becomes the whole
				// joined string and each non-empty piece becomes a contact. For "10086,10010" that
				// gives two contacts, and the unread count is the sum of both numbers' counts;
				// empty pieces from "a,,b" are skipped.
				if (address.address.contains(",")) {
					// for group session which have several address
					conv.setPort(address.address);
					String[] addresses = address.address.split(",");
					for (String addr : addresses) {
						if (!TextUtils.isEmpty(addr)) {
							conv.addContact(Contact.fromAddress(context, addr, true));

							if (conv.hasUnreadMessage()) {
								conv.setUnReadCount(conv.getUnReadCount() + SmsQueryUtil.countUnreadByAddress(context, addr));
							}
						}
					}
				} else if (!TextUtils.isEmpty(address.address)) {
					// The port is overwritten for each address, so with several canonical
					// addresses the last non-empty one is kept.
					conv.setPort(address.address);

					// for single session to add contact
					conv.addContact(Contact.fromAddress(context, address.address, true));
					if (conv.hasUnreadMessage()) {
						conv.setUnReadCount(conv.getUnReadCount() + SmsQueryUtil.countUnreadByAddress(context, address.address));
					}
				}

			}
			// When no address produced a contact, a value stored under the recipient-id string is
			// tried first; only if it is empty are the thread's inbox SMS rows queried for
			// addresses.
			if (conv.getContacts().size() == 0) {
				String Str = PreferenceUtils.getString3(context, persons);
				if (TextUtils.isEmpty(Str)) {
					Cursor cursor1 = context.getContentResolver().query(SMS_CONTENT_URI, null, "thread_id = " + conv.getThreadId(), null, null);
					if (cursor1 != null) {
						if (cursor1.moveToFirst()) {
							do {
								// Str is reassigned on every row, so after the loop it holds the
								// last row's address value.
								Str = cursor1.getString(cursor1.getColumnIndex("address"));
								if (!TextUtils.isEmpty(Str)) {
									conv.setPort(Str);

									// for single session to add contact
									conv.addContact(Contact.fromAddress(context, Str, true));
									if (conv.hasUnreadMessage()) {
										// This replaces rather than adds to the count, so the last
										// row with a non-empty address decides it.
										conv.setUnReadCount(SmsQueryUtil.countUnreadByAddress(context, Str));
									}
								}

							} while (cursor1.moveToNext());

						}
						cursor1.close();

					}
				}
				// Stores Str under the recipient-id string, whether it came from preferences or
				// from the inbox rows.
				PreferenceUtils.putString2(context, persons, Str);

			}

		}
	}

	/**
	 * Reads the body of the first row the inbox query returns for this thread; query errors are
	 * only logged, and a missing or blank body becomes the no-subject string resource.
	 */
	private static String getLatestSnippet(Context context, long threadId) {
		Cursor cursor = context.getContentResolver().query(SMS_CONTENT_URI, null, "thread_id = " + threadId, null, null);
		String rs = null;
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String body = cursor.getString(cursor.getColumnIndex("body"));

					if (!TextUtils.isEmpty(body)) {
						rs = body;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (rs == null || TextUtils.isEmpty(rs.trim())) {
			rs = context.getString(R.string.as_txt_no_subject_view);
		}
		return rs;
	}


	/**
	 * Singleton whose instance is the monitor for every cache access and also for the isLoading
	 * flag in the outer class.
	 */
	public static class ConversationCache {
		private static final ASConversationForLeP.ConversationCache sInstance = new ASConversationForLeP.ConversationCache();
		private final HashSet<ASConversationForLeP> mCachedConversations; // All cached conversations

		static ASConversationForLeP.ConversationCache getInstance() {
			return sInstance;
		}

		private ConversationCache() {
			// Starts with room for 30 entries; the set grows as needed.
			mCachedConversations = new HashSet<ASConversationForLeP>(30);

		}

		/**
		 * 在缓存中找到一个Conversation使用threadId
		 *
		 * @param threadId - Thread ID to search for.
		 * @return The found Conversation, null if not found.
		 */
		static ASConversationForLeP findByThreadId(long threadId) {
			// Scans linearly and returns the first entry with a matching thread id, or null.
			synchronized (sInstance) {
				for (ASConversationForLeP conv : sInstance.mCachedConversations) {
					if (conv.mThreadId == threadId) {
						return conv;
					}
				}
				return null;
			}
		}


		static void add(ASConversationForLeP conv) {
			synchronized (sInstance) {
				// ASConversationForLeP does not override equals or hashCode, so membership is by
				// object identity, and two distinct objects for the same thread can both be
				// stored.
				if (!sInstance.mCachedConversations.contains(conv)) {
					sInstance.mCachedConversations.add(conv);
				}
			}
		}


		/**
		 * Returns false when this exact object is absent; otherwise removes and re-adds it and
		 * returns true.
		 */
		static boolean refresh(ASConversationForLeP conv) {
			synchronized (sInstance) {
				if (!sInstance.mCachedConversations.contains(conv)) {
					return false;
				}
				// Conversations are equal, but there's a newer version. Remove
				// the older instance from the set and use this one.
				sInstance.mCachedConversations.remove(conv);
				sInstance.mCachedConversations.add(conv);
				return true;
			}
		}


		/**
		 * Uses the iterator's remove so entries can be deleted while iterating. For a cache
		 * holding threads 1, 2 and 5 and a keep set of {1, 5}, thread 2 is dropped.
		 */
		static void retainThreads(Set<Long> threadsToKeep) {
			synchronized (sInstance) {
				Iterator<ASConversationForLeP> iter = sInstance.mCachedConversations.iterator();
				while (iter.hasNext()) {
					ASConversationForLeP c = iter.next();
					if (!threadsToKeep.contains(c.mThreadId)) {
						iter.remove();
					}
				}
			}
		}
	}
}
