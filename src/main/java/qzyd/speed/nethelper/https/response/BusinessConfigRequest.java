/*
 * BaseResponse carrying recharge and exchange BusinessItem entries, an msisdn, a top BusinessArea
 * and a list of further bars.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class BusinessConfigRequest extends BaseResponse {
    public BusinessItem recharege;
    public BusinessItem exchange;
    public String msisdn;
    public BusinessArea topBar;
    public List<BusinessArea> barList;
}
