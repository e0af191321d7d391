/*
 * Checks that WebLogicComponentAutoRegister ignores the path up to WEB-INF.classes, matches what
 * follows against the configured package and class-name pattern, and registers only matching
 * classes in the S2 container.
 */
package jp.co.peldetix.sys.arkfw.modules.s2.autoregister;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.seasar.framework.container.S2Container;

import testapp.Person;

public class WebLogicComponentAutoRegisterTest {

    @Test
    public void packagePathUpToWebInfClassesIsIgnored() throws Exception {
        S2Container container = new S2Container();
        WebLogicComponentAutoRegister register = new WebLogicComponentAutoRegister();
        register.setContainer(container);
        register.addClassPattern("testapp", "Per.*");
        // TestFacadeImpl is in package testapp but does not match Per.*, so nothing is registered;
        // Person matches and yields exactly one component.
        register.processClass("app.WEB-INF.classes.testapp", "TestFacadeImpl");
        assertEquals(0, container.findComponents(Object.class).length);
        register.processClass("app.WEB-INF.classes.testapp", "Person");
        assertEquals(1, container.findComponents(Person.class).length);
    }
}
