/*
 * Checked exception that MmsFailureException extends; its constructors only pass an optional
 * message or cause up to Exception.
 */
package com.huawei.mcs.cloud.msg.base.mms;

public class MmsException extends Exception
{
  private static final long serialVersionUID = -7323249827281485390L;

  public MmsException()
  {
  }

  public MmsException(String message)
  {
    super(message);
  }

  public MmsException(Throwable cause)
  {
    super(cause);
  }
}
