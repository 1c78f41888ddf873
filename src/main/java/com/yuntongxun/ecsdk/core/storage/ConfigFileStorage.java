/*
 * Keeps the settings shared by all accounts in one map of numbered slots. The map is loaded from a
 * serialized HashMap file when the lazily created singleton is built, and the whole map is written
 * back after every set. A missing or unreadable file starts an empty map. A failed write is only
 * logged, so the in-memory value stays changed. set and get synchronize on the single instance.
 */
package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * The SDK's settings that hold for every account (current account uin, server config digest,
 * private cloud, device type ...): numbered slots kept in one file under the SDK data folder.
 */
public class ConfigFileStorage implements IConfigStorage {

    private static final String TAG = ECLogger.getLogger(ConfigFileStorage.class);
    private static final String FILE_NAME = "ECSDK_config.cfg";

    private static ConfigFileStorage sInstance;

    private final File mFile;
    private HashMap<Integer, Object> mValues;

    private ConfigFileStorage(File file) {
        mFile = file;
        mValues = load();
    }

    /**
     * Created once under the class lock, and the file is read only at that moment.
     */
    public static synchronized ConfigFileStorage getConfigFileStorage() {
        if (sInstance == null) {
            sInstance = new ConfigFileStorage(new File(ConstantsStorage.SDK_DATA_PATH, FILE_NAME));
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    private HashMap<Integer, Object> load() {
        if (!mFile.exists()) {
            return new HashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mFile))) {
            return (HashMap<Integer, Object>) in.readObject();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "read config file");
            return new HashMap<>();
        }
    }

    private void save() {
        File dir = mFile.getParentFile();
        // Creates the parent folders before the first write so saving works when the data folder
        // does not exist yet.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
            out.writeObject(mValues);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "write config file");
        }
    }

    @Override
    public synchronized void set(int key, Object value) {
        // A null value removes the slot instead of storing null.
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
        save();
    }

    @Override
    public synchronized Object get(int key) {
        return mValues.get(key);
    }
}
