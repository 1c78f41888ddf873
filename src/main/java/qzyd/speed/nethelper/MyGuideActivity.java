/*
 * Shows a paged image guide and leaves it through goStart, which clears the first-run flag and
 * opens NewMainActivity_. The Constant.STAR_FROM extra selects the variant. When it is absent or
 * false, only the first three images are shown and the adapter is told to hide its button. When it
 * is true, all four images are shown with the button. The title skip button and the vStart view
 * both call goStart.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.adapter.UserGuideAdapter;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

public class MyGuideActivity extends Activity{

    private ViewPager vp_GuideInfo;               //引导语
    private Button  btnTitleRight;                //引导页跳过按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_guide_activity);

        // A missing extra defaults to false, which makes isShowTitle true and selects the shorter
        // guide.
        boolean isShowTitle = !getIntent().getBooleanExtra(Constant.STAR_FROM, false);

        btnTitleRight = (Button) findViewById(R.id.btnTitleRight);

        btnTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goStart();
            }
        });
        View vStart=findViewById(R.id.vStart);
        vStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goStart();
            }
        });

        int[] resIds = new int[]{
                R.drawable.guide_bamin_one, R.drawable.guide_bamin_two,
                R.drawable.guide_bamin_three,
                R.drawable.guide_bamin_four
        };

        // For example, isShowTitle true gives a length of 4 - 1 = 3, so the loop copies
        // guide_bamin_one to three and drops four; false copies all 4.
        int[] newData = new int[isShowTitle ? resIds.length - 1 : resIds.length];
        for(int i= 0; i<newData.length; i++){
            newData[i] = resIds[i];
        }
        // The ternary is simply !isShowTitle. No background array is supplied, so imgBac reaches
        // the adapter as null.
        showGuide(newData, null, isShowTitle ? false : true);
    }

    private void goStart(){
        ShareManager.setBooleanValue(MyGuideActivity.this, "appthree_app_is_first_time_11", false);
        Intent intent = new Intent(MyGuideActivity.this, NewMainActivity_.class);
        startActivity(intent);
        finish();
    }

    private void showGuide(int[] guideImg, int[] imgBac, boolean isShowButton) {
        vp_GuideInfo = (ViewPager) findViewById(R.id.vp_GuideInfo);
        // A limit of 1 keeps only one page on each side of the current one alive.
        vp_GuideInfo.setOffscreenPageLimit(1);
        vp_GuideInfo.setAdapter(new UserGuideAdapter(this, guideImg,imgBac, isShowButton));
    }



    @Override
    protected void onDestroy() {
        destroy_2();
        super.onDestroy();
    }

    /**
     * vp_GuideInfo is assigned only in showGuide, hence the null check. Clearing the field drops
     * the activity's reference to the pager.
     */
    private void destroy_2(){
        if(vp_GuideInfo != null){
            vp_GuideInfo.destroyDrawingCache();
        }
        vp_GuideInfo = null;
    }
}
