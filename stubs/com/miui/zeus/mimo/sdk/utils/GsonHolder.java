// Stand-in for the MiMo ad SDK's GsonHolder (its renamed Gson); hands on to the real Gson.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHolder {
    private static final Json INSTANCE = new Json();

    public static Json b() {
        return INSTANCE;
    }

    public static Json getInstance() {
        return INSTANCE;
    }

    public static class Json {
        final Gson gson = new Gson();

        public String toJson(Object src) {
            return gson.toJson(src);
        }

        public String iiiIiIiI(Object src) {
            return gson.toJson(src);
        }

        public <T> T fromJson(String json, Class<T> cls) {
            return gson.fromJson(json, cls);
        }

        public <T> T Iiii(String json, Type type) {
            return gson.fromJson(json, type);
        }
    }
}
