package qzyd.speed.bmsh.bussiness;

import java.util.HashMap;
import java.util.List;

import qzyd.speed.bmsh.beans.BMSHUsers;
import qzyd.speed.bmsh.database.BMSHUserInfoDB;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.requestNew.FriendManager.ContentResponse;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BMSHUser;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * The registered users among the contacts, kept in BMSHUserInfoDB.
 */
public class BMSHUserBussiness {

    private BMSHUserBussiness() {
    }

    /**
     * The stored users by number.
     */
    public static HashMap<String, BMSHUser> getBMSHMap() {
        HashMap<String, BMSHUser> map = new HashMap<>();
        List<BMSHUser> users = BMSHUserInfoDB.getInstance().queryAllMessages();
        if (users != null) {
            for (BMSHUser user : users) {
                map.put(user.getMsisdn(), user);
            }
        }
        return map;
    }

    /**
     * Compares the contacts with the registered users again and stores the users found.
     */
    public static void getBMSHList() {
        String phone = PhoneInfoUtils.getLoginPhoneNum(App.context);
        List<String> contacts = FriendPhoneUtils.uploadContactNumber(App.context);
        FriendManager.nosComparison(phone, contacts, new RestNewCallBack<ContentResponse<BMSHUsers>>() {
            @Override
            public void success(ContentResponse<BMSHUsers> response) {
                if (response != null && response.getContent() != null) {
                    BMSHUserInfoDB.getInstance().insertUsers(response.getContent().getData());
                }
            }

            @Override
            public void failure(RestError error) {
            }
        });
    }
}
