/*
 * Groups integer codes for media type, directory type and operation type as nested classes of an
 * interface, which makes them implicitly public and static. MediaType2 uses 2 for video and 3 for
 * audio, unlike the 1/3 image/video codes in MediaContentObserver.
 */
package com.chinamobile.mcloud.sdk.album.backup.syncdir;

public interface SyncConstants {

    /**
     * 媒体类型常量v2
     */
    class MediaType2 {
        /**
         * 图片
         */
        public static final int IMAGE = 1;

        /**
         * 视频
         */
        public static final int VIDEO = 2;

        /**
         * 音频
         */
        public static final int AUDIO = 3;
       
    }
    
    // 目录的类型
	class DirType { 
		// 默认的目录
		public static final int DEFAULT_TYPE = 1;
		// 其他目录
		public static final int OTHER_TYPE = 2;  
	}
	
	// 操作的类型
	class OpType { 
		// 创建
		public static final int CREATE = 1;
		// 删除
		public static final int DELETE = 2;  
	}
}
