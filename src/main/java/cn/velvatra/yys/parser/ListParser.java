/*
 * Turns a JSON response body into one ListResult page. Gson reads the whole body as an object,
 * maps each element of r.items onto the model class in order, and reads the three paging numbers
 * leniently through intOf. A body that is empty, or has no object-valued r, yields null instead of
 * an empty page.
 */
package cn.velvatra.yys.parser;

import cn.velvatra.framework.http.parsers.Parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Maps the "r" member of the envelope, {"items":[..],"currentPage":p,"totalPage":n,"rows":total},
 * onto a ListResult of the model class.
 */
public class ListParser implements Parser {

    @Override
    public Object parse(String body, Class<?> modelClass) {
        Gson gson = new Gson();
        JsonObject envelope = gson.fromJson(body, JsonObject.class);
        if (envelope == null || !envelope.has("r") || !envelope.get("r").isJsonObject()) {
            return null;
        }
        JsonObject r = envelope.getAsJsonObject("r");
        ListResult<Object> result = new ListResult<Object>();
        JsonElement items = r.get("items");
        // A missing or non-array items member leaves the page empty rather than failing.
        if (items != null && items.isJsonArray()) {
            for (JsonElement item : items.getAsJsonArray()) {
                result.items.add(gson.fromJson(item, modelClass));
            }
        }
        result.currentPage = intOf(r, "currentPage", 1);
        // The defaults chain: a missing totalPage equals currentPage, so isLoadsEnd turns true and
        // paging stops; a missing rows falls back to the number of items just read.
        result.totalPage = intOf(r, "totalPage", result.currentPage);
        result.rows = intOf(r, "rows", result.items.size());
        return result;
    }

    private static int intOf(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        // A value Gson cannot read as an int, such as a non-numeric string or a nested object,
        // throws a runtime exception here and gives the default instead of failing the whole
        // parse.
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }
}
