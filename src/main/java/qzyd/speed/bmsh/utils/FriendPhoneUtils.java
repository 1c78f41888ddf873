/*
 * Static helpers for the friend and contact screens. One group reads the phone's contacts, keeps
 * only numbers whose prefix falls in the type-1 carrier list, and derives a pinyin sort key and
 * initial letter for each. Another group filters contacts by a search string and picks numbers to
 * upload while excluding the login number. The rest bind server records to views: friend status
 * buttons, avatar loading through the Glide extension, and coloured dynamic and coin-history
 * lines. Asset JSON readers and small string, number and list helpers round out the class, and
 * none of the helpers keeps state between calls.
 */
package qzyd.speed.bmsh.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.nethelper.beans.ContactNameAndNumber;
import qzyd.speed.bmsh.database.ContactDBHelper;
import qzyd.speed.bmsh.model.AreaModel;
import qzyd.speed.bmsh.model.FlowForestRankings;
import qzyd.speed.bmsh.model.FriendPhoneManager;
import qzyd.speed.bmsh.model.GoldCoinDetailModel;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.response.QueryUserDynamicList;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Utils;

public class FriendPhoneUtils {

    /**
     * 将元素从fromPosition移动到toPosition
     */
    public static <T> void swap2(List<T> mList, int fromPosition, int toPosition) {
        if (mList == null) {
            throw new IllegalStateException("The list can not be empty...");
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        }

        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
    }

    /**
     * Durations in milliseconds.
     */
    public static final long MINUTE = 60 * 1000;// 1分钟
    public static final long HOUR = 60 * MINUTE;// 1小时
    public static final long DAY = 24 * HOUR;// 1天
    /**
     * 好友状态参数
     */
    public static String FRIEND_ADD = "0";
    /**
     * Several of these codes share a value (FRIEND_ADD and FRIEND_ADDED are both "0",
     * FRIEND_ACCEPT and FRIEND_ADDING are both "1"). setStatus compares against string literals,
     * not these fields.
     */
    public static String FRIEND_ACCEPT = "1";
    public static String FRIEND_INVITATION = "2";
    public static String FRIEND_REMOVE = "3";
    public static String FRIEND_RECOMMEDING = "4";
    public static String FRIEND_ADDED = "0";
    public static String FRIEND_SELF_ADDIND = "5";
    public static String FRIEND_ADDING = "1";
    public static String INVITATION = "2";
    public static String NO_BMSH_USER = "6";
    public static String BMSH_USER = "7";
    public static String NICKNAME = "nick_name";


    /*
      * 使用默认的Cursor对通讯录进行读取
      */
    public static ArrayList<FriendPhoneManager> getContact(Activity ctx) {
        // Reads name, sort key, contact id and number from the phone data table, ordered by the
        // primary sort key. Any exception, such as a missing contacts permission, is swallowed,
        // and the rows read before it are returned. The cursor is always closed.
        Cursor cursor = null;
        ArrayList<FriendPhoneManager> listMembers = new ArrayList<FriendPhoneManager>();
        try {
            // 使用ContentResolver查找联系人数据
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            cursor = ctx.getContentResolver().query(uri, new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                            "contact_id",
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            // 循环遍历
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                do {
                    FriendPhoneManager manager = new FriendPhoneManager();
                    //获取电话号码
                    String contactPhone = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Inside a do-while, continue jumps to the moveToNext() condition, so a
                    // skipped row still advances the cursor.
                    if (TextUtils.isEmpty(contactPhone)) continue;
                    //只算移动
                    int telCompany = getTelCompany(contactPhone);
                    // Rows whose number does not give carrier 1 in getTelCompany are dropped.
                    if (telCompany != 1) continue;
                    //名字
                    String name = cursor.getString(0);
                    //排序键
                    String allSortKey = cursor.getString(1);
                    String quan = parseSortKey(allSortKey);
                    String sortKey = getSortKey(allSortKey);
                    //联系人ID
                    int contactId = cursor
                            .getInt(cursor
                                    .getColumnIndex("contact_id"));
                    manager.setContract_id(contactId);
                    // An empty name is not stored, so the manager keeps whatever default it has.
                    if (!TextUtils.isEmpty(name))
                        manager.setContract_name(name);
                    manager.setContract_phone(contactPhone);
                    manager.setAllSortKey(allSortKey);
                    manager.setSortKey(sortKey);
                    manager.setQuanpin(quan);
                    listMembers.add(manager);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMembers;
    }

    /**
     * 判断手机号所属运营商：1移动，2联通，3电信，-1未知
     */
    public static byte getTelCompany(String tel) {
        // A tel shorter than three characters is used whole as the prefix. Only "1700" keeps a
        // four-character prefix: "17001234567" gives "1700", while "13812345678" gives "138".
        String telString = tel.startsWith("1700") ? tel.substring(0, 4) : tel.substring(0, Math.min(3, tel.length()));
        if (isMobileUnicom(telString, 1)) {
            return 1;
        } else if (isMobileUnicom(telString, 2)) {
            return 2;
        } else if (isMobileUnicom(telString, 3)) {
            return 3;
        }
        return -1;
    }

    /**
     * Splits the comma-separated prefix list for the given carrier and looks for an exact match
     * with the prefix. A prefix of "138" matches only the entry "138", not "1380".
     */
    private static boolean isMobileUnicom(String telString, int type) {
        String mobileUnicomNumbers = "";
        switch (type) {
            case 1:
                mobileUnicomNumbers = Const.TEL_MOBILE;
                break;
            case 2:
                mobileUnicomNumbers = Const.TEL_UNICOM;
                break;
            case 3:
                mobileUnicomNumbers = Const.TELECOM;
                break;
        }
        String[] aTel = mobileUnicomNumbers.split(",");
        boolean resultMobileUumicom = false;
        for (String str : aTel) {
            if (str.equals(telString)) {
                resultMobileUumicom = true;
                break;
            }
        }
        return resultMobileUumicom;
    }

    /**
     * 获取SortKey的首字母
     */
    private static String getSortKey(String sortKeyString) {
        // Returns the upper-cased first character when it is a letter A–Z, and "#" otherwise. For
        // example, "zhang san" gives "Z", while a key starting with a digit or a Chinese character
        // gives "#".
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else {// 其他的走这里
            return "#";
        }
    }

    /**
     * Matches a run of characters in the CJK Unified Ideographs range U+4E00–U+9FA5.
     */
    private static String chReg = "[\u4e00-\u9fa5]+";

    /**
     * 解析sortkey,获取全拼
     */
    private static String parseSortKey(String sortKey) {
        // Removes spaces, splits on runs of Chinese characters and joins the Latin pieces. A key
        // of "张 zhang 三 san" becomes "张zhang三san", splits into ["", "zhang", "san"] and yields
        // "zhangsan". Null or empty input gives "".
        String token = "";
        if (sortKey != null && sortKey.length() > 0) {
            String[] enStrs = sortKey.replace(" ", "")
                    .split(chReg);
            for (int i = 0, length = enStrs.length; i < length; i++) {
                if (enStrs[i].length() > 0) {
                    token += enStrs[i];
                }
            }
        }
        return token;
    }

    /**
     * Returns a new list and leaves the input untouched. Entries whose name or number is null are
     * never matched, and temp.contains stops equal entries from being added twice.
     */
    public static List<ContactNameAndNumber> search(List<ContactNameAndNumber> managers, String content) {
        List<ContactNameAndNumber> temp = new ArrayList<ContactNameAndNumber>();
        if (managers != null && managers.size() > 0) {
            // Input made only of digits, '/' or '+' is matched by plain substring against number
            // or name. An empty string also passes here, and since contains("") is true, every
            // entry with a name and number is returned.
            if (content.matches("^([0-9]|[/+])*$")) {
                for (ContactNameAndNumber manager : managers) {
                    if (manager.getNumber() != null && manager.getName() != null) {
                        if ((manager.getNumber().contains(content)
                                || manager.getName().contains(content)) && !temp.contains(manager))
                            temp.add(manager);
                    }
                }
            } else {

                // Any other input is matched case-insensitively against the name, the first-letter
                // spelling and the full spelling.
                for (ContactNameAndNumber manager : managers) {
                    if (manager.getName() != null && manager.getNumber() != null) {
                        if ((manager.getName().toLowerCase(Locale.CHINESE).contains(content.toLowerCase(Locale.CHINESE))
                                || manager.getFristSpell().toLowerCase(Locale.CHINESE).contains(content.toLowerCase(Locale.CHINESE))
                                || manager.getAllSpell().toLowerCase(Locale.CHINESE).contains(content.toLowerCase(Locale.CHINESE))
                        ) && !temp.contains(manager)) temp.add(manager);
                    }
                }
            }
        }
        return temp;
    }

    public static void setStatus(String status, TextView tt) {
        // Only "0", "1", "4" and "5" are handled, and any other status leaves the view as it was.
        // Only "1" (accept) and "4" (add friend) make the button clickable.
        if (status.equals("0")) {
            tt.setBackgroundResource(R.drawable.friend_unseletor_bg);
            tt.setTextColor(Color.parseColor("#82888e"));
            tt.setText("已添加");
            tt.setClickable(false);
        } else if (status.equals("1")) {
            tt.setBackgroundResource(R.drawable.friend_seletor_bg);
            tt.setTextColor(Color.parseColor("#62d4d9"));
            tt.setText("接受");
            tt.setClickable(true);
        } else if (status.equals("4")) {
            tt.setBackgroundResource(R.drawable.friend_seletor_bg);
            tt.setTextColor(Color.parseColor("#62d4d9"));
            tt.setText("添加好友");
            tt.setClickable(true);
        } else if (status.equals("5")) {
            tt.setClickable(false);
            tt.setBackgroundResource(R.drawable.friend_unseletor_bg);
            tt.setTextColor(Color.parseColor("#82888e"));
            tt.setText("等待验证");
        }
    }

    /**
     * 判断两个double类型大小，第一个大于等于第二个返回true
     */
    public static boolean MethodDouble(double s1,double s2){
        // new BigDecimal(double) keeps the exact binary value and compareTo ignores scale, so
        // equal doubles give true. The constructor throws NumberFormatException for NaN or
        // infinity.
        BigDecimal data1=new BigDecimal(s1);
        BigDecimal data2=new BigDecimal(s2);
        int flag=data1.compareTo(data2);
        return flag>=0?true:false;
    }
    public static void getImageResouce(Context mCtx, ImageView mImage, String baseUrl, String portait) {
        String s;
        if (TextUtils.isEmpty(baseUrl)) {
            s = ApiClient.BASE_URL;
        } else {
            s = baseUrl;
        }
        GlideApp.with(mCtx).load(s + portait)
                .error(R.drawable.head)
                .into(mImage);
    }

    public static String getJson(Context context) {
        StringBuilder builder = new StringBuilder();
        // The labelled block lets break leave the read loop at end of file, and try-with-resources
        // still closes both streams. Lines are joined without separators, so line breaks in the
        // asset are dropped.
        mainLoop:
        {
            try (InputStream in = context.getAssets().open("allprovinces.json");
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
                String line;
                while (true) {
                    if ((line = bufferedReader.readLine()) == null) break mainLoop;
                    builder.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any read error the partial text is discarded, so callers get "" and never
                // half a document.
                builder.delete(0, builder.length());
            }

        }
        return builder.toString().trim();
    }
    public static String getJson(Context context,String fileName) {
        StringBuilder builder = new StringBuilder();
        // Same reading rules as getJson(Context), for any asset name: lines joined without
        // separators, and "" on any error.
        mainLoop:
        {
            try (InputStream in = context.getAssets().open(fileName);
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
                String line;
                while (true) {
                    if ((line = bufferedReader.readLine()) == null)
                        break mainLoop;
                    builder.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                builder.delete(0, builder.length());
            }

        }
        return builder.toString().trim();
    }
    public static void getSelectArea(String ss,List< AreaModel.Province> provinces){
        // Marks at most one match and returns at once. A province whose trimmed name equals ss
        // wins before its cities are checked. Otherwise a city matches when province name plus
        // city name, trimmed, equals ss. For example, province "A" with city "B" matches "AB", and
        // then both the province and the city are flagged. Flags already set are never cleared,
        // and an empty ss marks nothing.
        if(!TextUtils.isEmpty(ss)){
            for(int i=0;i<provinces.size();i++){
                //获取省份
                String proviceName=provinces.get(i).getName();
                if(proviceName.trim().equals(ss)){
                    provinces.get(i).setCheck(true);
                    return;
                }else {
                    List<AreaModel.City> cities=provinces.get(i).getCitys();
                    for(int j=0;j<cities.size();j++){
                        String cityNmae=cities.get(j).getName();
                        if(ss.equals((proviceName+cityNmae).trim())){
                            provinces.get(i).setCheck(true);
                            cities.get(j).setCheckCity(true);
                            return;
                        }
                    }
                }
            }
        }
    }


    public static String getHelpJson(Context context) {
        StringBuilder builder = new StringBuilder();
        // Same labelled-block reading as getJson, fixed to the help asset, and returns "" on any
        // error.
        mainLoop:
        {
            try (InputStream in = context.getAssets().open("help.json");
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
                String line;
                while (true) {
                    if ((line = bufferedReader.readLine()) == null) break mainLoop;
                    builder.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                builder.delete(0, builder.length());
            }

        }
        return builder.toString().trim();
    }
    /**bitmap转String  */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT wraps the
        // output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
   /**
    * 是否包含4到20位的数字、字母或汉字
    */
   public static boolean IfIsString(String st){
       // find() succeeds when any run of 4 or more consecutive digits, ASCII letters or Chinese
       // characters appears anywhere. The 20 limit only caps the run that is matched, so a longer
       // string still passes. For example, "abcd!" gives true, while "ab!cd" gives false.
       boolean IfIsString=false;
       String reglax="[0-9a-zA-Z\\u4e00-\\u9fa5]{4,20}";
       Pattern pattern=Pattern.compile(reglax);
       Matcher m=pattern.matcher(st);
       IfIsString=m.find();
       return IfIsString;
   }
   public static void getTextType(QueryUserDynamicList.ListBean bean,ImageView imageView,TextView  nickName, TextView acitonContent){
       SpannableStringBuilder builder = new SpannableStringBuilder();
       // The operation type must be a numeric string or Integer.valueOf throws. Types outside 1–7
       // leave all views unchanged.
       int type=Integer.valueOf(bean.getOperationType());
       String phone=PhoneInfoUtils.getLoginPhoneNum(App.context);
       switch (type) {
           //1、能量收取（您/谁）
           case 1:
               builder.clear();
               String str;
               // Compares the logged-in number with the record's number to decide between
               // first-person and third-person text.
               if(phone.equals(bean.getPhoneNo())){
                    str="您收取自己";
                   builder.append(str);
                   // Colours "您" (index 0–1) and "自己" (index 3–5), leaving "收取" in the default
                   // colour.
                   builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 0,  1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                   builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 3, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                   imageView.setImageResource(R.drawable.my_dynatic_txt);

               }else {
                   str=bean.getNickName()+"收取了您";
                   builder.append(str);
                   // Colours the nickname and the final "您" character.
                   builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 0,  bean.getNickName()
                           .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                   builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), str.length()-1,  str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                   imageView.setImageResource(R.drawable.dynatic_txt);
               }
               nickName.setText(builder);
               break;
           //2、浇水（谁来）
           case 2:
               builder.clear();
               if(phone.equals(bean.getPhoneNo())){
                   str="您来浇水了";
                   builder.append(str);
                   builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 0,  1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
               }else {
                   str=bean.getNickName()+"来浇水了";
                   builder.append(str);
                   builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 0,  bean.getNickName()
                           .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
               }
               nickName.setText(builder);
               imageView.setImageResource(R.drawable.drop_mydynamic);
               break;
           //3、留言（谁说）
           case 3:
               builder.clear();
               String s= bean.getNickName()+"说:";
               builder.append(s);
               builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 0,  bean.getNickName()
                       .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
               nickName.setText(builder);
               imageView.setImageResource(R.drawable.liuyan_mydynamic);
               break;
           // 看门狗咬下（谁）
           case 4:
               builder.clear();
               String barking= "看门狗咬下"+ bean.getNickName();
               builder.append(barking);
               // The prefix "看门狗咬下" is 5 characters, so the span from index 5 covers exactly the
               // nickname.
               builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 5,  barking.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
               imageView.setImageResource(R.drawable.dog_mydynamic);
               nickName.setText(builder);
               break;
           // 恭喜完成获取任务奖励的能量金币
           case 5:
               builder.clear();
               String mangtTask="恭喜！完成任务，奖励金币"  ;
               builder.append(mangtTask);
               imageView.setImageResource(R.drawable.mission_mydynamic);
               nickName.setText(builder);
               break;
           case 6:
               builder.clear();
               builder.append( bean.getOperationContent());
               // Only types 6 and 7 hide the content view, and the other types do not change its
               // visibility.
               acitonContent.setVisibility(View.GONE);
               imageView.setImageResource(R.drawable.update_mydynamic);
               nickName.setText(builder);
               break;
           case 7:
               builder.clear();
               builder.append( bean.getOperationContent());
               acitonContent.setVisibility(View.GONE);
               imageView.setImageResource(R.drawable.shop_mydynamic);
               nickName.setText(builder);
               break;
       }
   }
    public static void getTextCoinType(GoldCoinDetailModel.BmshUser bean,ImageView imageView,TextView  nickName, TextView acitonContent){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Shows the server's remarks text as is, and for types 1 and 2 also colours part of it.
        // Types outside 1–9 leave the views unchanged.
        int type=Integer.valueOf(bean.getType());
        PhoneInfoUtils.getLoginPhoneNum(App.context);
        switch (type) {
            //1、能量收取（您/谁）
            case 1:
                builder.clear();
                builder.append(bean.getRemarks());
                // Colours the first two characters of the remarks.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 0,  2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                nickName.setText(builder);
                imageView.setImageResource(R.drawable.my_dynatic_txt);
                break;
            case 2:
                builder.clear();
                builder.append(bean.getRemarks());
                // The span assumes the nickname starts at index 2 of the remarks and runs for its
                // own length. For example, a 3-character nickname colours indexes 2–5. The span is
                // skipped when there is no nickname.
                if(!TextUtils.isEmpty(bean.getNickName())){
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#748da4")), 2,  bean.getNickName().length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                nickName.setText(builder);
                imageView.setImageResource(R.drawable.dynatic_txt);
                break;
            case 3:
                builder.append(bean.getRemarks());
                nickName.setText(builder);
                imageView.setImageResource(R.drawable.flow_coin_dynatic);
                break;
            case 4:
                builder.clear();
                builder.append(bean.getRemarks());
                nickName.setText(builder);
                imageView.setImageResource(R.drawable.other_dog_mydynamic);
                break;

            case 5:
                builder.clear();
                builder.append( bean.getRemarks());
                nickName.setText(builder);
                imageView.setImageResource(R.drawable.add_friend_dynatic);
                break;

            case 6:
                builder.clear();
                imageView.setImageResource(R.drawable.invate_friend_dynatic);
                builder.append(bean.getRemarks());
                nickName.setText(builder);
                break;
            // 恭喜完成获取任务奖励的能量金币
            case 7:
                builder.clear();
                imageView.setImageResource(R.drawable.mission_mydynamic);
                builder.append(bean.getRemarks());
                nickName.setText(builder);
                break;
            case 8:
                builder.append(bean.getRemarks());
                nickName.setText(builder);
                imageView.setImageResource(R.drawable.dog_mydynamic);
                break;
            case 9:
                builder.append( bean.getRemarks());
                nickName.setText(builder);
                imageView.setImageResource(R.drawable.shop_mydynamic);
                break;
        }
    }
    /** 筛选要上传的联系人号码，排除本机号码 */
    public static List<String> uploadContactNumber(Context context) {

        // Picks candidate upload numbers from the locally stored contact numbers.
        ArrayList<String> allFJContact = ContactDBHelper.readNumberNoPinyin(context);

        HashSet<String> msisdnTemp = DBFJMobileHelp.getInstance().getAllMsisdn2Hash(context, false);

        ArrayList<String> tmp = new ArrayList<>();
        //我的号码
        String outNum = PhoneInfoUtils.getLoginPhoneNum(context);
        // When the local prefix set is non-empty, a number qualifies if its first 7 characters are
        // in the set. Otherwise Utils.isChinaMobleNumber decides. In both branches a number must
        // be longer than 10 characters, and any number that the login number ends with is dropped,
        // so the user's own number is excluded even with a country-code prefix on the login
        // number.
        if (msisdnTemp != null && !msisdnTemp.isEmpty()) {
            for (String number : allFJContact) {
                if (number!=null && number.length() > 10 && msisdnTemp.contains(number.substring(0, 7)) && !outNum.endsWith(number)) {
                    tmp.add(number);
                }
            }

        } else {
            for (String number : allFJContact) {
                if (number!=null && number.length() > 10 && Utils.isChinaMobleNumber(number) && !outNum.endsWith(number)) {
                    tmp.add(number);
                }
            }

        }
        return tmp;
    }

    public static boolean isLetter(char c) {
        // Integer division by 0x80 is zero only for chars below 128, so this is true exactly for
        // ASCII characters.
        int k = 0x80;
        return c / k == 0 ? true : false;
    }

    /**
     * 判断字符串是否为空
     */
    public static  boolean isNull(String str) {
        // Whitespace-only strings and the text "null" in any case, such as " NULL ", count as
        // empty.
        return str == null || str.trim().equals("")
                || str.trim().equalsIgnoreCase("null");
    }


    /**
     * 计算字数，ASCII字符算一个，其他字符算两个
     */
    public static int length(String s) {
        // Strings that isNull treats as empty count as 0, so length("null") is 0.
        if (isNull(s)) {
            return 0;
        }
        char[] c = s.toCharArray();
        int len = 0;
        // Each char adds 1, and non-ASCII chars add 1 more. For example, "ab中" gives 1+1+2 = 4. A
        // character outside the BMP is two chars and counts 4.
        for (int i = 0; i < c.length; i++) {
            len++;
            if (!isLetter(c[i])) {
                len++;
            }
        }
        return len;
    }

    public static void removeObject(List<FlowForestRankings.RankingsPageInfo.RankingItem> rankingItems, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Removing through the iterator lets every matching entry be deleted during the walk
            // without a ConcurrentModificationException. An empty phone removes nothing.
            Iterator<FlowForestRankings.RankingsPageInfo.RankingItem> iterator = rankingItems.iterator();
            while (iterator.hasNext()) {
                FlowForestRankings.RankingsPageInfo.RankingItem rankingItem = iterator.next();
                if (rankingItem.getPhoneNo().equals(phone)) {
                    iterator.remove();
                }
            }
        }
    }
}
