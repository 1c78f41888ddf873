/*
 * Draws a QR code from a Base64 string of row-packed module bits onto a square white bitmap sized
 * from the screen width. It overlays the assets logo at a quarter of that width in the center,
 * then shows the result in the given ImageView. getWindowWidth supplies the width that fixes the
 * pixel size of each module.
 */
package qzyd.speed.bmsh.identity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.InputStream;

public class BitmpUtils {
    /**
     * Opaque ARGB colors painted for clear and set module bits.
     */
    private static final int WHITE = 0xFFFFFFFF;

    private static final int BLACK = 0xFF000000;
    /**
     * 内边框的宽度
     */
    private static final int WIDTH_BLOCK = 4;

    /**
     * tempSize is the module count per side; the decoded array must hold at least tempSize *
     * ceil(tempSize/8) bytes, or the loop reads past its end.
     */
    public static void setBitmpQrCode(Context context, ImageView img, String base64, int tempSize) {
        byte[] array = Base64.decode(base64, Base64.DEFAULT);
        //多出来的8是左右/上下的间隔*2
        int sceenWith = getWindowWidth(context);
        // Largest whole pixel size per module so that the code plus the 4-module margins fit the
        // screen. For example, width 1080 and tempSize 25 give 1080/33 = 32 and ww = 1056. If
        // tempSize+8 exceeds the width this is 0, and createBitmap rejects a zero size.
        int multi = sceenWith/ (tempSize+8);
        int ww =multi*(tempSize+8);
        Bitmap bitmap = Bitmap.createBitmap(ww, ww, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("white"));
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int width = tempSize;
        // Bytes per packed row, rounded up: 25 modules need (25+7)/8 = 4 bytes.
        int wid = (width + 8 - 1) / 8;
        for (int i = 0; i < width; i++) {
            int ln=i*wid;
            for (int j = 0; j < width; j++) {
                // Module (i,j) is bit 7 - j%8 of byte i*wid + j/8, most significant bit first; for
                // example, j=10 reads bit 5 of the row's second byte. A set bit paints black.
                int k=ln+j / 8;
                paint.setColor((array[k] & (1 << (7 - j % 8))) == 0 ? WHITE : BLACK);
                // Offsetting by WIDTH_BLOCK modules leaves a white border of 4*multi pixels on
                // every side.
                canvas.drawRect((j+WIDTH_BLOCK)*multi,(i+WIDTH_BLOCK)*multi,(j+WIDTH_BLOCK)*multi+multi,
                        (i+WIDTH_BLOCK)*multi+multi,paint);
            }
        }
        // Any failure opening or decoding the logo is only logged, so the QR code is still shown
        // without it.
        try {
            InputStream is= context.getResources().getAssets().open("logo.png");
            Bitmap bm= BitmapFactory.decodeStream(is);
            //获取logo的长和宽
            int logoWidth=bm.getWidth();
            int logoHeight = bm.getHeight();
            //缩放为背景图的四分之一
            float scaleFactor = ww * 1.0f /4  / logoWidth;

            // Positions use the unscaled logo size; because the scale below pivots on the bitmap
            // center, the logo stays centered at its new size.
            int logoSartX = (ww - logoWidth ) / 2;
            int logoStartY =(ww-logoHeight)/2;

            canvas.scale(scaleFactor, scaleFactor, ww  / 2, ww  / 2);
            canvas.drawBitmap(bm, logoSartX, logoStartY , null);
            canvas.save();
            canvas.restore();
            is.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            img.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the default display's current width in pixels, read through WindowManager.
     */
    public static int getWindowWidth(final Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }



}
