/*
 * Shows one titled section of search results as a list that grows in pages. setListDateNew stores
 * the full list, creates or reuses the adapter and limits it to the first SHOW_COUNT rows. Each
 * tap on btnMore raises that limit by SHOW_COUNT until every item shows, and then hides the
 * button. Row taps pass the matching item to the SearchSecondListener set by the host. onMeasure
 * gives the section its full content height, so it can sit inside scrolling parents.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import qzyd.speed.bmsh.adapters.SearchListAdapter;
import qzyd.speed.bmsh.network.response.SearchResponse;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;

public class UserSearchShowView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private TextView tv_totle, titleView, tv_remind;
    private ListNoScrollView listNoScrollView;
    private SearchListAdapter NewmBestPrudenAdapter;
    private LinearLayout btnMore, ll_remind;
    /**
     * Page size: the list first shows at most this many rows, and each tap adds this many more. It
     * is public static, so a change affects every instance.
     */
    public static int SHOW_COUNT = 5;
    /**
     * The full data set; the adapter shows a leading part of it, and onItemClick indexes it by row
     * position.
     */
    private List<SearchResponse.SearchInfosBean.BusinessConfigsBean> area_datas;
    private int area_type = 0;
    private String tagName;
    private ImageView iv_title;
    private String btnText;
    private SearchSecondListener listener;
    private View line;

    public interface SearchSecondListener {
        void onSecondItemClick(SearchResponse.SearchInfosBean.BusinessConfigsBean businessConfig);
    }

    public void setSecondListener(SearchSecondListener listener) {
        this.listener = listener;
    }

    public UserSearchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.user_search_show_view_new, this, true);
        initView();
    }

    public UserSearchShowView(Context context) {
        this(context, null);
        this.context = context;
    }

    public void setTitleName(String tagName) {
        this.tagName = tagName;
        // A null or empty name leaves the previous title on screen, though tagName is still
        // stored.
        if (!TextUtils.isEmpty(tagName)) {
            titleView.setText(tagName);
        }
    }

    public void setImageTitle(String url) {
        // An empty URL skips loading and keeps whatever iv_title already shows.
        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(context).load(url).centerCrop().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_title);
        }
    }

    private void initView() {
        listNoScrollView = (ListNoScrollView) findViewById(R.id.lsv_flow);
        btnMore = (LinearLayout) findViewById(R.id.linear_more);
        ll_remind = (LinearLayout) this.findViewById(R.id.ll_remind);
        iv_title = (ImageView) this.findViewById(R.id.iv_title);
        // An empty BitmapDrawable replaces the default selector, so rows show no selection
        // highlight.
        listNoScrollView.setSelector(new BitmapDrawable());
        listNoScrollView.setOnItemClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_flow_title);
        btnMore.setOnClickListener(this);
    }

    /**
     * area_datas must be non-null. After the first call the adapter is reused, and reattaching it
     * each time resets how many rows are shown.
     */
    public void setListDateNew(
            List<SearchResponse.SearchInfosBean.BusinessConfigsBean> area_datas) {
        // btnMore appears only when the items exceed SHOW_COUNT: 12 items show it, while 5 hide
        // it.
        if (area_datas.size() > SHOW_COUNT) {
            btnMore.setVisibility(VISIBLE);
        } else {
            btnMore.setVisibility(GONE);
        }
        this.area_datas = area_datas;

        if (NewmBestPrudenAdapter == null) {
            NewmBestPrudenAdapter = new SearchListAdapter(context, area_datas);
        } else {
            NewmBestPrudenAdapter.setData(area_datas);
        }

        // The starting count is min(size, SHOW_COUNT): 12 items show 5, and 3 items show 3.
        NewmBestPrudenAdapter
                .setShowCount(area_datas.size() > SHOW_COUNT ? SHOW_COUNT
                        : area_datas.size());
        listNoScrollView.setAdapter(NewmBestPrudenAdapter);
    }

    /**
     * Does nothing until setListDateNew has created the adapter.
     */
    public void onClick(View v) {
        if (NewmBestPrudenAdapter != null) {
            // getCount is taken as the number of rows shown. With 12 items, 5+5=10<12 grows the
            // list to 10 and keeps btnMore. The next tap gives 10+5=15, not below 12, so all 12
            // show and btnMore hides. With exactly 10 items the first tap already shows all.
            if (NewmBestPrudenAdapter.getCount() + SHOW_COUNT < area_datas.size()) {
                btnMore.setVisibility(VISIBLE);
                NewmBestPrudenAdapter.setShowCount(NewmBestPrudenAdapter
                        .getCount() + SHOW_COUNT);
                NewmBestPrudenAdapter.notifyDataSetChanged();
            } else {
                btnMore.setVisibility(GONE);
                NewmBestPrudenAdapter.setShowCount(area_datas.size());
                NewmBestPrudenAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the content take its full height. The shift keeps
        // the size inside MeasureSpec's size bits, which share the int with the two mode bits;
        // width passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != listener) {
            // The position indexes area_datas directly. A missing listener, an empty list or a
            // null entry means the tap is dropped silently.
            if (area_datas != null && area_datas.size() > 0 && area_datas
                    .get(position) != null) {
                listener.onSecondItemClick(area_datas.get(position));
            }
        }
    }
}
