/*
 * Stand-in for the cloud API server behind com.huawei.mcs: message (SMS/MMS) backup, query, restore and delete.
 */
package stubs.mcs;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps each backed-up uniMsg element as sent (with the id the server gave) and answers queries from them. */
final class Messages {
    private Messages() {
    }

    /** attachment: the second part of a multipart message (MMS body), or null. */
    static String op(CloudState.Account a, String op, Element req, String attachment) {
        switch (op) {
            case "addMultiMsg":
                return addMulti(a, req);
            case "addMsg": {
                Element m = Xml.first(req, "uniMsg");
                if (m == null) {
                    return CloudApi.result(CloudApi.CODE_PARAM, "uniMsg missing", "");
                }
                CloudState.Message dup = find(a, key(m));
                CloudState.Message kept = dup != null ? dup : store(a, m);
                if (attachment != null) {
                    kept.attachment = attachment;
                }
                String id = kept.msgId;
                return CloudApi.result("0", "", "<addMsgRt>" + Xml.el("msgID", id) + Xml.el("deduplicate", dup != null ? 1 : 0)
                        + "</addMsgRt>");
            }
            case "getUniMsg":
                return query(a, req);
            case "getUniMsgByID": {
                String id = Xml.text(req, "msgID");
                for (CloudState.Message m : a.messages) {
                    if (m.msgId.equals(id)) {
                        String xml = CloudApi.result("0", "", "<uniMsgDtlWithAtt><uniMsgDtl>" + m.xml + "</uniMsgDtl></uniMsgDtlWithAtt>");
                        if (m.attachment == null) {
                            return xml;
                        }
                        // the message with its attachment, in the multipart form the client reads
                        String b = "\r\n-----------------------------7d9950509b4\r\n";
                        return b + xml + b
                                + "Content-Type: application/octet-stream\r\n\r\n" + m.attachment
                                + "\r\n-----------------------------7d9950509b4--";
                    }
                }
                return CloudApi.result(CloudApi.CODE_NOT_FOUND, "message not found", "");
            }
            case "getMsgContacts":
                return contacts(a, req);
            case "mgtMessageInfo":
                return delete(a, req);
            default:
                return CloudApi.result(CloudApi.CODE_UNKNOWN_OP, "unknown operation " + op, "");
        }
    }

    /** Same kind, parties, time and text: the same message. */
    private static String key(Element m) {
        return Xml.text(m, "mType") + "|" + Xml.text(m, "snd") + "|" + Xml.text(m, "rcv") + "|" + Xml.text(m, "t") + "|"
                + Xml.text(m, "txt") + "|" + Xml.text(m, "ttl");
    }

    private static CloudState.Message find(CloudState.Account a, String key) {
        for (CloudState.Message m : a.messages) {
            if (m.key.equals(key)) {
                return m;
            }
        }
        return null;
    }

    private static CloudState.Message store(CloudState.Account a, Element m) {
        CloudState.Message msg = new CloudState.Message();
        msg.key = key(m);
        msg.msgId = CloudApi.state().newId("m");
        Element idEl = Xml.first(m, "msgID");
        if (idEl == null) {
            idEl = m.getOwnerDocument().createElement("msgID");
            m.insertBefore(idEl, m.getFirstChild());
        }
        idEl.setTextContent(msg.msgId);
        msg.catalog = Xml.text(m, "ctlg");
        if (msg.catalog.isEmpty()) {
            // no catalog named: the cloud files it by direction (drct 1 sent → "2", otherwise inbox "1")
            msg.catalog = "1".equals(Xml.text(m, "drct")) ? "2" : "1";
        }
        msg.mType = Xml.num(m, "mType", 0);
        msg.sender = Xml.text(m, "snd");
        msg.receiver = Xml.text(m, "rcv");
        msg.time = Xml.text(m, "t");
        msg.text = Xml.text(m, "txt");
        msg.xml = Xml.write(m);
        a.messages.add(msg);
        return msg;
    }

    private static String addMulti(CloudState.Account a, Element req) {
        StringBuilder succ = new StringBuilder();
        StringBuilder dup = new StringBuilder();
        int ns = 0;
        int nd = 0;
        int seq = 0;
        for (Element m : Xml.all(req, "uniMsg")) {
            seq++;
            CloudState.Message same = find(a, key(m));
            if (same != null) {
                dup.append("<dupMsgRt>").append(Xml.el("seq", seq)).append(Xml.el("msgID", same.msgId)).append("</dupMsgRt>");
                nd++;
            } else {
                CloudState.Message stored = store(a, m);
                succ.append("<succAddMsgRt>").append(Xml.el("seq", seq)).append(Xml.el("msgID", stored.msgId))
                        .append("</succAddMsgRt>");
                ns++;
            }
        }
        return CloudApi.result("0", "", "<addMultiMsgRt><succMsgRtList length=\"" + ns + "\">" + succ
                + "</succMsgRtList><failMsgRtList length=\"0\"></failMsgRtList><dupMsgRtList length=\"" + nd + "\">" + dup
                + "</dupMsgRtList></addMultiMsgRt>");
    }

    /**
     * ctlg: catalogs separated by commas (none = all); mType: 1 SMS only (stored as 0 or 1), 2 MMS only, 5 or none = all;
     * threadFlag 1 with a rcv: only the messages exchanged with that party.
     */
    private static List<CloudState.Message> matching(CloudState.Account a, Element req) {
        String ctlg = Xml.text(req, "ctlg");
        List<String> catalogs = ctlg.isEmpty() ? null : java.util.Arrays.asList(ctlg.split("\\s*,\\s*"));
        int mType = Xml.num(req, "mType", 0);
        String party = Xml.num(req, "threadFlag", 0) == 1 ? Xml.text(req, "rcv") : "";
        List<CloudState.Message> out = new ArrayList<>();
        for (CloudState.Message m : a.messages) {
            if (catalogs != null && !catalogs.contains(m.catalog)) {
                continue;
            }
            if (!party.isEmpty() && !party.equals(m.sender.isEmpty() || m.sender.equals(a.msisdn) ? m.receiver : m.sender)) {
                continue;
            }
            boolean sms = m.mType == 0 || m.mType == 1;
            if ((mType == 1 && !sms) || (mType == 2 && m.mType != 2)) {
                continue;
            }
            out.add(m);
        }
        // newest first
        out.sort((x, y) -> y.time.compareTo(x.time));
        return out;
    }

    /** count = all matching; msgLst = bNum..eNum of them. */
    private static String query(CloudState.Account a, Element req) {
        List<CloudState.Message> all = matching(a, req);
        List<CloudState.Message> page = CloudApi.page(all, Xml.num(req, "bNum", 1), Xml.num(req, "eNum", -1));
        StringBuilder sb = new StringBuilder("<uniMsgSet>").append(Xml.el("count", all.size()))
                .append(Xml.el("unrdMsgSum", 0)).append("<msgLst length=\"").append(page.size()).append("\">");
        for (CloudState.Message m : page) {
            sb.append(m.xml);
        }
        sb.append("</msgLst></uniMsgSet>");
        return CloudApi.result("0", "", sb.toString());
    }

    /** One entry per other party (the sender of a received message, the receiver of a sent one); startNum..endNum. */
    private static String contacts(CloudState.Account a, Element req) {
        Map<String, List<CloudState.Message>> by = new LinkedHashMap<>();
        for (CloudState.Message m : matching(a, req)) {
            String other = m.sender.isEmpty() || m.sender.equals(a.msisdn) ? m.receiver : m.sender;
            by.computeIfAbsent(other, k -> new ArrayList<>()).add(m);
        }
        List<Map.Entry<String, List<CloudState.Message>>> page = CloudApi.page(new ArrayList<>(by.entrySet()),
                Xml.num(req, "startNum", 1), Xml.num(req, "endNum", -1));
        StringBuilder sb = new StringBuilder("<array length=\"" + page.size() + "\">");
        for (Map.Entry<String, List<CloudState.Message>> e : page) {
            CloudState.Message latest = e.getValue().get(0);
            sb.append("<msgContact>").append(Xml.el("MSISDN", e.getKey())).append(Xml.el("msgNum", e.getValue().size()))
                    .append(Xml.el("unReadMsgNum", 0)).append(Xml.el("maxTime", latest.time))
                    .append(Xml.el("msgCtnt", latest.text)).append(Xml.el("msgType", latest.mType))
                    .append(Xml.el("msgCtntType", 0)).append("</msgContact>");
        }
        sb.append("</array>");
        return CloudApi.result("0", "", sb.toString());
    }

    /** Deletes the listed messages, and all messages of the listed catalogs. */
    private static String delete(CloudState.Account a, Element req) {
        List<String> catalogs = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Element e : Xml.all(Xml.first(req, "catalogID"), "ID")) {
            catalogs.add(e.getTextContent().trim());
        }
        for (Element e : Xml.all(Xml.first(req, "messageID"), "ID")) {
            ids.add(e.getTextContent().trim());
        }
        int removed = 0;
        for (Iterator<CloudState.Message> it = a.messages.iterator(); it.hasNext(); ) {
            CloudState.Message m = it.next();
            if (ids.contains(m.msgId) || catalogs.contains(m.catalog)) {
                it.remove();
                removed++;
            }
        }
        return CloudApi.result("0", "", Xml.el("count", removed));
    }
}
