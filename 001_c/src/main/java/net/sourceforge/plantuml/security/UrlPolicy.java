package net.sourceforge.plantuml.security;

/** Which URLs the current security profile lets the program read. */
public final class UrlPolicy {

	private UrlPolicy() {
	}

	/** INSECURE allows every URL, INTERNET only http:// and https:// ones. */
	public static boolean isAllowed(String url) {
		if (isInsecure())
			return true;
		final String lower = url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/** Inner addresses: the C side refuses them when it connects, unless allowed. */
	public static boolean isInnerAddressAllowed(String url) {
		return isInsecure();
	}

	private static boolean isInsecure() {
		return SecurityUtils.getSecurityProfile() == SecurityProfile.INSECURE;
	}
}
