/*
 * Shows promotion banners from a list of ElementConf, one image per row loaded from defaultIcon.
 * The adapter also serves as the item-click listener and hands the tapped element to JumpClassUtil
 * with the HOMECLICK source. Each row is freshly inflated rather than recycled.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.JumpClassUtil;

public class PromotionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    private static final String TAG = "PromotionAdapter";
    private Context mContext;
    private List<ElementConf> mArray;

    public PromotionAdapter(Context context,List<ElementConf> array) {
        this.mContext = context;
        this.mArray = array;
    }

    @Override
    public int getCount() {
        // mArray must be non-null, because nothing here checks it.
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
        // With no parent passed, layout_ attributes on the root of the item layout are not
        // applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_promotion,null);
        ImageView iv_promotion = (ImageView) v.findViewById(R.id.iv_promotion);
        final ElementConf item = mArray.get(position);
        ImageLoader.loadImage(item.defaultIcon,iv_promotion);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ElementConf item = mArray.get(position);
        JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item);
        jump.gotoJump();
    }
}
