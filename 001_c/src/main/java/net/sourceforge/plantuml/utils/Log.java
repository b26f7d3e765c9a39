package net.sourceforge.plantuml.utils;

import java.util.function.Supplier;

/** Messages for the user, written to standard error. */
public final class Log {

	private Log() {
	}

	public static void info(Supplier<String> message) {
		System.err.println(message.get());
	}

	public static void error(String message) {
		System.err.println(message);
	}
}
