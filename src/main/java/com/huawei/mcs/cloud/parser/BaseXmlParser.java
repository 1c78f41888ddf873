/*
 * Base for XML-to-object parsers. RESULT and RESULTCODE name the result element and its code
 * attribute.
 */
package com.huawei.mcs.cloud.parser;

/**
 * xml解析基类
 */
public abstract class BaseXmlParser<T>
{
    protected static final String RESULT = "result";
    
    protected static final String RESULTCODE = "resultCode";
    
    /**
     * 将XML转成对象
     */
    public abstract T parseXmlString(String xml);
}
