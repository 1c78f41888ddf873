/*
 * One card text panel with left, sub and right titles. open defaults to true, and extend is a
 * string flag such as "0".
 */
package com.melvera.cardtemplate.bean;

import java.io.Serializable;
import java.util.List;

public class CardTxtPanel implements Serializable {

    public String lTitle;
    public String subTitle;
    public String rTitle;
    public String rTitleColor;
    public String extend; //  "extend": "0"

    public boolean open = true;
    public List<CMCardContentText.SubItem> subItems ;

}
