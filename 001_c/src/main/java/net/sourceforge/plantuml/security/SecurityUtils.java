package net.sourceforge.plantuml.security;

public final class SecurityUtils {

	private SecurityUtils() {
	}

	/** Named by the property security.profile, INTERNET when unset: the C runtime has no environment. */
	public static SecurityProfile getSecurityProfile() {
		final String name = System.getProperty("security.profile");
		return name == null ? SecurityProfile.INTERNET : SecurityProfile.valueOf(name);
	}
}
