/*
 * Holds a byte array together with a separately stored length, never checked against the array;
 * toString gives the length, a semicolon, then each signed byte with no separator, e.g. "2;1-2".
 */
package com.miletro.teeidentify_lib.beans.base;

public class IData {
  public int length;
  public byte[] content;

  public IData() {
  }

  public IData(byte[] content, int length) {
    this.length = length;
    this.content = content;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(length).append(";");
    if (content != null) {
      for (byte b : content) {
        sb.append(b);
      }
    }
    return sb.toString();
  }
}
