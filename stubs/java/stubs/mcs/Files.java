/*
 * Stand-in for the cloud API server behind com.huawei.mcs: catalogs and files, upload (with resume) and download.
 */
package stubs.mcs;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Catalog/file operations, upload tasks and the transfer URLs. */
final class Files {
    private Files() {
    }

    private static CloudState s() {
        return CloudApi.state();
    }

    static String catalogOp(CloudState.Account a, String op, Element req) {
        switch (op) {
            case "getDiskInfo":
            case "getDisk":
                // both in MB, as the client reads them (Util.convertDiskSize)
                return CloudApi.result("0", "", "<diskInfo>" + Xml.el("diskSize", a.diskSize / (1024 * 1024))
                        + Xml.el("freeDiskSize", (a.diskSize - a.usedSize()) / (1024 * 1024)) + "</diskInfo>");
            case "createCatalogExt":
                return createCatalog(a, req);
            case "getContentInfosByType":
            case "getAllContentInfosBySuffix":
                return byType(a, req, op.equals("getAllContentInfosBySuffix"));
            case "syncDirFileInfo":
                return syncDir(a, req);
            case "multiGetCatalogFileInfos":
                return multiGet(a, req);
            case "mgtVirDirInfo":
                return CloudApi.result("0", "", "");
            default:
                return CloudApi.result(CloudApi.CODE_UNKNOWN_OP, "unknown operation " + op, "");
        }
    }

    private static String createCatalog(CloudState.Account a, Element req) {
        String parent = Xml.text(req, "parentCatalogID");
        String name = Xml.text(req, "newCatalogName");
        CloudState.Catalog p = a.catalogs.get(parent);
        if (p == null) {
            return CloudApi.result(CloudApi.CODE_NOT_FOUND, "parent catalog not found", "");
        }
        if (name.isEmpty()) {
            return CloudApi.result(CloudApi.CODE_PARAM, "catalog name missing", "");
        }
        String unique = name;
        for (int i = 1; childNamed(a, parent, unique) != null; i++) {
            if (Xml.num(req, "manualRename", 0) != 1) {
                return CloudApi.result("9041", "catalog exists", catalogXml(childNamed(a, parent, unique)));
            }
            unique = name + "(" + i + ")";
        }
        CloudState.Catalog c = new CloudState.Catalog();
        c.id = s().newId("c");
        c.name = unique;
        c.parentId = parent;
        c.path = p.path + "/" + c.id;
        c.type = Xml.num(req, "catalogType", 0);
        c.createTime = CloudState.now();
        c.updateTime = c.createTime;
        a.catalogs.put(c.id, c);
        return CloudApi.result("0", "", catalogXml(c));
    }

    private static CloudState.Catalog childNamed(CloudState.Account a, String parent, String name) {
        for (CloudState.Catalog c : a.catalogs.values()) {
            if (parent.equals(c.parentId) && name.equals(c.name)) {
                return c;
            }
        }
        return null;
    }

    static String catalogXml(CloudState.Catalog c) {
        return "<catalogInfo>" + Xml.el("catalogID", c.id) + Xml.el("catalogName", c.name) + Xml.el("catalogType", c.type)
                + Xml.el("createTime", c.createTime) + Xml.el("updateTime", c.updateTime)
                + Xml.el("parentCatalogID", c.parentId) + Xml.el("path", c.path) + "</catalogInfo>";
    }

    static String contentXml(CloudState.CloudFile f, String base) {
        String url = base == null ? "" : base + "/mcsfile/download/" + f.id;
        return "<contentInfo>" + Xml.el("contentID", f.id) + Xml.el("contentName", f.name)
                + Xml.el("contentSuffix", f.suffix) + Xml.el("contentSize", f.size) + Xml.el("contentType", f.type)
                + Xml.el("updateTime", f.createTime) + Xml.el("uploadTime", f.createTime)
                + Xml.el("parentCatalogId", f.parentId) + Xml.el("digest", f.digest)
                + Xml.el("fileEtag", f.version) + Xml.el("fileVersion", f.version)
                + Xml.el("thumbnailURL", url) + Xml.el("bigthumbnailURL", url) + Xml.el("presentURL", url)
                + "<exif>" + Xml.el("createTime", f.exifTime == null || f.exifTime.isEmpty() ? f.createTime : f.exifTime)
                + "</exif></contentInfo>";
    }

    /** Files of one content type (0 = all), newest first, with an optional suffix filter; startNumber..endNumber. */
    private static String byType(CloudState.Account a, Element req, boolean bySuffix) {
        int type = Xml.num(req, "contentType", 0);
        String suffixes = bySuffix ? Xml.text(req, "contentSuffix").toLowerCase(Locale.US) : "";
        List<String> wanted = suffixes.isEmpty() ? null : Arrays.asList(suffixes.split("[,;|]"));
        List<CloudState.CloudFile> match = new ArrayList<>();
        for (CloudState.CloudFile f : a.files.values()) {
            if (type != 0 && f.type != type) {
                continue;
            }
            if (wanted != null && !wanted.contains(f.suffix.toLowerCase(Locale.US))) {
                continue;
            }
            match.add(f);
        }
        match.sort(CloudApi.NEWEST_FIRST);
        List<CloudState.CloudFile> page = CloudApi.page(match, Xml.num(req, "startNumber", 1), Xml.num(req, "endNumber", -1));
        StringBuilder sb = new StringBuilder("<getDiskResult>").append(Xml.el("parentCatalogID", a.rootId))
                .append(Xml.el("nodeCount", match.size())).append("<catalogList length=\"0\"></catalogList>");
        // a page with no files carries no contentList: the client reads an absent list as "no (more) files"
        // (AlbumBackupNetRequestHelper); an empty one it cannot read
        if (!page.isEmpty()) {
            sb.append("<contentList length=\"").append(page.size()).append("\">");
            for (CloudState.CloudFile f : page) {
                sb.append(contentXml(f, null));
            }
            sb.append("</contentList>");
        }
        sb.append("</getDiskResult>");
        return CloudApi.result("0", "", sb.toString());
    }

    /** Every catalog and file below the asked catalogs, in one page (completed). */
    private static String syncDir(CloudState.Account a, Element req) {
        List<String> ids = new ArrayList<>();
        for (Element e : Xml.all(req, "ID")) {
            ids.add(e.getTextContent().trim());
        }
        if (ids.isEmpty()) {
            ids.add(Xml.text(req, "catalogID"));
        }
        StringBuilder cats = new StringBuilder();
        StringBuilder files = new StringBuilder();
        int nc = 0;
        int nf = 0;
        for (CloudState.Catalog c : a.catalogs.values()) {
            if (ids.contains(c.parentId)) {
                cats.append(catalogXml(c));
                nc++;
            }
        }
        for (CloudState.CloudFile f : a.files.values()) {
            if (ids.contains(f.parentId)) {
                files.append(contentXml(f, null));
                nf++;
            }
        }
        return CloudApi.result("0", "", "<syncDirFileInfoRsp><catalogInfoList length=\"" + nc + "\">" + cats
                + "</catalogInfoList><contentInfoList length=\"" + nf + "\">" + files + "</contentInfoList>"
                + Xml.el("syncToken", System.currentTimeMillis()) + Xml.el("completed", 1) + "</syncDirFileInfoRsp>");
    }

    private static String multiGet(CloudState.Account a, Element req) {
        StringBuilder cats = new StringBuilder();
        StringBuilder files = new StringBuilder();
        for (Element e : Xml.all(req, "ID")) {
            String id = e.getTextContent().trim();
            if (a.catalogs.containsKey(id)) {
                cats.append(catalogXml(a.catalogs.get(id)));
            } else if (a.files.containsKey(id)) {
                files.append(contentXml(a.files.get(id), null));
            }
        }
        return CloudApi.result("0", "", "<catalogInfoList>" + cats + "</catalogInfoList><contentInfoList>" + files
                + "</contentInfoList>");
    }

    static String transferOp(CloudState.Account a, String op, Element req, String base) {
        switch (op) {
            case "pcUploadFileRequest":
                return uploadRequest(a, req, base);
            case "syncUploadTaskInfo":
                return uploadTasks(a, req, base);
            case "delUploadTask":
                for (Element e : Xml.all(req, "taskID")) {
                    a.uploads.remove(e.getTextContent().trim());
                }
                return CloudApi.result("0", "", "");
            case "downloadRequest": {
                CloudState.CloudFile f = a.files.get(Xml.text(req, "contentID"));
                if (f == null) {
                    return CloudApi.result(CloudApi.CODE_NOT_FOUND, "content not found", "");
                }
                // the transfer client (FileDownloadOperation → XmlResponseParser.parseStringElement) reads the
                // address from a <String> element; DownloadRequestOutput is bound by its field name downloadUrl
                String url = base + "/mcsfile/download/" + f.id;
                return CloudApi.result("0", "", Xml.el("String", url) + Xml.el("downloadUrl", url));
            }
            default:
                return CloudApi.result(CloudApi.CODE_UNKNOWN_OP, "unknown operation " + op, "");
        }
    }

    /**
     * First stage of an upload: a file whose digest the account already holds is taken at once (no upload);
     * otherwise an upload task with its own URL is opened.
     */
    private static String uploadRequest(CloudState.Account a, Element req, String base) {
        String parent = Xml.text(req, "parentCatalogID");
        if (parent.isEmpty()) {
            parent = a.rootId;
        }
        if (!a.catalogs.containsKey(parent)) {
            return CloudApi.result(CloudApi.CODE_NOT_FOUND, "parent catalog not found", "");
        }
        long total = Xml.lnum(req, "totalSize", 0);
        if (a.usedSize() + total > a.diskSize) {
            return CloudApi.result(CloudApi.CODE_NO_SPACE, "not enough space", "");
        }
        String taskId = s().newId("t");
        StringBuilder news = new StringBuilder();
        List<Element> items = Xml.all(req, "uploadContentInfo");
        for (Element item : items) {
            String name = Xml.text(item, "contentName");
            long size = Xml.lnum(item, "contentSize", 0);
            String digest = Xml.text(item, "digest");
            CloudState.CloudFile same = null;
            for (CloudState.CloudFile f : a.files.values()) {
                if (!digest.isEmpty() && digest.equalsIgnoreCase(f.digest) && f.size == size) {
                    same = f;
                }
            }
            String contentId = s().newId("f");
            boolean need = same == null;
            if (need) {
                CloudState.Upload u = new CloudState.Upload();
                u.taskId = taskId;
                u.contentId = contentId;
                u.name = name;
                u.size = size;
                u.parentId = parent;
                u.digest = digest;
                u.exifTime = Xml.text(item, "createTime");
                a.uploads.put(taskId, u);
            } else {
                CloudState.CloudFile f = newFile(a, contentId, name, parent, digest, same.data);
                f.exifTime = Xml.text(item, "createTime");
                a.files.put(f.id, f);
            }
            news.append("<newContent>").append(Xml.el("contentID", contentId)).append(Xml.el("contentName", name))
                    .append(Xml.el("isNeedUpload", need ? 1 : 0)).append(Xml.el("fileEtag", 1))
                    .append(Xml.el("fileVersion", 1)).append(Xml.el("overridenFlag", 0)).append("</newContent>");
        }
        return CloudApi.result("0", "", "<uploadResult>" + Xml.el("uploadTaskID", taskId)
                + Xml.el("redirectionUrl", base + "/mcsfile/upload/" + taskId)
                + "<newContentIDList length=\"" + items.size() + "\">" + news + "</newContentIDList></uploadResult>");
    }

    /** The open upload tasks asked for, with how much each has received (the resume point). */
    private static String uploadTasks(CloudState.Account a, Element req, String base) {
        List<CloudState.Upload> found = new ArrayList<>();
        for (Element e : Xml.all(req, "taskID")) {
            CloudState.Upload u = a.uploads.get(e.getTextContent().trim());
            if (u != null) {
                found.add(u);
            }
        }
        if (found.isEmpty()) {
            for (CloudState.Upload u : a.uploads.values()) {
                if (Xml.all(req, "taskID").isEmpty()) {
                    found.add(u);
                }
            }
        }
        StringBuilder sb = new StringBuilder("<uploadTaskInfos><array length=\"" + found.size() + "\">");
        for (CloudState.Upload u : found) {
            sb.append("<uploadTaskInfo>").append(Xml.el("taskID", u.taskId))
                    .append(Xml.el("uploadURL", base + "/mcsfile/upload/" + u.taskId))
                    .append("<fileUploadInfos length=\"1\"><fileUploadInfo>").append(Xml.el("fName", u.name))
                    .append(Xml.el("pgs", u.received.length)).append(Xml.el("contentID", u.contentId))
                    .append("</fileUploadInfo></fileUploadInfos></uploadTaskInfo>");
        }
        sb.append("</array></uploadTaskInfos>");
        return CloudApi.result("0", "", sb.toString());
    }

    static CloudState.CloudFile newFile(CloudState.Account a, String id, String name, String parent, String digest,
                                        byte[] data) {
        CloudState.CloudFile f = new CloudState.CloudFile();
        f.id = id;
        int dot = name.lastIndexOf('.');
        f.name = name;
        f.suffix = dot < 0 ? "" : name.substring(dot + 1);
        f.data = data;
        f.size = data.length;
        f.type = typeOf(f.suffix);
        f.parentId = parent;
        f.digest = digest == null || digest.isEmpty() ? CloudApi.md5Hex(new String(data, StandardCharsets.ISO_8859_1)) : digest;
        f.createTime = CloudState.now();
        return f;
    }

    /** 1 picture, 2 audio, 3 video, 5 other (the cloud's content types). */
    static int typeOf(String suffix) {
        String x = suffix.toLowerCase(Locale.US);
        if (Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic").contains(x)) {
            return 1;
        }
        if (Arrays.asList("mp3", "wav", "aac", "amr", "m4a", "flac", "ogg").contains(x)) {
            return 2;
        }
        if (Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv").contains(x)) {
            return 3;
        }
        return 5;
    }

    /** /mcsfile/upload/{task}: the body is the part of the file from the Range start; /mcsfile/download/{id}: Range GET. */
    static void transfer(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.startsWith("/mcsfile/upload/")) {
            String taskId = path.substring("/mcsfile/upload/".length());
            String answer;
            synchronized (s()) {
                CloudState.Account owner = null;
                CloudState.Upload u = null;
                for (CloudState.Account a : s().accounts.values()) {
                    if (a.uploads.containsKey(taskId)) {
                        owner = a;
                        u = a.uploads.get(taskId);
                    }
                }
                if (u == null) {
                    answer = CloudApi.result(CloudApi.CODE_NOT_FOUND, "upload task not found", "");
                } else {
                    long start = rangeStart(ex.getRequestHeaders().getFirst("Range"));
                    if (start > u.received.length) {
                        answer = CloudApi.result(CloudApi.CODE_PARAM, "range starts after what was received", "");
                    } else {
                        byte[] all = Arrays.copyOf(u.received, (int) start + body.length);
                        System.arraycopy(body, 0, all, (int) start, body.length);
                        u.received = all;
                        if (u.received.length >= u.size) {
                            owner.uploads.remove(taskId);
                            CloudState.CloudFile f = newFile(owner, u.contentId, u.name, u.parentId, u.digest, u.received);
                            f.exifTime = u.exifTime;
                            owner.files.put(f.id, f);
                        }
                        answer = CloudApi.result("0", "", "");
                    }
                }
            }
            CloudApi.answer(ex, answer);
            return;
        }
        if (path.startsWith("/mcsfile/download/")) {
            String id = path.substring("/mcsfile/download/".length());
            CloudState.CloudFile f = null;
            synchronized (s()) {
                for (CloudState.Account a : s().accounts.values()) {
                    if (a.files.containsKey(id)) {
                        f = a.files.get(id);
                    }
                }
            }
            if (f == null) {
                CloudApi.send(ex, 404, "text/plain", ("no such content: " + id).getBytes(StandardCharsets.UTF_8));
                return;
            }
            long start = rangeStart(ex.getRequestHeaders().getFirst("Range"));
            if (start > 0 && start <= f.data.length) {
                // the cloud answers a ranged download with 200 and the bytes from the range start (its clients
                // write a 200 body at their local offset)
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (f.data.length - 1) + "/" + f.data.length);
                CloudApi.send(ex, 200, "application/octet-stream", Arrays.copyOfRange(f.data, (int) start, f.data.length));
            } else {
                CloudApi.send(ex, 200, "application/octet-stream", f.data);
            }
            return;
        }
        CloudApi.send(ex, 404, "text/plain", ("no such service: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** "bytes=5-" or "bytes=5-99" → 5; none → 0. */
    static long rangeStart(String range) {
        if (range == null) {
            return 0;
        }
        String r = range.trim();
        if (r.startsWith("bytes=")) {
            r = r.substring(6);
        }
        int dash = r.indexOf('-');
        try {
            return Long.parseLong((dash < 0 ? r : r.substring(0, dash)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
