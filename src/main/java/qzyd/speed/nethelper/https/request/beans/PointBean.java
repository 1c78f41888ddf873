package qzyd.speed.nethelper.https.request.beans;

import android.graphics.RectF;

/**
 * rectF stays null until assigned, and dushu and selection are strings.
 */
public class PointBean
{
    public float x; // 横坐标
    public String dushu;// 该点的分贝数
    public String selection;// 题目选项 A,B,C,D,E
    public int xSize;// 横坐标小方格数量
    public RectF rectF;// 点位图实际负责区域

}
