/*
 * Caches message items built from conversation cursor rows in an LruCache keyed by a signed id, so
 * SMS and MMS rows with equal ids get separate entries. On a miss with an open cursor,
 * getCachedMessageItem builds the item from the current row and stores it, and every item that
 * leaves the cache has its resources released.
 */
package com.cmic.aisms.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.LruCache;

import com.cmic.aisms.ui.conversation.ConversationProjection;
import com.cmic.aisms.utils.CursorUtils;

import java.util.regex.Pattern;

public class ASMessageItemCache extends LruCache<Long, ASMessageItemNew> {
	private final String logTag = "ASMessageItemCache";

	/**
	 * LruCache calls this on eviction and also on remove or replacement by put (evicted false), so
	 * the displaced item is released in each case.
	 */
	@Override
	protected void entryRemoved(boolean evicted, Long key, ASMessageItemNew oldValue, ASMessageItemNew newValue) {
		onEntryEvicted(evicted, key, oldValue, newValue);
	}

	protected void onEntryEvicted(boolean evicted, Long key, ASMessageItemNew oldValue, ASMessageItemNew newValue) {
		oldValue.releaseResource();
	}

	public ASMessageItemCache(Context context, ConversationProjection.ColumnIndexMap itemConfig, Pattern mUrlPattern, int maxSize) {
		super(maxSize);
		this.context = context;
		this.itemConfig = itemConfig;
		this.pattern = mUrlPattern;
	}

	private Context context;
    private ConversationProjection.ColumnIndexMap itemConfig;
	private Pattern pattern;

	// MMS ids are stored negated so they do not collide with SMS ids
	public long buildCacheKey(String messageKind, long messageId) {
		long cacheKey;
		if (messageKind.equals("mms")) {
			// Example: an MMS with id 12 maps to key -12, while an SMS with id 12 keeps key 12.
			cacheKey = -messageId;
		} else {
			cacheKey = messageId;
		}
		return cacheKey;
	}
	
	public ASMessageItemNew getCachedMessageItem(String kind, long msgId, Cursor c) {
		long cacheKey = buildCacheKey(kind, msgId);
		ASMessageItemNew item = get(cacheKey);
		// The result is null when the key is absent and the cursor is closed, or when building the
		// item throws.
		if (item == null && CursorUtils.isOpen(c)) {
			try {
				item = new ASMessageItemNew(context, kind, c, itemConfig, pattern, false);
				// The key is rebuilt from the item's own kind and id, so the cursor must sit on
				// the row for msgId for later lookups with the same arguments to hit.
				put(buildCacheKey(item.messageKind, item.messageId), item);
			} catch (Exception e) {
				Log.e(logTag, "getCachedMessageItem: ", e);
			}
		}
		return item;
	}

}
