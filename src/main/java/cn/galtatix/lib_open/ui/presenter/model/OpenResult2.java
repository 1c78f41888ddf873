/*
 * Extends RData with a public statusCode that holds -1 until something assigns it.
 */
package cn.galtatix.lib_open.ui.presenter.model;

import cn.galtatix.lib_open.teeregctid.bean.RData;

public class OpenResult2 extends RData {
    public int statusCode = -1;
}
