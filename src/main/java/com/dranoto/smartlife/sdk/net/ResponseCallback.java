/*
 * Declares callbacks for a request's start, success with the response body as bytes, and finish.
 * Also reads a whole InputStream into a byte array.
 */
package com.dranoto.smartlife.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseCallback {
    public abstract void onStart();

    public abstract void onSuccess(byte[] data);

    public abstract void onFinish();

    // 请求数据的缓冲区大小，默认8K
    public static int BUFFER_SIZE = 8 * 1024;

    // reads the whole stream into a byte array; a null stream gives an empty array
    public static byte[] readFromInputStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return new byte[0];
        } else {
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream(); // default is 32 bytes.

            // BUFFER_SIZE is read once, so a change to it during a read does not affect that read.
            final int bufferSize = BUFFER_SIZE;
            final byte[] buffer = new byte[bufferSize];
            int byteReadCount = 0;
            // Reads chunks until read returns -1. The input stream is not closed here, so closing
            // it is up to the caller.
            while ((byteReadCount = inputStream.read(buffer, 0, bufferSize)) != -1) {
                byteArrayOS.write(buffer, 0, byteReadCount);
            }
            byteArrayOS.flush();

            byteArrayOS.close();

            return byteArrayOS.toByteArray();
        }
    }
}
