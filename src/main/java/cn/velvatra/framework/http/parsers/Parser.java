package cn.velvatra.framework.http.parsers;

/**
 * Turns a response body into a model object; null (or an exception) means the body could not be
 * parsed.
 */
public interface Parser {

    Object parse(String body, Class<?> modelClass) throws Exception;
}
