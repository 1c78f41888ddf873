/*
 * Holds the header and footer views that MCloudRecyclerView hands over in setAdapter; subclasses
 * supply the rest of the adapter.
 */
package com.chinamobile.mcloud.common.view;

import android.support.v7.widget.RecyclerView;

public abstract class MCloudRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MCloudRecyclerHeader header;
    public MCloudRecyclerFooter footer;
    public void addHeader(MCloudRecyclerHeader header){
        this.header=header;
    }
    public void addFooter(MCloudRecyclerFooter footer){
        this.footer=footer;
    }
}
