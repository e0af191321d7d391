/*
 * Stand-in for Seasar2's ClassPattern, which no registry here serves. Own code, written from the
 * framework's callers: a package name and a regular expression for short class names.
 */
package org.seasar.framework.container.autoregister;

import java.util.regex.Pattern;

public class ClassPattern {

    private final String packageName;
    private final Pattern shortClassNamePattern;

    public ClassPattern(String packageName, String shortClassNames) {
        this.packageName = packageName;
        this.shortClassNamePattern = Pattern.compile(shortClassNames);
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAppliedPackageName(String pkgName) {
        return packageName.equals(pkgName);
    }

    public boolean isAppliedShortClassName(String shortClassName) {
        return shortClassNamePattern.matcher(shortClassName).matches();
    }
}
