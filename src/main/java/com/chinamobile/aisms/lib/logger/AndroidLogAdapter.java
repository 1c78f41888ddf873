/*
 * Passes each log call, with its priority, tag and message, straight to Android's Log.println.
 */
package com.chinamobile.aisms.lib.logger;

import android.util.Log;

class AndroidLogAdapter implements LogAdapter {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

}
