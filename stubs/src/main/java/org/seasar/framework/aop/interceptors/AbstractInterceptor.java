/*
 * Stand-in for Seasar2's AbstractInterceptor, which no registry here serves. Own code, written
 * from the framework's callers: the base of the framework's method interceptors.
 */
package org.seasar.framework.aop.interceptors;

import java.io.Serializable;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public abstract class AbstractInterceptor implements MethodInterceptor, Serializable {

    private static final long serialVersionUID = 1L;

    /** The class of the object whose method is intercepted. */
    protected Class getTargetClass(MethodInvocation invocation) {
        return invocation.getThis().getClass();
    }
}
