// Part of the local-server stand-in (LocalServer): stands in for the feedback server's guest/*
// endpoints and the messages they store.
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the local server (stands in for the feedback server). Requests are multipart posts whose
 * "data" field is the DES-encrypted JSON the app's ApiClient sends; replies are
 * {"code":100,"data": DES-encrypted JSON}. Sent messages, auto-replies (the answers to the
 * auto-reply questions) and bout ends are stored and come back from guest/msg/list. Keywords,
 * keyword replies and the auto-reply questions come from data/feedback/*.json.
 * <ul>
 * <li>guest/list/kw -> ["keyword", ...]</li>
 * <li>guest/list/kw/reply {keyword} -> [{keyword, reply}, ...] matching it</li>
 * <li>guest/list/auto/reply -> the auto-reply file</li>
 * <li>guest/msg/send {content, ...} -> {msgId}</li>
 * <li>guest/msg/send/auto {msgs:[...]} or [...] -> {msgIds:[...]}</li>
 * <li>guest/msg/list {msgId?} -> {msgs:[...]} newest first, older than msgId when given</li>
 * <li>guest/bout/end {boutNewestMsgId} -> the stored entry with its msgId</li>
 * </ul>
 */
final class FeedbackStore {

    private final File dir;
    private final List<ObjectNode> messages = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    FeedbackStore(File dataDir) {
        dir = new File(dataDir, "feedback");
    }

    byte[] handle(String path, String data, ProtocolCodec codec) throws IOException {
        JsonNode req = codec.decodeFeedbackBody(data);
        if (req == null) {
            return LocalServer.JSON.writeValueAsBytes(LocalServer.JSON.createObjectNode().put("code", -102));
        }
        JsonNode answer;
        switch (path) {
            case "guest/list/kw": {
                ArrayNode list = LocalServer.JSON.createArrayNode();
                for (JsonNode reply : file("keyword_replies.json")) {
                    list.add(reply.path("keyword").asText());
                }
                answer = list;
                break;
            }
            case "guest/list/kw/reply": {
                String keyword = req.path("keyword").asText();
                ArrayNode list = LocalServer.JSON.createArrayNode();
                for (JsonNode reply : file("keyword_replies.json")) {
                    if (keyword.isEmpty() || keyword.contains(reply.path("keyword").asText())) {
                        list.add(reply);
                    }
                }
                answer = list;
                break;
            }
            case "guest/list/auto/reply":
                answer = file("auto_reply.json");
                break;
            case "guest/msg/send":
                answer = LocalServer.JSON.createObjectNode().put("msgId", store(req, "user"));
                break;
            case "guest/msg/send/auto": {
                ArrayNode sent = LocalServer.JSON.createArrayNode();
                for (JsonNode msg : req.isArray() ? req : req.path("msgs")) {
                    sent.add(store(msg, "auto"));
                }
                ObjectNode node = LocalServer.JSON.createObjectNode();
                node.set("msgIds", sent);
                answer = node;
                break;
            }
            case "guest/msg/list": {
                long before = req.path("msgId").asLong(Long.MAX_VALUE);
                if (before <= 0) {
                    before = Long.MAX_VALUE;
                }
                ArrayNode list = LocalServer.JSON.createArrayNode();
                synchronized (messages) {
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if (messages.get(i).path("msgId").asLong() < before) {
                            list.add(messages.get(i));
                        }
                    }
                }
                ObjectNode node = LocalServer.JSON.createObjectNode();
                node.set("msgs", list);
                answer = node;
                break;
            }
            case "guest/bout/end": {
                ObjectNode node = req.isObject() ? ((ObjectNode) req).deepCopy() : LocalServer.JSON.createObjectNode();
                node.put("msgId", store(req, path.substring(path.lastIndexOf('/') + 1)));
                answer = node;
                break;
            }
            default:
                return LocalServer.JSON.writeValueAsBytes(LocalServer.JSON.createObjectNode().put("code", -404));
        }
        ObjectNode reply = LocalServer.JSON.createObjectNode().put("code", 100);
        reply.put("data", codec.encryptString(LocalServer.JSON.writeValueAsString(answer)));
        return LocalServer.JSON.writeValueAsBytes(reply);
    }

    private long store(JsonNode msg, String from) {
        ObjectNode copy = msg.isObject() ? ((ObjectNode) msg).deepCopy() : LocalServer.JSON.createObjectNode().put("content", msg.asText());
        long id = ids.incrementAndGet();
        copy.put("msgId", id);
        copy.put("from", from);
        if (!copy.has("time")) {
            copy.put("time", System.currentTimeMillis());
        }
        synchronized (messages) {
            messages.add(copy);
        }
        return id;
    }

    private JsonNode file(String name) throws IOException {
        File f = new File(dir, name);
        return f.isFile() ? LocalServer.JSON.readTree(f) : LocalServer.JSON.createArrayNode();
    }
}
