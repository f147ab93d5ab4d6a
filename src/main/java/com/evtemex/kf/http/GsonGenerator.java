/*
 * Builds one shared Gson whose number reading tolerates loosely typed server values. Long, int,
 * float and double, boxed or primitive, are each read by an adapter that takes the value as text,
 * so quoted and bare numbers both parse. An empty string or unparsable text becomes -101, and JSON
 * null is returned as null. Writing passes the number through unchanged. generator builds the
 * instance on its first call and returns that same instance afterwards.
 */
package com.evtemex.kf.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonGenerator {
    private static final String Tag = "GsonGenerator";
    /**
     * Returned for an empty or unparsable number, so such fields read as -101 instead of failing
     * the whole parse.
     */
    private static final long LONGDEF = -101l;
    private static final int INTDEF = -101;
    private static final double DOUBLEDEF = -101d;
    private static final float FLOATDEF = -101f;
    private static Gson gson;
    private static TypeAdapter<Number> LongTypeAdapter = new TypeAdapter<Number>() {

        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number read(JsonReader in) throws IOException {
            Long result = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                try {
                    // nextString also accepts a bare numeric token and returns its text, so both
                    // 42 and "42" reach parseLong.
                    String value = in.nextString();
                    if ("".equals(value)) {
                        result = LONGDEF;
                    } else {
                        result = Long.parseLong(value);
                    }
                } catch (NumberFormatException ex) {
                    Log.e(Tag, ex.toString());
                    result = LONGDEF;
                }
            }
            return result;
        }
    };
    private static TypeAdapter<Number> IntTypeAdapter = new TypeAdapter<Number>() {

        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number read(JsonReader in) throws IOException {
            Integer result = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                try {
                    String value = in.nextString();
                    if ("".equals(value)) {
                        result = INTDEF;
                    } else {
                        // Integer.parseInt rejects decimals, so "3.0" becomes -101.
                        result = Integer.parseInt(value);
                    }
                } catch (NumberFormatException ex) {
                    Log.e(Tag, ex.toString());
                    result = INTDEF;
                }
            }
            return result;
        }
    };
    private static TypeAdapter<Number> DoubleTypeAdapter = new TypeAdapter<Number>() {

        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number read(JsonReader in) throws IOException {
            Double result = null;
            // JSON null is consumed so the reader advances, and null is returned.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                try {
                    String value = in.nextString();
                    if ("".equals(value)) {
                        result = DOUBLEDEF;
                    } else {
                        result = Double.parseDouble(value);
                    }
                } catch (NumberFormatException ex) {
                    Log.e(Tag, ex.toString());
                    result = DOUBLEDEF;
                }
            }
            return result;
        }
    };
    private static TypeAdapter<Number> FloatTypeAdapter = new TypeAdapter<Number>() {

        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        public Number read(JsonReader in) throws IOException {
            Float result = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                try {
                    String value = in.nextString();
                    if ("".equals(value)) {
                        result = FLOATDEF;
                    } else {
                        result = Float.parseFloat(value);
                    }
                } catch (NumberFormatException ex) {
                    Log.e(Tag, ex.toString());
                    result = FLOATDEF;
                }
            }
            return result;
        }
    };

    public static Gson generator() {
        if (gson == null) {
            // Both primitive and boxed classes are registered, because Gson looks adapters up by
            // exact type.
            gson = new GsonBuilder()

                    .registerTypeAdapter(long.class, LongTypeAdapter)
                    .registerTypeAdapter(Long.class, LongTypeAdapter)

                    .registerTypeAdapter(int.class, IntTypeAdapter)
                    .registerTypeAdapter(Integer.class, IntTypeAdapter)

                    .registerTypeAdapter(float.class, FloatTypeAdapter)
                    .registerTypeAdapter(Float.class, FloatTypeAdapter)

                    .registerTypeAdapter(double.class, DoubleTypeAdapter)
                    .registerTypeAdapter(Double.class, DoubleTypeAdapter)

                    .create();
        }
        return gson;
    }
}
