/*
 * License validation contract: validateLicense either returns normally or throws
 * InvalidLicenseException.
 */
package nl.meltenor.confluence.plugins.gitplugin.license;

import nl.meltenor.confluence.plugins.gitplugin.license.exception.InvalidLicenseException;

public interface LicenseChecker {

    void validateLicense() throws InvalidLicenseException;
}
