/*
 * Writes a login reply byte stream in loginReply and parses it with the response that a
 * SessionInitRequest returns, checking what an accepted and a refused reply leave behind. The
 * accepted reply must set the session value, the two host fields of HttpDispatcher and the backup
 * server URL in AppConfig, all of which are static state. The refused reply is parsed by a
 * separately made UpdateCheckResponse and keeps only its code and message.
 */
package com.galvizo.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvizo.http.service.HttpDispatcher;
import com.galvizo.yicai.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login reply (command 124, read by UpdateCheckResponse): an accepted reply carries the session
 * and the two hosts that both stacks use from then on; a refused one only its code and text.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckResponseTest {

	private static DataInputStream loginReply(short result, String msg) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(result);
		HttpRequestTaskTest.writeString(out, msg);
		// Only a zero result writes the fields after the message; a refused reply ends right after
		// the message, so parse must stop there and still return true.
		if (result == 0) {
			out.writeShort(0);
			HttpRequestTaskTest.writeString(out, "");
			// This int comes back from getPollInterval in the test, so the parser stores it under
			// that name.
			out.writeInt(4321); // session
			HttpRequestTaskTest.writeString(out, "127.0.0.1:9001");
			HttpRequestTaskTest.writeString(out, "127.0.0.1:9002");
			out.writeInt(20240105);
			out.writeInt(4);
			out.writeInt(1);
			out.writeInt(0);
			HttpRequestTaskTest.writeString(out, "");
			out.writeInt(0);
			out.writeInt(0);
			HttpRequestTaskTest.writeString(out, "");
			HttpRequestTaskTest.writeString(out, "");
			out.writeShort(0);
			HttpRequestTaskTest.writeString(out, "");
			HttpRequestTaskTest.writeString(out, "");
			HttpRequestTaskTest.writeString(out, "a b");
			out.writeShort(0);
		}
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void acceptedReplySetsSessionAndHostsRefusedKeepsMessage() throws Exception {
		SessionInitRequest login = new SessionInitRequest("13800000000", "pw", "", 0, "1.0", 10, "dev");
		UpdateCheckResponse response = (UpdateCheckResponse) login.getResult();
		response.setServerVersion(login.getCommandCode());
		assertTrue(response.parse(loginReply((short) 0, "")));
		assertEquals(0, response.getResultCode());
		assertEquals(4321, response.getPollInterval());
		assertEquals("http://127.0.0.1:9001", HttpDispatcher.primaryHost);
		assertEquals("http://127.0.0.1:9002", HttpDispatcher.backupHost);
		// Only the prefix is checked, so the backup URL may be built from either host.
		assertTrue(AppConfig.serverUrlBackup.startsWith("http://127.0.0.1:900"));

		UpdateCheckResponse refused = new UpdateCheckResponse();
		refused.setServerVersion(123);
		assertTrue(refused.parse(loginReply((short) -1, "bad password")));
		assertEquals(-1, refused.getResultCode());
		assertEquals("bad password", refused.getMessage());
	}
}
