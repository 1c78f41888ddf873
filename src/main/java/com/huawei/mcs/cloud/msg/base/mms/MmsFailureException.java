/*
 * MmsException subclass that adds nothing beyond an optional message passed to its parent.
 */
package com.huawei.mcs.cloud.msg.base.mms;

public class MmsFailureException extends MmsException
{
  private static final long serialVersionUID = -2053384496042052262L;

  public MmsFailureException()
  {
  }

  public MmsFailureException(String message)
  {
    super(message);
  }
}
