/*
 * Fetches the home-page JSON, parses it into HomePageData and caches results through the JSON
 * codec, which stores the raw response text. buildUrl produces a cache key, not a fetchable
 * address: the URL plus its query, with separators stripped.
 */
package com.galvizo.protocol;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;

import com.galvizo.cache.codec.StreamCodec;
import com.galvizo.protocol.http.RequestParams;

public final class HomePageRequest extends CachedHttpRequest {

	public HomePageRequest() {
		data = new HomePageData();
		cachedResult = new HomePageData();
	}
	
	@Override
	public final void storeIfValid(final String key, final Object value, final StreamCodec codec) {
			// Only parsed home-page data is cached; any other value is dropped with no error.
			if(value instanceof HomePageData)
				super.storeIfValid(key, value, codec);
	}

	@Override
	protected final void onResponse(final HttpResponse response) {
		data = HomePageData.parse(readResponseBody(response));
	}
	
  @Override
  protected final StreamCodec getCodec() {
  	return JsonResponseCodec.getInstance();
  }

  // 由请求地址和参数拼接，只保留字母和数字
	@SuppressWarnings("unchecked")
	@Override
	public final String buildUrl() {	
	  final RequestParams params = getRequestParams();
	  String url = getUrl();
	  if(params != null)	{
		StringBuilder sb = new StringBuilder();
		if(params.getValues() != null)	{
		  boolean first = true;
		  Set<Map.Entry> entries = (Set) params.getValues().entrySet();
		  for(Map.Entry entry : entries) {
			if(first)	{
				first = false;
				sb.append('?');
			}
			else	{
				sb.append('&');	
			}
			final String key = (String) entry.getKey();
			sb.append(key);
			// For these two keys only the name is appended, so their changing values do not alter
			// the key; e.g. url h with params a=1 and session=x gives h?a=1&session, then
			// ha1session.
			if(key.equals("deadline") || key.equals("session"))
				continue;
			
			sb.append('=');	
			sb.append(URLEncoder.encode(String.valueOf(entry.getValue())));
		  }
		}
		url += sb.toString();
	  }
	  // Removes separators such as : / ? & = and %, so the query survives only as a run of letters
	  // and digits.
	  return url.replaceAll("[^0-9^a-z^A-Z]", "");
	}
}
