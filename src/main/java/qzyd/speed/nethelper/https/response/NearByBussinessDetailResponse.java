/*
 * Detail reply for one business hall: address, hours, morning and lunch slot times, queue figures,
 * praise state, and appointment and numbering status with their tip texts. It also carries a list
 * of appointment entries and a list of banners with a roll time. Outer fields are public and read
 * directly, while each AppointeListBean keeps private fields behind getters and setters that pass
 * values through unchanged. Unlike the confirm and offer replies, this class is not Serializable.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class NearByBussinessDetailResponse extends BaseResponse {

    public boolean isVip;
    public String org_id;
    public int type;
    public int is_vip_appointe;
    public String go_see_title;
    public String go_see_link;
    public String go_see_icon;
    public String address;
    public int business_type;
    public int is_go_see;
    public String rand_id;
    public String business_hours;
    public String praise;
    public String warm_hint;
    public String offer_number_id;
    public boolean isMin;
    public String name;
    public String opened_table;
    public String offer_time;
    public boolean isPraise;
    /**
     * An int here but a String in the confirm and offer replies, so values cannot move between
     * them without conversion.
     */
    public int star_level;
    public List<AppointeListBean> appointeList;
    public int city_code;
    public int home_county;
    /**
     * An int, while waiting_amt below is a String; AppointeListBean keeps both as ints.
     */
    public int waiting_long;
    /**
     * Slot begin and end times are plain strings; nothing here parses them or checks that begin
     * precedes end.
     */
    public String moring_begin_time;
    public String moring_end_time;
    public String launch_begin_time;
    public String launch_end_time;
    public String vip_tip;
    public String waiting_amt;
    /**
     * remain_num, appoint_status, appoint_days, frequency and number_status are ints with no
     * initializer, so each reads 0 when never assigned.
     */
    public int remain_num;
    public int appoint_status;
    public int appoint_days;
    public int frequency;
    public String org_name;
    /**
     * The tip texts are shown as given; no selection between them happens in this class.
     */
    public String already_tip;
    public String confirm_tip;
    public String expire_tip;
    public String fail_tip;
    public int number_status;
    public int launch_reserved_num;
    public int moring_reserved_num;
    public String number_status_tip;
    public List<TabItemBanner> tabItemBannerList;
    /**
     * A long that reads 0 when unset and is read alongside tabItemBannerList.
     */
    public long bannerRollTime;


    /**
     * Static, so entries can be built without an outer response; it stores offer_time and
     * offer_time_cn as separate strings.
     */
    public static class AppointeListBean {

        private String org_id;
        private int business_type;
        private String rand_id;
        private String msisdn_start;
        private String name;
        private String offer_number_id;
        private String offer_time;
        private String offer_time_cn;
        private boolean can_confirm;
        private int seq_id;
        private int waiting_amt;
        private int waiting_long;


        /**
         * The boolean can_confirm is read through the is-prefixed getter, not a get-prefixed name.
         */
        public boolean isCan_confirm() {
            return can_confirm;
        }

        public void setCan_confirm(boolean can_confirm) {
            this.can_confirm = can_confirm;
        }

        public String getOffer_time_cn() {
            return offer_time_cn;
        }

        public void setOffer_time_cn(String offer_time_cn) {
            this.offer_time_cn = offer_time_cn;
        }

        /**
         * The remaining accessors each read or write a single field with no conversion.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrg_id() {
            return org_id;
        }

        public void setOrg_id(String org_id) {
            this.org_id = org_id;
        }

        public int getBusiness_type() {
            return business_type;
        }

        public void setBusiness_type(int business_type) {
            this.business_type = business_type;
        }

        public String getRand_id() {
            return rand_id;
        }

        public void setRand_id(String rand_id) {
            this.rand_id = rand_id;
        }

        public String getMsisdn_start() {
            return msisdn_start;
        }

        public void setMsisdn_start(String msisdn_start) {
            this.msisdn_start = msisdn_start;
        }

        public String getOffer_number_id() {
            return offer_number_id;
        }

        public void setOffer_number_id(String offer_number_id) {
            this.offer_number_id = offer_number_id;
        }

        public String getOffer_time() {
            return offer_time;
        }

        public void setOffer_time(String offer_time) {
            this.offer_time = offer_time;
        }

        public int getSeq_id() {
            return seq_id;
        }

        public void setSeq_id(int seq_id) {
            this.seq_id = seq_id;
        }

        public int getWaiting_amt() {
            return waiting_amt;
        }

        public void setWaiting_amt(int waiting_amt) {
            this.waiting_amt = waiting_amt;
        }

        public int getWaiting_long() {
            return waiting_long;
        }

        public void setWaiting_long(int waiting_long) {
            this.waiting_long = waiting_long;
        }
    }
}
