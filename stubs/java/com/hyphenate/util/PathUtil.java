// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): folders of the SDK's files.
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static PathUtil instance;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    private File dir(String name) {
        File base = EMClient.getInstance().getContext() != null
                ? EMClient.getInstance().getContext().getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File d = new File(base, "hyphenate/" + name);
        d.mkdirs();
        return d;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getVideoPath() {
        return dir("video");
    }
}
