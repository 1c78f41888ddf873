/*
 * Drawable that paints a bitmap as a circle. A clamped BitmapShader fills a circle sized to the
 * smaller side of the bounds, and onBoundsChange rescales and shifts the shader so the centered
 * square of the bitmap fills that circle. A null bitmap gives an intrinsic size of 0 and draws
 * nothing.
 */
package qzyd.speed.nethelper.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 把位图裁成圆形显示的 Drawable（应用图标用）。
 */
public class CircleDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Bitmap bitmap;
	private final BitmapShader shader;
	private final int size;

	public CircleDrawable(Resources res, Bitmap bitmap) {
		this.bitmap = bitmap;
		// The size is the bitmap's shorter side, and the square of that side is the part that the
		// circle shows.
		this.size = bitmap == null ? 0 : Math.min(bitmap.getWidth(), bitmap.getHeight());
		this.shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		if (shader != null && size > 0) {
			Matrix matrix = new Matrix();
			// Example: a 200x100 bitmap (size 100) in 50x50 bounds gives a scale of 0.5, and the x
			// offset subtracts (200-100)/2*0.5 = 25 px, so the middle 100 px of the bitmap land
			// under the circle.
			float scale = Math.min(bounds.width(), bounds.height()) / (float) size;
			matrix.setScale(scale, scale);
			matrix.postTranslate(bounds.left - (bitmap.getWidth() - size) / 2f * scale,
					bounds.top - (bitmap.getHeight() - size) / 2f * scale);
			shader.setLocalMatrix(matrix);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (shader == null) {
			return;
		}
		Rect b = getBounds();
		float radius = Math.min(b.width(), b.height()) / 2f;
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because the corners outside the circle stay unpainted.
		return PixelFormat.TRANSLUCENT;
	}
}
