package com.chinamobile.aisms.sdk;

/**
 * 彩信卡片监听器
 */
@Keep
public interface MmsCardClickListener {
    /**
     * 点击彩信进行多媒体内容打开操作回调
     *
     * @param mesageId 信息id
     * @param type 多媒体类型
     */
    void openMultimedia(String mesageId, int type);
}
