/*
 * Serializable request holding a list of SettingItem rows and a client config id, both private and
 * reached only through getters and setters.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import qzyd.speed.nethelper.https.response.SettingItem;

public class LifeSettingRow extends BaseRequest implements Serializable {
    /**
     * Null until setRows is called; setRows stores the caller's list as is, so later changes to
     * that list show through getRows.
     */
    private List<SettingItem> rows;

    private String clientCfgId;

    public String getClientCfgId() {
        return clientCfgId;
    }

    public void setClientCfgId(String clientCfgId) {
        this.clientCfgId = clientCfgId;
    }

    public LifeSettingRow(Context context) {
        super(context);
    }

    public List<SettingItem> getRows() {
        return rows;
    }

    public void setRows(List<SettingItem> rows) {
        this.rows = rows;
    }
}
