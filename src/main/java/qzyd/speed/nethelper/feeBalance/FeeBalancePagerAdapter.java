/*
 * Two-page adapter that creates both page views once and reuses them for its whole life, instead
 * of building a page per instantiateItem call.
 */
package qzyd.speed.nethelper.feeBalance;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import qzyd.speed.nethelper.https.response.FeeBalance_Response;

/**
 * 话费页的两页：第 0 页话费余额，第 1 页实时话费；loadFeeData 把同一份数据分别交给两页。
 */
public class FeeBalancePagerAdapter extends PagerAdapter {

    private TabFeeBalanceLayout feeBalanceLayout;
    private TabRealtimeFeeLayout realtimeFeeLayout;

    public FeeBalancePagerAdapter(Context context) {
        feeBalanceLayout = new TabFeeBalanceLayout(context);
        realtimeFeeLayout = new TabRealtimeFeeLayout(context);
    }

    public void loadFeeData(FeeBalance_Response feeBalance_response) {
        // Both pages get the same response object, and nothing here checks it for null before
        // passing it on.
        feeBalanceLayout.loadFeeBalance(feeBalance_response);
        realtimeFeeLayout.loadRealtimeFee(feeBalance_response);
    }

    private View getPage(int position) {
        // Any position other than 0 maps to the realtime page; this is correct only because
        // getCount limits positions to 0 and 1.
        return position == 0 ? feeBalanceLayout : realtimeFeeLayout;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPage(position);
        // The reused view may still be attached from an earlier instantiation. Detaching it first
        // avoids the exception addView throws for a child that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewPager) container).addView(view);
        // Returning the view itself as the page key lets isViewFromObject compare by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
