package com.chinamobile.mcloud.common.base.mvp.model;

/**
 * model层基类
 */

public class BaseModel {


}
