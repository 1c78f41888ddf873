/*
 * Wraps a list of those entries with a long total flow.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class Noclear_dealitem_lastmonths {
    public ArrayList<Noclear_dealitem_lastmonth> noclear_dealitem_lastmonths;
    public long total_flow;
}
