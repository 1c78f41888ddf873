/*
 * Mutable holder of a string value plus type and charset IDs, all initially null.
 */
package com.huawei.mcs.cloud.msg.base.mms;

public class MmsHeader
{
  public String value = null;

  public Integer typeId = null;
  public Integer charsetId = null;
}
