/*
 * Plain holder of public view fields for one cell: several images, a text view and the cell's
 * position.
 */
package qzyd.speed.nethelper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    public ImageView ivNorImg;
    public ImageView ivPressImg;
    public TextView tvText;
    public ImageView ivGVRedpro;
    public ImageView ivGVNewFunction;
    public int position;

}
