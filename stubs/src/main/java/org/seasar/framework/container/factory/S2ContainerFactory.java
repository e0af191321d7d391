/*
 * Stand-in for Seasar2's S2ContainerFactory, which no registry here serves. Own code, written from
 * the framework's callers: builds an S2Container from a dicon file on the class path.
 *
 * Understood elements: <components> holding <include path="..."/> and
 * <component name="..." class="..."> (name optional) with <property name="...">value</property>,
 * <initMethod name="..."><arg>value</arg>...</initMethod> and
 * <aspect pointcut="method-name regex">interceptor component name</aspect>.
 * A value is a "quoted string" or the name of another component ("container" is the container).
 */
package org.seasar.framework.container.factory;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.seasar.framework.container.S2Container;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class S2ContainerFactory {

    private S2ContainerFactory() {
    }

    public static S2Container create(String path) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("dicon not found in class path: " + path);
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.parse(in);
            return build(doc.getDocumentElement(), loader);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("can't read dicon: " + path, e);
        } finally {
            try {
                in.close();
            } catch (java.io.IOException ignore) {
            }
        }
    }

    private static S2Container build(Element root, ClassLoader loader) throws Exception {
        S2Container container = new S2Container();
        List defs = children(root, "component");
        List targets = new ArrayList();
        List names = new ArrayList();
        // 1. every component is created, so that a value may name one declared later
        for (int i = 0; i < defs.size(); i++) {
            Element def = (Element) defs.get(i);
            targets.add(loader.loadClass(def.getAttribute("class")).newInstance());
            names.add(def.getAttribute("name"));
        }
        // 2. aspects put a proxy over the component's interfaces in its place
        for (int i = 0; i < defs.size(); i++) {
            List aspects = children((Element) defs.get(i), "aspect");
            Object component = targets.get(i);
            if (!aspects.isEmpty()) {
                component = weave(component, aspects, names, targets);
            }
            String name = (String) names.get(i);
            container.register(component, name.length() == 0 ? null : name);
        }
        List includes = children(root, "include");
        for (int i = 0; i < includes.size(); i++) {
            container.addChild(create(((Element) includes.get(i)).getAttribute("path")));
        }
        // 3. properties are set and init methods queued on the targets themselves
        for (int i = 0; i < defs.size(); i++) {
            Element def = (Element) defs.get(i);
            Object target = targets.get(i);
            List props = children(def, "property");
            for (int j = 0; j < props.size(); j++) {
                Element prop = (Element) props.get(j);
                setProperty(target, prop.getAttribute("name"), value(container, prop));
            }
            List inits = children(def, "initMethod");
            for (int j = 0; j < inits.size(); j++) {
                Element init = (Element) inits.get(j);
                List argDefs = children(init, "arg");
                Object[] args = new Object[argDefs.size()];
                for (int k = 0; k < args.length; k++) {
                    args[k] = value(container, (Element) argDefs.get(k));
                }
                container.addInitMethod(target, findMethod(target.getClass(), init.getAttribute("name"), args.length), args);
            }
        }
        return container;
    }

    private static Object weave(final Object target, List aspects, List names, List targets) {
        final List interceptors = new ArrayList();
        final List pointcuts = new ArrayList();
        for (int i = 0; i < aspects.size(); i++) {
            Element aspect = (Element) aspects.get(i);
            String interceptorName = aspect.getTextContent().trim();
            int index = names.indexOf(interceptorName);
            if (index < 0) {
                throw new IllegalArgumentException("interceptor not found: " + interceptorName);
            }
            interceptors.add(targets.get(index));
            String pointcut = aspect.getAttribute("pointcut");
            pointcuts.add(Pattern.compile(pointcut.length() == 0 ? ".*" : pointcut));
        }
        Class[] interfaces = allInterfaces(target.getClass());
        // This stub wraps an aspected component in a JDK proxy over its interfaces only, so the
        // registered object is no longer an instance of its class and a lookup by that class
        // misses it; Seasar2 instead weaves a generated subclass, which keeps the type.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                List chain = new ArrayList();
                for (int i = 0; i < interceptors.size(); i++) {
                    if (((Pattern) pointcuts.get(i)).matcher(method.getName()).matches()) {
                        chain.add(interceptors.get(i));
                    }
                }
                return new Invocation(target, method, args == null ? new Object[0] : args, chain).proceed();
            }
        });
    }

    private static Class[] allInterfaces(Class clazz) {
        List list = new ArrayList();
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            Class[] is = c.getInterfaces();
            for (int i = 0; i < is.length; i++) {
                if (!list.contains(is[i])) {
                    list.add(is[i]);
                }
            }
        }
        return (Class[]) list.toArray(new Class[list.size()]);
    }

    /** One call through the interceptors that apply to it, then the target. */
    static final class Invocation implements MethodInvocation {
        private final Object target;
        private final Method method;
        private final Object[] args;
        private final List chain;
        private int index = 0;

        Invocation(Object target, Method method, Object[] args, List chain) {
            this.target = target;
            this.method = method;
            this.args = args;
            this.chain = chain;
        }

        public Object proceed() throws Throwable {
            if (index < chain.size()) {
                return ((MethodInterceptor) chain.get(index++)).invoke(this);
            }
            try {
                return method.invoke(target, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getTargetException();
            }
        }

        public Method getMethod() {
            return method;
        }

        public Object[] getArguments() {
            return args;
        }

        public Object getThis() {
            return target;
        }

        public java.lang.reflect.AccessibleObject getStaticPart() {
            return method;
        }
    }

    private static Object value(S2Container container, Element e) {
        String text = e.getTextContent().trim();
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return container.getComponent(text);
    }

    private static void setProperty(Object target, String name, Object value) throws Exception {
        PropertyDescriptor[] pds = Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            if (pds[i].getName().equals(name) && pds[i].getWriteMethod() != null) {
                pds[i].getWriteMethod().invoke(target, new Object[] {value});
                return;
            }
        }
        throw new IllegalArgumentException("no writable property " + name + " on " + target.getClass().getName());
    }

    private static Method findMethod(Class clazz, String name, int argCount) {
        Method[] methods = clazz.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == argCount) {
                return methods[i];
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + argCount + " arguments on " + clazz.getName());
    }

    private static List children(Element parent, String tag) {
        List list = new ArrayList();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getNodeName())) {
                list.add(n);
            }
        }
        return list;
    }
}
