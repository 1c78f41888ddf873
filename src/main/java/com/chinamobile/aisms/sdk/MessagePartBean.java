/*
 * Serializable holder of three public string fields describing one part of a message.
 */
package com.chinamobile.aisms.sdk;

import java.io.Serializable;

/**
 * 彩信内容分段封装实体类
 */
@Keep
public class MessagePartBean implements Serializable {
    public String partType;
    public String PartId;
    public String PartName;
}
