package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * AlbumDisplayView适配器
 */

public abstract class AlbumDisplayViewBaseAdapter<T> {
    private static final String TAG = "DisplayViewBaseAdapter";

    protected List<T> dataList;//数据集合
    protected List<View> contentViewList;// 主界面数据列表
    private LayoutInflater layoutInflater;
    private DisplayViewObserver displayViewObserver;
    private int itemResLayout;

    /**
     * This is package-private, so only views in this package can observe an adapter.
     */
    interface DisplayViewObserver{
        void onSubmit();
    }

    public AlbumDisplayViewBaseAdapter(Context context, int sourceId, List<T> list){
        this.dataList = list;
        this.contentViewList = new ArrayList<View>();
        this.layoutInflater = LayoutInflater.from(context);
        this.itemResLayout = sourceId;
    }

    /**
     * Only one observer is kept, and the last registration wins.
     */
    protected void registerDisplayViewObserver(DisplayViewObserver observer){
        this.displayViewObserver = observer;
    }

    /**
     * 更新item数据
     * @param list
     */
    public void updateItemData(List<T> list){
        // The list is kept as given, and the existing item views are rebound rather than
        // recreated.
        this.dataList = list;
        notifyDisplayViewDataChange();
    }

    /**
     * 数据发生改变，重新加载界面
     */
    public void notifyDisplayViewDataChange(){
        Logger.d(TAG, "notifyDisplayViewDataChange");
        if(displayViewObserver != null){
            displayViewObserver.onSubmit();
        }
    }

    /**
     * 将绑定数据的view更新到主界面管理的view列表中
     * @return 所有绑定过的view列表
     */
    public List<View> getContentViewList(){
        // With null or empty data nothing is inflated, and the existing views are hidden.
        if(dataList != null && dataList.size() > 0){
            // Views are inflated as the data outgrows them and are never dropped. For example, 6
            // items inflate 6 views. Updating to 4 hides views 4 and 5, and updating to 8 inflates
            // 2 more.
            if(contentViewList == null || contentViewList.size() < dataList.size()){
                int listSize = dataList.size();//所需要布局的item数量
                for(int i = contentViewList.size(); i < listSize; i++){
                    // The view is inflated without a parent, and AlbumDisplayView replaces its
                    // layout params anyway.
                    View contentItemView = layoutInflater.inflate(itemResLayout, null);//填充每个item的界面
                    contentViewList.add(contentItemView);
                }
            }
        }
        //绑定数据该view
        bindData();
        return contentViewList;//绑定过数据的内容view列表
    }

    /**
     * 绑定当前数据接口集合
     */
    private void bindData(){
        int size = contentViewList.size();
        for(int i = 0; i < size; i++){
            View view = contentViewList.get(i);
            if(dataList != null && dataList.size() > i){
                bindItem(view, dataList.get(i));
                view.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE, so the unused view still fills its grid slot.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 为每个项目绑定数据
     * @param view
     * @param t 绑定的具体数据
     */
    protected abstract void bindItem(View view, T t);
}
