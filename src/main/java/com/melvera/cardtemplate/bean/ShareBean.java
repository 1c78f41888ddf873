/*
 * Plain holder for the title, link, image link and text of a share.
 */
package com.melvera.cardtemplate.bean;

public class ShareBean {

    /**
     * title : 爱装电分享
     * content : 享受最种给力的流量叠加包，安装电视机顶盒更有惊喜
     */

    public String title;
    public String url;
    public String imgUrl;
    public String content;

}
