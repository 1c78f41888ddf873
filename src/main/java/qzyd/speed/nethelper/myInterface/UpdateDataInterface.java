package qzyd.speed.nethelper.myInterface;

/**
 * 数据更新接口
 */
public interface UpdateDataInterface {
    /**
     * 更新数据
     */
    public void update();
}
