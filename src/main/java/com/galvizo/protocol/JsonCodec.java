/*
 * Converts between byte streams and JsonResult for the caching layer, through one lazily created
 * instance. decode reads the stream as UTF-8, joins its lines and parses the text with
 * JsonResult.parse. encode writes back the original JSON text of a JsonResult as UTF-8 and writes
 * nothing for any other object.
 */
package com.galvizo.protocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import com.galvizo.cache.codec.StreamCodec;

/**
 * JSON编码解码器。
 * 
 */
final class JsonCodec implements StreamCodec {
    /**
     * 唯一实例。
     */
    private static JsonCodec instance = null;

    /**
     * 不允许生成实例。
     * 
     */
    private JsonCodec() {
    }

    /**
     * 获取实例。
     * 
     * @return 实例。
     */
    static JsonCodec getInstance() {
        // The instance is created on first call and the same object is returned afterwards.
        if (instance == null) {
            instance = new JsonCodec();
        }
        return instance;
    }

    /**
     * 解码，并返回实例。
     * 
     * @param input
     *            输入流。
     * @return 返回实例。
     */
    @Override
    public Object decode(InputStream input) throws IOException {
        BufferedReader br =
                new BufferedReader(new InputStreamReader(input, "utf-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine drops line terminators, so the lines are concatenated with no separator; a
        // newline inside a JSON string value is lost this way.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return JsonResult.parse(sb.toString());
    }

    @Override
    public void encode(OutputStream output, Object obj)
            throws IOException {
        if (obj instanceof JsonResult) {
            output.write(((JsonResult) obj).getJson().getBytes("utf-8"));
        }
    }
}
