/*
 * Row view that shows one portrait image in a circular image view. AndroidAnnotations generates a
 * subclass that inflates R.layout.item_sex and fills mSexImage, so instances come from that
 * generated class, and bind is usable only after that injection.
 */
package qzyd.speed.bmsh.activities.my.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.model.PortraitModel;
import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.item_sex)
public class ItemSexPortaitView extends RelativeLayout {
    @ViewById(R.id.sex_image)
    CircleImageView mSexImage;
    private Context mCtx;

    public ItemSexPortaitView(Context context) {
        super(context);
        this.mCtx = context;
    }

    public ItemSexPortaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
    }

    public void bind(PortraitModel item) {

        // Glide is tied to the context saved at construction and loads the model's image URL into
        // the injected view.
        Glide.with(mCtx)
                .load(item.getImageUrl())
                .into(mSexImage);
    }
}
