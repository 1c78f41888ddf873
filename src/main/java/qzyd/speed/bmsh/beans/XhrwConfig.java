package qzyd.speed.bmsh.beans;

import java.io.Serializable;

/**
 * @comment 线上任务开关，默认都是开的。  说明：数据库配置的值空或者不存在，应该设置为 1true
 */
public class XhrwConfig implements Serializable {


    /**
     * 1:true 展示徽标 2：false 不展示
     */
    public int isShowAlter;
    /**
     * 1:true 展示 2：false 不展示
     */
    public int isShowLogin;
    /**
     * Both flags default to 0 in Java, which is neither 1 nor 2.
     */
    public String addr;

}
