/*
 * Produces the local server config file under the account storage directory from the first
 * available source. createServerConfigXML tries a decrypted user file, then a raw app resource,
 * and otherwise records the default address lists from ServerConfig in ConfigFileStorage. For the
 * two file sources, validate checks for the three tag names and needUpdate compares an MD5 digest
 * kept in ConfigFileStorage slot 22. The file is rewritten only when the content changed or the
 * file is missing. A successful source sets the init flag through SDKServerInitHelper, while the
 * default path marks the public-connect flag instead.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.annotation.TargetApi;
import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.Cryptos;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.platformtools.ResourceReflex;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServerConfigCreator {

    private static final String TAG = ECLogger.getLogger(ServerConfigCreator.class);

    /**
     * Always returns true: both source branches leave success unchanged, and createDefault returns
     * true even after an exception.
     */
    public static boolean createServerConfigXML() {

        CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();

        boolean success = true;

        // Same file name that SDKServerInitHelper uses, but placed in the account storage
        // directory.
        File targetFile = new File(accountStorage.getECSDKDir(), SDKServerInitHelper.SDK_SERVER_NAME);

        if (readFromUserConfig(targetFile)) {

            SDKServerInitHelper.setServerInitFlag(YuntxPushCore.getContext(), true);

        } else if (readXMLFolder(targetFile)) {

            SDKServerInitHelper.setServerInitFlag(YuntxPushCore.getContext(), true);

        } else {

            success = createDefault(targetFile);
        }


        return success;
    }

    @TargetApi(8)
    private static boolean createDefault(File targetFile) {

        try {
            // 写入默认数据

            updateDefault();

            // Runs in the same try as updateDefault, so an exception there skips this flag.
            SDKServerInitHelper.markConnectPublic(YuntxPushCore.getContext(), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static void updateDefault() {


        // Joins each list with "," and the three lists with " ,". It is stored in slot 22, the
        // slot needUpdate uses for digests, so after a default write the next digest check sees a
        // mismatch and reports an update.
        final String temp = ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.CONNECTOR), ",")
                + " ," + ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.LVS), ",")
                + " ," + ECSDKUtils.arrayToString(ServerConfig.get(ServerConfig.ServerType.FILE_SERVER), ",");

        ConfigFileStorage.getConfigFileStorage().set(22, temp);

    }

    private static void buildServerBody(Document doc,
                                        Element rootElement) throws IOException {

        Element connector = doc.createElement("Connector");
        buildServerTag(doc, connector, ServerConfig
                .get(ServerConfig.ServerType.CONNECTOR));

        rootElement.appendChild(connector);

        // lvs
        Element lvs = doc.createElement("LVS");
        buildServerTag(doc, lvs, ServerConfig
                .get(ServerConfig.ServerType.LVS));

        rootElement.appendChild(lvs);

        Element fileServer = doc.createElement("FileServer");
        buildServerTag(doc, fileServer, ServerConfig
                .get(ServerConfig.ServerType.FILE_SERVER));

        rootElement.appendChild(fileServer);

    }

    @TargetApi(8)
    private static void buildServerTag(Document doc, Element rootElement,
                                       String... servers) throws IOException {

        if (servers == null || servers.length == 0)
            return;

        for (String value : servers) {

            String[] valueArra = value.split(":");

            if (valueArra.length != 2)
                continue;

            Element server = doc.createElement("server");

            Element host = doc.createElement("host");
            host.setTextContent(valueArra[0]);

            server.appendChild(host);


            Element port = doc.createElement("port");
            port.setTextContent(valueArra[1]);

            server.appendChild(port);

            rootElement.appendChild(server);

        }


    }

    /**
     * Only a substring check: any non-empty text containing "Connector", "LVS" and "FileServer"
     * passes, whether or not it is well-formed XML.
     */
    private static boolean validate(String data) {

        return !ECSDKUtils.isNullOrNil(data)
                && data.contains("Connector") && data.contains("LVS") && data.contains("FileServer");
    }

    /**
     * Returns false only for a null context, an unresolved resource id or an exception. Data that
     * fails validate or needs no update still returns true, so createServerConfigXML sets the init
     * flag and skips the defaults.
     */
    private static boolean readXMLFolder(File outConfig) {

        Context context = YuntxPushCore.getContext();
        if (context == null) {
            ECLogger.e(TAG, "read server config error context null");
            return false;
        }

        // 获取raw下面的源文件资源ID
        int resId = ResourceReflex.getResRawID(ServerConfig.getServeFromResource());
        if (resId <= 0) {
            ECLogger.v(TAG, "read server for app xml folder fail %d", resId);
            return false;
        }

        try {
            InputStream inputStream = context.getResources()
                    .openRawResource(resId);

            String data = ECSDKUtils.convertStreamToString(inputStream);

            if (validate(data) && needUpdate(data, outConfig)) {

                // The stream below opens in append mode, so the old file must be removed to avoid
                // concatenating the two configs.
                if (outConfig.exists()) {
                    outConfig.delete();
                }

                BufferedOutputStream stream = new BufferedOutputStream(
                        new FileOutputStream(outConfig, true));
                stream.write(data.getBytes());
                stream.flush();
                stream.close();
            }

        } catch (Exception e) {

            ECLogger
                    .printErrStackTrace(TAG, e,
                            "get an Exception ");
            return false;
        }

        return true;
    }

    /**
     * Returns false only when the user file is absent or not a regular file, or when reading,
     * decrypting or writing throws. Invalid or unchanged data still returns true.
     */
    private static boolean readFromUserConfig(File outConfig) {

        File sourceFile = new File(ConstantsStorage.ECSDK_CONFIG_DIR_ROOT, ServerConfig.getServeFromUser());

        if (!sourceFile.exists() || !sourceFile.isFile())
            return false;

        try {


            InputStream inputStream = new FileInputStream(sourceFile);

            String data = ECSDKUtils.convertStreamToString(inputStream);

            // The file is stored encrypted and is decrypted with a fixed key before validation, so
            // validate and the digest apply to the plain text.
            data = Cryptos.toDecodeQES(
                    "YOUR_SERVER_CONFIG_KEY", data);

            if (validate(data) && needUpdate(data, outConfig)) {

                if (outConfig != null && outConfig.exists()) {
                    outConfig.delete();
                }

                BufferedOutputStream stream = new BufferedOutputStream(
                        new FileOutputStream(outConfig, true));
                stream.write(data.getBytes());
                stream.flush();
                stream.close();

            }

        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get an Exception ");
            return false;
        }
        return true;
    }

    ////////////////////////////////// 工具方法 ///////////////////////////////////////////////////////

    /**
     * 判断xml 是否有更新
     */
    private static boolean needUpdate(String data, File serConfig) {

        // 通过MD5 判断地址列表是否有更新
        if (ECSDKUtils.isNullOrNil(data))
            return false;

        // The digest covers the exact text that gets written, using the default charset.
        String digest = MD5.getMessageDigest(data.getBytes());

        if (ECSDKUtils.isNullOrNil(digest))
            return false;

        String loacl = (String) ConfigFileStorage.getConfigFileStorage().get(22);

        // Examples: an empty slot returns true and stores the digest; a matching digest with the
        // file present returns false; a matching digest with the file deleted returns true. The
        // slot is updated before the caller writes, so after a failed write the next call sees a
        // match and rewrites only if the file is missing.
        if (ECSDKUtils.isNullOrNil(loacl) || !digest.equals(loacl)
                || (serConfig == null
                || !serConfig.exists())) {
            ConfigFileStorage.getConfigFileStorage().set(22, digest);
            return true;
        }

        return false;
    }
}
