package com.dranoto.smartlife.frame.lockdata;

import com.dranoto.smartlife.codec.CodecUtil;
import com.dranoto.smartlife.codec.JsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * The lock cloud's packet: the envelope as UTF-8 JSON, with the caller and a signature (MD5 of the
 * envelope JSON and the caller's key) beside it.
 */
public final class PacketCodec {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encodePacket(Envelope envelope, String caller, String key) {
        JsonObject packet = new JsonObject();
        String json = JsonUtil.GSON.toJson(envelope);
        packet.addProperty("caller", caller);
        packet.addProperty("sign", CodecUtil.md5(json + key));
        packet.add("envelope", new JsonParser().parse(json));
        return packet.toString().getBytes(UTF8);
    }

    /** The reply's JSON object, or null when the bytes are not JSON. */
    public static JsonElement decodePacket(byte[] data) {
        try {
            JsonElement element = new JsonParser().parse(new String(data, UTF8));
            return element.isJsonObject() ? element : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
