package net.sourceforge.plantuml.security;

/** INTERNET reads web URLs only, INSECURE reads everything. */
public enum SecurityProfile {

	INTERNET(10000), INSECURE(60000);

	private final long timeout;

	SecurityProfile(long timeout) {
		this.timeout = timeout;
	}

	/** In milliseconds. */
	public long getTimeout() {
		return timeout;
	}
}
