/*
 * Builds the top block of the home screen from a layout: a background image, six ad image slots in
 * two columns of three, and an embedded HomeQuickQuery panel. The four configuration methods pass
 * straight through to that panel, while setAdv fills the background and the slots from a
 * HomeRowItem. Each slot is filled by setAdvItem, which sets visibility, image and click target
 * together and then hands the element to AsynUtil, whose callback applies the element it returns.
 */
package qzyd.speed.nethelper.screen;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.fragment.AsynBack;
import qzyd.speed.nethelper.fragment.AsynUtil;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.HomeRowItem;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.StatusBarUtil;

public class HomeFlowTop extends RelativeLayout {
    private static final String TAG = "HomeFlowTop";
    private RelativeLayout rl_home_flow;
    private ImageView ivLeftTop,ivLeftMiddle,ivLeftBottom,ivRightTop,ivRightMiddle,ivRightBottom;
    private ImageView iv_bg;
    private LinearLayout ll_home_quick;
    private HomeQuickQuery homeQuikQuery;
    /**
     * Kept for the JumpClassUtil click listeners built in setAdvItem.
     */
    private Context mContext;

    public HomeFlowTop(Context context) {
        super(context);
        initView(context);
    }

    public HomeFlowTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public HomeFlowTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.home_flow_top, this);

        rl_home_flow = (RelativeLayout)findViewById(R.id.rl_home_flow);

        // From KitKat on, the top padding equals the status bar height, so the content starts
        // below the status bar; older versions get no extra padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            rl_home_flow.setPadding(0, StatusBarUtil.getStatusBarHeight(context),0 ,0);
        }

        ivLeftTop = (ImageView)findViewById(R.id.ivLeftTop);
        ivLeftMiddle = (ImageView)findViewById(R.id.ivLeftMiddle);
        ivLeftBottom = (ImageView)findViewById(R.id.ivLeftBottom);
        ivRightTop = (ImageView)findViewById(R.id.ivRightTop);
        ivRightMiddle = (ImageView)findViewById(R.id.ivRightMiddle);
        ivRightBottom = (ImageView)findViewById(R.id.ivRightBottom);

        iv_bg = (ImageView)findViewById(R.id.iv_bg);
        ll_home_quick = (LinearLayout)findViewById(R.id.ll_home_quick);
        // The quick-query panel is created in code rather than in the layout, so every delegate
        // method below depends on this line having run, which each constructor ensures.
        homeQuikQuery = new HomeQuickQuery(context);
        ll_home_quick.addView(homeQuikQuery);
    }

    /**
     * 设置配置
     * @param list
     */
    public void setConfig(List<ElementConf> list){
        homeQuikQuery.setConfig(list);
    }


    /**
     * 设置按钮
     * @param list
     */
    public void setButton(List<ElementConf> list){
        homeQuikQuery.setButton(list);
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo(){
        homeQuikQuery.loadUserInfo();
    }

    /**
     * 空数据 首页
     */
    public void setEmpty(){
        homeQuikQuery.setEmpty();
    }

    /**
     * 广告配置
     * @param item
     */
    public void setAdv(HomeRowItem item){
        ImageLoader.loadHomeImage(item.defaultIcon, iv_bg);
        List<ElementConf> list = item.indexScreenElementConfList;
        // Separate counters route type 100 elements to the left column and type 101 to the right,
        // top to bottom in list order; elements past the third of a type, and other types, are
        // ignored. Example: types 100, 101, 100, 100, 100 fill left top, right top, left middle
        // and left bottom, and the fifth is dropped. Slots with no matching element are not reset
        // and keep whatever an earlier call set.
        int indexL = 0;
        int indexR = 0;
        if(list != null && list.size() > 0){
            for(int i = 0; i < list.size();i++){
                final ElementConf elementConf = list.get(i);
                if(100 == elementConf.eType){
                    indexL ++;//最大3个
                    if(indexL == 1){
                        setAdvItem(ivLeftTop,elementConf);
                    }else if(indexL == 2){
                        setAdvItem(ivLeftMiddle,elementConf);
                    }else if(indexL == 3){
                        setAdvItem(ivLeftBottom,elementConf);
                    }
                }else if(101 == elementConf.eType){
                    indexR ++; //最大3个
                    if(indexR == 1){
                        setAdvItem(ivRightTop,elementConf);
                    }else if(indexR == 2){
                        setAdvItem(ivRightMiddle,elementConf);
                    }else if(indexR == 3){
                        setAdvItem(ivRightBottom,elementConf);
                    }
                }
            }
        }
    }


    private void setAdvItem(final ImageView view,final ElementConf elementConf){
        // An is_show other than 1 makes the slot INVISIBLE, so it still takes its space in the
        // layout, and no image or listener is set here.
        if(elementConf.is_show == 1){
            view.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(elementConf.defaultIcon,view);
            view.setOnClickListener(new JumpClassUtil(mContext,JumpClassUtil.HOMECLICK,elementConf));
        }else{
            view.setVisibility(View.INVISIBLE);
        }
        // The callback runs whatever is_show was, so it can set an image and listener on a slot
        // left invisible. Its elementConf parameter shadows the outer one, so the element passed
        // back is what gets applied.
        AsynUtil.doAsyn(elementConf, new AsynBack() {
            @Override
            public void callback(final ElementConf elementConf) {
                ImageLoader.loadImage(elementConf.defaultIcon,view);
                view.setOnClickListener(new JumpClassUtil(mContext,JumpClassUtil.HOMECLICK,elementConf));
            }
        });
    }
}
