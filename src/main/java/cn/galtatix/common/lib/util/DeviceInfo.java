/*
 * Reads the build serial, model and brand, and builds fixed-length ASCII buffers filled with '0',
 * one of which carries the current local time.
 */
package cn.galtatix.common.lib.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {

  /**
   * 获取长度为固定值的ascii字符全为 <code>'0'</code>
   * @param extra 主动添加的长度值
   */
  public static byte[] zeroBytes(int extra) {
    // A length of zero or below is rejected before any buffer is allocated.
    if (extra <= 0){
      throw new IllegalArgumentException("初始化值的长度为0");
    }
    byte[] bytes = new byte[extra];
    for (int i = 0; i < extra; i++) {
      bytes[i] = '0';
    }
    return bytes;
  }

  public static String getSerial() {
      String serial = "";
      try {
          // If reading the serial throws, the empty default is returned.
          serial = Build.SERIAL;
      } catch (Exception ignore) {

    }
      return serial;
  }

  /**
   * 获取当前时间对应的默认格式值（年月日时分秒-毫秒）
   * @return ASCII编码的字节数组
   */
  public static byte[] timestampBytes(int extra) {
    // The pattern yields 17 digits, so extra 20 gives the timestamp followed by three '0' bytes;
    // with extra below 17 arraycopy throws IndexOutOfBoundsException.
    byte[] mill = zeroBytes(extra);
    byte[] values = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis())).getBytes();
    System.arraycopy(values, 0, mill, 0, values.length);
    return mill;
  }
  
  public static String getModel() {
    return Build.MODEL;
  }

  public static String getBrand() {
    return Build.BRAND;
  }
}
