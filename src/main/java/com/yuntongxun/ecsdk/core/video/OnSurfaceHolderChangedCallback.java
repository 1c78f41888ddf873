/*
 * Receives the renderer's current SurfaceHolder, or null once the surface is destroyed.
 */
package com.yuntongxun.ecsdk.core.video;

import android.view.SurfaceHolder;

public interface OnSurfaceHolderChangedCallback {
    
    public void onSurfaceHolderChanged(SurfaceHolder holder);

}
