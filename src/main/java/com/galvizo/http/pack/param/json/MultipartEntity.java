/*
 * Builds an in-memory multipart/form-data body for Apache HttpClient. writePart appends parts to a
 * byte buffer, and the first call to getContent, getContentLength or writeTo appends the closing
 * delimiter once, guarded by finished. All parts must be written before the body is read, because
 * later parts would land after the closing delimiter. The fixed boundary is used both in the
 * delimiters and in the Content-Type header.
 */
package com.galvizo.http.pack.param.json;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public final class MultipartEntity implements HttpEntity {

	private String boundary = null;

	ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	boolean finished = false;
	boolean headerWritten = false;

	public MultipartEntity() {
		this.boundary = "Boundary+0xAbCdEfGbOuNdArY";
	}

	private void finishBoundary() {
		if (finished == false) {
			try {
				buffer.write(("\r\n--" + boundary + "--" + "\r\n\r\n")
						.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
			finished = true;
		}
	}

	public final String getContentTypeValue() {
		return "multipart/form-data; boundary=" + boundary;
	}

	/**
	 * Each call writes the padding, then the opening delimiter (first call only), then the data.
	 * The closing delimiter is appended when the body is read.
	 */
	public final void writePart(byte[] data) {
		try {
			// 81 zero bytes written ahead of each part
			byte[] headData = new byte[81];

			buffer.write(headData);

			if (headerWritten == false) {
				try {
					buffer.write(("--" + boundary + "\r\n" + "\r\n").getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			headerWritten = true;

			buffer.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void consumeContent() {
		// isStreaming always returns false, so this never throws.
		if (isStreaming()) {
			throw new UnsupportedOperationException(
					"Streaming entity does not implement #consumeContent()");
		}
	}

	public final InputStream getContent() {
		finishBoundary();
		return new ByteArrayInputStream(buffer.toByteArray());
	}

	public final Header getContentEncoding() {
		return null;
	}

	/**
	 * Copies the whole buffer to count it; with the 26-character boundary, one 10-byte part gives
	 * 81 + 32 + 10 + 36 = 159 bytes.
	 */
	public final long getContentLength() {
		finishBoundary();
		return buffer.toByteArray().length;
	}

	public final Header getContentType() {
		return new BasicHeader("Content-Type",
				getContentTypeValue());
	}

	public final boolean isChunked() {
		return false;
	}

	public final boolean isRepeatable() {
		return false;
	}

	public final boolean isStreaming() {
		return false;
	}

	public final void writeTo(OutputStream outstream) {
		try {
			finishBoundary();
			outstream.write(buffer.toByteArray());
		} catch (Throwable localThrowable) {
			throw rethrow(localThrowable);
		}
	}

	/**
	 * The unchecked cast to an erased type variable rethrows the original Throwable unchanged, so
	 * checked exceptions from the output stream leave writeTo without a throws clause; the method
	 * never actually returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable)
			throws T {
		throw ((T) paramThrowable);
	}	
}
