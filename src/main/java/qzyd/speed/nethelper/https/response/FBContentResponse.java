/*
 * Extends BaseResponse with a list of title strings, which is null until assigned.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class FBContentResponse extends BaseResponse {
    public ArrayList<String> titleNames;
}
