/*
 * Stand-in for Seasar2's ComponentAutoRegister, which no registry here serves. Own code, written
 * from the framework's callers: registerAll walks the class-path folders of each pattern's package
 * and hands every top-level class to processClass, which registers the matching ones as components
 * of the container that holds this auto-register (set through the "container" property).
 */
package org.seasar.framework.container.autoregister;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.seasar.framework.container.S2Container;

public class ComponentAutoRegister {

    private final List classPatterns = new ArrayList();
    private S2Container container;

    public void setContainer(S2Container container) {
        this.container = container;
    }

    public void addClassPattern(String packageName, String shortClassNames) {
        classPatterns.add(new ClassPattern(packageName, shortClassNames));
    }

    public int getClassPatternSize() {
        return classPatterns.size();
    }

    public ClassPattern getClassPattern(int index) {
        return (ClassPattern) classPatterns.get(index);
    }

    public void registerAll() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (int i = 0; i < getClassPatternSize(); i++) {
            String packageName = getClassPattern(i).getPackageName();
            Enumeration urls = loader.getResources(packageName.replace('.', '/'));
            while (urls.hasMoreElements()) {
                URL url = (URL) urls.nextElement();
                // This stub walks only class-path folders, so classes packed in a jar are never
                // registered, whereas Seasar2's ComponentAutoRegister also scans jar files.
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                for (int j = 0; files != null && j < files.length; j++) {
                    String fileName = files[j].getName();
                    if (fileName.endsWith(".class") && fileName.indexOf('$') < 0) {
                        processClass(packageName, fileName.substring(0, fileName.length() - ".class".length()));
                    }
                }
            }
        }
    }

    public void processClass(String packageName, String shortClassName) {
        if (isIgnore(packageName, shortClassName)) {
            return;
        }
        for (int i = 0; i < getClassPatternSize(); i++) {
            ClassPattern cp = getClassPattern(i);
            if (cp.isAppliedPackageName(packageName) && cp.isAppliedShortClassName(shortClassName)) {
                register(packageName, shortClassName);
            }
        }
    }

    /** A class that is already a component of the container is not registered again. */
    protected boolean isIgnore(String packageName, String shortClassName) {
        return container.hasComponentDef(loadClass(packageName, shortClassName));
    }

    protected void register(String packageName, String shortClassName) {
        Class clazz = loadClass(packageName, shortClassName);
        try {
            String name = Character.toLowerCase(shortClassName.charAt(0)) + shortClassName.substring(1);
            container.register(clazz.newInstance(), name);
        } catch (Exception e) {
            throw new IllegalStateException("can't register " + clazz.getName(), e);
        }
    }

    private static Class loadClass(String packageName, String shortClassName) {
        String className = packageName.length() == 0 ? shortClassName : packageName + "." + shortClassName;
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("class not found: " + className, e);
        }
    }
}
