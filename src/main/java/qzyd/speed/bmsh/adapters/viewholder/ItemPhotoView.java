/*
 * Shows one photo tile. The image at the model's path is loaded into ivPhoto with Glide, and a
 * check icon over it appears only in edit mode, showing checked or unchecked from the model.
 */
package qzyd.speed.bmsh.adapters.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.model.PhotoInfo;
import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.item_photo_view)
public class ItemPhotoView extends RelativeLayout {

    @ViewById(R.id.ivChooseIcon)
    ImageView ivChooseIcon;

    @ViewById(R.id.ivPhoto)
    ImageView ivPhoto;

    private Context mContext;

    public ItemPhotoView(Context context) {
        super(context);
        mContext = context;
    }

    public ItemPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void bind(PhotoInfo model) {
        boolean isEdit = model.isEdit();
        if (isEdit) {
            ivChooseIcon.setVisibility(View.VISIBLE);
        } else {
            ivChooseIcon.setVisibility(View.GONE);
        }
        // The check image is set even while the icon is hidden, so it is already right when edit
        // mode shows it.
        boolean isChecked = model.isChecked();
        if(isChecked){
            ivChooseIcon.setImageResource(R.drawable.icon_photo_checked);
        }else{
            ivChooseIcon.setImageResource(R.drawable.icon_photo_unchecked);
        }
        // Glide is tied to the context stored by the constructor.
        Glide
                .with(mContext)
                .load(model.getPhotoPath())
                .into(ivPhoto);
    }
}
