/*
 * Text card whose cardContent is a CMCardContentText. isHistory is a string that defaults to
 * "false", and extend flags use "1" and "0".
 */
package com.melvera.cardtemplate.bean;

import java.io.Serializable;

public class CMCardTextType extends CMCardBase<CMCardContentText> implements Serializable{

    public static String STYLE_JUSTIFY = "justify";
    public static String STYLE_CENTRAL = "central";
    public String isHistory = "false";

    public static final String EXTEND_YES   = "1";
    public static final String EXTEND_NO    = "0";


}
