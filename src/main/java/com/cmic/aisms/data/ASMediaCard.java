/*
 * Serializable card for a rich-media message, holding a type string, a title, URLs for the
 * original link, video, image and audio, and a preview image. getMediaType turns the type string
 * into a MediaType value by exact comparison with each constant's string.
 */
package com.cmic.aisms.data;

import java.io.Serializable;

public class ASMediaCard implements Serializable {

    /** 卡片扩展消息 */
    private String type;
    private String title;
    private String original_url;

    private String video_url;
    private String img_url;
    private String audio_url;
    private String preview_img;  // 音视频预览图


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getPreview_img() {
        return preview_img;
    }

    public void setPreview_img(String preview_img) {
        this.preview_img = preview_img;
    }

    @Override
    public String toString() {
        return "ASMediaCard{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", original_url='" + original_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", img_url='" + img_url + '\'' +
                ", audio_url='" + audio_url + '\'' +
                ", preview_img='" + preview_img + '\'' +
                '}';
    }

    /**
     * 富媒体类型
     */
    public enum MediaType {
        /**
         * These lowercase strings are exactly what getMediaType compares against.
         */
        IMG("img"), AUDIO("audio"), VIDEO("video");

        private final String mediaType;

        private MediaType(String actionType) {
            this.mediaType = actionType;
        }

        public String getValue() {
            return mediaType;
        }
    }

    /**
     * 获取具体的消息的类型
     *
     * @return 返回具体的媒体类型 {@link  MediaType}
     */
    public MediaType getMediaType() {
        // The comparison is case-sensitive and exact, so a null type or an unlisted value such as
        // "IMG" or "gif" yields null, and callers must check for null.
        MediaType ret = null;
        if (this.type == null) {
            return ret;
        }
        if (this.type.equals(MediaType.IMG.getValue())) {
            ret = MediaType.IMG;

        }else if (this.type.equals(MediaType.AUDIO.getValue())) {
            ret = MediaType.AUDIO;

        }
        else if (this.type.equals(MediaType.VIDEO.getValue())) {
            ret = MediaType.VIDEO;
        }
        return ret;
    }

}
