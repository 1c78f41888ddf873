/*
 * Exposes native QR-code routines from the library loaded in the static block: a version query,
 * and two encode calls whose Result carries a status code, a message and the generated Bitmap.
 */
package cn.galtatix.bga_qrcode_zxing;

import android.content.Context;
import android.graphics.Bitmap;

public class QrCodeService {
  static {
    System.loadLibrary("jade");
  }

  /**
   * 获取JADE版本号
   * @return 版本号
   */
  public native static String getQrCodeVersion();

  public native static Result<Bitmap> syncEncodeQRCode(Context context, String data, float height);

  public native static Result<Bitmap> syncEncodeQRCode(Context context, String data, float height, Bitmap bitmap);

  public static class Result<T> {
    /**
     * Starts at -1 until the native side fills the Result in.
     */
    public int code = -1;
    public String msg;
    /**
     * 返回的数据
     */
    public T value;
  }
  
  public static final String VER_CODE = "0000.0000.0002.Q0009";
}
