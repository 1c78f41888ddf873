/*
 * Builds fixed folder paths under one root folder on external storage; every path is computed
 * once, when PathConstants is first used, and ends with a separator so a file name can be appended
 * directly.
 */
package com.chinamobile.mcloud.transfer.image;

import android.os.Environment;

import java.io.File;

/**
 * Local folders of the transfer module under the SDK's storage folder.
 */
public final class TransferConstants {

    private TransferConstants() {
    }

    public static final class PathConstants {
        /**
         * The storage root is read once during class initialization, so every path below shares
         * whatever location it reported at that moment.
         */
        private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "mCloudSDK" + File.separator;

        /** Where downloaded files go. */
        public static final String DEFAULT_PATH = ROOT + "download" + File.separator;
        /**
         * Each remaining folder follows the same pattern: the root, one folder name, then a
         * separator.
         */
        public static final String COMPRESSED_IMAGE_PATH = ROOT + "compressed" + File.separator;
        public static final String THUMBNAIL_DIR = ROOT + "thumbnail" + File.separator;
        public static final String SENT_PATH = ROOT + "sent" + File.separator;
        public static final String RECEIVE_PATH = ROOT + "receive" + File.separator;
        public static final String FILES_PATH = ROOT + "files" + File.separator;
        public static final String LYRICS_PATH = ROOT + "lyrics" + File.separator;
        public static final String MUSIC_PATH = ROOT + "music" + File.separator;

        private PathConstants() {
        }
    }
}
