package com.cmcc.sso.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.sdk.common.Config;
import com.cmcc.sso.sdk.common.Property;
import com.cmcc.sso.sdk.util.FileHashStore;
import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.SoUtil;

import java.io.File;

public class DynamicLoader {
    /**
     * Class-level lock so concurrent calls don't write the same files at once. Each copy is tried
     * twice.
     */
    public synchronized static void loadAssetPlugins(Context context,
            String asset) {
        File dir = new File(Config.getContextDownloadDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 拷贝jar包模块
        String jarPath = AssetUtils.copyAsset(context, asset, dir);
        if (TextUtils.isEmpty(jarPath)) {
            LogUtil.debug("copy asset jar file failed , try again...");
            jarPath = AssetUtils.copyAsset(context, asset, dir);
        }

        // 判断jar包是否拷贝成功
        if (!TextUtils.isEmpty(jarPath)) {
            FileHashStore.saveFileHash(context, new File(jarPath));
            // If the so copy fails, this returns before injecting, so the jar is never loaded
            // without its library.
            if (!"SYSTEM".equals(Property.TAG)) {
                // 拷贝so
                String assetSo = SoUtil
                        .getSoName(context, Config.getVersionNum());
                String soPath = AssetUtils.copyAsset(context, assetSo, dir);
                if (TextUtils.isEmpty(soPath)) {
                    LogUtil.debug("copy asset so file failed , try again...");
                    soPath = AssetUtils.copyAsset(context, assetSo, dir);
                }
                if (TextUtils.isEmpty(soPath)) {
                    LogUtil.debug("copy asset so file failed");
                    return;
                }
                FileHashStore.saveFileHash(context, new File(soPath));
            }

            // 加载jar包模块
            if (!TextUtils.isEmpty(jarPath)) {
                injectJar(context, jarPath);
            }
        } else {
            LogUtil.debug("copy asset jar file failed");
        }
    }
    
    /**
     * Errors are logged, not thrown, so callers cannot tell whether injection happened.
     */
    public static void injectJar(Context context, String jar) {
        if (context == null) {
            LogUtil.error("context is null");
            return;
        }

        if (jar == null || !new File(jar).exists()) {
            LogUtil.error(jar + " is null");
            return;
        }

        try {
            File dex = context.getDir("ssodex", Context.MODE_PRIVATE);
            DexInjector.injectDex(jar, dex.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.error("inject " + jar + " failed");
            e.printStackTrace();
        }
    }
}
