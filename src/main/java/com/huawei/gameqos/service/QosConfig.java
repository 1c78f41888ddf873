/*
 * Holds key/value settings read once from the app's assets file config.properties and answers
 * lookups, substituting DEFAULT_VALUE for a null or missing key. The lazily created singleton
 * needs load called with a non-null context before any lookup, since properties stays null until
 * then.
 */
package com.huawei.gameqos.service;

import android.content.Context;

import com.huawei.common.reflect.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class QosConfig {
    public final static String CONFIG_FILE = "config.properties";
    public final static String DEFAULT_VALUE = "999999";
    private static QosConfig instance = null;
    private Properties properties;

    public static QosConfig getInstance() {
        if (instance == null) {
            instance = new QosConfig();
        }
        return instance;
    }

    public void load(Context context) {
        InputStream in = null;
        InputStreamReader stream = null;
        // Loading happens at most once: properties is assigned before the file is opened, so even
        // a failed open or parse leaves an empty set that later calls do not retry. A null context
        // loads nothing.
        if (context != null && properties == null) {
            try {
                properties = new Properties();
                in = context.getAssets().open(CONFIG_FILE);
                if (in != null) {
                    // Reads through a UTF-8 reader so non-ASCII values survive; Properties.load on
                    // a raw stream would assume ISO-8859-1.
                    stream = new InputStreamReader(in, StringCodec.getUtf8Charset());
                    properties.load(stream);
                }
            } catch (IOException | IllegalArgumentException exception) {
                //no op
            } finally {
                // Closes the reader first and then the underlying stream, ignoring any close
                // errors.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException exception) {
                        // no op
                    } finally {
                        stream = null;
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException exception) {
                        // no op
                    } finally {
                        in = null;
                    }
                }
            }
        }
    }

    /**
     * A key absent from the file yields DEFAULT_VALUE rather than null, so callers never receive
     * null.
     */
    public String getValue(String key) {
        String result;
        if (key == null) {
            result = DEFAULT_VALUE;
        } else {
            result = (String) properties.get(key);
            if (result == null) {
                result = DEFAULT_VALUE;
            }
        }

        return result;
    }

    /**
     * Same lookup and fallback as getValue.
     */
    public String getValueOrDefault(String key) {
        String result;
        if (key == null) {
            result = DEFAULT_VALUE;
        } else {
            result = (String) properties.get(key);
            if (result == null) {
                result = DEFAULT_VALUE;
            }
        }
        return result;
    }
}
