/*
 * Response holding two lists, numbered tickets and appointments, each made of a nested
 * Serializable item class whose getters and setters keep the snake_case field names. Both item
 * types carry org_id and rand_id, the same two keys the org_id/rand_id request classes send. The
 * lists are stored and returned exactly as given, so either may be null and callers must check
 * before iterating.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.List;

/**
 * 周边优惠：我的取号与预约
 */
public class NearByBussinessDealQueryResponse extends BaseResponse {

    /**
     * No default list is created, so a missing list stays null instead of becoming empty.
     */
    private List<OfferItem> offerList;
    private List<AppointeItem> appointeList;

    public List<OfferItem> getOfferList() {
        return offerList;
    }

    public void setOfferList(List<OfferItem> offerList) {
        this.offerList = offerList;
    }

    public List<AppointeItem> getAppointeList() {
        return appointeList;
    }

    public void setAppointeList(List<AppointeItem> appointeList) {
        this.appointeList = appointeList;
    }

    /** 已取的号 */
    public static class OfferItem implements Serializable {
        /**
         * Every field keeps its Java default, null or 0, until its setter is called; nothing here
         * validates or converts the values.
         */
        private String org_id;
        private String org_name;
        /**
         * opened_table and waiting_amt are held as strings, so any arithmetic on them needs
         * parsing by the caller first.
         */
        private String opened_table;
        private String waiting_amt;
        /**
         * offer_number_id and rand_id are separate strings and are never derived from each other.
         */
        private String offer_number_id;
        private String warm_hint;
        private String rand_id;
        /**
         * The only numeric field in this item; it is 0 when never set, and this class does not
         * interpret its values.
         */
        private int number_status;

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getOpened_table() {
            return opened_table;
        }

        public void setOpened_table(String opened_table) {
            this.opened_table = opened_table;
        }

        public String getWaiting_amt() {
            return waiting_amt;
        }

        public void setWaiting_amt(String waiting_amt) {
            this.waiting_amt = waiting_amt;
        }

        public String getOffer_number_id() {
            return offer_number_id;
        }

        public void setOffer_number_id(String offer_number_id) {
            this.offer_number_id = offer_number_id;
        }

        public String getWarm_hint() {
            return warm_hint;
        }

        public void setWarm_hint(String warm_hint) {
            this.warm_hint = warm_hint;
        }

        public String getRand_id() {
            return rand_id;
        }

        public void setRand_id(String rand_id) {
            this.rand_id = rand_id;
        }

        public int getNumber_status() {
            return number_status;
        }

        public void setNumber_status(int number_status) {
            this.number_status = number_status;
        }
    }

    /** 预约 */
    public static class AppointeItem implements Serializable {
        /**
         * Serializable like OfferItem, so an item can travel in an Intent or Bundle as a
         * Serializable extra. org_id, org_name, offer_number_id and rand_id match OfferItem's
         * fields by name.
         */
        private String org_id;
        private String org_name;
        /**
         * offer_time and offer_time_cn are independent strings; setting one never updates the
         * other.
         */
        private String offer_time;
        private String offer_time_cn;
        private String offer_number_id;
        private String rand_id;
        /**
         * false until set. The getter isCan_confirm follows the boolean naming pattern while
         * keeping the field name as written.
         */
        private boolean can_confirm;

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getOffer_time() {
            return offer_time;
        }

        public void setOffer_time(String offer_time) {
            this.offer_time = offer_time;
        }

        public String getOffer_time_cn() {
            return offer_time_cn;
        }

        public void setOffer_time_cn(String offer_time_cn) {
            this.offer_time_cn = offer_time_cn;
        }

        public String getOffer_number_id() {
            return offer_number_id;
        }

        public void setOffer_number_id(String offer_number_id) {
            this.offer_number_id = offer_number_id;
        }

        public String getRand_id() {
            return rand_id;
        }

        public void setRand_id(String rand_id) {
            this.rand_id = rand_id;
        }

        public boolean isCan_confirm() {
            return can_confirm;
        }

        public void setCan_confirm(boolean can_confirm) {
            this.can_confirm = can_confirm;
        }
    }
}
