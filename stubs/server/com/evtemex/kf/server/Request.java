// Part of the stand-in for the app's back end (stubs/server): one request as its handlers read it.
package com.evtemex.kf.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One request to the stub server: its path, form fields and uploaded files. */
public class Request {

    public static class Part {
        public final String fileName;
        public final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    public final String path;
    public final StubServer server;
    private final Map<String, String> params;
    private final Map<String, Part> files;

    Request(StubServer server, String path, Map<String, String> params, Map<String, Part> files) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.files = files;
    }

    public Store store() {
        return server.getStore();
    }

    public Map<String, String> params() {
        return params;
    }

    public Map<String, Part> files() {
        return files;
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    /** The field's value, "" when absent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public String get(String key, String def) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A comma-separated field as a list, without empty items. */
    public List<String> list(String key) {
        List<String> out = new ArrayList<>();
        for (String s : get(key).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    public String userId() {
        return get("userId");
    }

    public String token() {
        return get("token");
    }

    public String companyId() {
        return get("companyId");
    }

    /** The logged-in user (from userId), or null. */
    public JsonObject user() {
        String id = userId();
        return id.isEmpty() ? null : store().first("users", "ID", id);
    }

    /** Whether the record (by its USER_ID) is of staff the logged-in user leads. */
    public boolean leads(JsonObject record) {
        return record != null && Store.str(store().byId("users", Store.str(record, "USER_ID")), "LEADER_ID").equals(userId());
    }

    /** The page asked for, 1-based, as the app sends it (pageNum or currentPage). */
    public int page() {
        for (String key : new String[]{"pageNum", "currentPage", "PAGE_NUM", "page"}) {
            if (has(key)) {
                return Math.max(1, getInt(key, 1));
            }
        }
        return 1;
    }
}
