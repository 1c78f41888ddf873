/*
 * Serializable reply for a confirmed appointment at a hall. It holds the business type, name,
 * number prefix, offer number id and time, a random id, a sequence id, star level and name, and
 * the queue amount and length. Each field is private, with a getter and setter that return or
 * overwrite it unchanged and do no checks.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

/**
 * With no serialVersionUID the runtime computes one from the class shape, so changing the fields
 * breaks reading older serialized copies. BaseResponse's own fields are written only if
 * BaseResponse is itself Serializable.
 */
public class NearByBussinessAppointConfirmResponse extends BaseResponse implements Serializable {

    private int business_type;
    private String name;
    private String msisdn_start;
    private String offer_number_id;
    private String offer_time;
    private String rand_id;
    /**
     * seq_id, waiting_amt and waiting_long are ints here, while NearByBussinessOfferNumResponse
     * carries the same names as strings.
     */
    private int seq_id;
    private String star_level;
    private String star_level_name;
    private int waiting_amt;
    private int waiting_long;

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getRand_id() {
        return rand_id;
    }

    public void setRand_id(String rand_id) {
        this.rand_id = rand_id;
    }

    public int getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(int seq_id) {
        this.seq_id = seq_id;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getStar_level_name() {
        return star_level_name;
    }

    public void setStar_level_name(String star_level_name) {
        this.star_level_name = star_level_name;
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
