/*
 * Sign response that also counts a code of "00" as success.
 */
package cn.miletro.openctid_lib.beans;

import cn.miletro.openctid_lib.beans.base.Data;

public class OpenResult extends Data {
    @Override
    public boolean isSuccessful() {
        return super.isSuccessful() || "00".equals(code);
    }
}
