/*
 * Shows a sequence of full-screen pages over a background image, one page at a time, starting on
 * page 1. The first two buttons advance the pages only when the activity was started with
 * KEY_START_TYPE equal to "key_first_main_mobile_2". Either closing button clears that preference
 * flag, returns result code 90 and finishes.
 */
package qzyd.speed.bmsh.meals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jungly.gridpasswordview.Util;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.StringFormateUtil;

public class NewShadeActivity extends Activity {
    private ImageView btn_next;
    private LinearLayout first_layout;
    private LinearLayout second_layout;
    private RelativeLayout third_layout;
    private ImageView btn_next2;
    private ImageView btn_next3;
    private ImageView btn_next4;
    private ImageView start_bg;
    private RelativeLayout four_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_shade_activity);
        // getStringExtra returns null when the extra is missing. The checks below call equals on
        // the constant, so a null mValue just leaves the first two buttons inert.
        mValue=getIntent().getStringExtra("KEY_START_TYPE");
        first_layout=findViewById(R.id.first_layout);
        second_layout=findViewById(R.id.second_layout);
        third_layout=findViewById(R.id.third_layout);
        btn_next=findViewById(R.id.btn_next);
        btn_next2=findViewById(R.id.btn_next2);
        btn_next3=findViewById(R.id.btn_next3);
        start_bg=findViewById(R.id.start_bg);
        four_layout=findViewById(R.id.four_layout);
        btn_next4=findViewById(R.id.btn_next4);
        setPosition(1);
        setListener();
    }
    private void setListener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only a start type of exactly "key_first_main_mobile_2" lets the page advance.
                // Any other value keeps the user on the current page.
                if(("key_first_main_mobile_2").equals(mValue)){
                    setPosition(2);
                }
            }
        });
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (("key_first_main_mobile_2").equals(mValue)){
                    setPosition(3);
                }
            }
        });
        btn_next3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both closing buttons do the same three things in this order: clear the
                // key_first_main_mobile_2 preference flag, set result code 90 for the caller, and
                // finish.
                ShareManager.setBooleanValue(App.context,"key_first_main_mobile_2",false);

                NewShadeActivity.this.setResult(90);
                NewShadeActivity.this.finish();
            }
        });
        btn_next4.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ShareManager.setBooleanValue(App.context,"key_first_main_mobile_2",false);

                NewShadeActivity.this.setResult(90);
                NewShadeActivity.this.finish();
            }
        });
    }
    /**
     * Starts as "" but onCreate replaces it with the intent extra, which may be null.
     */
    String  mValue="";
    /**
     * Shows exactly one of the four page layouts for positions 1 to 4. Any other value changes
     * nothing.
     */
    private void setPosition(int position) {
        switch (position){
            case 1:
                start_bg.setImageResource(R.drawable.bg);

                // Pages 1 and 4 replace their layout params with match_parent and a top margin of
                // 54 dp when isAllScreenDevice reports true, otherwise 28 dp. Util.dp2px converts
                // dp to pixels, e.g. 28 dp at density 3.0 is about 84 px.
                RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (StringFormateUtil.isAllScreenDevice(this)){
                    relayoutParams.topMargin= Util.dp2px(this,54);
                }else {
                    relayoutParams.topMargin= Util.dp2px(this,28);
                }
                first_layout.setLayoutParams(relayoutParams);
                 first_layout.setVisibility(View.VISIBLE);
                second_layout.setVisibility(View.GONE);
                third_layout.setVisibility(View.GONE);
                four_layout.setVisibility(View.GONE);

                break;
            case 2:
                start_bg.setImageResource(R.drawable.bg);
                first_layout.setVisibility(View.GONE);
                second_layout.setVisibility(View.VISIBLE);
                third_layout.setVisibility(View.GONE);
                four_layout.setVisibility(View.GONE);
                break;
            case 3:
                start_bg.setImageResource(R.drawable.bg);
                first_layout.setVisibility(View.GONE);
                second_layout.setVisibility(View.GONE);
                third_layout.setVisibility(View.VISIBLE);
                four_layout.setVisibility(View.GONE);
                break;
            case 4:
                // Only page 4 uses the bg1 background; pages 1 to 3 use bg.
                start_bg.setImageResource(R.drawable.bg1);
                RelativeLayout.LayoutParams relayoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                if (StringFormateUtil.isAllScreenDevice(this)){
                    relayoutParams1.topMargin=Util.dp2px(this,54);
                }else {
                    relayoutParams1.topMargin=Util.dp2px(this,28);
                }
                first_layout.setVisibility(View.GONE);
                second_layout.setVisibility(View.GONE);
                third_layout.setVisibility(View.GONE);
                four_layout.setLayoutParams(relayoutParams1);
                four_layout.setVisibility(View.VISIBLE);

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
