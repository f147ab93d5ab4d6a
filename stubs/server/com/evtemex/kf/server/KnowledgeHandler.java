// Part of the stand-in for the app's back end (stubs/server): the knowledge area (breed types, articles,
// questions, market quotations).
package com.evtemex.kf.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge area: breed types (also the market classification), livestock knowledge and its
 * categories, marketing knowledge and announcements, an article, the question thread with its
 * replies, and market quotations. Tables: breedTypes, knowledge, marketingKnowledge, questions
 * (shared with CoreHandler's QUIZ), marketQuotes.
 */
public class KnowledgeHandler implements StubServer.Area {

    /** BREED_TYPE_ID meaning every category. */
    static final String ALL = "255";

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.getStore();
        s.route("basefileapp/getBreedTypeList.action", this::breedTypes);
        s.route("appKnowledge/knowledgeListQuery.action", r -> list(r, "knowledge", "KNOWLEDGE_TYPE", "BREED_TYPE_ID"));
        s.route("appKnowledge/marketingKnowledgeListQuery.action", r -> list(r, "marketingKnowledge", "knowledgeType", null));
        s.route("appKnowledge/knowledgeDetailQuery.action", this::detail);
        s.route("appSell/getMessageDetail.action", this::thread);
        s.route("basefileapp/getMarketQuotationList.action", this::quotes);
        s.route("basefileapp/getMarketQuotationById.action", r -> {
            JsonObject q = store.byId("marketQuotes", r.get("id"));
            return q == null ? Reply.fail("行情不存在") : Reply.ok(withPicture(r, q, "ID", "TITLE", "RELEASEDATE", "CONTENT"));
        });
    }

    /** The children of breedTypeId ("0" or "" for the top level). */
    private JsonObject breedTypes(Request req) {
        String parent = req.get("breedTypeId", "0");
        return Reply.ok(Reply.array(store.where("breedTypes", "PARENT_BREED_ID", parent)));
    }

    /** Articles of the type (and category, unless ALL or absent) whose title holds "title", newest first. */
    private JsonObject list(Request req, String table, String typeKey, String breedKey) {
        String type = req.get(typeKey);
        String breed = breedKey == null ? "" : req.get(breedKey);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : store.table(table)) {
            if ((type.isEmpty() || type.equals(Store.str(k, "KNOWLEDGE_TYPE")))
                    && (breed.isEmpty() || ALL.equals(breed) || breed.equals(Store.str(k, "BREED_TYPE_ID")))
                    && Store.str(k, "TITLE").contains(req.get("title"))) {
                rows.add(Reply.pick(k, "ID", "TITLE", "PUBLISH_TIME"));
            }
        }
        rows.sort((a, b) -> Store.str(b, "PUBLISH_TIME").compareTo(Store.str(a, "PUBLISH_TIME")));
        return Reply.page(rows, req);
    }

    private JsonObject detail(Request req) {
        JsonObject k = store.byId("knowledge", req.get("ID"));
        if (k == null) {
            k = store.byId("marketingKnowledge", req.get("ID"));
        }
        return k == null ? Reply.fail("知识不存在") : Reply.ok(Reply.pick(k, "ID", "TITLE", "PUBLISH_TIME", "CONTENT"));
    }

    /**
     * The user's questions on one document (sourceDocumentId; none for knowledge questions), oldest
     * first, each with its reply: MSGSTATUS 1 when answered. Feedback (questionType "3") is no thread.
     */
    private JsonObject thread(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : store.where("questions", "USER_ID", req.userId())) {
            if (!"3".equals(Store.str(q, "QUESTION_TYPE"))
                    && Store.str(q, "SOURCE_DOCUMENT_NUMBER").equals(req.get("sourceDocumentId"))) {
                JsonObject o = Reply.pick(q, "CREATE_DATE", "QUESTION_CONTENT", "REPLY_CONTENT", "REPLY_DATE");
                o.addProperty("MSGID", Store.str(q, "ID"));
                o.addProperty("MSGSTATUS", Store.str(q, "REPLY_CONTENT").isEmpty() ? 0 : 1);
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Store.str(a, "CREATE_DATE").compareTo(Store.str(b, "CREATE_DATE")));
        return Reply.ok(Reply.array(rows));
    }

    /** One page (currentPage counted from 0) of a category's quotations: data{data, totalPageNum}. */
    private JsonObject quotes(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : store.where("marketQuotes", "BREED_TYPE_ID", req.get("breedTypeId"))) {
            rows.add(withPicture(req, q, "ID", "TITLE", "RELEASEDATE"));
        }
        rows.sort((a, b) -> Store.str(b, "RELEASEDATE").compareTo(Store.str(a, "RELEASEDATE")));
        JsonObject page = Reply.page(rows, req.getInt("currentPage", 0) + 1, Reply.PAGE_SIZE);
        JsonObject out = Reply.ok();
        out.add("data", page);
        return out;
    }

    private static JsonObject withPicture(Request req, JsonObject q, String... fields) {
        JsonObject o = Reply.pick(q, fields);
        o.addProperty("PICTURE_URL", req.server.imageUrl(Store.str(q, "PICTURE_URL")));
        return o;
    }
}
