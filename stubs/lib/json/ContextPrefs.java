// Stand-in for a renamed copy of Gson (lib.json.ContextPrefs = Gson); hands on to the real Gson.
package lib.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ContextPrefs {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
