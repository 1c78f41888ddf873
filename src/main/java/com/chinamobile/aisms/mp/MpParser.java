package com.chinamobile.aisms.mp;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.mp.cache.MediaPlatformDao;
import com.chinamobile.aisms.sdk.MpModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务号解析
 */

public class MpParser {

    /**
     *
     * @param models 不为空时解析结果加入该列表，否则保存至数据库
     * @return 成功返回1，否则返回-1
     */
    static int parseAndStore(Context context, String datas, CopyOnWriteArrayList<MpModel> models) {
        try {
            // A null reply skips straight to the -1 return; malformed JSON throws JSONException,
            // which is caught and also gives -1.
            if (datas != null) {
                JSONObject jObject = new JSONObject(datas);
                String flag = jObject.optString("result");
                // Any result other than "1", including a missing one (optString yields ""), falls
                // through to -1.
                if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                    // Rows from addData and updateData go into one list, so they reach the caller
                    // or the database together.
                    ArrayList<MpModel> totalModels = new ArrayList<MpModel>();
                    if (jObject.has("addData")) {
                        JSONObject jAddData = jObject.optJSONObject("addData");
                        // parseModels catches its own errors, so a bad port entry only ends that
                        // section early and this method still returns 1 with the rows parsed so
                        // far.
                        parseModels(jAddData, totalModels);
                    }

                    if (jObject.has("updateData")) {
                        JSONObject jUpdateData = jObject.optJSONObject("updateData");
                        parseModels(jUpdateData, totalModels);
                    }

                    // With a caller list the rows are only appended and nothing is written;
                    // otherwise the whole batch goes to replaceAllCompiled in one call.
                    if (models != null) {
                        models.addAll(totalModels);
                    } else {
                        MediaPlatformDao.getInstance(context).replaceAllCompiled(totalModels);
                    }

                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * error needs at least one element. error[0] is reset to false, then set to true only when the
     * reply's result is "1", so it marks a reply the server accepted. The return is null for an
     * empty or rejected reply, or when neither section yields a port.
     */
    static List<String> parsePorts(Context context, String datas, boolean[] error) {
        List<String> portList = null;
        error[0] = false;

        if (!TextUtils.isEmpty(datas)) {
            try {
                JSONObject jObject = new JSONObject(datas);
                String flag = jObject.optString("result");
                if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
                    error[0] = true;

                    // Each parsePortUrls call passes its ports' rows to the DAO itself; only the
                    // port keys come back here.
                    if (jObject.has("addData")) {
                        JSONObject jAddData = jObject.optJSONObject("addData");
                        portList = parsePortUrls(jAddData, context);
                    }

                    if (jObject.has("updateData")) {
                        JSONObject jUpdateData = jObject.optJSONObject("updateData");
                        // updateData keys are appended after addData keys, e.g. addData ports a, b
                        // and updateData port c give [a, b, c]; if addData gave null, the update
                        // list is used directly.
                        if (portList == null) {
                            portList = parsePortUrls(jUpdateData, context);
                        } else {
                            List<String> updatedPorts = parsePortUrls(jUpdateData, context);
                            if(updatedPorts != null) {
                                portList.addAll(updatedPorts);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so a caught exception always
                // leaves error[0] false and the result null.
                e.printStackTrace();
            }

        }
        return portList;
    }

    /**
     * 解析json返回服务号pull操作成功的端口列表
     * @param jObject 当前数据源
     */
    private static List<String> parsePortUrls(JSONObject jObject, Context context) {
        // Stays null until the first port is fully parsed, so an empty object or a failure on the
        // first port returns null.
        List<String> portList = null;

        try {
            // Any exception ends the remaining ports. Examples are a non-object value under a key,
            // a missing name, call_num or status, or a non-numeric position. A null jObject also
            // throws here and is caught the same way.
            Iterator it = jObject.keys();
            while (it != null && it.hasNext()) {
                String strKey = (String) it.next();//取端口号
                JSONObject jData = (JSONObject) jObject.get(strKey);

                // A fresh list per port, so the DAO call at the end of each pass receives only
                // this port's rows, and a port that fails part-way has none stored.
                ArrayList<MpModel> models = new ArrayList<MpModel>();
                String strName = jData.getString("name");
                String strCallNum = jData.getString("call_num");
                String strStatus = jData.getString("status");
                String strLogo = jData.optString("logo");
                String strModifyTime = jData.optString("time");
                JSONArray jMenu = jData.optJSONArray("menu");
                // A port without menu items still gets one row, marked by row and line both being
                // Integer.MIN_VALUE.
                if (jMenu == null || jMenu.length() == 0) {
                    MpModel mpModel = new MpModel();
                    mpModel.setPort(strKey);
                    mpModel.setPortName(strName);
                    mpModel.setNumber(strCallNum);
                    mpModel.setStatus(strStatus);
                    mpModel.setLogo(strLogo);
                    mpModel.setModifyTime(strModifyTime);

                    mpModel.setRow(Integer.MIN_VALUE);
                    mpModel.setLine(Integer.MIN_VALUE);

                    models.add(mpModel);
                } else {
                    for (int i = 0; i < jMenu.length(); i++) {
                        JSONObject joTemp = jMenu.getJSONObject(i);
                        MpModel mpModel = new MpModel();
                        mpModel.setPort(strKey);
                        mpModel.setPortName(strName);
                        mpModel.setNumber(strCallNum);
                        mpModel.setStatus(strStatus);
                        mpModel.setLogo(strLogo);
                        mpModel.setModifyTime(strModifyTime);

                        // Top-level items read menu_name and type with optString, so a missing
                        // field becomes an empty string rather than an error.
                        mpModel.setName(joTemp.optString("menu_name"));
                        String strRow = joTemp.optString("position");
                        // position must be an integer string, e.g. "2" gives row 2; a missing
                        // position yields "" and parseInt throws NumberFormatException, which the
                        // outer catch absorbs.
                        mpModel.setRow(Integer.parseInt(strRow));
                        mpModel.setLine(0);
                        mpModel.setType(joTemp.optString("type"));
                        // Optional fields are set only when present, so for absent ones the setter
                        // is never called on the new model.
                        if (joTemp.has("link")) {
                            mpModel.setUrl(joTemp.getString("link"));
                        }
                        if (joTemp.has("className")) {
                            mpModel.setClassName(joTemp.optString("className"));
                        }
                        if (joTemp.has("urltype")) {
                            mpModel.setUrlType(joTemp.optString("urltype"));
                        }
                        if (joTemp.has("lastPage")) {
                            mpModel.setLastPage(joTemp.optString("lastPage"));
                        }
                        if (joTemp.has("packageName")) {
                            mpModel.setPackageName(joTemp.optString("packageName"));
                        }
                        if (joTemp.has("downLoadLink")) {
                            mpModel.setDownLoadLink(joTemp.optString("downLoadLink"));
                        }
                        if (joTemp.has("adParams")) {
                            mpModel.setAdParams(joTemp.optString("adParams"));
                        }
                        models.add(mpModel);

                        // Sub-items follow their parent in the list and reuse its row with line j
                        // + 1. A parent at position "2" with three sub-items gives (row, line)
                        // pairs (2,0), (2,1), (2,2), (2,3).
                        if (joTemp.has("sub_menu")) {
                            JSONArray jSubMenu = joTemp.getJSONArray("sub_menu");

                            for (int j = 0; j < jSubMenu.length(); j++) {
                                JSONObject jtSubTemp = jSubMenu.getJSONObject(j);
                                MpModel mpSubModel = new MpModel();
                                mpSubModel.setPort(strKey);
                                mpSubModel.setPortName(strName);
                                mpSubModel.setNumber(strCallNum);
                                mpSubModel.setStatus(strStatus);
                                mpSubModel.setLogo(strLogo);
                                mpSubModel.setModifyTime(strModifyTime);

                                // Unlike top-level items, sub-items require menu_name and type;
                                // getString throws if either is missing, ending the whole port
                                // loop.
                                mpSubModel.setName(jtSubTemp.getString("menu_name"));
                                mpSubModel.setRow(Integer.parseInt(strRow));
                                mpSubModel.setLine(j + 1);
                                mpSubModel.setType(jtSubTemp.getString("type"));
                                if (jtSubTemp.has("link")) {
                                    mpSubModel.setUrl(jtSubTemp.getString("link"));
                                }
                                // className, urltype and lastPage are always set for sub-items, to
                                // an empty string when absent, unlike the conditional sets for
                                // top-level items.
                                mpSubModel.setClassName(jtSubTemp.optString("className"));
                                mpSubModel.setUrlType(jtSubTemp.optString("urltype"));
                                mpSubModel.setLastPage(jtSubTemp.optString("lastPage"));
                                if (jtSubTemp.has("packageName")) {
                                    mpSubModel.setPackageName(jtSubTemp.optString("packageName"));
                                }
                                if (jtSubTemp.has("downLoadLink")) {
                                    mpSubModel.setDownLoadLink(jtSubTemp.optString("downLoadLink"));
                                }
                                if (jtSubTemp.has("adParams")) {
                                    mpSubModel.setAdParams(jtSubTemp.optString("adParams"));
                                }
                                models.add(mpSubModel);
                            }
                        }
                    }
                }

                // Sized to the number of ports in this section; a port key is added only after all
                // of its rows parsed.
                if (portList == null) {
                    portList = new ArrayList<String>(jObject.length());
                }

                portList.add(strKey);

                // Called once per port with that port's rows, so ports handled before a failure
                // are already passed to the DAO and stay in the returned list.
                MediaPlatformDao.getInstance(context).replaceAllCompiled(models);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return portList;
    }

    /**
     * Follows the same parsing rules as parsePortUrls, but appends rows straight to the caller's
     * list and stores nothing. On failure, rows already appended stay, including earlier menu rows
     * of the failing port.
     */
    private static void parseModels(JSONObject jObject, ArrayList<MpModel> models) {
        try {
            // When the section is not a JSON object, optJSONObject gave null and this call throws
            // NullPointerException, which the catch below absorbs like any parse error.
            Iterator it = jObject.keys();
            while (it != null && it.hasNext()) {
                String strKey = (String) it.next();//取端口号
                JSONObject jData = (JSONObject) jObject.get(strKey);

                String strName = jData.getString("name");
                String strCallNum = jData.getString("call_num");
                String strStatus = jData.getString("status");
                String strLogo = jData.optString("logo");
                String strModifyTime = jData.optString("time");
                JSONArray jMenu = jData.optJSONArray("menu");
                if (jMenu == null || jMenu.length() == 0) {
                    MpModel mpModel = new MpModel();
                    mpModel.setPort(strKey);
                    mpModel.setPortName(strName);
                    mpModel.setNumber(strCallNum);
                    mpModel.setStatus(strStatus);
                    mpModel.setLogo(strLogo);
                    mpModel.setModifyTime(strModifyTime);

                    mpModel.setRow(Integer.MIN_VALUE);
                    mpModel.setLine(Integer.MIN_VALUE);

                    models.add(mpModel);
                } else {
                    for (int i = 0; i < jMenu.length(); i++) {
                        JSONObject joTemp = jMenu.getJSONObject(i);
                        MpModel mpModel = new MpModel();
                        mpModel.setPort(strKey);
                        mpModel.setPortName(strName);
                        mpModel.setNumber(strCallNum);
                        mpModel.setStatus(strStatus);
                        mpModel.setLogo(strLogo);
                        mpModel.setModifyTime(strModifyTime);

                        mpModel.setName(joTemp.optString("menu_name"));
                        String strRow = joTemp.optString("position");
                        mpModel.setRow(Integer.parseInt(strRow));
                        mpModel.setLine(0);
                        mpModel.setType(joTemp.optString("type"));
                        if (joTemp.has("link")) {
                            mpModel.setUrl(joTemp.getString("link"));
                        }
                        if (joTemp.has("className")) {
                            mpModel.setClassName(joTemp.optString("className"));
                        }
                        if (joTemp.has("urltype")) {
                            mpModel.setUrlType(joTemp.optString("urltype"));
                        }
                        if (joTemp.has("lastPage")) {
                            mpModel.setLastPage(joTemp.optString("lastPage"));
                        }
                        if (joTemp.has("packageName")) {
                            mpModel.setPackageName(joTemp.optString("packageName"));
                        }
                        if (joTemp.has("downLoadLink")) {
                            mpModel.setDownLoadLink(joTemp.optString("downLoadLink"));
                        }
                        if (joTemp.has("adParams")) {
                            mpModel.setAdParams(joTemp.optString("adParams"));
                        }
                        models.add(mpModel);

                        if (joTemp.has("sub_menu")) {
                            JSONArray jSubMenu = joTemp.getJSONArray("sub_menu");

                            for (int j = 0; j < jSubMenu.length(); j++) {
                                JSONObject jtSubTemp = jSubMenu.getJSONObject(j);
                                MpModel mpSubModel = new MpModel();
                                mpSubModel.setPort(strKey);
                                mpSubModel.setPortName(strName);
                                mpSubModel.setNumber(strCallNum);
                                mpSubModel.setStatus(strStatus);
                                mpSubModel.setLogo(strLogo);
                                mpSubModel.setModifyTime(strModifyTime);

                                mpSubModel.setName(jtSubTemp.getString("menu_name"));
                                mpSubModel.setRow(Integer.parseInt(strRow));
                                mpSubModel.setLine(j + 1);
                                mpSubModel.setType(jtSubTemp.getString("type"));
                                if (jtSubTemp.has("link")) {
                                    mpSubModel.setUrl(jtSubTemp.getString("link"));
                                }
                                mpSubModel.setClassName(jtSubTemp.optString("className"));
                                mpSubModel.setUrlType(jtSubTemp.optString("urltype"));
                                mpSubModel.setLastPage(jtSubTemp.optString("lastPage"));
                                if (jtSubTemp.has("packageName")) {
                                    mpSubModel.setPackageName(jtSubTemp.optString("packageName"));
                                }
                                if (jtSubTemp.has("downLoadLink")) {
                                    mpSubModel.setDownLoadLink(jtSubTemp.optString("downLoadLink"));
                                }
                                if (jtSubTemp.has("adParams")) {
                                    mpSubModel.setAdParams(jtSubTemp.optString("adParams"));
                                }
                                models.add(mpSubModel);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
