/*
 * Sends one binary request as an HTTP POST and returns the response body once its header has been
 * checked. post opens a connection, through the platform default proxy when one is set and the
 * user is not logged in. It writes a PacketHeader carrying the session key, command code and
 * payload length, then the requestData bytes, and reads a 12-byte reply header followed by the
 * body length that header announces. isValidStream takes a response stream and hands it to the
 * ResponseHandler to parse, then caches the result, calls onParsed and adjusts the refresh
 * interval. It also copies any non-zero session status into sessionKey, so the next post carries
 * it.
 */
package com.galvizo.protocol;

import android.net.Proxy;

import com.galvizo.yicai.AppConfig;
import com.galvizo.http.pack.PacketHeader;
import com.galvizo.yicai.data.DataWriter;
import com.galvizo.yicai.info.modules.MBaseModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * http请求描述
 */
public abstract class HttpRequestTask extends CachedHttpRequest {

	/**
	 * Kept in a field so a new post can disconnect a connection left over from an earlier call;
	 * cleared after each completed attempt.
	 */
	private HttpURLConnection connection = null;

	public abstract short getCommandCode();

	protected DataWriter requestData = null;
	/**
	 * Written into the session field of every outgoing header; set through setSessionKey or
	 * replaced after a parse by a non-zero AppConfig.getSessionStatus().
	 */
	private int sessionKey;
	/**
	 * Command codes 123 and 3301 use alternateCode and all others use defaultCode; the header is
	 * written only while the chosen value is below 3, so with these defaults (1 and 0) every
	 * request gets one.
	 */
	protected short alternateCode = 1;
	protected short defaultCode = 0;

	@Override
	public final String getSafeTag() {
		// The class removes everything except ASCII letters, digits and '^', because a '^' that is
		// not first in a class is literal; for example "quote-list/1" becomes "quotelist1".
		return this.getRequestTag().replaceAll("[^0-9^a-z^A-Z]", "");
	}

	abstract String getRequestTag();

	public abstract void onParsed();

	@Override
	public final byte[] getPayload() {
		// A task that never built request data posts an empty body after the header.
		if (requestData == null)
			return new byte[0];
		return requestData.toByteArray();
	}

	/**
	 * Closes the previous writer before replacing it, so every call leaves a fresh, empty
	 * DataWriter tagged with getRequestTag().
	 */
	protected final void resetRequestData() {
		if (requestData != null) {
			requestData.close();
			requestData = null;
		}

		if (requestData == null) {
			requestData = new DataWriter(getRequestTag());
		}
	}

	@Override
	protected final DataInputStream post(String p_url, byte[] post)
			throws IOException {

		DataOutputStream writer = null;
		InputStream is_1 = null;

		if (p_url == null || post == null) {
			throw new NullPointerException(" post stream is null");
		}

		// A command code of 0 skips the network entirely and post returns null.
		int commandCode = getCommandCode();
		boolean extras = (getCommandCode() == 123 || getCommandCode() == 3301);
		short argCode = extras ? alternateCode : defaultCode;
		// The payload length goes into the header's sequence field so the server knows how many
		// body bytes follow.
		int nMax = post.length;

		if (commandCode != 0) {
			if (connection != null)
				connection.disconnect();
			connection = null;

			try {
				String defaultHost = Proxy.getDefaultHost();
				if (defaultHost != null && !MBaseModule.isLoggedIn()) {
					connection = (HttpURLConnection) new URL("http://"
							+ defaultHost + ":" + Proxy.getDefaultPort())
							.openConnection();

					String proxyURL = p_url.replace("http://", "");
					connection.setRequestProperty("X-Online-Host", proxyURL);
				} else {
					connection = (HttpURLConnection) new URL(p_url)
							.openConnection();
				}

				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setReadTimeout(30000);
				connection.setConnectTimeout(30000);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("accept", "*/*");
				connection.setRequestProperty("connection", "Keep-Alive");

				connection.setRequestProperty("Content-Type",
						"application/octet-stream");
				connection.connect();

				writer = new DataOutputStream(connection.getOutputStream());

				// create packet header
				PacketHeader ph = new PacketHeader();

				// The magic value is fixed, version carries the command code and sequence the
				// payload length.
				if (argCode < 3) {
					ph.magic = 12578;
					ph.session = sessionKey;
					ph.version = (short) commandCode;
					ph.sequence = nMax;
					ph.writeTo(writer);
				}
				writer.write(getPayload());
				writer.close();

				// On any status other than 200 a message is recorded, no body is read, and post
				// returns null.
				int httpCode = connection.getResponseCode();

				if (httpCode != HttpURLConnection.HTTP_OK) {
					ResultMessage result = new ResultMessage();
					result.setCode(httpCode);

					// A 504 gets the timeout text; other codes above 200 append the numeric code
					// to the failure text.
					if (httpCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
						result.setMessage("网络连接超时, 请检查您的网络设置, 或稍候重试!\r\n");
					} else if (httpCode > HttpURLConnection.HTTP_OK) {
						result
								.setMessage("网络连接失败, 请检查您的网络设置, 或稍候重试!\r\n错误号: "
										+ Integer.toString(httpCode));
					} else {
						result.setMessage("网络连接失败, 请检查您的网络设置, 或稍候重试!");
					}

					if (result.getMessage().length() > 0) {
						((ResponseHandler) getResult()).addMessage(result);
					}
				} else if (!isCancelled()) {
					is_1 = connection.getInputStream();

					int lastRead = 0;
					int readAmount = 0;
					// One read may return fewer bytes than asked, so the loop repeats until 12
					// have arrived; a read of 0 or less, or a cancel, stops it, and the short
					// header is then ignored and post returns null.
					byte[] headerBuf = new byte[12];

					while (readAmount < 12) {
						lastRead = is_1.read(headerBuf, readAmount,
								12 - readAmount);
						if (lastRead <= 0 || isCancelled())
							break;
						readAmount += lastRead;
					}

					if (readAmount == 12 && !isCancelled()) {
						ByteArrayInputStream bis = new ByteArrayInputStream(
								headerBuf);
						DataInputStream dis = new DataInputStream(bis);
						ph.readFrom(dis);
						dis.close();
						bis.close();

						// process packet header info
						if (ph.magic == 12578
								&& ph.version == ++commandCode
								&& ph.sequence >= 0) {

							// The reply passes only if magic matches, version equals the request's
							// command code plus one (request 100 expects 101) and sequence is not
							// negative; sequence is then the body length. The body is read in
							// chunks of at most 8192 bytes, so 20000 bytes arrive as 8192, 8192
							// and 3616.
							int chunkSize = Math.min(ph.sequence, 8192);
							ByteArrayOutputStream bos0 = new ByteArrayOutputStream(
									chunkSize);
							byte[] chunk = new byte[chunkSize];
							lastRead = 0;
							readAmount = 0;

							while (readAmount < ph.sequence) {
								lastRead = is_1.read(chunk, 0, Math.min(
										chunk.length, ph.sequence - readAmount));
								if (lastRead <= 0 || isCancelled())
									break;
								bos0.write(chunk, 0, lastRead);
								readAmount += lastRead;
							}

							// Only a complete body from an uncancelled task is returned; a body
							// cut short falls through to null.
							if (readAmount == ph.sequence && !isCancelled()) {
								ByteArrayInputStream bis2 = new ByteArrayInputStream(
										bos0.toByteArray());
								return new DataInputStream(bis2);
							}
						} else {
							reportError("网络错误，请检查您的网络设置");
						}
					}
				}
			} catch (UnknownHostException he) {
				// An unknown host is reported and swallowed, so post returns null without
				// switching servers.
				reportError("网络错误，请检查您的网络设置");
				he.printStackTrace();
			} catch (Exception e) {
				reportError("网络错误，请检查您的网络设置");
				e.printStackTrace();

				// The counter runs 1, 2, 3, then back to 0.
				retryCount2++;
				if (retryCount2 > 3) {
					retryCount2 = 0;
				}

				// pick another server at random for the next attempt
				if (AppConfig.serverList != null) {

					Random r = new Random();
					AppConfig.connectCount = r
							.nextInt(AppConfig.serverList.size());

					if (AppConfig.connectCount < 0) {
						AppConfig.connectCount = 0;
					} else if (AppConfig.connectCount >= AppConfig.serverList
							.size()) {
						AppConfig.connectCount = AppConfig.serverList
								.size() - 1;
						if (AppConfig.connectCount < 0) {
							AppConfig.connectCount = 0;
						}
					}

					if (((String) AppConfig.serverList
							.get(AppConfig.connectCount))
							.startsWith("http://")) {
						AppConfig.serverUrlBackup = (String) AppConfig.serverList
								.elementAt(AppConfig.connectCount);
					} else {
						AppConfig.serverUrlBackup = "http://"
								+ (String) AppConfig.serverList
										.elementAt(AppConfig.connectCount);
					}
				}

				// Rethrown after reporting so the caller sees the failure; the finally block still
				// closes the streams and connection.
				throw e;
			} finally {
				// 释放资源
				if (is_1 != null)
					is_1.close();
				if (writer != null)
					writer.close();
				if (connection != null)
					connection.disconnect();
			}

			// The connection was disconnected in finally; the reference is dropped so the next
			// post does not disconnect it again.
			connection = null;
		}

		return null;
	}

	/** 用于通讯错误返回的处理 */
	private void reportError(String info) {
		// Errors are recorded with code -1 and are dropped when there is no handler.
		ResponseHandler handler = (ResponseHandler) getResult();
		if (handler != null) {
			ResultMessage x = new ResultMessage(-1, info);
			handler.addMessage(x);
		}
	}

	/**
	 * Changed only in the catch block of post.
	 */
	private int retryCount2;

	/**
	 * 解析返回的二进制数据
	 */
	@Override
	protected final boolean isValidStream(DataInputStream readStream)
			throws IOException {

		// The handler gets the command code as its server version before parsing, and KlineDecoder
		// compares that against thresholds such as 21103. Caching and onParsed run even when parse
		// returns false.
		if (super.isValidStream(readStream)) {
			boolean result = false;
			if (data != null) {
				((ResponseHandler) data).setServerVersion(getCommandCode());
				result = ((ResponseHandler) data).parse(readStream);
			}

			cacheResult(data);

			onParsed();

			/** 检测是否需要再访问服务器 */
			if (((ResponseHandler) data).isFinished()) {
				// A finished handler stops refreshing; otherwise a positive interval is reset to
				// AppConfig.refreshLimit and an interval of zero stays zero.
				setRefreshInterval(0);
			} else {
				if (getRefreshInterval() > 0) {
					setRefreshInterval(AppConfig.refreshLimit);
				}
			}

			// A status of 0 leaves the current session key in place.
			if (AppConfig.getSessionStatus() != 0) {
				sessionKey = AppConfig.getSessionStatus();
			}

			return result;
		}
		return false;
	}

	public final void setSessionKey(int sessionKey) {
		this.sessionKey = sessionKey;
	}

	public final int getSessionKey() {
		return this.sessionKey;
	}

	@Override
	protected final void logRequest() {
		String log = "request url : " + getUrl() + " " + getRequestTag();
	}
}
