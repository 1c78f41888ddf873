/*
 * Draws bitmaps onto a SurfaceView's holder with a Canvas and tracks a destination rectangle for
 * one user. setSurfaceView swaps in the new holder, measures the surface once through
 * surfaceCreated, and then registers for holder callbacks and builds the paints. After that,
 * create and change events recompute dstRect from the surface size times the factors from
 * SetCoordinates. They report it to the OnViewHolderListener and pass the holder to the change
 * callback. onDrawBitmap scales each frame to the canvas, and delete detaches the callbacks and
 * the holder.
 */
package com.yuntongxun.ecsdk.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.Logger;
import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * @hide
 * 基于Surface的Renderer
 */
public class SurfaceRenderer extends IRender implements SurfaceHolder.Callback {
    
    private static final String TAG = ECLogger.getLogger(SurfaceRenderer.class);
    private SurfaceHolder mSurfaceHolder;
    /**
     * Replaced by each onDrawBitmap call and otherwise only logged.
     */
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    /**
     * Fractions of the surface height and width; the default 1 makes dstRect cover the whole
     * surface.
     */
    private float dstBottomScale = 1.0f;
    private float dstRightScale = 1.0f;
    private OnSurfaceHolderChangedCallback mOnSurfaceHolderChangedCallback;
    private OnViewHolderListener mCallback;
    /**
     * User id passed back with every dstRect change.
     */
    private String mRenderUser;

    public SurfaceRenderer(String user, OnViewHolderListener cb) {
        mRenderUser = user;
        mCallback = cb;
    }
    
    public void setSurfaceView(SurfaceView surfaceView, OnSurfaceHolderChangedCallback cb) {
    	Logger.w(TAG, "setSurfaceview");
        if (surfaceView == null) {
            ECLogger.w(TAG, "Remote SurfaceView is null...");
            return;
        }
        if (mSurfaceHolder != null) {
            // Detaches from the previous holder so its events stop reaching this renderer.
            mSurfaceHolder.removeCallback(this);
        }
        mSurfaceHolder = surfaceView.getHolder();
        if (mSurfaceHolder == null) {
            ECLogger.w(TAG, "Remote SurfaceHolder is null...");
            return;
        }
        mOnSurfaceHolderChangedCallback = cb;
        ECLogger.w(TAG, "Remote SurfaceView init...");
        // Called directly to measure a surface that may already exist, before the callback is
        // added. If the surface is not ready, lockCanvas gives null and nothing is measured.
        surfaceCreated(mSurfaceHolder);
        initOpenGlView();
    }


    private void initOpenGlView() {
    	Logger.w(TAG, "initopenglview called");
        mSurfaceHolder.addCallback(this);  // 添加surfaceview的生命周期回调
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setFilterBitmap(false);
        
        mPaint2 = new Paint();
        mPaint2.setColor(Color.WHITE);
        mPaint2.setStyle(Paint.Style.STROKE);
        mPaint2.setStrokeWidth(mStrokeWidth);
        
        mPaint3 = new Paint();
        mPaint3.setColor(Color.WHITE);
        mPaint3.setAntiAlias(true);
    }

    /**
     * dstRect.left and top stay 0 here, so a width of 720 with dstRightScale 0.5 gives right 360.
     */
    private void changeDestRect(int width, int height) {
    	Logger.w(TAG, "changedestrect called");
        dstRect.right  =  (int) (dstRect.left + dstRightScale * width);
        dstRect.bottom =  (int) (dstRect.top + dstBottomScale * height);

        if (mCallback != null) {
            mCallback.changeDestRect(mRenderUser, dstRect);
        }
        if (mOnSurfaceHolderChangedCallback != null) {
            mOnSurfaceHolderChangedCallback.onSurfaceHolderChanged(mSurfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ECLogger.d(TAG, "SurfaceRender::surfaceCreated");
        if(mSurfaceHolder != null) {
            // lockCanvas returns null while the surface is not ready, so the frame size is read
            // only for a valid surface. The canvas is posted back without drawing.
            Canvas canvas = mSurfaceHolder.lockCanvas();
            if(canvas != null) {
                Rect dst = mSurfaceHolder.getSurfaceFrame();
                if (dst != null) {
                    changeDestRect(dst.right - dst.left, dst.bottom - dst.top);
                    ECLogger.d(TAG, "SurfaceRender::surfaceCreated dst.left:" + dst.left + " dst.top:" + dst.top + " dst.right:" + dst.right + " dst.bottom:" + dst.bottom+
                            " srcRect.left:" + srcRect.left + " srcRect.top:" + srcRect.top+ " srcRect.right:" + srcRect.right + " srcRect.bottom:" + srcRect.bottom +
                            " dstRect.left:" + dstRect.left + " dstRect.top:" + dstRect.top+ " dstRect.right:" + dstRect.right + " dstRect.bottom:" + dstRect.bottom

                    );
                }

                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }        
        
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ECLogger.d(TAG, "mSurfaceChange format %d , width %d , height %d", format, width, height);
        try {
        	// Moves the registration from the previous holder to the one passed in.
        	if(mSurfaceHolder != null) {        		
        		mSurfaceHolder.removeCallback(this);
        	}
            mSurfaceHolder = holder;
            mSurfaceHolder.addCallback(this);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on surfaceChanged");
        }
        // Runs even if rebinding threw.
        changeDestRect(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	Logger.w(TAG, "Surfaceview destoryed called");
        ECLogger.d(TAG, "SurfaceRenderer::surfaceDestroyed");
        // Null tells the listener the surface is gone; mSurfaceHolder itself is kept.
        if (mOnSurfaceHolderChangedCallback != null) {
            mOnSurfaceHolderChangedCallback.onSurfaceHolderChanged(null);
        }

    }

    /**
     * Only right and bottom are used, as fractions of the surface size, and only from the next
     * surfaceCreated or surfaceChanged; left and top are just logged.
     */
    public void SetCoordinates(float left, float top, float right, float bottom ) {
    	Logger.w(TAG, "setcoordinates called");
        ECLogger.d(TAG, "SetCoordinates " + left + "," + top + ":" + right + "," + bottom);
        dstRightScale = right;
        dstBottomScale = bottom;
    }
    
    Paint mPaint;
    Paint mPaint2;
    Paint mPaint3;
    int mStrokeWidth = 4;
    
    public void onDrawBitmap(Bitmap bitmap, Rect srcRect) {
    	Logger.w(TAG, "ondrawbitmap called");
        Canvas canvas = null;
        try {
            if(mSurfaceHolder == null) {
                ECLogger.e(TAG, "mSurfaceHolder null !");
                return;
            }
            if(bitmap == null || bitmap.isRecycled()) {
                ECLogger.e(TAG, "onDrawBitmap, bitmap null or isRecycled!");
                return;
            }
            // Stored only; the whole bitmap is drawn.
            this.srcRect = srcRect;
            
            // A null dirty rect locks the whole surface.
            canvas = mSurfaceHolder.lockCanvas(null);
            if (canvas != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                float beW = (float) canvas.getWidth() / (float) width;
                float beH = (float) canvas.getHeight() / (float) height;
                // 等比缩放:竖图且宽方向比例更大时按宽缩放,否则按高缩放
                if (!(beW > beH) || width >= height) {
                    beW = beH;
                }
                matrix.postScale(beW, beW);
                canvas.drawBitmap(bitmap, matrix, mPaint);
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }else {
                ECLogger.w(TAG, "canvas is null...");
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on onDrawBitmap");
            // Posts the canvas back after a failure so the surface does not stay locked.
            if (canvas != null && mSurfaceHolder != null) {
                try {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void delete() {
    	Logger.w(TAG, "delete called");
        // With the holder cleared, later onDrawBitmap calls return early.
        mOnSurfaceHolderChangedCallback = null;
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
        }
        mSurfaceHolder = null;
        mCallback = null;
    }

    /**
     * Receives the new dstRect together with the renderer's user id.
     */
    public interface OnViewHolderListener {
        void changeDestRect(String user, Rect rect);
    }
}
