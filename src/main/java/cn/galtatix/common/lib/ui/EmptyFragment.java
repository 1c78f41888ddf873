/*
 * Placeholder fragment whose view is a bare TextView filled with a random opaque background
 * colour. It logs its construction and its view and fragment teardown under the dev-ctc tag.
 */
package cn.galtatix.common.lib.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galtatix.common.lib.ui.base.BaseFragment;
import cn.galtatix.common.lib.util.LogUtils2;

import java.util.Random;

/**
 * 空白Fragment
 *
 */
public class EmptyFragment extends BaseFragment {

    /**
     * Builds a #RRGGBB string from three random values in 0 to 255. Each component is padded to
     * two hex digits, so 10, 255 and 0 give #0aff00, which Color.parseColor reads as an opaque
     * colour.
     */
    private static String randomHexColor() {
        Random random = new Random();
        int randomIndex1 = random.nextInt(256);
        int randomIndex2 = random.nextInt(256);
        int randomIndex3 = random.nextInt(256);
        String hexCode1 = Integer.toHexString(randomIndex1);
        String hexCode2 = Integer.toHexString(randomIndex2);
        String hexCode3 = Integer.toHexString(randomIndex3);
        hexCode1 = hexCode1.length() == 1 ? "0" + hexCode1 : hexCode1;
        hexCode2 = hexCode2.length() == 1 ? "0" + hexCode2 : hexCode2;
        hexCode3 = hexCode3.length() == 1 ? "0" + hexCode3 : hexCode3;
        return "#" + hexCode1 + hexCode2 + hexCode3;
    }

    public EmptyFragment() {
        super();
        LogUtils2.debug("dev-ctc", getClass().getName() + " init...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh colour is picked on every view creation, so when the view is recreated its
        // colour changes.
        TextView tv = new TextView(inflater.getContext());
        tv.setBackgroundColor(Color.parseColor(randomHexColor()));
        return tv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils2.debug("dev-ctc", getClass().getSimpleName() + " onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.debug("dev-ctc", getClass().getSimpleName() + " onDestroy");
    }
}
