/*
 * Pre-unsubscribe request whose five fields are private strings, reached only through plain
 * getters and setters that neither check nor convert values. All fields stay null until their
 * setters are called.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class PreUnsubscribe_Request extends BaseRequest {
    private String productId;
    private String opr_type;
    private String inure_type;
    private String deal_type;
    /**
     * deal_id and deal_type are Strings, so numeric codes must be passed as text.
     */
    private String deal_id;

    public PreUnsubscribe_Request(Context mContext) {
        super(mContext);
    }

    public String getOpr_type() {
        return opr_type;
    }

    public void setOpr_type(String opr_type) {
        this.opr_type = opr_type;
    }

    public String getInure_type() {
        return inure_type;
    }

    public void setInure_type(String inure_type) {
        this.inure_type = inure_type;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    /**
     * The productId accessors use camelCase, while the other pairs keep the underscore names, such
     * as getDeal_id.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


}
