/*
 * Data for one chart point: x position, label text, label width, a "1"/"0" selection string and a
 * rectangle.
 */
package qzyd.speed.nethelper.beans;

import android.graphics.RectF;

public class PointBean {
    /** 点的x坐标 */
    public float x;
    /**　点的文字说明 */
    public String dushu;
    /** x显示、说明的宽度 */
    public int xSize;
    /** 选择状态 "1":被选中，"0":未选中 */
    public String selection;
    public RectF rectF;
}
