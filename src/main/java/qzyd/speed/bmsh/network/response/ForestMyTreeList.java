/*
 * The list of grown trees, each carrying only an image string. A missing treeList key leaves the
 * list null rather than empty.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

/**
 * The trees a forest has grown.
 */
public class ForestMyTreeList extends BaseNewResponse {
    private List<TreeList> treeList;

    public List<TreeList> getTreeList() {
        return treeList;
    }

    public static class TreeList {
        private String treeImage;

        public String getTreeImage() {
            return treeImage;
        }
    }
}
