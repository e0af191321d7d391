/*
 * Stand-in for Seasar2's S2Container, which no registry here serves. Own code, written from the
 * framework's callers: a small container of named and typed components read from a dicon file by
 * S2ContainerFactory.
 */
package org.seasar.framework.container;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class S2Container {

    /** Name under which the container itself can be referred to in a dicon file. */
    public static final String CONTAINER_NAME = "container";

    private final List names = new ArrayList();
    private final List components = new ArrayList();
    private final List children = new ArrayList();
    /** Deferred calls run by init: each is {component, Method, Object[] args}. */
    private final List initCalls = new ArrayList();
    private boolean inited = false;

    public void register(Object component, String name) {
        names.add(name);
        components.add(component);
    }

    public void addChild(S2Container child) {
        children.add(child);
    }

    public void addInitMethod(Object component, Method method, Object[] args) {
        initCalls.add(new Object[] {component, method, args});
    }

    public int getChildSize() {
        return children.size();
    }

    /**
     * The component registered under a name (String key) or the first one of a type (Class key),
     * searching the child containers after this one.
     */
    public Object getComponent(Object key) {
        Object found = lookup(key);
        if (found == null) {
            throw new IllegalArgumentException("component not found: " + key);
        }
        return found;
    }

    public boolean hasComponentDef(Object key) {
        return lookup(key) != null;
    }

    private Object lookup(Object key) {
        if (CONTAINER_NAME.equals(key) || S2Container.class.equals(key)) {
            return this;
        }
        Object[] found = findComponents(key);
        return found.length == 0 ? null : found[0];
    }

    private static boolean matches(Object key, Object name, Object component) {
        if (key instanceof Class) {
            return ((Class) key).isInstance(component);
        }
        return key != null && key.equals(name);
    }

    /** Every component of the given type, in this container and its children. */
    public Object[] findComponents(Object key) {
        List found = new ArrayList();
        collect(key, found);
        return found.toArray();
    }

    private void collect(Object key, List found) {
        for (int i = 0; i < components.size(); i++) {
            if (matches(key, names.get(i), components.get(i))) {
                found.add(components.get(i));
            }
        }
        for (int i = 0; i < children.size(); i++) {
            ((S2Container) children.get(i)).collect(key, found);
        }
    }

    /** Runs the init methods of the dicon file once, children first. */
    public void init() {
        if (inited) {
            return;
        }
        inited = true;
        for (int i = 0; i < children.size(); i++) {
            ((S2Container) children.get(i)).init();
        }
        for (int i = 0; i < initCalls.size(); i++) {
            Object[] call = (Object[]) initCalls.get(i);
            try {
                ((Method) call[1]).invoke(call[0], (Object[]) call[2]);
            } catch (Exception e) {
                throw new IllegalStateException("init method failed: " + call[1], e);
            }
        }
    }

    /** Drops every component and child; the container is empty afterwards. */
    public void destroy() {
        for (int i = 0; i < children.size(); i++) {
            ((S2Container) children.get(i)).destroy();
        }
        children.clear();
        components.clear();
        names.clear();
        initCalls.clear();
        inited = false;
    }
}
