/*
 * Hands out one shared card factory: getInstance reads a static field of a nested holder class, so
 * the CMCardMgr is built only on the first getInstance call. Callers register one share listener
 * here, and the subclass turns a message's JSON into a card view.
 */
package com.melvera.cardtemplate.row;

import android.content.Context;
import android.view.View;

import com.melvera.cardtemplate.bean.ShareBean;
import com.hyphenate.chat.EMMessage;

/**
 * 卡片管理
 *
 */

public abstract class CMCardManage {

    //设置外部点击分享回调事件
    protected OnShareListener onShareListener;

    //外部点击分享事件
    public interface OnShareListener {
        void share(ShareBean shareBean);
    }

    /**
     * 获取单例
     *
     * @return CMCardManage
     */
    public static CMCardManage getInstance() {
        return ICardHolder.instance;
    }


    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    //静态内部类模式，该方式只要Holder类没有被主动使用就不会被加载
    private static class ICardHolder {
        private static CMCardMgr instance = new CMCardMgr();
    }

    public abstract View getCardByJson(Context context, EMMessage message, String json);

}
