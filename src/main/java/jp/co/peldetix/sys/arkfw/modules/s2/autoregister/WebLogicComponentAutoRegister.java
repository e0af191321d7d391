/*
 * Registers components after cutting off any leading package part up to "WEB-INF.classes.", so
 * classes found under a WEB-INF/classes directory are matched by their real package name.
 */
package jp.co.peldetix.sys.arkfw.modules.s2.autoregister;

import org.seasar.framework.container.autoregister.ClassPattern;
import org.seasar.framework.container.autoregister.ComponentAutoRegister;

/**
 * WEB-INF/classes 配下のコンポーネントを登録するAutoRegister
 */
public class WebLogicComponentAutoRegister extends ComponentAutoRegister {
    /**
     * パッケージ名中の WEB-INF/classes を示す部分.
     */
    private static final String WEB_INF_CLASSES_PATH = "WEB-INF.classes.";
 
    /**
     * パッケージ名のうち WEB-INF.classes. より前をすべて無視して登録処理を行います.
     *   
     * {@inheritDoc}
     */
    public void processClass(String packageName, String shortClassName) {
        String pkgName = packageName;
        // lastIndexOf uses the last occurrence; "app.WEB-INF.classes.com.example" becomes
        // "com.example", and a name without the marker is used as it is.
        int pos = packageName.lastIndexOf(WEB_INF_CLASSES_PATH);
        if (0 <= pos) {
            pkgName = packageName.substring(pos + WEB_INF_CLASSES_PATH.length(), packageName.length());
        }
        if(isIgnore(pkgName, shortClassName)){
            return;
        }
 
        // register is called once for each class pattern whose package and short class name both
        // match.
        for (int i = 0; i < getClassPatternSize(); ++i) {
            ClassPattern cp = getClassPattern(i);
            if (cp.isAppliedPackageName(pkgName) && cp.isAppliedShortClassName(shortClassName)) {
                register(pkgName, shortClassName);
            }
        }
    }
}
