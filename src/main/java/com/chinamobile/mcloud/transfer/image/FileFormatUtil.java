/*
 * Maps file names to a category, icon drawable and MIME type through lowercase extension lookups
 * in static tables, and also formats byte counts, transfer speeds, digest hex strings and the
 * app's foreground state. The static initializer fills MIME_TYPES, CATEGORY_MAP, ICON_MAP and
 * DOC_ICON_MAP once when the class is first used, and every lookup method then only reads them.
 * The is* checks all go through matchesCategory and getExtension. getCategory returns the numeric
 * codes that getIconResource expects as its category argument. formatByteSize and formatNumber
 * share a cache of DecimalFormat instances keyed by pattern.
 */
package com.chinamobile.mcloud.transfer.image;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.chinamobile.mcloud.transfer.R;
import com.huawei.tep.utils.StringUtil;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so all shared state is the set of maps below, filled in a fixed order
 * by the static block.
 */
public final class FileFormatUtil {

    /**
     * KB and MB are int thresholds for the size formatters; MB is 1048576.
     */
    public static final int KB = 1024;
    public static final int MB = 1024*1024;
    /**
     * The product is computed in int arithmetic and then widened to long; 1073741824 still fits in
     * an int, so the value is exact.
     */
    public static final long GB = 1024*1024*1024;

    /**
     * These labels are the values stored in CATEGORY_MAP, and matchesCategory compares them
     * ignoring case.
     */
    public static final String imageType = "image";
    public static final String videoType = "video";
    public static final String musicType = "music";
    public static final String documentType = "document";
    public static final String softwareType = "software";

	/**
	 * Indexed by a 4-bit nibble from 0 to 15, so getDigestHex always emits uppercase hex.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	private static final char[] EMPTY_CHARS = {};
	/**
	 * Key is a lowercase extension and value is one of the category labels above; for a key put by
	 * several init methods, the put that runs last wins.
	 */
	private static final Map<String, String> CATEGORY_MAP = new HashMap<String, String>();

    /**
     * Caches one DecimalFormat per pattern string so formatNumber builds each pattern only once.
     */
    private static Map<String,DecimalFormat> FORMAT_CACHE = new HashMap<String,DecimalFormat>();

    /**
     * Checked before the platform MimeTypeMap in getMimeType.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<String, String>(50);

    /**
     * Lowercase extension to drawable id, read by getIcon and by the non-media branches of
     * getIconResource.
     */
    private static final Map<String, Integer> ICON_MAP = new HashMap<String, Integer>();

    /**
     * Used only as a membership test for category 5 in getIconResource; the icon itself is then
     * read from ICON_MAP.
     */
    private static final Map<String, Integer> DOC_ICON_MAP = new HashMap<String, Integer>(20);

    /**
     * Runs once at class load; because HashMap.put replaces an existing key, the call order
     * decides which category and icon an extension shared between init methods finally gets.
     */
    static
    {
        initMimeTypes();

        initDocumentTypes();
        initSoftwareTypes();
        initImageTypes();
        initVideoTypes();
        initMusicTypes();
    }

    /**
     * Each put replaces any earlier value for the same key, so only the last entry per extension
     * is kept.
     */
    private static void initMimeTypes() {
        MIME_TYPES.put("", "video/3gpp");
        MIME_TYPES.put("", "");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("bin", "application/octet-stream");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("", "text/plain");
        MIME_TYPES.put("class", "application/octet-stream");
        MIME_TYPES.put("conf", "text/plain");
        MIME_TYPES.put("", "text/plain");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("","application/octet-stream");
        MIME_TYPES.put("gtar", "application/x-gtar");
        MIME_TYPES.put("", "application/x-gzip");
        MIME_TYPES.put("", "text/plain");
        MIME_TYPES.put("", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("jar", "application/java-archive");
        MIME_TYPES.put("java", "text/plain");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("", "application/x-javascript");
        MIME_TYPES.put("log", "text/plain");
        MIME_TYPES.put("", "audio/x-mpegurl");
        MIME_TYPES.put("", "audio/mp4a-latm");
        MIME_TYPES.put("", "audio/mp4a-latm");
        MIME_TYPES.put("", "audio/mp4a-latm");
        MIME_TYPES.put("", "video/vnd.mpegurl");
        MIME_TYPES.put("", "video/x-m4v");
        MIME_TYPES.put("", "video/quicktime");
        MIME_TYPES.put("", "audio/x-mpeg");
        MIME_TYPES.put("", "audio/x-mpeg");
        MIME_TYPES.put("", "audio/x-mpeg");
        MIME_TYPES.put("", "audio/x-mpeg");
        MIME_TYPES.put("", "video/mp4");
        MIME_TYPES.put("", "application/vnd.mpohun.certificate");
        MIME_TYPES.put("", "video/mpeg");
        MIME_TYPES.put("mpeg", "video/mpeg");
        MIME_TYPES.put("", "video/mpeg");
        MIME_TYPES.put("", "video/mp4");
        MIME_TYPES.put("mpga", "audio/mpeg");
        MIME_TYPES.put("msg", "application/vnd.ms-outlook");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("prop", "text/plain");
        MIME_TYPES.put("", "application/x-rar-compressed");
        MIME_TYPES.put("", "text/plain");
        MIME_TYPES.put("", "video/*");
        MIME_TYPES.put("", "application/rtf");
        MIME_TYPES.put("", "text/plain");
        MIME_TYPES.put("", "application/x-tar");
        MIME_TYPES.put("", "application/x-compressed");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("", "");
        MIME_TYPES.put("", "");
        MIME_TYPES.put("", "application/vnd.ms-works");
        MIME_TYPES.put("xml", "text/xml");
        // This replaces the text/xml value from the line above, so getMimeType returns text/plain
        // for "report.xml".
        MIME_TYPES.put("xml", "text/plain");
        MIME_TYPES.put("", "application/x-compress");
        MIME_TYPES.put("zip", "application/zip");

    }

    /**
     * Adds music extensions to both CATEGORY_MAP and ICON_MAP; the two lists do not fully match.
     */
    private static void initMusicTypes() {
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("wav", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("mid", musicType);
        CATEGORY_MAP.put("pcm", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("flac", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("aiff", musicType);
        CATEGORY_MAP.put("", musicType);
        CATEGORY_MAP.put("", musicType);

        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("wav", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("mid", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("pcm", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("flac", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("",R. drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        // "ogg" gets the music icon but no CATEGORY_MAP entry, so getIcon("a.ogg") returns the
        // music drawable while isMusic("a.ogg") is false and getCategory returns 4.
        ICON_MAP.put("ogg", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("mpga",R. drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("aiff",R. drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_music_96);
    }

    /**
     * Video extensions mostly share the default media icon; "avi" has its own drawable.
     */
    private static void initVideoTypes() {
        CATEGORY_MAP.put("avi", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("mpeg", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("divx", videoType);
        CATEGORY_MAP.put("xvid", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("navi", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        // "navi" was already put above with the same value, so this call changes nothing.
        CATEGORY_MAP.put("navi", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("mkv", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);
        CATEGORY_MAP.put("", videoType);

        ICON_MAP.put("avi", R.drawable.mcloud_sdk_transfer_icon_avi_96);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);

        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_mp4_96);

        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("mpeg",R. drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("divx",R. drawable.mcloud_sdk_transfer_default_media_image);

        ICON_MAP.put("xvid",R. drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("",R. drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("",R. drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("navi",R. drawable.mcloud_sdk_transfer_default_media_image);

        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_icon_3gp_96);
        ICON_MAP.put("",R. drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("navi",R. drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("mkv", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_default_media_image);
        ICON_MAP.put("",R. drawable.mcloud_sdk_transfer_default_media_image);
    }

    /**
     * Only CATEGORY_MAP is filled here; image extensions that have icons, such as jpg and png, got
     * them from initDocumentTypes as the generic icon. "heic" makes isImage("IMG_01.HEIC") true
     * after lowercasing.
     */
    private static void initImageTypes() {
        CATEGORY_MAP.put("png", imageType);
        CATEGORY_MAP.put("jpg", imageType);
        CATEGORY_MAP.put("gif", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("tiff", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("jpeg", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("bmp", imageType);
        CATEGORY_MAP.put("", imageType);
        CATEGORY_MAP.put("heic", imageType);
    }

    /**
     * "apk" is the only software extension, so isSoftware is true only for names ending in .apk in
     * any case.
     */
    private static void initSoftwareTypes() {
        CATEGORY_MAP.put("apk", softwareType);

        ICON_MAP.put("apk",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_apkfiletype);
    }

    /**
     * Fills DOC_ICON_MAP, the document entries of CATEGORY_MAP, and a wider set of ICON_MAP
     * entries that also cover image and archive extensions.
     */
    private static void initDocumentTypes() {
        //初始化文档Icon
        DOC_ICON_MAP.put("doc",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_docfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_docfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_xlsxfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_xlsxfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_pptxfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_pptxfiletype);
        DOC_ICON_MAP.put("txt",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_txtfiletype);
        DOC_ICON_MAP.put("csv",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        DOC_ICON_MAP.put("html",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_htmlfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        DOC_ICON_MAP.put("pdf",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_pdffiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        DOC_ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        // HashMap accepts a null key, so getDocIconMap().get(null) yields the generic icon;
        // getIconResource returns before looking up a null extension.
        DOC_ICON_MAP.put(null,R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);


        CATEGORY_MAP.put("doc", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("txt", documentType);
        CATEGORY_MAP.put("csv", documentType);
        CATEGORY_MAP.put("html", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("pdf", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("", documentType);
        CATEGORY_MAP.put("xml", documentType);
        CATEGORY_MAP.put("log", documentType);
        // Archives such as zip count as documents, so isDocument("a.zip") is true.
        CATEGORY_MAP.put("zip", documentType);
        CATEGORY_MAP.put("", documentType);

        ICON_MAP.put("doc", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_docfiletype);
        ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_docfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_xlsxfiletype);
        ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_xlsxfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_pptxfiletype);
        ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_pptxfiletype);
        ICON_MAP.put("txt", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_txtfiletype);
        ICON_MAP.put("csv", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("html",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_htmlfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("pdf", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_pdffiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("",  R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("xml", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("log", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("zip", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_zipfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_rarfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_cdrfiletype);
        // Image extensions get the generic file icon here; getIconResource only uses it when the
        // caller passes a category other than 1, 2, 3 or 5.
        ICON_MAP.put("gif", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);

        ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_exefiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_ipafiletype);
        ICON_MAP.put("java", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_javafiletype);
        ICON_MAP.put("jpg", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("bmp", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("png",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_psdfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("tiff", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("ico", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype);
        ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_emlfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_7zfiletype);
        ICON_MAP.put("", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_aifiletype);
        ICON_MAP.put("",  R.drawable.mcloud_sdk_transfer_home_and_filelist_type_rpfiletype);
        ICON_MAP.put("",R.drawable.mcloud_sdk_transfer_home_and_filelist_type_vsdxfiletype);
        ICON_MAP.put("xmind", R.drawable.mcloud_sdk_transfer_home_and_filelist_type_xmindfiletype);
    }


    /**
     * Picks a unit by comparing the float size with KB, MB and GB and divides by that unit before
     * formatting; for 1536f the KB branch runs and 1.5f is passed to String.format. Zero and
     * negative sizes take the first branch.
     */
    public static String formatSize(float size){

        if (size <= 0) {
            return "";
        } else if (size < KB) {
            return String.format("", size);
        }else if (size < MB) {
            return String.format("", size / KB);
        } else if (size < GB){
            return String.format("", size / MB);
        }else {
            return String.format("", size / GB);
        }
    }


    /**
     * 换算成 字节/秒
     * @param bytes 字节数
     * @param milli 毫秒数
     * @return 每秒字节数
     */
    public static float getSpeed(long bytes,long milli){

        // Both values must be positive, which avoids division by zero and reports 0 for negative
        // input.
        if (bytes > 0 && milli > 0) {

            // Milliseconds are turned into seconds before dividing; 2048 bytes over 500 ms gives
            // 2048 / 0.5 = 4096 bytes per second.
            return (float)bytes / ((float)milli/1000);
        }

        return 0.0f;
    }

	/**
	 * @param str 字符串
	 * @return 摘要的十六进制串，出错时返回原字符串
	 */
	public static String getDigestHex(String str){
		// Any exception, including the NullPointerException from a null str, is caught and the
		// input is returned unchanged.
		try {
			// Encodes with the platform default charset, so the digest depends on that charset for
			// non-ASCII text.
			byte[] msg = str.getBytes();
			MessageDigest md = MessageDigest.getInstance("");
			md.update(msg);

			byte[] bs = md.digest();
			// Each digest byte becomes two hex characters, so the result is twice the digest
			// length.
			char[] buf = new char[bs.length * 2];
			int k = 0;
			for (int i = 0; i < bs.length; i++) {
				byte b = bs[i];
				// The byte is sign-extended to int before the shift, and & 0xf keeps only the high
				// nibble; for byte 0xAB (-85) this gives 0xA and then 'A', with the next line
				// giving 'B'.
				buf[k++] = HEX_DIGITS[b >>> 4 & 0xf];
				buf[k++] = HEX_DIGITS[b & 0xf];
			}
			return new String(buf);

		} catch (Exception e) {
			// Callers cannot tell a failed digest from a successful one except by comparing with
			// the input.
			return str;
		}
	}

    /** 获取文件类型 **/
    public static int getCategory(String fileName){
        // Checks run in image, music, video order, and 4 covers everything else, including names
        // without an extension; 5 is never returned here.
        if(isImage(fileName)){
            return 1;
        }else if(isMusic(fileName)){
            return 2;
        }else if(isVideo(fileName)){
            return 3;
        }else {
            return 4;
        }
    }

    private static boolean matchesCategory(String filePath, String category)
    {
        // A name without a dot gives a null extension; CATEGORY_MAP has no null key, so
        // containsKey is false and every is* check returns false.
        final String extension = getExtension(filePath);

        return CATEGORY_MAP.containsKey(extension) && category.equalsIgnoreCase(CATEGORY_MAP.get(extension));
    }

    // 扩展名
    public static String getExtension(String fileName)
    {
        // Returns null when the name is null, empty or has no dot.
        return getExtensionOrDefault(fileName,null);
    }

    /**
     * Returns ext unchanged when fileName is null, empty or has no dot; otherwise returns the
     * lowercased text after the last dot.
     */
    public static String getExtensionOrDefault(String fileName,String ext)
    {
        String extension = ext;
        if(! StringUtil.isNullOrEmpty(fileName))
        {
            // The last dot anywhere in the string is used, so "archive.tar.gz" gives "gz" and
            // "Photo.JPG" gives "jpg".
            final int idx = fileName.lastIndexOf('.');
            if (-1 != idx)
            {
                extension = fileName.substring(idx + 1).toLowerCase();
            }
        }

        return extension;
    }

    /**
     * 图片（含HEIC）。
     * @param fileName 图片路径或者文件名称
     * @return 后缀属于图片类型时返回true
     */
    public static boolean isImage(String fileName)
    {
        return matchesCategory(fileName, imageType);
    }

    /** 音乐**/
    public static boolean isMusic(String fileName)
    {
        return matchesCategory(fileName,musicType);
    }
    /** 视频 **/
    public static boolean isVideo(String fileName)
    {
        return matchesCategory(fileName, videoType);
    }
    /** 文档 **/
    public static boolean isDocument(String fileName)
    {
        return matchesCategory(fileName, documentType);
    }

    public static boolean isSoftware(String fileName)
    {
        return matchesCategory(fileName, softwareType);
    }


    /**
     * 文件大小自动换算
     */
    public static String formatByteSize(long size)
    {
        // Widens to double and delegates, so a long size keeps its full range through the unit
        // comparisons.
        return formatBytes((double) size);
    }


    /**
     * Chooses KB, MB or GB by threshold and formats with one decimal for KB and MB and two for GB;
     * 1536 gives 1.5 and "1.5", and 3 * MB gives 3.0 and "3.0". Exceptions are printed and the
     * current sizeFormat is returned.
     */
    private static String formatBytes(double fileSize) {
        Double result;
        String sizeFormat = "";
        try {
            // Zero and negative sizes are handled here so the division branches see only positive
            // values.
            if (fileSize <= 0) {
                sizeFormat = "";
            } else if (fileSize < KB) {
                // For sizes below KB the quotient is under 1.
                result = (fileSize / (KB));
                if (result <= 1) {
                    sizeFormat = "";
                } else {
                    sizeFormat = (((int) fileSize) / (KB))+"";
                }
            } else if (fileSize < (MB)) {
                result = (fileSize / (KB));
                sizeFormat = formatNumber(result, "#0.0") + "";
            } else if (fileSize < GB)
            {
                result = (fileSize / (MB) );
                sizeFormat =  formatNumber(result, "#0.0") + "";
            } else
            {
                result = (fileSize / (GB) );
                // GB values get two decimals, so 5368709120 bytes formats as "5.00".
                sizeFormat = formatNumber(result,  "#0.00") + "";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizeFormat ;
    }



    /**
     * Looks the pattern up in FORMAT_CACHE and creates and stores a DecimalFormat on a miss, so
     * later calls reuse the same instance; with "#0.0", 0.46 formats as "0.5" and at least one
     * integer digit is always printed.
     */
    public static String formatNumber(double value, String format) {
        String result = "";
        DecimalFormat df = FORMAT_CACHE.get(format);
        if (df == null) {
            df = new DecimalFormat(format);
            FORMAT_CACHE.put(format, df);
        }
        result = df.format(value);
        return result;
    }

    /**
     * Returns null for null or empty input; otherwise resolves the lowercase extension against
     * MIME_TYPES first and falls back to the platform MimeTypeMap when the table has no value or
     * an empty one.
     */
    public static String getMimeType(final String fileNameWithExtension)
    {

        String mimeType;
        String extension;

        MimeTypeMap myMime;
        if(StringUtil.isNullOrEmpty(fileNameWithExtension))
        {
            return null;
        }

        extension = getExtension(fileNameWithExtension);

        // A name without a dot yields a null extension, and MIME_TYPES.get(null) returns null
        // because the table has no null key, so the fallback path runs.
        mimeType = MIME_TYPES.get(extension);
        if(StringUtil.isNullOrEmpty(mimeType))
        {
            myMime = MimeTypeMap.getSingleton();
            mimeType = myMime.getMimeTypeFromExtension(extension);
        }

        return mimeType;
    }

    /**
     * category uses the codes from getCategory (1 image, 2 music, 3 video), plus 5 for documents;
     * names that are empty, have no dot or have an empty extension get the generic icon before the
     * category is considered.
     */
    public static int getIconResource(String fileName, int category)
    {

        String extension;

        int iconResource = R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype;

        if(StringUtil.isNullOrEmpty(fileName))
        {
            return iconResource;
        }

        // The dot check duplicates getExtensionOrDefault so that names without an extension return
        // before any category branch.
        final int idx = fileName.lastIndexOf('.');
        if (-1 == idx)
        {
            return iconResource;
        }

        extension = getExtensionOrDefault(fileName,null);

        if(StringUtil.isNullOrEmpty(extension))
        {
            return iconResource;
        }

        // Media categories return fixed placeholder drawables whatever the extension, so
        // "clip.xyz" with category 3 still gets the video placeholder.
        if(category == 3)
        {
            return R.drawable.mcloud_sdk_transfer_video_empty;
        }
        else if (category == 2)
        {
            return R.drawable.mcloud_sdk_transfer_icon_music_96;
        }
        else if (category == 1)
        {
            return R.drawable.mcloud_sdk_transfer_pic_empty;
        }
        else if(category == 5){
            // Membership is tested in DOC_ICON_MAP, but the drawable id comes from ICON_MAP, so a
            // document extension needs entries in both maps.
            if(getDocIconMap().containsKey(extension.toLowerCase()))

            {
                iconResource = getIconMap().get(extension.toLowerCase());

                // A positive id is returned directly; otherwise control falls through to the
                // generic icon at the end.
                if(iconResource > 0)
                {
                    return iconResource;
                }
            }
        }
        else
        {
            // Any other category uses the full ICON_MAP, so image extensions here get the generic
            // icon set by initDocumentTypes.
            if(getIconMap().containsKey(extension.toLowerCase()))
            {
                iconResource = getIconMap().get(extension.toLowerCase());

                if(iconResource > 0)
                {
                    return iconResource;
                }
            }
        }

        // Reached whenever no branch above returned a mapped id.
        return R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype;

    }

    /**
     * Returns the live map rather than a copy, so callers share and can modify the table that
     * getIconResource reads.
     */
    public static Map<String, Integer> getDocIconMap() {
        return DOC_ICON_MAP;
    }

    /**
     * Same lookup as the default branch of getIconResource but without a category: "Report.PDF"
     * lowercases to "pdf" and returns the PDF drawable, and a name with no dot or nothing after
     * the last dot gets the generic icon.
     */
    public static int getIcon(String fileName){
        int iconResource = R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype;
        if(StringUtil.isNullOrEmpty(fileName))
        {
            return iconResource;
        }
        final int idx = fileName.lastIndexOf('.');
        if (-1 == idx)
        {
            return iconResource;
        }

        String extension = null;

        if (-1 != idx)
        {
            extension = fileName.substring(idx + 1).toLowerCase();
        }

        if(StringUtil.isNullOrEmpty(extension))
        {
            return iconResource;
        }
        if(getIconMap().containsKey(extension.toLowerCase()))
        {
            iconResource = getIconMap().get(extension.toLowerCase());

            if(iconResource > 0)
            {
                return iconResource;
            }
        }

        return R.drawable.mcloud_sdk_transfer_home_and_filelist_type_otherfiletype;
    }


    /**
     * Returns the live ICON_MAP, shared by getIcon and getIconResource.
     */
    public static  Map<String,Integer> getIconMap()
    {
        return ICON_MAP;
    }

    /**
     * Reports whether this app's package is in the foreground, using process importance on newer
     * platforms and the top task on older ones.
     */
    public static boolean isAppInForeground(Context context)
    {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        boolean isAppTop = false;
        // Above API 20, any process with foreground importance whose package list contains this
        // package sets the flag; the loops keep running after a match, which does not change the
        // result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo process : mActivityManager.getRunningAppProcesses()) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String d : process.pkgList) {
                        if (d.equals(context.getPackageName())) {
                            isAppTop = true;
                        }
                    }
                }
            }
        } else {
            // Older platforms read the top activity of the single most recent task and compare its
            // package name with this app's.
            ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
            if (cn.getPackageName().equals(context.getPackageName())) {
                isAppTop = true;
            }
        }
        return isAppTop;
    }

}
