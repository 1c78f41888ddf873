/*
 * Holds the detail data behind second-level bill pages, kept in private fields and reached only
 * through getters and setters. Account, spending and balance sections use AccountNewBean, Byxfmx,
 * Txlsymx and FeeBalance; three sections are plain string-to-string maps; and three nested beans
 * each carry one summary figure as a name and an int value. Every getter returns the stored
 * reference itself, so a caller that changes a returned map or bean changes this object's state.
 * Every field stays null until its setter is called.
 */
package qzyd.speed.nethelper.https.response;

import java.util.Map;

import qzyd.speed.nethelper.beans.AccountNewBean;
import qzyd.speed.nethelper.beans.Byxfmx;
import qzyd.speed.nethelper.beans.FeeBalance;

public class BuSiData {
    private AccountNewBean bymyemx;
    private AccountNewBean byrzmx;
    private Byxfmx byxfmx;
    private Txlsymx txlsymx;
    private FeeBalance yemx;
    private FeeBalance qfmx;
    private FeeBalance sshfhj;
    /**
     * Map sections keyed and valued by strings; the getters hand back the very map that was set,
     * with no copy.
     */
    private Map<String, String> dyxf;
    private Map<String, String> kyye;
    private Map<String, String> zzzye;

    /**
     * Summary figures, each stored as its own nested bean holding a caption and an int value.
     */
    private TopSummaryInfoDyrzjeBean topSummaryInfo_dyrzje;
    private TopSummaryInfoDyzcjeBean topSummaryInfo_dyzcje;
    private TopSummaryInfoJttrjeBean topSummaryInfo_jttrje;

    /**
     * This getter and each of the others only returns its field, and each setter only assigns it,
     * with no validation or copying.
     */
    public AccountNewBean getBymyemx() {
        return bymyemx;
    }

    public void setBymyemx(AccountNewBean bymyemx) {
        this.bymyemx = bymyemx;
    }

    public AccountNewBean getByrzmx() {
        return byrzmx;
    }

    public void setByrzmx(AccountNewBean byrzmx) {
        this.byrzmx = byrzmx;
    }

    public Byxfmx getByxfmx() {
        return byxfmx;
    }

    public void setByxfmx(Byxfmx byxfmx) {
        this.byxfmx = byxfmx;
    }

    public Txlsymx getTxlsymx() {
        return txlsymx;
    }

    public void setTxlsymx(Txlsymx txlsymx) {
        this.txlsymx = txlsymx;
    }

    public Map<String, String> getDyxf() {
        return dyxf;
    }

    public void setDyxf(Map<String, String> dyxf) {
        this.dyxf = dyxf;
    }

    public Map<String, String> getKyye() {
        return kyye;
    }

    public void setKyye(Map<String, String> kyye) {
        this.kyye = kyye;
    }

    public Map<String, String> getZzzye() {
        return zzzye;
    }

    public void setZzzye(Map<String, String> zzzye) {
        this.zzzye = zzzye;
    }

    public FeeBalance getQfmx() {
        return qfmx;
    }

    public void setQfmx(FeeBalance qfmx) {
        this.qfmx = qfmx;
    }

    public FeeBalance getSshfhj() {
        return sshfhj;
    }

    public void setSshfhj(FeeBalance sshfhj) {
        this.sshfhj = sshfhj;
    }

    public FeeBalance getYemx() {
        return yemx;
    }

    public void setYemx(FeeBalance yemx) {
        this.yemx = yemx;
    }

    public TopSummaryInfoDyrzjeBean getTopSummaryInfo_dyrzje() {
        return topSummaryInfo_dyrzje;
    }

    public void setTopSummaryInfo_dyrzje(TopSummaryInfoDyrzjeBean topSummaryInfo_dyrzje) {
        this.topSummaryInfo_dyrzje = topSummaryInfo_dyrzje;
    }

    public TopSummaryInfoDyzcjeBean getTopSummaryInfo_dyzcje() {
        return topSummaryInfo_dyzcje;
    }

    public void setTopSummaryInfo_dyzcje(TopSummaryInfoDyzcjeBean topSummaryInfo_dyzcje) {
        this.topSummaryInfo_dyzcje = topSummaryInfo_dyzcje;
    }

    public TopSummaryInfoJttrjeBean getTopSummaryInfo_jttrje() {
        return topSummaryInfo_jttrje;
    }

    public void setTopSummaryInfo_jttrje(TopSummaryInfoJttrjeBean topSummaryInfo_jttrje) {
        this.topSummaryInfo_jttrje = topSummaryInfo_jttrje;
    }

    /**
     * Caption and int value of one summary figure; value defaults to 0 and name to null until set.
     */
    public static class TopSummaryInfoDyrzjeBean {
        /**
         * name : 充值单月入账金额
         * value : 0
         */

        private String name;
        /**
         * An int, so a figure is held as a whole number, such as the sample 0.
         */
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Same shape as TopSummaryInfoDyrzjeBean, but a separate type so that each summary field has
     * its own class.
     */
    public static class TopSummaryInfoDyzcjeBean {
        /**
         * name : 单月支出总金额
         * value : 2743
         */

        private String name;
        /**
         * A whole-number figure, as in the sample value 2743.
         */
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Same name and value pair as the other two summary beans, kept as its own static nested type.
     */
    public static class TopSummaryInfoJttrjeBean {
        /**
         * name : “家庭通”转入金额
         * value : 0
         */

        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
