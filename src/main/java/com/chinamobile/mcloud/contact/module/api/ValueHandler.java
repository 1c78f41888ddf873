/*
 * Callback pair that delivers either a result or a failure value of one type.
 */
package com.chinamobile.mcloud.contact.module.api;

import android.support.annotation.NonNull;

public interface ValueHandler<T> {

    void onResult(@NonNull T t);

    void onFailure(T t);
}
