/*
 * A LinearLayout that inflates base_flow_adver_xml and fills it from a ConfigResponse with up to
 * two rows of icon cells, a draggable floating image and a rotating banner. The host must call
 * setAdveterData only after inflation has finished, because it uses the child views found in
 * onFinishInflate. Each row config is routed by its row type to setFirstLayout, setSecondLayout or
 * setListener, and the banner list goes to setAdverView. Cell, floating-image and banner clicks
 * all open targets through JumpClassUtil, and first-row cells also pass the friend phone and home
 * city stored by setAdveterData.
 */
package qzyd.speed.bmsh.meals;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.ConfigResponse;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * <p>公共流量</p>
 */
public class BaseAdavterFLow extends LinearLayout {
    private TextView tv_info;
    private LinearLayout view_layout1;
    private LinearLayout view_layout2;
    private BannerItemView bannerView;
    private ImageView iv_option;
    private RelativeLayout layout_all;
    private Context context;

    /**
     * Raw screen position of the previous touch event. It is updated on each move, so each step's
     * offset is measured from the last step.
     */
    int lastX;
    int lastY;
    /**
     * Raw screen position where the current touch went down, kept for the tap check on release.
     */
    int dxN;
    int dyN;

    private boolean isMove = false;

    public BaseAdavterFLow(Context context) {
        super(context);
        initView(context);
    }

    public BaseAdavterFLow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseAdavterFLow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_flow_adver_xml, this);
    }

    private String friend_phone = "";
    private String home_city = "";

    /**
     * The child views and screen bounds are only read here, after inflation, so the constructors
     * do nothing but inflate.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_info = (TextView) findViewById(R.id.tv_info);
        view_layout1 = (LinearLayout) findViewById(R.id.view_layout1);
        view_layout2 = (LinearLayout) findViewById(R.id.view_layout2);
        bannerView = (BannerItemView) findViewById(R.id.bannerView);
        layout_all = (RelativeLayout) findViewById(R.id.layout_all);

        // 移动图片效果
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // The drag's bottom bound is 48 pixels above the display height.
        screenHeight = dm.heightPixels - 48;
    }

    private int screenWidth;
    private int screenHeight;

    /**
     * Both rows are cleared first so repeated calls do not stack cells. Row type 271 fills the
     * first row, 272 fills the second, and 273 shows the passed-in iv_option and binds its drag
     * handler; other types are skipped. A null item leaves both rows empty and the banner
     * unchanged. If two configs share row type 271 or 272, the later one replaces the earlier,
     * because each row method clears its container.
     */
    public void setAdveterData(ConfigResponse item, ImageView iv_option, String frien_phone, String home_city) {
        layout_all.setVerticalGravity(Gravity.NO_GRAVITY);
        this.friend_phone = frien_phone;
        this.home_city = home_city;
        this.iv_option = iv_option;
        view_layout1.removeAllViews();
        view_layout2.removeAllViews();
        if (item != null) {
            if (item.getRowConf() != null && item.getRowConf().size() > 0) {
                for (ConfigResponse.RowConfBean rowConfBean : item.getRowConf()) {
                    if (rowConfBean.getRowType() == 271) {
                        setFirstLayout(rowConfBean);
                    } else if (rowConfBean.getRowType() == 272) {
                        setSecondLayout(rowConfBean);
                    } else if (rowConfBean.getRowType() == 273) {
                        iv_option.setVisibility(View.VISIBLE);
                        setListener(rowConfBean);
                    }
                }
            }

            if (item.getTabItemBannerList() != null && item.getTabItemBannerList().size() > 0) {
                setAdverView(item.getTabItemBannerList(), item.getBannerRollTime());
            }
        }
    }

    private void setListener(ConfigResponse.RowConfBean rowConfBean) {
        if (rowConfBean == null || rowConfBean.getColumnElementConfList() == null || rowConfBean.getColumnElementConfList().size() <= 0) {
            return;
        }
        // Only the first element of the row is used as the tap target.
        final ConfigResponse.RowConfBean.ColumnElementConfListBean listBean = rowConfBean.getColumnElementConfList().get(0);
        iv_option.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // On touch down, both the start point and the moving reference are set to the
                    // raw position.
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        dxN = (int) event.getRawX();
                        dyN = (int) event.getRawY();
                        lastX = (int) event.getRawX();// 获取手指第一次接触屏幕的x轴坐标
                        lastY = (int) event.getRawY();// 获取手指第一次接触屏幕的y轴坐标
                        break;
                    case MotionEvent.ACTION_MOVE:
                        /**
                         * 获取手指移动的距离，得到手指移动后的位置,注意此处要得到的是相对于父控件的坐标，不能用event.getX(),event.getY()
                         * ，这两个方法得到的是相对于该Button左上角的坐标，是相对于自己的坐标系，而您要得到的是相对于Button父控件的坐标
                         */
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        // The new bounds come from shifting the view's current bounds by the
                        // finger's delta. Each side is then clamped to the screen and the opposite
                        // side recomputed so width and height are kept. Example: screenWidth 1080,
                        // view width 200, right edge 1060 and dx 40 give r 1100, which is clamped
                        // to 1080, with l becoming 880.
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        // layout() moves the view directly, so the new position holds only until
                        // the parent next lays out its children.
                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 移动距离小于30时当作点击处理
                        if ((Math.abs(lastX - dxN) < 30 && Math.abs(lastY - dyN) < 30)) {
                            new JumpClassUtil(context, JumpClassUtil.TCLISTBANNERCLICK, listBean).gotoJump();
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * Adds one weighted cell per element. An openType of 50 off MIUI skips that element only,
     * while the other cells stay.
     */
    private void setFirstLayout(final ConfigResponse.RowConfBean item) {
        // The first row is cleared and shown even when item is null; the row's title goes to
        // tv_info.
        view_layout1.removeAllViews();
        view_layout1.setVisibility(View.VISIBLE);
        if (item != null) {
            tv_info.setText(item.getTitleName());
            view_layout1.setOrientation(LinearLayout.HORIZONTAL);
            if (item.getColumnElementConfList() != null && item.getColumnElementConfList().size() > 0) {
                for (int i = 0; i < item.getColumnElementConfList().size(); i++) {
                    final ConfigResponse.RowConfBean.ColumnElementConfListBean element = item.getColumnElementConfList().get(i);
                    if (Integer.valueOf(element.getOpenType()) == 50 && !CommhelperUtil.isMIUI(context)) {
                        continue;
                    }
                    View childView = LayoutInflater.from(context).inflate(R.layout.base_adver_item, null);
                    LinearLayout layout_adview = (LinearLayout) childView.findViewById(R.id.layout_adview);
                    ImageView iv_icon = (ImageView) childView.findViewById(R.id.iv_icon);
                    TextView tv_name = (TextView) childView.findViewById(R.id.tv_name);
                    // Cells whose isShowBlank is not 0 are still added and take their share of the
                    // width, but they get no icon, no name and no click handler.
                    if (element.getIsShowBlank() == 0) {
                        ImageLoader.loadAdImage(element.getDefaultIcon(), iv_icon);
                        tv_name.setText(element.getIconName());
                        layout_adview.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new JumpClassUtil(context, JumpClassUtil.TCLISTBANNERCLICK, element, friend_phone, home_city).gotoJump();
                            }
                        });
                    }

                    // Alignment follows the element's index in the configured list, not its
                    // position among the added cells. If the last element is skipped, no added
                    // cell is right-aligned.
                    if (i == 0) {
                        layout_adview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else if (i == item.getColumnElementConfList().size() - 1) {
                        layout_adview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else {
                        layout_adview.setGravity(Gravity.CENTER);
                    }
                    // Every cell gets weight 1, so the cells share the row's width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.weight = 1.0f;
                    view_layout1.addView(childView, params);

                }
            }

        }

    }


    private void setSecondLayout(final ConfigResponse.RowConfBean item) {
        if (item != null) {
            // Unlike the first row, a null item leaves this row as it was. Cells here show only an
            // icon and jump without the friend phone and home city.
            view_layout2.removeAllViews();
            view_layout2.setVisibility(View.VISIBLE);
            view_layout2.setOrientation(LinearLayout.HORIZONTAL);
            if (item.getColumnElementConfList() != null && item.getColumnElementConfList().size() > 0) {
                for (int i = 0; i < item.getColumnElementConfList().size(); i++) {
                    final ConfigResponse.RowConfBean.ColumnElementConfListBean element = item.getColumnElementConfList().get(i);
                    if (Integer.valueOf(element.getOpenType()) == 50 && !CommhelperUtil.isMIUI(context)) {
                        continue;
                    }
                    View childView = LayoutInflater.from(context).inflate(R.layout.base_adver_item1, null);
                    LinearLayout layout_adview = (LinearLayout) childView.findViewById(R.id.layout_adview1);
                    ImageView iv_icon = (ImageView) childView.findViewById(R.id.iv_icon);
                    if (element.getIsShowBlank() == 0) {
                        ImageLoader.loadAdImage(element.getDefaultIcon(), iv_icon);
                        layout_adview.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new JumpClassUtil(context, JumpClassUtil.TCLISTBANNERCLICK, element).gotoJump();
                            }
                        });
                    }

                    // A width of 0 with weight 1 gives each cell an exactly equal share of the
                    // row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    params.weight = 1.0f;
                    view_layout2.addView(childView, params);
                }
            }

        }

    }

    /**
     * Once the user closes the banner, this stays true for the life of the view, so later data
     * calls keep the banner hidden.
     */
    private boolean isBannerClosed = false;

    private void setAdverView(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {
        if (CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        // Each banner entry is copied field by field into a BusinessItem, the form BannerItemView
        // takes.
        List<BusinessItem> list = new ArrayList<>();
        bannerView.setLocalTion(2);
        bannerView.setBackgroundColor(getResources().getColor(R.color.c3));

        if (indexScreenElementConfList != null && indexScreenElementConfList.size() > 0) {

            for (int i = 0; i < indexScreenElementConfList.size(); i++) {

                BusinessItem businessItem = new BusinessItem();
                businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
                businessItem.url = indexScreenElementConfList.get(i).openUrl;
                businessItem.type = indexScreenElementConfList.get(i).openType;
                businessItem.bannerId = indexScreenElementConfList.get(i).id;
                businessItem.showType = indexScreenElementConfList.get(i).type;
                businessItem.iconName = indexScreenElementConfList.get(i).openTitle;


                list.add(businessItem);
            }
            // The banner view decides from the converted list whether to show at all; when it
            // declines, it stays hidden.
            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setAdversingData(list, bannerRollTime);
                // The close button hides the banner and sets the flag that blocks later refills.
                bannerView.setBannerCanClose(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bannerView.setVisibility(GONE);
                        isBannerClosed = true;
                    }
                });
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
