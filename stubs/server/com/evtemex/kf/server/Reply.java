// Part of the stand-in for the app's back end (stubs/server): the shapes of its JSON answers.
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Builders for the answers the app reads: status, msg, data and the paging fields. */
public class Reply {

    public static final int PAGE_SIZE = 10;

    public static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject ok() {
        return status("000", "操作成功");
    }

    public static JsonObject ok(String msg) {
        return status("000", msg);
    }

    public static JsonObject fail(String msg) {
        return status("999", msg);
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /**
     * One page (1-based) of rows: data plus totalPageNum, totalSize, totalCount, pageNum,
     * currentPage and hasNextPage, all as strings, which the app's list beans read.
     */
    public static JsonObject page(List<JsonObject> rows, int page, int size) {
        int total = rows.size();
        int pages = (total + size - 1) / size;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            data.add(rows.get(i));
        }
        JsonObject o = ok(data);
        o.addProperty("totalPageNum", String.valueOf(pages));
        o.addProperty("totalSize", String.valueOf(total));
        o.addProperty("totalCount", String.valueOf(total));
        o.addProperty("pageNum", String.valueOf(page));
        o.addProperty("currentPage", String.valueOf(page));
        o.addProperty("hasNextPage", page < pages ? "1" : "0");
        return o;
    }

    public static JsonObject page(List<JsonObject> rows, Request req) {
        return page(rows, req.page(), PAGE_SIZE);
    }

    /** A copy of the named fields of a row; absent ones become "". */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            JsonElement v = row.get(f);
            if (v == null || v.isJsonNull()) {
                o.addProperty(f, "");
            } else {
                o.add(f, v.deepCopy());
            }
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
