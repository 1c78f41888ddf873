/*
 * Computes summary statistics over lists of ping times in which the value 1000 marks a lost probe.
 * Counts, loss rate and success count include every entry. Average, maximum and minimum work on a
 * copy with the 1000 entries removed and fall back to 1000 when nothing remains. A null list is
 * treated as empty by every method except removeAll.
 */
package com.huawei.sa.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PingStats {

    private PingStats() {        
    }

    public static int countAll(List<Integer> list) {
        return list != null ? list.size() : 0;
    }

    // a ping of 1000 marks a lost/timed-out probe
    public static int countTimeouts(List<Integer> list) {
        int lossCount = 0;
        if (list != null) {
            for (int ping : list) {
                if (ping == 1000) {
                    lossCount++;
                }
            }
        }
        return lossCount;
    }

    public static String lossRate(List<Integer> list) {
        String rate = "";
        if (list != null && countAll(list) != 0) {
            // Worked example: 3 timeouts in 8 pings gives 3 / 8.0 * 100 = 37.5, rounded to 38, so
            // the result is "38%"; an empty or null list gives an empty string.
            int lossRate = (int) Math.round(countTimeouts(list) / (countAll(list) * 1.0) * 100);
            rate = lossRate + "%";
        }
        return rate;
    }

    public static int successCount(List<Integer> list) {
        return countAll(list) - countTimeouts(list);
    }

    public static int average(List<Integer> list) {
        int avg = 1000;
        if (list != null) {
            // The list is copied before removal, so the caller's list keeps its timeout entries.
            removeAll(list = new ArrayList<Integer>(list), 1000);
            if (!list.isEmpty()) {
                if (list.size() == 1) {
                    avg = list.get(0);
                } else {
                    int sum = 0;
                    int counter = 0;
                    for (int ping : list) {
                        sum += ping;
                        counter++;
                    }
                    // Integer division truncates, e.g. pings 20 and 25 average to 22.
                    avg = sum / counter;
                }
            }
        }
        return avg;
    }

    /**
     * Mutates the given list in place, so it needs a non-null list whose iterator supports remove;
     * a null element throws NullPointerException at equals.
     */
    public static void removeAll(List<Integer> list, int target) {
        Iterator<Integer> iter = list.iterator();
        while (iter.hasNext()) {
            Integer item = iter.next();
                if (item.equals(target)) {
                    iter.remove();
                }
            }
        }   

    public static int max(List<Integer> list) {
        int max = 1000;
        if (list != null) {
            removeAll(list = new ArrayList<Integer>(list), 1000);
            if (!list.isEmpty()) {
                max = Collections.max(list);
            }
        }
        return max;
    }
    
    public static int min(List<Integer> list) {
        int min = 1000;
        if (list != null) {
            removeAll(list = new ArrayList<Integer>(list), 1000);
            if (!list.isEmpty()) {
                min = Collections.min(list);
            }
        }
        return min;
    }
    
    /**
     * Percentage drop from before to after, rounded, e.g. 80 to 60 gives 20 / 80.0 * 100 = 25; an
     * increase or a before of zero gives 0.
     */
    public static long reductionPercent(int before, int after) {
        long percent = 0;
        if (before != 0) {
            int reduction = before - after;
            if (reduction >= 0) {
                percent = Math.round(reduction / (before * 1.0) * 100);
            }
        }
        return percent;
    }
 
}
