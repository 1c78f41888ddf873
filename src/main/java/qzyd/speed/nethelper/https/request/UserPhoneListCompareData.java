/*
 * Contact-list payload for UserPhoneListCompare_Request. The list constructor reads the city code
 * and login phone from App.context and keeps the given list reference. The no-argument constructor
 * leaves all three fields null.
 */
package qzyd.speed.nethelper.https.request;

import java.util.ArrayList;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class UserPhoneListCompareData {
    public String from_phone_no;
    public ArrayList<String> peopleList;
    public String home_city;

    public UserPhoneListCompareData(ArrayList<String> arrayList) {
        this.home_city = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(App.context));
        this.from_phone_no = PhoneInfoUtils.getLoginPhoneNum(App.context);
        this.peopleList = arrayList;
    }


    public UserPhoneListCompareData() {
    }
}
