// Stand-in for the OkHttp client as repackaged (with shortened names) inside the cloud SDK; hands on to okhttp3 3.x.
package com.chinamobile.mcloud.base.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Request headers (okhttp3 Headers) and their builder a_2.
 */
public class r {
    final List<String[]> pairs;

    r(List<String[]> pairs) {
        this.pairs = pairs;
    }

    public static class a_2 {
        private final List<String[]> pairs = new ArrayList<>();

        public a_2 a(String name, String value) {
            pairs.add(new String[]{name, value});
            return this;
        }

        /**
         * The last value added under the name (case-insensitive), or null.
         */
        public String c(String name) {
            for (int i = pairs.size() - 1; i >= 0; i--) {
                if (pairs.get(i)[0].equalsIgnoreCase(name)) return pairs.get(i)[1];
            }
            return null;
        }

        public r a() {
            return new r(new ArrayList<>(pairs));
        }
    }
}
