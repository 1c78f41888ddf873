/*
 * Nearby business halls held in an ArrayList, together with five separate icon strings.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.BusinessHallInfo;

public class NearByBussinessLocationResponse extends BaseResponse{

    public ArrayList<BusinessHallInfo> businessHalls;

    /**
     * Each icon is its own field, so adding a sixth needs a new field.
     */
    public String icon_1;

public String icon_2;

public String icon_3;

public String icon_4;

public String icon_5;
}
