package com.galvizo.http.data;

/**
 * Debug log hooks. The callers build their messages but pass none, so in this build every hook
 * writes nothing.
 */
public final class DebugLog {

	private DebugLog() {
	}

	public static void log() {
	}

	public static void trace() {
	}

	public static void info() {
	}

	public static void debug() {
	}

	public static void flush() {
	}

	public static void i() {
	}

	public static void a() {
	}

	public static void c() {
	}

	public static void logDisconnected() {
	}
}
