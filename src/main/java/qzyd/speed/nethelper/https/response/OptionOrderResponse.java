/*
 * Order reply with a package label, template type, completion link and title, a reminder and the
 * number.
 */
package qzyd.speed.nethelper.https.response;

public class OptionOrderResponse extends BaseResponse {
    public String inurePackageName;//下单第三个页面显示的标识 例如查询M<点击加速>包月生效
    /**
     * An Integer, so it is null when unset; unboxing it into an int then throws
     * NullPointerException.
     */
    public Integer tplType;//下单第一个页面设置的模版类型头部图片需要的数据
    public String complete_url;//订购完成后显示的连接
    public String complete_page_title;//订购完成后显示的连接标题
    public String remindInfo;//提醒信息
    public String msisdn;//订购的号码
}
