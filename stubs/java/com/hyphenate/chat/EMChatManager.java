// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): the chat manager. Conversations
// live in memory; a sent message is stored, marked SUCCESS and its status callback called on the main
// looper, then posted to the IM server (http://im.example/im/send, the stand-in server through the
// nethelper.server setting) with its text, or a picture's or file's name and content; the messages it
// answers reach the registered EMMessageListeners.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    public static final String SERVER_URL = "http://im.example/im/send";
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<>(conversations);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The status callback is read when the send completes, so one the code sets right after sending is called. */
    public void sendMessage(final EMMessage message) {
        if (client.getCurrentUser() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            main.post(new Runnable() {
                @Override
                public void run() {
                    EMCallBack callBack = message.getMessageStatusCallback();
                    if (callBack != null) {
                        callBack.onError(201, "not logged in");
                    }
                }
            });
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        EMConversation conversation = getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true);
        if (conversation != null && message.getType() != EMMessage.Type.CMD) {
            conversation.appendMessage(message);
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        main.post(new Runnable() {
            @Override
            public void run() {
                // The status is set to SUCCESS and onSuccess runs before the server post below,
                // and whatever that post returns, so a message the server never gets still reports
                // success; the SDK reports success only once its server accepts the message.
                message.setStatus(EMMessage.Status.SUCCESS);
                EMCallBack callBack = message.getMessageStatusCallback();
                if (callBack != null) {
                    callBack.onSuccess();
                }
                forward(message);
            }
        });
    }

    private static final java.util.concurrent.ExecutorService NET = java.util.concurrent.Executors.newSingleThreadExecutor();

    /** Posts the message to the IM server; the messages it answers are delivered. */
    private void forward(final EMMessage message) {
        final org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("msgId", message.getMsgId());
            json.put("from", message.getFrom());
            json.put("to", message.getTo());
            json.put("type", message.getType().name());
            if (message.getBody() instanceof EMTextMessageBody) {
                json.put("text", ((EMTextMessageBody) message.getBody()).getMessage());
            } else if (message.getBody() instanceof EMCmdMessageBody) {
                json.put("text", ((EMCmdMessageBody) message.getBody()).action());
            } else if (message.getBody() instanceof EMFileMessageBody) {
                // a picture or file goes up with its name and its content (Base64)
                EMFileMessageBody file = (EMFileMessageBody) message.getBody();
                json.put("fileName", file.getFileName());
                try {
                    json.put("content", android.util.Base64.encodeToString(
                            java.nio.file.Files.readAllBytes(new File(file.getLocalUrl()).toPath()), android.util.Base64.NO_WRAP));
                } catch (java.io.IOException | RuntimeException e) {
                    return;
                }
            }
            org.json.JSONObject ext = new org.json.JSONObject();
            for (Map.Entry<String, Object> e : message.ext().entrySet()) {
                ext.put(e.getKey(), e.getValue());
            }
            json.put("ext", ext);
        } catch (org.json.JSONException e) {
            return;
        }
        NET.execute(new Runnable() {
            @Override
            public void run() {
                String answer = post(json.toString());
                if (answer == null) {
                    return;
                }
                try {
                    org.json.JSONArray list = new org.json.JSONObject(answer).optJSONArray("messages");
                    List<EMMessage> replies = new ArrayList<>();
                    for (int i = 0; list != null && i < list.length(); i++) {
                        replies.add(fromJson(list.getJSONObject(i)));
                    }
                    if (!replies.isEmpty()) {
                        deliver(replies);
                    }
                } catch (org.json.JSONException e) {
                    // not an IM answer
                }
            }
        });
    }

    private static EMMessage fromJson(org.json.JSONObject j) throws org.json.JSONException {
        boolean cmd = "CMD".equals(j.optString("type"));
        // Only text and command messages are rebuilt here, so any other type from the server
        // becomes a text message, unlike the SDK, which also delivers pictures, files and other
        // types.
        EMMessage m = EMMessage.createReceiveMessage(cmd ? EMMessage.Type.CMD : EMMessage.Type.TXT);
        m.setFrom(j.optString("from"));
        m.addBody(cmd ? new EMCmdMessageBody(j.optString("text")) : new EMTextMessageBody(j.optString("text")));
        org.json.JSONObject ext = j.optJSONObject("ext");
        if (ext != null) {
            java.util.Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                Object v = ext.get(k);
                if (v instanceof Boolean) {
                    m.setAttribute(k, (Boolean) v);
                } else {
                    m.setAttribute(k, String.valueOf(v));
                }
            }
        }
        return m;
    }

    private static String post(String body) {
        java.net.HttpURLConnection conn = null;
        try {
            conn = (java.net.HttpURLConnection) new java.net.URL(SERVER_URL).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            java.io.OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            java.io.InputStream in = conn.getInputStream();
            java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Incoming messages (from the server) are stored and handed to the listeners on the main looper. */
    public void deliver(final List<EMMessage> messages) {
        final List<EMMessage> normal = new ArrayList<>();
        final List<EMMessage> cmd = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.getTo() == null) {
                m.setTo(client.getCurrentUser());
            }
            m.setStatus(EMMessage.Status.SUCCESS);
            if (m.getType() == EMMessage.Type.CMD) {
                cmd.add(m);
            } else {
                EMConversation conversation = getConversation(m.getFrom(), EMConversation.EMConversationType.Chat, true);
                if (conversation != null) {
                    conversation.appendMessage(m);
                }
                normal.add(m);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener l : listeners) {
                    if (!normal.isEmpty()) {
                        l.onMessageReceived(normal);
                    }
                    if (!cmd.isEmpty()) {
                        l.onCmdMessageReceived(cmd);
                    }
                }
            }
        });
    }

    public void updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        if (conversation != null) {
            conversation.updateMessage(message);
        }
    }

    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(201, "not logged in");
        }
        EMConversation conversation = getConversation(to);
        if (conversation != null) {
            EMMessage m = conversation.getMessage(msgId, true);
            if (m != null) {
                // Only the local acked flag is set, and a missing conversation or message is
                // ignored without error; the SDK also sends the read receipt to the sender through
                // its server.
                m.setAcked(true);
            }
        }
    }

    /** Attachments are local files here: done when the local file is there, else an error. */
    public void downloadAttachment(final EMMessage message) {
        final EMCallBack callBack = message.getMessageStatusCallback();
        final boolean ok = message.getBody() instanceof EMFileMessageBody
                && ((EMFileMessageBody) message.getBody()).getLocalUrl() != null
                && new File(((EMFileMessageBody) message.getBody()).getLocalUrl()).exists();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (ok) {
                    // Progress jumps straight to 100 with nothing transferred, whereas the SDK
                    // reports progress while it fetches the file from its server.
                    callBack.onProgress(100, null);
                    callBack.onSuccess();
                } else {
                    callBack.onError(400, "attachment not available");
                }
            }
        });
    }

    /** History lives only on this device here: nothing more comes from the server. */
    public EMCursorResult<EMMessage> fetchHistoryMessages(String conversationId, EMConversation.EMConversationType type,
                                                          int pageSize, String startMsgId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(201, "not logged in");
        }
        // pageSize and startMsgId are ignored and the cursor is null, whereas the SDK returns up
        // to pageSize messages from its server, starting before startMsgId.
        return new EMCursorResult<>(new ArrayList<EMMessage>(), null);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
