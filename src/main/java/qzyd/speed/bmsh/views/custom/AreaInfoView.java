/*
 * Row view for an area list that shows a province or city name and toggles a choice marker by its
 * check flag. The annotated fields are filled by the generated AreaInfoView_ subclass after
 * inflation, so the bind methods need a view built through that subclass.
 */
package qzyd.speed.bmsh.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.model.AreaModel;
import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.item_area)
public class AreaInfoView extends RelativeLayout{
    private Context mCtx;

    @ViewById(R.id.item_area_layout)
    LinearLayout mAreaLayout;

    @ViewById(R.id.txt_area)
    TextView mArea;

    @ViewById(R.id.image_area)
    ImageView mImageArea;

    @ViewById(R.id.choice)
    TextView mChoice;

    public AreaInfoView(Context context) {
        super(context);
        mCtx = context;
    }

    public AreaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    /**
     * Shows the choice marker only when the province is checked and otherwise hides it with GONE,
     * so a reused row never keeps a stale marker from an earlier bind.
     */
    public void bind(AreaModel.Province model) {
        if (model.isCheck()){
            mChoice.setVisibility(View.VISIBLE);
        }else {
            mChoice.setVisibility(View.GONE);
        }
        mArea.setText(model.getName());

    }

    /**
     * Works like bind but reads the city's own check flag.
     */
    public void bindCity(AreaModel.City model) {
        if (model.isCheckCity()){
            mChoice.setVisibility(View.VISIBLE);
        }else {
            mChoice.setVisibility(View.GONE);
        }
        mArea.setText(model.getName());
    }
}
