/*
 * Base for list items that can be selected, adding one public checked flag.
 */
package com.chinamobile.mcloud.sms.sms.model;

import com.chinamobile.mcloud.common.base.mvp.model.BaseModel;

/** 
 * 用于涉及到选中的基础数据类继承
 * 需要选择则可以继承该类
 */
public class CheckModel extends BaseModel {
    public boolean isChecked;
}
