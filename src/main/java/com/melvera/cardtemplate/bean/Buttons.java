package com.melvera.cardtemplate.bean;

import java.io.Serializable;

/**
 * Field names are the JSON keys shown above, so renaming a field stops it being filled.
 */
public class Buttons implements Serializable {

    /**
     * buttonText : 混合类型接口查询按钮
     * buttonColor : #28A3F4
     * buttonBorder : #28A3F4
     * buttonTitleColor : #FFFFFF
     * actionType : menuExecuteFull
     * authType : 2
     * verifyUrl : /confPortal/interface/
     */

    public String buttonText;
    public String buttonUrl;
    public String serviceSeq;
    public String buttonColor;
    public String buttonBorder;
    public String buttonTitleColor;
    public String actionType;
    public String authType;
    public String verifyUrl;

}
