/*
 * Plain data holder for one point: an x position, two string labels, a RectF area and an int size.
 */
package qzyd.speed.bmsh.beans;

import android.graphics.RectF;

public class PointBean {
    public float x;
    public String selection;
    public String dushu;
    public RectF rectF;
    public int xSize;
}
