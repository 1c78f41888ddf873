package qzyd.speed.nethelper.provider;

import android.support.v4.content.FileProvider;

/**
 * 图片选择器使用的FileProvider
 */
public class ImagePickerProvider extends FileProvider {
}
