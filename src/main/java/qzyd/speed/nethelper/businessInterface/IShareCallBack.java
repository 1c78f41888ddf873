/*
 * Callback run after a share, given the share type and extra arguments.
 */
package qzyd.speed.nethelper.businessInterface;

public interface IShareCallBack
{
    // 处理分享之后的操作(参数为分享的方式)
    public void dealShare(int shareType, Object ... params);
}
