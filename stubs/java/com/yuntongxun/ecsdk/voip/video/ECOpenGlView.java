// Stand-in for the RTC SDK's OpenGL video view (native renderer, not served): a plain surface view that holds
// its render type, aspect mode and renderer; frames are not drawn.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class ECOpenGlView extends SurfaceView {

    public enum RenderType { RENDER_PREVIEW, RENDER_REMOTE }

    public enum AspectMode { CROP, FIT }

    private RenderType glType = RenderType.RENDER_REMOTE;
    private AspectMode aspectMode = AspectMode.CROP;

    public ECOpenGlView(Context context) {
        super(context);
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final ECOpenGlRender renderer = new ECOpenGlRender();

    public static boolean UseOpenGL2(Context context) {
        return true;
    }

    /** Only a GL view renders through OpenGL. */
    public static boolean UseOpenGL2(View view) {
        return view instanceof ECOpenGlView;
    }

    public ECOpenGlRender getRenderer() {
        return renderer;
    }

    public void setGlType(RenderType type) {
        this.glType = type;
    }

    public RenderType getGlType() {
        return glType;
    }

    public void setAspectMode(AspectMode mode) {
        this.aspectMode = mode;
    }

    public AspectMode getAspectMode() {
        return aspectMode;
    }

    public void setZOrderMediaOverlay(boolean overlay) {
    }
}
