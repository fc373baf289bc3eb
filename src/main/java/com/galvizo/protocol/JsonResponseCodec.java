/*
 * Stores and restores HomePageData as its original JSON text in UTF-8, through one shared instance
 * created on first request.
 */
package com.galvizo.protocol;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import com.galvizo.cache.codec.StreamCodec;

final class JsonResponseCodec implements StreamCodec {
  private static JsonResponseCodec instance = null;
  
  private JsonResponseCodec() {
  }
  
  static JsonResponseCodec getInstance() {
    if(instance == null)
      instance = new JsonResponseCodec();
    return instance;
  }
  
  @Override
  public final Object decode(final InputStream inputStream) throws IOException {
    final BufferedReader sr = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
    final StringBuilder sb = new StringBuilder();
    String str = null;
    while((str = sr.readLine()) != null) {
        // readLine drops line terminators, so the lines are joined with nothing between them
        // before parsing.
        sb.append(str);
    }
        return HomePageData.parse(sb.toString());
  }

  @Override
  public final void encode(final OutputStream outputStream, final Object data) throws IOException {
      // Any other object writes nothing, leaving the stream empty.
      if(data instanceof HomePageData) {
        outputStream.write(((HomePageData)data).getRawJson().getBytes("utf-8"));
      }
  }
}
