/*
 * Stand-in for the cloud API server behind com.huawei.mcs: what the server holds per account (session, catalogs,
 * files, upload tasks, backed-up messages, events, operation logs). Everything starts empty; what the app sends
 * fills it, and the answers are read from it.
 */
package stubs.mcs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class CloudState {
    /** Shared SSO keys by cpid (the key the client and the cloud agreed; see MCloudInitConfig.setSsoKey). */
    final Map<String, String> ssoKeys = new LinkedHashMap<>();
    /** Key used when the client has none configured (LoginConfig's fallback). */
    static final String DEFAULT_KEY = "LOGIN_KEY_PLACEHOLDER";

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    CloudState() {
        ssoKeys.put("182", "YOUR_SSO_KEY");
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    synchronized Account account(String msisdn) {
        Account a = accounts.get(msisdn);
        if (a == null) {
            a = new Account(msisdn, this);
            accounts.put(msisdn, a);
        }
        return a;
    }

    synchronized Account byToken(String msisdn, String token) {
        Account a = accounts.get(msisdn);
        return a != null && a.token != null && a.token.equals(token) ? a : null;
    }

    /** One account of the cloud. */
    public static final class Account {
        public final String msisdn;
        public String token;
        public String loginId;
        public String userId;
        public long diskSize = 10L * 1024 * 1024 * 1024;
        public final String rootId;
        public final Map<String, Catalog> catalogs = new LinkedHashMap<>();
        public final Map<String, CloudFile> files = new LinkedHashMap<>();
        public final Map<String, Upload> uploads = new LinkedHashMap<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<String> events = new ArrayList<>();
        public final List<String> oprLogs = new ArrayList<>();

        Account(String msisdn, CloudState s) {
            this.msisdn = msisdn;
            this.userId = s.newId("u");
            this.rootId = "00019700101000000001";
            Catalog root = new Catalog();
            root.id = rootId;
            root.name = "root";
            root.parentId = "";
            root.path = rootId;
            root.createTime = now();
            root.updateTime = root.createTime;
            catalogs.put(root.id, root);
            // the system catalogs every account has, which the client names by fixed id: pictures, videos,
            // software, and the album upload folder (ModuleTransferInterfaceImpl's default)
            String[][] system = {{"00019700101000000043", "图片"}, {"00019700101000000044", "视频"},
                    {"00019700101000000048", "软件"}, {"00019700101000000071", "相册"}};
            for (String[] sys : system) {
                Catalog c = new Catalog();
                c.id = sys[0];
                c.name = sys[1];
                c.parentId = rootId;
                c.path = rootId + "/" + c.id;
                c.createTime = root.createTime;
                c.updateTime = root.createTime;
                catalogs.put(c.id, c);
            }
        }

        public long usedSize() {
            long used = 0;
            for (CloudFile f : files.values()) {
                used += f.size;
            }
            return used;
        }
    }

    public static final class Catalog {
        public String id;
        public String name;
        public String parentId;
        public String path;
        public int type;
        public String createTime;
        public String updateTime;
    }

    public static final class CloudFile {
        public String id;
        public String name;
        public String suffix;
        public long size;
        public int type;
        public String parentId;
        public String digest;
        public String createTime;
        /** The shooting time (exif createTime) the upload named, if any. */
        public String exifTime;
        public long version = 1;
        public byte[] data = new byte[0];
    }

    public static final class Upload {
        public String taskId;
        public String contentId;
        public String name;
        public long size;
        public String parentId;
        public String digest;
        public String exifTime;
        public byte[] received = new byte[0];
    }

    /** One backed-up message: its uniMsg element as the client sent it, with the id the server gave. */
    public static final class Message {
        public String msgId;
        public String catalog;
        public int mType;
        public String key;
        public String sender;
        public String receiver;
        public String time;
        public String text;
        public String xml;
        /** The MMS body sent with it (Base64 text), or null. */
        public String attachment;
    }
}
