/*
 * Lists three layout variants, each named by its trailing comment.
 */
package com.chinamobile.mcloud.sdk.album.main.view;

public enum LayoutStyle {
    WITH_USER_INFO,           // 含个人信息
    WITH_AUTO_BACKUP_PROGRESS,// 自动备份版
    DEFAULT                   // 默认简洁版
}
