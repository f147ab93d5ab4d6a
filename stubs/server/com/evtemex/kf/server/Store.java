// Part of the stand-in for the app's back end (stubs/server): its in-memory data loaded from the seeds.
package com.evtemex.kf.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

/**
 * The stub server's in-memory data. Each top-level array of the seed is a table of rows
 * (JsonObject, field names as the app reads them), each top-level object a single record
 * (e.g. "appVersion"). Areas read and write the same tables; a new area adds its arrays to the
 * seed. Also holds the issued login tokens and the stored images.
 */
public class Store {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private int imageSeq;

    /** Loads the seed, then each area's seed-*.json beside it (their tables are appended). */
    public static Store load(Path seed) throws IOException {
        Store s = parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        List<Path> areas = new ArrayList<>();
        try (java.nio.file.DirectoryStream<Path> dir = Files.newDirectoryStream(seed.toAbsolutePath().getParent(), "seed-*.json")) {
            dir.forEach(areas::add);
        }
        java.util.Collections.sort(areas);
        for (Path area : areas) {
            s.merge(new String(Files.readAllBytes(area), StandardCharsets.UTF_8));
        }
        return s;
    }

    public static Store parse(String json) {
        Store s = new Store();
        s.merge(json);
        return s;
    }

    private void merge(String json) {
        Store s = this;
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = s.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            } else if (e.getValue().isJsonObject()) {
                s.records.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        for (JsonObject img : s.table("images")) {
            s.images.put(str(img, "NAME"), drawImage(str(img, "COLOR"), img.get("WIDTH").getAsInt(),
                    img.get("HEIGHT").getAsInt()));
        }
    }

    /** The live rows of a table (created empty when the seed has none). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A single record of the seed (e.g. "appVersion"); an empty one when absent. */
    public JsonObject record(String name) {
        return records.computeIfAbsent(name, k -> new JsonObject());
    }

    /** The first row whose field equals value (compared as text), or null. */
    public JsonObject first(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    public JsonObject byId(String table, String id) {
        return first(table, "ID", id);
    }

    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** One more than the largest numeric ID of the table. */
    public String nextId(String table) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, "ID")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds a row, giving it the next ID when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("ID")) {
            row.addProperty("ID", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    public boolean delete(String table, String id) {
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (str(it.next(), "ID").equals(id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** A field as text ("" when absent or null). */
    public static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        if (v == null || v.isJsonNull()) {
            return "";
        }
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Whether an array field of the row holds value. */
    public static boolean contains(JsonObject row, String field, String value) {
        JsonElement v = row.get(field);
        if (v == null || !v.isJsonArray()) {
            return false;
        }
        for (JsonElement e : v.getAsJsonArray()) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Adds value to an array field of the row (once). */
    public static void addTo(JsonObject row, String field, String value) {
        if (contains(row, field, value)) {
            return;
        }
        if (!row.has(field) || !row.get(field).isJsonArray()) {
            row.add(field, new JsonArray());
        }
        row.getAsJsonArray(field).add(value);
    }

    /** A new login token for the user; it replaces the user's earlier ones. */
    public String issueToken(String userId) {
        String token = userId + "-" + Long.toHexString(System.nanoTime()) + Integer.toHexString(random.nextInt());
        tokens.put(userId, token);
        return token;
    }

    public String latestToken(String userId) {
        return tokens.get(userId);
    }

    /** A random code of six digits. */
    public String randomCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    /** Stores image bytes under a new name with the extension taken from a type or file name. */
    public String putImage(byte[] data, String type) {
        String ext = type == null ? "" : type.toLowerCase(Locale.ROOT);
        ext = ext.substring(Math.max(ext.lastIndexOf('.'), ext.lastIndexOf('/')) + 1);
        if (ext.equals("jpeg") || ext.isEmpty()) {
            ext = "jpg";
        }
        String name = "upload_" + (++imageSeq) + "_" + System.currentTimeMillis() + "." + ext;
        images.put(name, data);
        return name;
    }

    public byte[] image(String name) {
        return images.get(name);
    }

    private static byte[] drawImage(String color, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.decode(color);
        g.setColor(c);
        g.fillRect(0, 0, width, height);
        g.setColor(c.brighter());
        g.fillRect(0, height * 2 / 3, width, height / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
