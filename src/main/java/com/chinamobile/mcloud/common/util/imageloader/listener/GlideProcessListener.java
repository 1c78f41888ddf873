/*
 * Callback interface with two no-argument hooks that signal success or failure.
 */
package com.chinamobile.mcloud.common.util.imageloader.listener;

public interface GlideProcessListener
{
    void onSuccess();

    void onFailure();
}
