package cn.draberex.baseblock.hawk;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parser on Gson.
 */
public final class GsonParser implements Parser {

    private final Gson gson;

    public GsonParser(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> T fromJson(String content, Type type) throws Exception {
        return gson.fromJson(content, type);
    }

    @Override
    public String toJson(Object body) {
        return gson.toJson(body);
    }
}
