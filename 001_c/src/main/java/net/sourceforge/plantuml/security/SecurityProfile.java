package net.sourceforge.plantuml.security;

/**
 * How much the program may reach outside: INTERNET gives web URLs only, INSECURE gives everything.
 */
public enum SecurityProfile {

	INTERNET(10000), INSECURE(60000);

	private final long timeout;

	SecurityProfile(long timeout) {
		this.timeout = timeout;
	}

	/** The longest an outside request may take, in milliseconds. */
	public long getTimeout() {
		return timeout;
	}
}
