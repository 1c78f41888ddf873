package com.huawei.mcs.util;

/**
 * Result head parser of the transfer callbacks: {resultCode, desc} of an MCS XML answer.
 */
public class ResultParser {

    public String[] parse(String xml) {
        return new ResultXmlHandler().parseResult(xml);
    }
}
