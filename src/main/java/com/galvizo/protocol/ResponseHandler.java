/*
 * Base for response parsers: subclasses supply parse, while the shared state collects result
 * messages, records whether the server marked the task finished, and holds a server version that
 * HttpRequestTask sets from its command code before parsing.
 */
package com.galvizo.protocol;

import java.io.DataInputStream;
import java.io.Serializable;
import java.util.Vector;

public abstract class ResponseHandler implements Serializable {
	/**
	 * Set by parse when the server flags completion; HttpRequestTask then sets the refresh
	 * interval to 0.
	 */
	protected boolean finished = false;
	protected long lastTime = 0;

	protected Vector messages = new Vector();
	protected int serverVersion = 0;

	/**
	 * @param 添加执行结果信息
	 */
	public final void addMessage(ResultMessage info) {
		// Skips info when an entry with the same code and an equal message is already present, two
		// null messages counting as equal, so a repeated network error is stored once. Nothing is
		// added while messages is null.
		boolean isExists = false;
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i) != null
						&& ((ResultMessage) messages.get(i)).code == info.code
						&& (((ResultMessage) messages.get(i)).message == null
								? info.message == null
								: ((ResultMessage) messages.get(i)).message
										.equals(info.message))) {
					isExists = true;
					break;
				}
			}

			if (!isExists) {
				messages.addElement(info);
			}
		}

	}

	public abstract boolean parse(DataInputStream readStream);

	/**
	 * @param finished
	 *            the finished to set
	 */
	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * @param 服务器版本
	 */
	public final void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}

	public final void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public final int getServerVersion() {
		return serverVersion;
	}
 
	public final Vector getMessages() {
		return messages;
	}
	/**
	 * @return 任务是否完成
	 */
	public final boolean isFinished() {
		return this.finished;
	}
}
