// Stand-in for the spring-scanner annotation: a marker only.
package com.atlassian.plugin.spring.scanner.annotation.export;

public @interface ExportAsService {
    Class<?>[] value();
}
