/*
 * Download page of the transfer list: it reports transfer type 1 and is built by a factory that
 * attaches an empty argument bundle.
 */
package com.chinamobile.mcloud.transfer;

import android.os.Bundle;

/**
 * 下载列表碎片
 */
public class DownloadFragment extends TransferBaseFragment {
    /**
     * 获取任务类型，上传或下载
     */
    @Override
    public int getTransferType() {
        return 1;
    }

    public static DownloadFragment loadFirstPage() {
        DownloadFragment f = new DownloadFragment();
        f.setArguments(new Bundle());
        return f;
    }

}
