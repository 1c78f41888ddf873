/*
 * Always returns the original upload quality; the context argument is not used.
 */
package com.chinamobile.mcloud.sdk.album.sync;

import android.content.Context;

import com.huawei.mcs.cloud.trans.base.constant.TransConstant;

public class UploadQualityHelper
{
  public static TransConstant.Quality getQuality(Context context)
  {
      return TransConstant.Quality.original;
  }
}
