/*
 * Validates arguments by throwing IllegalArgumentException: null, empty or "null" strings and
 * boxed numbers equal to -1 are rejected, and each declared field of a Checkable object is checked
 * recursively through reflection.
 */
package cn.galtatix.common.lib.util;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class ArgumentChecker {

  /**
   * 实现此接口的类，其所有字段支持参数非空判断
   */
  public interface Checkable{
  }

  public static void checkValid(Object obj){
    checkValid(obj, null);
  }

  /**
   * 1.参数非空
   * 2.仅支持基础类型的 {@code -1} 判断
   * @param fieldName wrap for exc message
   */
  public static void checkValid(Object obj, String fieldName) {
    String tmp = "参数非法： " + fieldName;
    if (obj == null) {
      throw new IllegalArgumentException(tmp);
    }
    Class clazz = obj.getClass();
    // Numbers other than Integer, Long, Double and Float, such as Short, and any object that is
    // neither a String, a Number nor a Checkable, pass unchecked.
    if (obj instanceof String || obj instanceof Number) {
      if(String.class.isAssignableFrom(clazz)){
        // The comparison ignores case, so "NULL" and "Null" are rejected too.
        if (TextUtils.isEmpty((String) obj) || "null".equalsIgnoreCase((String)obj)) {
          throw new IllegalArgumentException(tmp);
        }
      } else if(Integer.class.isAssignableFrom(clazz)){
        // The -1 failures carry only "==-1" as their message, without the field name.
        if ((Integer) obj == -1) {
          throw new IllegalArgumentException("==-1");
        }
      } else if (Long.class.isAssignableFrom(clazz)) {
        if ((Long) obj == -1) {
          throw new IllegalArgumentException("==-1");
        }
      } else if (Double.class.isAssignableFrom(clazz)) {
        if ((Double) obj == -1) {
          throw new IllegalArgumentException("==-1");
        }
      } else if (Float.class.isAssignableFrom(clazz)) {
        if ((Float) obj == -1) {
          throw new IllegalArgumentException("==-1");
        }
      }
    } else if (Checkable.class.isAssignableFrom(clazz)) {
      // getDeclaredFields lists only fields the class declares itself, static ones included, and
      // no inherited fields.
      Field[] fields = clazz.getDeclaredFields();
      if(fields.length == 0){
        return;
      }
      for (Field field: fields) {
        field.setAccessible(true);
        Object value = null;
        try {
          value = field.get(obj);
          // A field holding the string PARAMETER_HOLDER is reset to null and skipped, so it is
          // neither validated nor left holding that marker.
          if ("PARAMETER_HOLDER".equals(value)){
            field.set(obj, null);
            continue;
          }
        } catch (IllegalAccessException e) {
          // If reading fails, value stays null and the recursive call below rejects that field.
          e.printStackTrace();
        }
        // Nested Checkable fields recurse here, and the field name goes into the failure message.
        checkValid(value, field.getName());
      }
    }
  }

}
