package qzyd.speed.nethelper.utils;

/**
 * 异步任务的工作接口回调
 */
public interface IAsyncTaskCallBack {

    /**
     * 具体的工作回调方法
     *
     * @param flag     标识符
     * @param datas    要传的对象数组
     * @return 需要返回的对象，没有的话返回null
     */
    Object doWork(int flag, Object... datas);

    /**
     * 最后的工作回调方法
     *
     * @param results 异步任务执行的结果
     * @param flag    标识符
     */
    void afterWorkCallback(Object results, int flag);
}
