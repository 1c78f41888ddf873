package com.chinamobile.mcloud.transfer;

import android.os.Bundle;

/**
 * 上传列表碎片
 */
public class UploadFragment extends TransferBaseFragment {

    /**
     * 2 means upload, as in the transfer manager calls of this module.
     */
    @Override
    public int getTransferType() {
        return 2;
    }

    public static UploadFragment newInstance() {
        UploadFragment f = new UploadFragment();
        f.setArguments(new Bundle());
        return f;
    }
}
