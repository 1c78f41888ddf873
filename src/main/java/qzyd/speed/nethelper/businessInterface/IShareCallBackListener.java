/*
 * Holds a nested callback through which a share reports its outcome, with the target platform, a
 * status code and an entity.
 */
package qzyd.speed.nethelper.businessInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * <p>Title:IShareCallBackListener </p>
 * <p>Description:分享的回调</p>
 */
public class IShareCallBackListener
{
    public interface ShareResule
    {
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
