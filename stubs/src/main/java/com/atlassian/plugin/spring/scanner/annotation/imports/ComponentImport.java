// Stand-in for the spring-scanner annotation of the plug-in host, which is not served: a marker only.
package com.atlassian.plugin.spring.scanner.annotation.imports;

public @interface ComponentImport {
}
