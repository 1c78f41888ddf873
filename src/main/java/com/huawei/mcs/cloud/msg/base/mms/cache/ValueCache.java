/*
 * Abstract keyed store that wraps each value in a holder; take removes and returns a value in one
 * step, and clear empties the store.
 */
package com.huawei.mcs.cloud.msg.base.mms.cache;

import java.util.HashMap;

public abstract class ValueCache<K, V>
{
    private static class ValueHolder<V>
    {
        V value;
    }

    private final HashMap<K, ValueHolder<V>> entries = new HashMap<K, ValueHolder<V>>();

    protected ValueCache()
    {
    }

    public V take(K key)
    {
        // Because the entry is removed, a key can be taken once; a null return covers both a
        // missing key and a holder whose value is null.
        ValueHolder<V> holder = entries.remove(key);
        if (holder == null)
        {
            return null;
        }
        return holder.value;
    }

    public void clear()
    {
        entries.clear();
    }

}
