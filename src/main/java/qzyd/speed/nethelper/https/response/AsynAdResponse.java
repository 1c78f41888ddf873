/*
 * Response carrying element configuration both as a list and as a single ElementConf.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class AsynAdResponse extends BaseResponse {
   public List<ElementConf> elementList;//元素配置
   public ElementConf elementConf;//元素配置
}
