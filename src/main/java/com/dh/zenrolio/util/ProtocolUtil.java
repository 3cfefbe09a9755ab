package com.dh.zenrolio.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The lock's frames as hex text: 55AA, a length byte (the bytes after the header), a command byte,
 * its fields (text as ASCII, numbers one byte each) and a checksum byte (the sum of the length and
 * content bytes). The board service pads and encrypts the content and sets the checksum before it
 * writes; an answer comes back with the command byte of its request and one byte per field.
 */
public final class ProtocolUtil {
    public static final String HEADER = "55AA";
    public static final String VERSION = "1.1";

    /** The library's log points; they carry no message. */
    public static void log() {
    }

    public static void printLog() {
        log();
    }

    public static String getVersionInfo() {
        return VERSION;
    }

    public static String intToHex(int value, int digits) {
        String hex = Integer.toHexString(value).toUpperCase();
        while (hex.length() < digits) {
            hex = "0" + hex;
        }
        return hex.substring(hex.length() - digits);
    }

    public static int toInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(intToHex(b & 0xFF, 2));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The sum of the bytes, one byte wide. */
    public static String checksum(String hex) {
        int sum = 0;
        for (byte b : hexToBytes(hex)) {
            sum += b & 0xFF;
        }
        return intToHex(sum & 0xFF, 2);
    }

    public static String headerToHex(byte[] frame) {
        return bytesToHex(new byte[]{frame[0], frame[1], frame[2]});
    }

    public static String getHeader(String frameHex) {
        return frameHex.replace(" ", "").substring(0, 4);
    }

    public static int getDataLength(String frameHex) {
        return toInt(frameHex.replace(" ", "").substring(4, 6));
    }

    /** The command byte of a frame, which names its kind. */
    public static String getDataType(String frameHex) {
        String hex = frameHex.replace(" ", "");
        return hex.length() < 8 ? "" : hex.substring(6, 8);
    }

    /** A frame's command byte and then its content bytes, one hex string each. */
    private static List fields(String frameHex) {
        String hex = frameHex.replace(" ", "");
        if (!hex.startsWith(HEADER)) {
            throw new IllegalArgumentException("no frame: " + frameHex);
        }
        List list = new ArrayList();
        for (int i = 6; i + 2 <= hex.length(); i += 2) {
            list.add(hex.substring(i, i + 2));
        }
        return list;
    }

    private static String text(String value) {
        return bytesToHex((value == null ? "" : value).getBytes(StandardCharsets.US_ASCII));
    }

    private static String frame(String command, String body) {
        String content = command + body + "00";
        return HEADER + intToHex(content.length() / 2, 2) + content;
    }

    public static String buildQueryStatusCommand() {
        return frame("7A", "");
    }

    public static String buildPacketCommand(String packet) {
        return frame("15", text(packet));
    }

    public static String buildValuesCommand(String indication, String serialid, int showid, int result, int count) {
        return frame("16", text(indication) + text(serialid) + intToHex(showid, 2) + intToHex(result, 2) + intToHex(count, 2));
    }

    public static String buildAuthCommand(String authType, String userCode) {
        return frame("17", text(authType) + text(userCode));
    }

    public static String buildQueryCommand(String indication, String id) {
        return frame("18", text(indication) + text(id));
    }

    public static String buildReadCommand(String indication, String keyInfo) {
        return frame("19", text(indication) + text(keyInfo));
    }

    /** Opens the lock: its id, then the key it was bound with. */
    public static String buildConnectCommand(String deviceId, String bindCode) {
        return frame("1B", text(deviceId) + text(bindCode));
    }

    public static String buildKeyCommand(String key, String indication) {
        return frame("1C", text(key) + text(indication));
    }

    public static String buildDeviceCommand(String deviceId, String value) {
        return frame("1E", text(deviceId) + text(value));
    }

    public static String buildIdValueCommand(String deviceId, String actionCode, int value) {
        return frame("20", text(deviceId) + text(actionCode) + intToHex(value, 2));
    }

    public static String buildEncodedCommand(String uniStr) {
        return frame("21", text(uniStr));
    }

    public static String buildValueCommand(String lockState, String userCodeId, int lockCode) {
        return frame("22", text(lockState) + text(userCodeId) + intToHex(lockCode, 2));
    }

    public static String buildKeyInfoCommand(String indication, String data, String operateType) {
        return frame("23", text(indication) + text(data) + text(operateType));
    }

    public static String buildWriteCommand(String indication, String serialid, String keyInfo) {
        return frame("24", text(indication) + text(serialid) + text(keyInfo));
    }

    public static String buildCardCommand(String deviceId, String keyInfo) {
        return frame("27", text(deviceId) + text(keyInfo));
    }

    public static String buildFormatCommand(String indication, String isFormat) {
        return frame("07", text(indication) + text(isFormat));
    }

    public static String buildSetCommand(String indication, String data) {
        return frame("28", text(indication) + text(data));
    }

    public static List parseQueryResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseAddUserCodeResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseDeleteUserCodeResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseUserCodesResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseWriteIdResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseWriteKeyResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseDeleteResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseRegisterResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseAdminResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseDeleteAppResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseSetResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseCardResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseStopResponse(String buffer) {
        return fields(buffer);
    }

    public static List parsePauseResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseAddCardResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseFinishResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseRecordResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseBatteryResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseEncryptResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseSequenceResponse(String buffer) {
        return fields(buffer);
    }

    public static List parseStartResponse(String buffer) {
        return fields(buffer);
    }
}
