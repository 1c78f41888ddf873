/*
 * Pairs a module code with its ad list, which starts empty rather than null.
 */
package qzyd.speed.nethelper.beans;

import java.util.ArrayList;
import java.util.List;

public class GetByModule {
    public String moduleCode;
    public List<UnifiedAdInfo> uadList = new ArrayList<>();
}
