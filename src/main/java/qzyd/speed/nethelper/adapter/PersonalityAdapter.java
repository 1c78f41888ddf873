/*
 * Presents configured home-screen elements in an adapter view and also acts as that view's
 * item-click listener, so the same ElementConf list drives both drawing and navigation. Each cell
 * shows a title, an optional hint, an icon and an optional corner badge loaded by ImageLoader,
 * wrapped in a fixed-width vertical LinearLayout. A click builds a JumpClassUtil for the tapped
 * element with the HOMECLICK source and lets it perform the jump.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.Utils;

public class PersonalityAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private static final String TAG = "PersonalityAdapter";
    private Context mContext;
    private List<ElementConf> mArray;

    public PersonalityAdapter(Context context, List<ElementConf> indexScreenElementConfList) {
        this.mContext = context;
        this.mArray = indexScreenElementConfList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because nothing here checks it before size() and get().
        return mArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        LogUtils.d(TAG, "getView position=" + position);
        // A fresh row is inflated on every call and the recycled view argument is ignored, so
        // every bind pays for a full inflation.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_personality, null);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_hint = (TextView) v.findViewById(R.id.tv_hint);
        ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
        ImageView iv_corner = (ImageView) v.findViewById(R.id.iv_corner);
        final ElementConf item = mArray.get(position);
        tv_title.setText(item.iconName);
        if (TextUtils.isEmpty(item.iconName2)) {
            // INVISIBLE rather than GONE keeps the hint's space, so cells with and without a hint
            // keep the same layout.
            tv_hint.setVisibility(View.INVISIBLE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(item.iconName2);
        }
        ImageLoader.loadImage(item.defaultIcon, iv_icon);
        // The corner image is loaded only when a URL is present. Because rows are never reused, no
        // badge from an earlier element can linger.
        if (!TextUtils.isEmpty(item.cornerIcon)) {
            ImageLoader.loadImage(item.cornerIcon, iv_corner);
        }
        LinearLayout llayout = new LinearLayout(mContext);
        // Each cell is 106 dp wide, converted to pixels for the current density, and fills the
        // parent's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 106), LinearLayout.LayoutParams.MATCH_PARENT);
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.setLayoutParams(params);
        llayout.addView(v);
        // The measured height is used only in the debug log below.
        float realHeight = Utils.getRealHeight(llayout);
        LogUtils.d(TAG, "realHeight=" + realHeight);
        return llayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(TAG, "onItemClick position=" + position);
        // The position is used directly as an index into mArray, so this listener must be attached
        // to the same view this adapter feeds.
        ElementConf item = mArray.get(position);
        JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item);
        jump.gotoJump();
    }

}
