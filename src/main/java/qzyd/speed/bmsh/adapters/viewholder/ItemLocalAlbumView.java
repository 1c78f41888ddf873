/*
 * Shows one local photo album as a row: a backdrop that depends on whether the album is recent,
 * the album's top photo loaded over it with Glide, and its name and photo count.
 * AndroidAnnotations injects the views, so bind must only be called after inflation.
 */
package qzyd.speed.bmsh.adapters.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.model.AlbumInfo;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;

@EViewGroup(R.layout.item_local_album)
public class ItemLocalAlbumView extends RelativeLayout {

    @ViewById(R.id.local_album_icon)
    ImageView ivIcon;

    @ViewById(R.id.local_album_name)
    TextView tvAlbumName;

    @ViewById(R.id.local_album_counts)
    TextView tvCounts;

    public ItemLocalAlbumView(Context context) {
        super(context);
    }

    public ItemLocalAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void bind(AlbumInfo model) {
        // The backdrop is set as the background, so the Glide image drawn into the same ImageView
        // sits on top of it.
        if (model.isRecent()) {
            ivIcon.setBackgroundResource(R.drawable.bg_immediate_album);
        } else {
            ivIcon.setBackgroundResource(R.drawable.bg_common_ablbum);
        }
        GlideApp
                .with(getContext())
                .load(model.getTopPhotoPath())
                .into(ivIcon);
        tvAlbumName.setText(model.getAlbumName());
        // String.valueOf is needed because setText with a bare int would look the number up as a
        // string resource id.
        tvCounts.setText(String.valueOf(model.getPhotoCounts()));
    }
}
