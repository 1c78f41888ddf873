// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.platform;

import android.content.Context;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud copy of one user's contacts, kept in a file of the app (the sync service itself is
 * not available): a JSON array of {"id","name","phones":[..]}.
 */
final class CloudContactStore {

    private CloudContactStore() {
    }

    /** The user the store belongs to: the user id, else the session. */
    static String owner(Auth auth) {
        if (auth == null) return null;
        if (auth.getUserId() != null && auth.getUserId().length() > 0) return auth.getUserId();
        if (auth.getSession() != null && auth.getSession().length() > 0) return auth.getSession();
        return null;
    }

    private static File file(Context context, String owner) {
        return new File(context.getFilesDir(), "contact_cloud_" + Integer.toHexString(owner.hashCode()) + ".json");
    }

    static synchronized List<RawContact> load(Context context, String owner) {
        List<RawContact> list = new ArrayList<>();
        File f = file(context, owner);
        if (!f.exists()) return list;
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            JSONArray array = new JSONArray(new String(data, 0, off, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                RawContact rc = new RawContact();
                rc.setRawContactId(o.optLong("id"));
                rc.setName(o.optString("name", null));
                JSONArray phones = o.optJSONArray("phones");
                for (int j = 0; phones != null && j < phones.length(); j++) rc.getPhones().add(phones.getString(j));
                list.add(rc);
            }
        } catch (Exception e) {
            // unreadable copy counts as empty
        }
        return list;
    }

    static synchronized void save(Context context, String owner, List<RawContact> list) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file(context, owner))) {
            out.write(toJson(list).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String toJson(List<RawContact> list) throws Exception {
        JSONArray array = new JSONArray();
        long id = 1;
        for (RawContact rc : list) {
            JSONObject o = new JSONObject();
            o.put("id", id++);
            o.put("name", rc.getName());
            o.put("phones", new JSONArray(rc.getPhones()));
            array.put(o);
        }
        return array.toString();
    }
}
