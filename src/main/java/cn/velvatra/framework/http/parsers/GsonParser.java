package cn.velvatra.framework.http.parsers;

import com.google.gson.Gson;

/**
 * Maps the whole body onto the model class.
 */
public class GsonParser implements Parser {

    @Override
    public Object parse(String body, Class<?> modelClass) {
        return new Gson().fromJson(body, modelClass);
    }
}
