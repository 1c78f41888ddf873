/*
 * Supplies a status screen's icon, texts and button actions; a null text or action means none.
 */
package cn.galtatix.lib_open.ui.status;

/**
 * 页面中所有文本的设置声明
 */
public interface StatusConfig {

    int getIconRes();

    String getTitle();

    String getDescription();

    String getButton1Text();

    String getButton2Text();

    StatusAction getButton1Action();

    StatusAction getButton2Action();


}
