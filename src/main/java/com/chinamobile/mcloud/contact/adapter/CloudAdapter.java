/*
 * Binds contact entities to a list with two row layouts. Header rows show a group letter, and
 * contact rows show a display name and open CloudContactDetailActivity with the entity attached.
 * Replacing the data copies the new entities into the list the adapter already holds and, when a
 * sort helper is set, sorts that list in place.
 */
package com.chinamobile.mcloud.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloud.common.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.common.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.common.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.activity.CloudContactDetailActivity;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactGroupModel;
import com.chinamobile.mcloud.contact.widgets.sort.ContactSortHelper;

import java.util.List;

/**
 * 云备份联系人适配器
 */
public class CloudAdapter extends CommonAdapter<ContactEntity> {
    private ContactSortHelper sortHelper;

    public CloudAdapter(Context context, List<ContactEntity> datas, MultiItemTypeSupport multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }

    /**
     * Affects only later setDatas calls; data already held is not re-sorted here.
     */
    public void setSortHelper(ContactSortHelper sortHelper) {
        this.sortHelper = sortHelper;
    }

    @Override
    public void convert(int position, CommonHolder holder, ContactEntity item) {
        bindContact(position,holder,item);
    }


    @Override
    public void setDatas(List<ContactEntity> datas) {
        // A null argument, or no list held by the base adapter, leaves the current data unchanged.
        if (this.mDatas == null || datas == null) return;

        // Clears and refills the existing list rather than replacing it, so the list object the
        // base adapter holds stays the same.
        this.mDatas.clear();
        this.mDatas.addAll(datas);

        if (sortHelper != null) {
            sortHelper.sort(mDatas);
        }
    }

    public void bindContact(int position, CommonHolder holder, final ContactEntity entity){
        // The row's layout id, not the entity's type, chooses how the row is bound.
        if (holder.mLayoutId == R.layout.mcloud_sdk_contact_item_cloud_contact_header) {
            // Header rows get a letter only when the entity is a ContactGroupModel.
            if (entity instanceof ContactGroupModel) {
                holder.setText(R.id.tv_group, entity.letter);
            }
        } else if (holder.mLayoutId == R.layout.mcloud_sdk_contact_item_cloud_contact) {
            holder.setText(R.id.text_name, entity.displayName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CloudContactDetailActivity.class);
                    // Whatever reads this extra must use this exact key string.
                    intent.putExtra("contact_entitiy", entity);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
