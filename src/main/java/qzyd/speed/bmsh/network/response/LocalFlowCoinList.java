/*
 * Filled on the phone through its setters rather than from the server: one date and the
 * GoldCoinDetailModel records placed under it. setList keeps the list it is given without copying
 * it.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

import qzyd.speed.bmsh.model.GoldCoinDetailModel;

/**
 * The gold records of one date, grouped on the phone.
 */
public class LocalFlowCoinList {
    private String date;
    private List<GoldCoinDetailModel.BmshUser> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<GoldCoinDetailModel.BmshUser> getList() {
        return list;
    }

    public void setList(List<GoldCoinDetailModel.BmshUser> list) {
        this.list = list;
    }
}
