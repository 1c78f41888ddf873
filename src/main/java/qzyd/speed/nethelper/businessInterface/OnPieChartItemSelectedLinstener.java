package qzyd.speed.nethelper.businessInterface;

import qzyd.speed.nethelper.widget.PieChartView;

// 饼图每一块项目的监听
public interface OnPieChartItemSelectedLinstener
{
    /**
     * @param selectedIndex 选中块项的索引
     * @param itemName 选中的项名称
     * @param value 选中块项的值
     * @param rate 选中块项的百分比
     * @param selected 是否选中过
     * @param currentAngle 当前的角度
     */
    public void onPieChartItemSelected(PieChartView pieChart,
            int selectedIndex, String itemName, float value, float rate,
            boolean selected, float currentAngle);
}
