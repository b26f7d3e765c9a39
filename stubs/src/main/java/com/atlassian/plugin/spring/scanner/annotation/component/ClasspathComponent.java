// Stand-in for the spring-scanner annotation: a marker only.
package com.atlassian.plugin.spring.scanner.annotation.component;

public @interface ClasspathComponent {
}
