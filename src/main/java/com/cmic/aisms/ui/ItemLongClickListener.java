/*
 * Callback for a long click on a list item, given the view and its position.
 */
package com.cmic.aisms.ui;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int postion);
}
