/*
 * Groups shared constants in two nested holders. CatalogConstant builds the local camera and
 * screenshot folder paths on external storage and maps system catalog names to ids.
 * DisplayConstants holds the SDK storage paths and the file-extension lists. Each holder computes
 * its paths once, when the class is first loaded.
 */
package com.chinamobile.mcloud.common.common;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fixed values shared by the SDK modules: the cloud's system catalogs and the local camera
 * folders (CatalogConstant), and the storage paths and file-type suffixes (DisplayConstants).
 */
public final class GlobalConstants {

    private GlobalConstants() {
    }

    public static final class CatalogConstant {
        /**
         * Read once at class load, so the paths stay the same for the whole process.
         */
        private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

        public static final String LOCAL_PATH_DCIM = SDCARD + File.separator + "DCIM";
        public static final String LOCAL_PATH_CAMERA = LOCAL_PATH_DCIM + File.separator + "Camera";
        public static final String LOCAL_PATH_XIANGJI = LOCAL_PATH_DCIM + File.separator + "相机";
        public static final String LOCAL_PATH_SCREENSHOTS = SDCARD + File.separator + "Pictures" + File.separator + "Screenshots";
        public static final String LOCAL_PATH_XIAOMI_SCREENSHOTS = LOCAL_PATH_DCIM + File.separator + "Screenshots";
        public static final String LOCAL_PATH_JIEPING = SDCARD + File.separator + "Pictures" + File.separator + "截屏";

        public static final String CATALOG_ID_PICTURE = "00019700101000000043";
        public static final String CATALOG_ID_VIDEO = "00019700101000000044";
        public static final String CATALOG_ID_SOFTWARE = "00019700101000000048";

        /** Server catalog name → catalog id. */
        public static final Map<String, String> SERVER_CATALOG_NAME_CATALOG_ID = new HashMap<>();

        static {
            // Keys are the catalog names as the server gives them; getCatalogName searches this
            // map by value.
            SERVER_CATALOG_NAME_CATALOG_ID.put("图片", CATALOG_ID_PICTURE);
            SERVER_CATALOG_NAME_CATALOG_ID.put("视频", CATALOG_ID_VIDEO);
            SERVER_CATALOG_NAME_CATALOG_ID.put("软件", CATALOG_ID_SOFTWARE);
        }

        /**
         * The name of a system catalog, or "" for an unknown id.
         */
        public static String getCatalogName(String catalogId) {
            // Reverse lookup by a linear scan; a null or unknown id finds no match and gives "",
            // and each id appears once, so at most one entry matches.
            for (Map.Entry<String, String> e : SERVER_CATALOG_NAME_CATALOG_ID.entrySet()) {
                if (e.getValue().equals(catalogId)) {
                    return e.getKey();
                }
            }
            return "";
        }
    }

    public static final class DisplayConstants {
        public static final String MCLOUD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "mCloudSDK";
        /**
         * The same path as Constants.CLOUD_FILE_DOWNLOAD_PATH, ending in a separator so a file
         * name can be appended directly.
         */
        public static final String CLOUD_FILE_DOWNLOAD_PATH = MCLOUD_PATH + File.separator + "download" + File.separator;

        public static final String[] IMAGE_TYPES_SUFFIX = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
        public static final String[] VIDEO_TYPES_SUFFIX = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb"};
        /**
         * Images followed by videos, filled in the static block below: 7 + 8 = 15 entries.
         */
        public static final String[] VIDIEO_IMAGE_TYPES_SUFFIX;
        public static final String[] MUSIC_TYPES_SUFFIX = {"mp3", "wav", "aac", "amr", "flac", "ogg", "m4a", "wma"};
        public static final String[] DOCUMENT_TYPES_SUFFIX = {"txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"};
        public static final String[] SOFTWARE_TYPES_SUFFIX = {"apk"};

        static {
            // This block must stay below both array declarations, because static initializers run
            // in text order and the arrays would still be null above them.
            VIDIEO_IMAGE_TYPES_SUFFIX = new String[IMAGE_TYPES_SUFFIX.length + VIDEO_TYPES_SUFFIX.length];
            System.arraycopy(IMAGE_TYPES_SUFFIX, 0, VIDIEO_IMAGE_TYPES_SUFFIX, 0, IMAGE_TYPES_SUFFIX.length);
            System.arraycopy(VIDEO_TYPES_SUFFIX, 0, VIDIEO_IMAGE_TYPES_SUFFIX, IMAGE_TYPES_SUFFIX.length, VIDEO_TYPES_SUFFIX.length);
        }
    }
}
