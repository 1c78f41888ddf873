/*
 * Wraps a list of click entries that starts empty, not null.
 */
package qzyd.speed.nethelper.beans;

import java.util.ArrayList;
import java.util.List;

public class ClickRecord {
    public List<ClickRecordItem> clickList = new ArrayList<ClickRecordItem>();
}
