/*
 * Declares conversion between JSON strings and objects, decoding into a caller-given reflective
 * Type.
 */
package cn.draberex.baseblock.hawk;

import java.lang.reflect.Type;

public interface Parser {
    <T> T fromJson(String content, Type type) throws Exception;
    String toJson(Object body);
}
