/*
 * Fetches ad element data asynchronously and passes each usable result to a caller-supplied
 * AsynBack. Elements whose request type is "2" are queued in two parallel static lists, one of
 * elements and one of their callbacks kept at matching positions, and are sent in batches of five
 * through NetmonitorManager.findAsynAdBatch. Every other type is requested on its own through
 * findAsynAd. end() sends whatever is still queued as a final batch, while clear() discards the
 * queue without sending. A result reaches its callback only when its iconName, defaultIcon and
 * openUrl are all non-empty.
 */
package qzyd.speed.nethelper.fragment;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.AsynAdResponse;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.utils.LogUtils;

/**
 * <异步请求>
 */
public class AsynUtil {

    private static final String TAG = "AsynUtil";

    /**
     * Type-2 elements waiting for a batch; position i pairs with position i of backList, so the
     * two lists are always added to and popped together.
     */
    private static LinkedList<ElementConf> appAdList;
    private static LinkedList<AsynBack> backList;

    static {
        appAdList = new LinkedList<>();
        backList = new LinkedList<>();
    }

    /**
     * 执行异步请求
     */
    public static void doAsyn(final ElementConf item, final AsynBack back) {
        // An element without a request URL is ignored, and its callback is never called.
        if (TextUtils.isEmpty(item.asynchReqUrl)) {
            return;
        }

        // Type "2" goes to the batch queue; every other type is fetched individually further down.
        if (item.asynchreqType.equals("2")) {
            boolean isFound = false;
            // Duplicate check by id: an element already queued is not added again, and the
            // callback passed with the repeat is dropped.
            Iterator<ElementConf> iter = appAdList.iterator();
            while (iter.hasNext()) {
                ElementConf ele = iter.next();
                if (ele.id == item.id) {
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                appAdList.add(item);
                backList.add(back);
            }

            // Once five elements are waiting, the first five are popped in insertion order and
            // sent together. For example, after the fifth distinct call the queue empties, and a
            // sixth and seventh call wait until three more arrive or end() runs.
            if (appAdList.size() >= 5) {
                List<ElementConf> reqEleList = new ArrayList<>();
                List<AsynBack> reqBackList = new ArrayList<>();

                for (int i = 0; i < 5 && appAdList.size() > 0; i++) {
                    ElementConf tmpEle = appAdList.pop();
                    AsynBack tmpBack = backList.pop();
                    reqEleList.add(tmpEle);
                    reqBackList.add(tmpBack);
                }

                run(reqEleList, reqBackList);
            }
            return;
        }

        // Single-request path: one request per element, and a failure produces no callback.
        NetmonitorManager.findAsynAd(item, new RestCallBackLLms<AsynAdResponse>() {
            @Override
            public void failure(RestError restError) {

            }

            @Override
            public void success(AsynAdResponse adResponse) {
                if (adResponse.isSuccess() && adResponse.elementConf != null) {
                    ElementConf element = adResponse.elementConf;
                    LogUtils.d(TAG, "Asyn iconName=" + element.iconName
                            + ", defaultIcon=" + element.defaultIcon
                            + ", openUrl=" + element.openUrl);
                    // A result missing any of icon name, default icon or open URL is logged but
                    // never passed on.
                    if (!TextUtils.isEmpty(element.iconName)
                            && !TextUtils.isEmpty(element.defaultIcon)
                            && !TextUtils.isEmpty(element.openUrl)) {
                        back.callback(element);
                    }
                }
            }
        });
    }

    /**
     * 执行批量异步请求
     */
    private static void run(final List<ElementConf> appAdList, final List<AsynBack> backList) {
        if (appAdList.size() > 0) {
            // The whole batch is sent with the first element's type and URL, and each element id
            // is sent as a string.
            String asynchReqType = appAdList.get(0).asynchreqType;
            String asynchReqUrl = appAdList.get(0).asynchReqUrl;

            final List<String> list = new ArrayList<>();
            for (ElementConf element : appAdList) {
                list.add(element.id + "");
            }

            NetmonitorManager.findAsynAdBatch(asynchReqType, asynchReqUrl, list, new RestCallBackLLms<AsynAdResponse>() {
                @Override
                public void failure(RestError restError) {

                }

                @Override
                public void success(AsynAdResponse asynAdResponse) {
                    if (asynAdResponse.isSuccess()) {
                        if (asynAdResponse.elementList != null) {
                            // Results are matched to callbacks by position: the i-th returned
                            // element goes to the i-th callback of the batch, and results beyond
                            // the callback count are skipped.
                            for (int i = 0; i < asynAdResponse.elementList.size(); i++) {
                                ElementConf element = asynAdResponse.elementList.get(i);
                                LogUtils.d(TAG, "i=" + i + ", AsynBatch iconName=" + element.iconName
                                        + ", defaultIcon=" + element.defaultIcon
                                        + ", openUrl=" + element.openUrl);

                                if (!TextUtils.isEmpty(element.iconName)
                                        && !TextUtils.isEmpty(element.defaultIcon)
                                        && !TextUtils.isEmpty(element.openUrl)) {
                                    if (i < backList.size()) {
                                        AsynBack back = backList.get(i);
                                        back.callback(element);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 结束
     */
    public static void end() {
        // The queue is copied before it is cleared, so the final batch is sent from a snapshot and
        // later doAsyn calls start a fresh queue; an empty queue sends nothing because run checks
        // its size.
        List<ElementConf> reqEleList = new ArrayList<>(appAdList);
        List<AsynBack> reqBackList = new ArrayList<>(backList);
        clear();
        run(reqEleList, reqBackList);
    }

    /**
     * Discards pending elements and their callbacks without sending them, so those callbacks are
     * never called.
     */
    public static void clear() {
        appAdList.clear();
        backList.clear();
    }
}
