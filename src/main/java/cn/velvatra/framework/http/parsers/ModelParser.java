package cn.velvatra.framework.http.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Maps the "r" member of the envelope {"status","msg","r"} onto the model class; null when there
 * is no "r".
 */
public class ModelParser implements Parser {

    @Override
    public Object parse(String body, Class<?> modelClass) {
        Gson gson = new Gson();
        JsonObject envelope = gson.fromJson(body, JsonObject.class);
        if (envelope == null) {
            return null;
        }
        JsonElement r = envelope.get("r");
        if (r == null || r.isJsonNull()) {
            return null;
        }
        return gson.fromJson(r, modelClass);
    }
}
