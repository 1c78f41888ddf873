package qzyd.speed.nethelper.businessInterface;

/**
 * methodType lets one listener tell apart the results of several different async calls.
 */
public interface ICallBackListener
{
    /**
     * 异步方法回调的处理
     * 
     * @param methodType 方法的类型
     * @param resultArray 要处理的结果
     */
    public void doWork(int methodType, Object resultArray);
}
