/*
 * Subclasses the JPush common service with nothing added, so all behavior is inherited.
 */
package qzyd.speed.nethelper.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
