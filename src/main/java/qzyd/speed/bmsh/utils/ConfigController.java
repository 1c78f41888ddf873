package qzyd.speed.bmsh.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import qzyd.speed.nethelper.app.App;

/**
 * Fixed settings of the app, read once from assets/bmsh_config.properties (e.g. the number
 * prefixes of the three carriers, comma separated).
 */
public class ConfigController {

    private static final String CONFIG_FILE = "bmsh_config.properties";
    private static ConfigController instance;

    private final Properties properties = new Properties();

    private ConfigController() {
        try {
            InputStream in = App.context.getAssets().open(CONFIG_FILE);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized ConfigController getInstance() {
        if (instance == null) {
            instance = new ConfigController();
        }
        return instance;
    }

    /**
     * The value of key, or "" when it is not set.
     */
    public String get(String key) {
        return properties.getProperty(key, "");
    }
}
