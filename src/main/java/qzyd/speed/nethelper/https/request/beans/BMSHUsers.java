/*
 * Wraps a list of BMSHUser entries in a single data field with a getter and setter.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.util.List;

public class BMSHUsers {
    List<BMSHUser> data;

    public List<BMSHUser> getData() {
        return data;
    }

    public void setData(List<BMSHUser> data) {
        this.data = data;
    }
}
