/*
 * Streams a FormData as a multipart/form-data request body over an HttpURLConnection.
 * writeMultipart builds a MultipartWriter, whose constructor opens the connection's output stream,
 * picks a boundary and charset, and sets the Content-Type header. It then writes one part per text
 * field, one per file, and the closing delimiter. Headers and text go through a PrintWriter while
 * file bytes go straight to the underlying stream, so the two are flushed in turn to keep bytes in
 * order.
 */
package com.dranoto.smartlife.sdk.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public final class MultipartWriter {
    public FormData form;

    public OutputStream output;
    public PrintWriter writer;
    public String charsetName;
    public String boundary;
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    // implicit invoke `conn.connect()`, so need to prepare all of params.
    public MultipartWriter(HttpURLConnection conn, FormData formData) throws IOException {
        this.form = formData;
        this.output = conn.getOutputStream();

        // Example: at time 123 the boundary is ===123===, and each part opens with the line
        // --===123===.
        this.boundary = "===" + System.currentTimeMillis() + "===";  // MIME 分割字符串
        this.charsetName = formData.charset.name();
        // availableCharsets is keyed by canonical names, which is what name() returns; an unknown
        // name falls back to UTF-8.
        if (! Charset.availableCharsets().keySet().contains(this.charsetName)) {
            this.charsetName = UTF8_CHARSET.name();
        }

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + this.boundary);

        // PrintWriter's autoflush acts only on println, printf and format, so the append calls
        // below depend on the explicit flush calls.
        try {
            // auto-flushing writer over the connection's output stream
            this.writer = new PrintWriter(new OutputStreamWriter(this.output, charsetName), true);
        } catch (UnsupportedEncodingException e) {
            // ignorable
        }
    }

    public static void writeMultipart(HttpURLConnection conn, FormData formData) throws IOException {
        MultipartWriter writer = new MultipartWriter(conn, formData);

        // add normal parameters.
        for (Map.Entry<String, String> entry : writer.form.params.entrySet()) {
            String name  = entry.getKey();
            String value = entry.getValue();
            // A text part is the delimiter line, a Content-Disposition header with the field name,
            // a text/plain header with the charset, a blank line, then the value and CRLF.
            writer.writer.append("--").append(writer.boundary).append("\r\n");
            writer.writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append("\r\n");
            writer.writer.append("Content-Type: text/plain; charset=").append(writer.charsetName).append("\r\n");
            writer.writer.append("\r\n");
            writer.writer.append(value).append("\r\n");
            writer.writer.flush();
        }

        // add file parameter
        for (Map.Entry<String, File> entry : writer.form.files.entrySet()) {
            String name  = entry.getKey();
            File value = entry.getValue();
            // Only the file's own name is sent, not its directory path.
            String filename = value.getName();

            writer.writer.append("--").append(writer.boundary).append("\r\n");

            writer.writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"; filename=\"").append(filename).append("\"").append("\r\n");
            writer.writer.append("Content-Type: ").append(URLConnection.guessContentTypeFromName(filename)).append("\r\n");
            writer.writer.append("Content-Transfer-Encoding: binary").append("\r\n");
            writer.writer.append("\r\n");
            // The headers must reach the stream before the raw bytes written directly to output,
            // or they would land after the file content.
            writer.writer.flush();

            InputStream inputStream = null;
            try {
                byte[] buffer = new byte[8192];
                int bytesRead = -1;
                inputStream = new FileInputStream(value);
                // Copies up to 8 KB per read until read signals end of file.
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    writer.output.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                // Any failure opening or reading the file is rethrown as IOException, which aborts
                // the body; the finally block still closes the input.
                throw new IOException(e);
            } finally {
                // 回写 buffer 之后，close 输入流
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }

            // Flush the whole stream buffer, note: writer shares the output stream.
            writer.output.flush();

            // The CRLF ends the file part, so the next delimiter starts on its own line.
            writer.writer.append("\r\n");
            writer.writer.flush();
        }

        // Each part already ends with CRLF, so the closing delimiter "--boundary--" follows directly.
        writer.writer.flush();
        writer.writer.append("--").append(writer.boundary).append("--").append("\r\n");
        // Closing the PrintWriter also closes the connection's output stream, which ends the
        // request body.
        writer.writer.close();
    }
}
