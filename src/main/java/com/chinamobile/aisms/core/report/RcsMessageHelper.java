/*
 * Turns short-link messages into inline card images and action buttons. buildRcsActions matches a
 * body against remote menu rules and packs a timestamp and link as "rcs<timestamp>!!!<link>".
 * loadRcsImage later unpacks that value and fetches the linked page on a background thread. It
 * pulls an image address out of the page's img tags with remote rules, caches it by timestamp and
 * hands it to Glide on the UI thread. Image views passed in must sit four levels below a frame
 * tagged with a JsonCardViewHolder, which names the error label. Voice-mail messages get detail
 * and call-back buttons, gated by a remotely configured switch and host.
 */
package com.chinamobile.aisms.core.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.core.config.NetConfigDao;
import com.chinamobile.aisms.core.model.AdConfig;
import com.chinamobile.aisms.lib.json2view.DynamicHelper;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import qzyd.speed.nethelper.R;

public class RcsMessageHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RcsMessageHelper instance;
    //和飞信内容详情的&hash=md5，解析加载后的图片地址
    private static String[] imageUrlPatterns = new String[]{
            "(.*)src=\"(.*)?hash=md5(.*)",
            "(.*)src=\"(.*)?ettype=(.*)",
    };
    //和飞信会员sms
    public static String rcsSenderId = "10600000";

    //按时间戳缓存解析出的图片地址（或过期提示）
    private Map<Long, String> urlCache = Collections.synchronizedMap(new HashMap<Long, String>());

    /**
     * Static defaults used until shouldShowLeaveMessage first loads the remote values; the flag
     * keeps that load to once per process.
     */
    private static boolean leaveMsgConfigLoaded = false;
    private static String leaveMsgSwitch = "1";
    private static String leaveMsgHost = "http://voicemail.example";

    /**
     * Rules from config id 2010, loaded on the first image request and then read by the background
     * scrape; each rule's value is a regex whose group 2 is the image address.
     */
    private static boolean imageRulesLoaded = false;
    private static List<AdConfig> imageRules = new ArrayList<>();

    //和飞信菜单-打开解析
    private List<AdConfig> menuRules = new ArrayList<>();
    /**
     * Shared by buildRcsActions and matchesOpenRule, so whichever runs first loads the 2004 rules
     * for both.
     */
    private boolean menuRulesLoaded = false;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RcsMessageHelper getInstance() {
        if (instance == null) {
            synchronized (RcsMessageHelper.class) {
                if (instance == null) {
                    instance = new RcsMessageHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Packed values from buildRcsActions begin with "rcs"; a null address throws.
     */
    public boolean isRcsAddress(String address) {
        return address.startsWith("rcs");
    }


    /**
     * For "rcs12345!!!a.cn/p q" the timestamp is 12345 and the link is "a.cn/pq", since spaces and
     * line breaks are stripped. The timestamp keys the cache, so a repeat call for the same
     * message skips the network. A cached expiry text shows the expired state only when isExpired
     * is false.
     */
    public void loadRcsImage(final View imageView, String rcsAddress, final boolean isExpired) {
        //rcs12345!!!
        String[] urlSplits = rcsAddress.split("!!!");
        // The substring drops the "rcs" prefix up to the end of the first split part; a
        // non-numeric remainder throws NumberFormatException, and a value without "!!!" fails on
        // urlSplits[1].
        final Long timestamp = Long.parseLong(rcsAddress.substring(3, urlSplits[0].length()));
        String realUrl = urlSplits[1];
        realUrl = realUrl.replaceAll(" ", "");
        realUrl = realUrl.replaceAll("\r\n", "");
        realUrl = realUrl.replaceAll("\n", "");

        showLoadingState(imageView, !isExpired);

        String cachedUrl = null;
        if (urlCache != null) {
            cachedUrl = urlCache.get(timestamp);
        }

        // The lookup above runs first, so a hit still counts; once the map holds more than 200
        // entries it is emptied whole rather than trimmed.
        if (urlCache != null && urlCache.size() > 200) {
            urlCache.clear();
        }

        if (!TextUtils.isEmpty(cachedUrl)) {
            // handleFetchError stores this text as a marker for a page that answered with an HTTP
            // error status, so it is checked before the value is treated as an image address.
            if(cachedUrl.equals("您的消息已经过期，请重新联系获取")){
                if(!isExpired){
                    showExpiredImage(imageView,cachedUrl);
                }
            }else{
                showLoadingState(imageView, isExpired);
                displayImage(imageView, cachedUrl);
            }

        } else {
            showLoadingState(imageView, isExpired);
            // On a cache miss the page is scraped in the background, and the result is both cached
            // and shown.
            requestImageUrl(imageView, timestamp, realUrl);
        }
    }

    /**
     * Shows the loading drawable, then checks the card's error label. If that label is visible
     * with the load-failure text set by displayImage, the fail drawable is loaded in place of the
     * loading one.
     */
    private void showLoadingState(View imageView, boolean showLoading) {
        if (showLoading) {
            Glide.with(imageView.getContext())
                    .load(DynamicHelper.getDrawableId(imageView.getContext(), "sms_rcs_loading"))
                    .apply(new RequestOptions()
                            .placeholder(DynamicHelper.getDrawableId(imageView.getContext(), "sms_rcs_loading"))
                            .error(DynamicHelper.getDrawableId(imageView.getContext(), "sms_rcs_loading_fail"))
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into((ImageView) imageView);

            // Four getParent steps must reach the frame carrying the JsonCardViewHolder under the
            // R.drawable._icon_also_order tag; a shallower tree or a missing tag throws here.
            ViewGroup hFrame = (ViewGroup) imageView.getParent().getParent().getParent().getParent();
            JsonCardViewHolder holder = (JsonCardViewHolder) hFrame.getTag(R.drawable._icon_also_order);
            final TextView errorView = (TextView) hFrame.findViewById(holder.getViewId("sms_error_img"));
            if(errorView.getVisibility() == View.VISIBLE){
                String errorMsg = (String) errorView.getText();
                if(!TextUtils.isEmpty(errorMsg) &&(errorMsg.equals("加载失败，请点击重试") || (errorMsg.equals("加载失败，请点击重试")))){
                    Glide.with(imageView.getContext())
                            .load(DynamicHelper.getDrawableId(imageView.getContext(), "sms_rcs_loading_fail"))
                            .apply(new RequestOptions()
                                    .placeholder(DynamicHelper.getDrawableId(imageView.getContext(), "sms_rcs_loading_fail"))
                                    .error(DynamicHelper.getDrawableId(imageView.getContext(), "sms_rcs_loading_fail"))
                                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into((ImageView) imageView);
                }
            }

        }
    }

    /**
     * Rules load on the calling thread before the background task is queued. The static flag means
     * a process reads config 2010 once, even if it comes back empty.
     */
    private void requestImageUrl(final View imageView, final Long timestamp, final String url) {
        if (!imageRulesLoaded) {
            imageRulesLoaded = true;
            imageRules = NetConfigDao.getInstance(imageView.getContext()).queryConfigs("2010");
        }

        SmsSdkManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    scrapeImageUrl(url, timestamp, imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    handleFetchError(e, imageView, timestamp);
                }
            }
        });

    }


    /**
     * Jsoup raises HttpStatusException for a non-success status, and that case is cached as
     * expired so later calls for the same timestamp skip the fetch. Any other failure, such as a
     * timeout, is not cached, so the next call retries; displayImage(null) then ends in the
     * failure label. Both branches post to the view so Glide and view updates run on the UI
     * thread.
     */
    private void handleFetchError(Exception e, final View imageView, final Long timestamp) {
        if (e instanceof HttpStatusException) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    urlCache.put(timestamp, "您的消息已经过期，请重新联系获取");
                    showExpiredImage(imageView, null);
                }
            });
        } else {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    displayImage(imageView, null);
                }
            });
        }
    }

    private void scrapeImageUrl(String url, final Long timestamp, final View imageView) throws IOException {
        String urlStart;
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            urlStart = "http://";
        } else {
            urlStart = "";
        }
        Connection connection = Jsoup.connect(urlStart + url);

        Document doc = connection.get();
        Elements elements = doc.getElementsByTag("img").tagName("img");
        // A one-element array lets the posted Runnable read a value assigned after it is declared,
        // since captured locals must be effectively final.
        final String[] urlHolder = new String[]{null};

        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.get(i);
            String elementStr = element.toString();
            for (int pIndex = 0; pIndex < imageRules.size(); pIndex++) {
                AdConfig config = imageRules.get(pIndex);
                // matches() needs the rule to cover the whole element text, as the (.*) ends in
                // imageUrlPatterns do; a rule with fewer than two groups throws at group(2).
                Pattern pattern = Pattern.compile(config.value);
                Matcher matcher = pattern.matcher(elementStr);
                if (matcher.matches()) {
                    urlHolder[0] = matcher.group(2);
                    if (urlCache != null) {
                        urlCache.put(timestamp, urlHolder[0]);
                    }
                }
            }
        }
        // Glide and view changes must run on the UI thread, hence the post from the worker.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                displayImage(imageView, urlHolder[0]);
            }
        });
    }

    /**
     * Hides the error label, then loads the address with a listener that sets the image itself.
     * Both callbacks return true, so Glide does not also apply the result and the listener decides
     * what is shown. On failure the fail drawable and the retry text appear, and showLoadingState
     * reads that text on the next call. A null address fails the load, which is how
     * handleFetchError and an empty scrape reach the failure state.
     */
    private void displayImage(View view, String url) {
        if (view.getContext() != null) {
            Context context = view.getContext();

            try {
                DiskCacheStrategy strategy;
                // Addresses containing "gif", such as ".../a.gif", keep the original bytes (DATA);
                // others cache the decoded resource.
                if (!TextUtils.isEmpty(url) && url.contains("gif")) {
                    strategy = DiskCacheStrategy.DATA;
                } else {
                    strategy = DiskCacheStrategy.RESOURCE;
                }
                // The label is searched under the direct parent, while the holder that names its
                // id comes from four levels up.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                ViewGroup vhFrame = (ViewGroup) view.getParent().getParent().getParent().getParent();
                JsonCardViewHolder holder = (JsonCardViewHolder) vhFrame.getTag(R.drawable._icon_also_order);
                final TextView errorView = (TextView) viewGroup.findViewById(holder.getViewId("sms_error_img"));
                errorView.setVisibility(View.GONE);
                RequestListener listener = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        ((ImageView) view).setImageResource(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"));
                        errorView.setText("加载失败，请点击重试");
                        errorView.setVisibility(View.VISIBLE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        ((ImageView) view).setImageDrawable((Drawable) resource);
                        errorView.setVisibility(View.GONE);
                        return true;
                    }
                };
                Glide.with(view.getContext())
                        .load(url)
                        .listener(listener)
                        .apply(new RequestOptions()
                                .placeholder(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading"))
                                .dontAnimate().diskCacheStrategy(strategy))
                        .into((ImageView) view);
            } catch (Exception e) {
                // Exceptions from the view lookup or Glide are swallowed; the stack trace prints
                // only when the context is not an Activity.
                if (!(context instanceof Activity)) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Follows the same flow as displayImage, but the label is made visible first and a failed load
     * shows the expiry text. Callers pass null or the cached expiry marker rather than an image
     * address, so the failure branch is the one expected to draw.
     */
    private void showExpiredImage(View view, String url){
        if (view.getContext() != null) {
            Context context = view.getContext();

            try {
                DiskCacheStrategy strategy;
                if (!TextUtils.isEmpty(url) && url.contains("gif")) {
                    strategy = DiskCacheStrategy.DATA;
                } else {
                    strategy = DiskCacheStrategy.RESOURCE;
                }
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                ViewGroup vhFrame = (ViewGroup) view.getParent().getParent().getParent().getParent();
                JsonCardViewHolder holder = (JsonCardViewHolder) vhFrame.getTag(R.drawable._icon_also_order);
                final TextView errorView = (TextView) viewGroup.findViewById(holder.getViewId("sms_error_img"));
                errorView.setVisibility(View.VISIBLE);
                RequestListener listener = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        ((ImageView) view).setImageResource(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading_fail"));
                        errorView.setText("消息已过期，请重新联系获取");
                        errorView.setVisibility(View.VISIBLE);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        ((ImageView) view).setImageDrawable((Drawable) resource);
                        errorView.setVisibility(View.GONE);
                        return true;
                    }
                };
                Glide.with(view.getContext())
                        .load(url)
                        .listener(listener)
                        .apply(new RequestOptions()
                                .placeholder(DynamicHelper.getDrawableId(view.getContext(), "sms_rcs_loading"))
                                .dontAnimate().diskCacheStrategy(strategy))
                        .into((ImageView) view);
            } catch (Exception e) {
                if (!(context instanceof Activity)) {
                    e.printStackTrace();
                }
            }
        }
    }

    //-----------------------------rcs留言相关--------------------------------------
    public boolean isLeaveMessageSms(String address, String body) {
        // "10600000" is the same value as rcsSenderId; either that sender or the fixed voice-mail
        // prefix is enough, and a null address or body throws.
        return address.equals("10600000") || body.startsWith("和留言(语音信箱)提醒您：");
    }
    /**
     * Builds up to two buttons in order: a detail link with openStyle "0", and a call-back with
     * openStyle "1" and URL "tel:<number>". Returns null rather than an empty list when neither
     * applies, so callers must check for null.
     */
    public List<HashMap<String,String>> buildActionList(String body, JSONArray actions) {
        List<HashMap<String,String>> list = null;
        String tel = null;

        if(actions!=null &&actions.length()>0){
            for (int i = 0; i < actions.length(); i++) {
                // Each entry must be a JSON object; with several caller-number entries the last
                // one wins.
                JSONObject actionObj = actions.optJSONObject(i);
                String key = actionObj.optString("key");
                if (key.equals("来电号码")) {
                    tel = actionObj.optString("value");
                }
            }
        }


        if (!TextUtils.isEmpty(tel)) {
            // Full-width brackets wrap the number, so "Caller（13812345678）" becomes "13812345678";
            // ASCII brackets are left as they are.
            if (tel.contains("（") && tel.contains("）")) {
                String telNumber = tel.substring(tel.indexOf("（") + 1, tel.indexOf("）"));
                tel = telNumber;
            }
        }
        if (TextUtils.isEmpty(tel)) {
            // Runs only when the actions supplied no number. The last mobile number found in the
            // body is then used, for example "13812345678". The pattern is unanchored, so it
            // can match inside a longer digit run.
            String phoneRegex = "((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}";
            Pattern p = Pattern.compile(phoneRegex);
            Matcher matcher = p.matcher(body);
            while (matcher.find()) {
                tel = matcher.group(0);
            }
        }

        //如果 包括“点击链接收听留言” ，增加“详情”按钮，点击后跳转为后边的链接
        String detailUrl = null;
        if(body.contains("点击链接收听留言")){
            // Changes only this local copy searched below; the caller's string is untouched.
            body += " 。双十二应答语已上线，看看他们是怎么剁手的吧！";
            String urlRegex = "(http://|ftp://|https://|www)" +
                    "{0,1}[^\u4E00-\u9FA5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4E00-\u9FA5\\s]*";
            Pattern p = Pattern.compile(urlRegex);
            Matcher matcher = p.matcher(body);

            if (matcher.find()) {
                detailUrl = matcher.group(0);
            }
        }

        List<HashMap<String,String>> items = new ArrayList<>();
        HashMap<String,String> actionMap;

        if(!TextUtils.isEmpty(detailUrl) && body.contains("点击链接收听留言")){
            actionMap = new HashMap<>();
            actionMap.put("definedAdId", "xiangqing");
            actionMap.put("definedAdName", "详情");
            actionMap.put("openStyle", "0");
            actionMap.put("definedAdUrl", detailUrl);
            items.add(actionMap);
        }

        if(!TextUtils.isEmpty(tel)){
            actionMap = new HashMap<>();
            actionMap.put("definedAdId", "huibo");
            actionMap.put("definedAdName", "回拨");
            actionMap.put("openStyle", "1");
            actionMap.put("definedAdUrl", "tel:" + tel);
            items.add(actionMap);
        }

        if(items.size()>0){
            list = items;
        }

        return list;
    }

    public boolean isTelLink(String realAddress) {
        return realAddress.startsWith("tel:");
    }

    /**
     * Only ImageViews tagged under key -2 with a String[] whose second entry ends in "rcs" get the
     * listeners; a long press is handed to viewHolder. The array needs at least two entries.
     */
    public void bindClickListener(final View viewHolder,View view, View.OnClickListener listener) {
        if (view instanceof ImageView) {
            if (view.getTag(-2) instanceof String[]) {
                String[] clickSpans = (String[]) view.getTag(-2);
                if (clickSpans[1].endsWith("rcs")) {
                    view.setOnClickListener(listener);
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            viewHolder.performLongClick();
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * The body must contain "/" before any rule is tried. The 2004 rules come first, with the
     * built-in "打开(.*)" appended last. The first rule matching the whole body gives group 1 as the
     * link, and the two entries are the packed value loadRcsImage expects and the body itself. For
     * body "打开 a.cn/x" and timestamp 12345 the value is "rcs12345!!! a.cn/x", whose space
     * loadRcsImage later strips. Returns null when nothing matches or JSON building fails.
     */
    public JSONArray buildRcsActions(Context context,String body,Long timestamp) {
        JSONArray jaction = new JSONArray();
        JSONObject jobj = new JSONObject();
        boolean isMatched = false;
        if(!TextUtils.isEmpty(body) && body.contains("/")){
            if(!menuRulesLoaded){
                menuRulesLoaded = true;
                menuRules = NetConfigDao.getInstance(context).queryConfigs("2004");
                AdConfig e = new AdConfig();
                e.value = "打开(.*)";
                menuRules.add(e);
            }

            for (int i = 0; i < menuRules.size(); i++) {
                String rulePattern = menuRules.get(i).value;
                String inclusionPrefix = "";
                // This pre-check applies to a rule longer than 6 characters whose first 6 contain
                // no "(". Those 6 characters are taken as literal text the body must contain, or
                // the rule is skipped without compiling. For example, "Open link: (.*)" needs
                // "Open l" in the body.
                if(rulePattern.length()>6){
                    inclusionPrefix = rulePattern.substring(0, 6);
                    if(!inclusionPrefix.contains("(")){
                        if(!body.contains(inclusionPrefix)){
                            continue;
                        }
                    }
                }
                Pattern pat = Pattern.compile(rulePattern);
                Matcher mat = pat.matcher(body);

                if (mat.matches()) {
                    isMatched = true;
                    // The rule needs at least one capturing group, or group(1) throws.
                    String rawUrl = mat.group(1);
                    try {
                        jobj.put("key", "和飞信短链接");
                        jobj.put("value", "rcs" + timestamp + "!!!" + rawUrl);
                        jobj.put("index", "1");
                        jaction.put(jobj);

                        JSONObject jobj1 = new JSONObject();
                        jobj1.put("key", "和飞信短信内容");
                        jobj1.put("value", body);
                        jobj1.put("index", "2");
                        jaction.put(jobj1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                    break;
                }

            }
        }
        if(!isMatched){
            jaction = null;
        }
        return jaction;
    }

    /**
     * Walks the same rules with the same pre-check as buildRcsActions but only reports a match.
     * The two must stay in step, so that true here means buildRcsActions returns actions for the
     * same body, barring JSON errors.
     */
    public boolean matchesOpenRule(Context context,String body) {
        boolean isMatched = false;
        if(!TextUtils.isEmpty(body) && body.contains("/")){
            if(!menuRulesLoaded){
                menuRulesLoaded = true;
                menuRules = NetConfigDao.getInstance(context).queryConfigs("2004");
                AdConfig e = new AdConfig();
                e.value = "打开(.*)";
                menuRules.add(e);
            }

            for (int i = 0; i < menuRules.size(); i++) {
                String rulePattern = menuRules.get(i).value;
                String inclusionPrefix = "";
                if(rulePattern.length()>6){
                    inclusionPrefix = rulePattern.substring(0, 6);
                    if(!inclusionPrefix.contains("(")){
                        if(!body.contains(inclusionPrefix)){
                            continue;
                        }
                    }
                }
                Pattern pat = Pattern.compile(rulePattern);
                Matcher mat = pat.matcher(body);

                if (mat.matches()) {
                    isMatched = true;
                    break;
                }

            }
        }
        return isMatched;
    }

    /**
     * The switch (2006) and host (2007) are read once per process. The switch becomes "1" unless
     * it is exactly "0" or "1", and an empty host falls back to the default. Synchronized, as the
     * pop card (main thread) and the inbox parse (worker) both call it: another caller must not
     * read the host between its load and that fallback.
     */
    public synchronized boolean shouldShowLeaveMessage(Context context,String body) {
        if (!leaveMsgConfigLoaded) {
            leaveMsgConfigLoaded = true;
            leaveMsgSwitch = NetConfigDao.getInstance(context).queryConfig("2006", "leaveMsgSwitch").value;
            leaveMsgHost = NetConfigDao.getInstance(context).queryConfig("2007", "leaveMsgHost").value;
            if (TextUtils.isEmpty(leaveMsgSwitch)) {
                leaveMsgSwitch = "1";
            } else if (leaveMsgSwitch.equals("1") || leaveMsgSwitch.equals("0")) {

            } else {
                leaveMsgSwitch = "1";
            }

            Logger.d("mHeliuyanSwitch：" + leaveMsgSwitch);
            if (TextUtils.isEmpty(leaveMsgHost)) {
                leaveMsgHost = "http://voicemail.example";
            }
        }

        // True only when the switch is "1" and one of two cases holds: the body contains the
        // configured host together with "和留言", or it mentions "语音信箱" with neither "http" nor
        // "www". A null or empty body gives false.
        return (!TextUtils.isEmpty(body) && body.contains(leaveMsgHost) && body.contains("和留言") && leaveMsgSwitch.equals("1"))
                ||
                (TextUtils.isEmpty(body) == false && !body.contains("http") && body.contains("语音信箱") && (!body.contains("www")) && leaveMsgSwitch.equals("1"));
    }
}
