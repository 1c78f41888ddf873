/*
 * SurfaceTexture subclass; the no-argument constructor passes texture name 0, the other passes the
 * given name.
 */
package com.yuntongxun.ecsdk.core.video;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;

/**
 * 需要 Android API 11 及以上
 */
@TargetApi(11)
public class YuntxSurfaceTexture extends SurfaceTexture {

	public YuntxSurfaceTexture() {
		super(0);
	}

    public YuntxSurfaceTexture(int texName) {
        super(texName);
    }

}
