/*
 * BaseResponse carrying a list of BMSHUser entries in data.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.BMSHUser;

public class BMSHCompareResponse extends BaseResponse{


    public ArrayList<BMSHUser> data;

}
