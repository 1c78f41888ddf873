package qzyd.speed.nethelper.businessInterface;

/**
 * 
 * <p>Title:MyTaskCallBack </p>
 * <p>Description:异步任务后台获取数据的接口</p>
 */
public interface IMyTaskCallBack
{
    // 在UI界面开始之前要做的操作（显示对话框等）
    public void beforeWorkCallback(int methodType);

    /**
     * 异步任务线程具体执行的任务
     * 
     * @param methodType 方法类型，在捕获异常的时候做区分，去调用不同的异常处理函数
     * @param params 要异步处理的参数，类型为Object[]数组（开始的时候有可能就需要一些参数）
     * @return Object工作结果，类型根据具体情况而定
     */
    public Object doWork(int methodType, Object ... params);

    // 异步任务完成之后就做了回调，做UI的处理（显示不显示对话框等）
    public void afterWorkCallback(Object result, int methodType);
}
