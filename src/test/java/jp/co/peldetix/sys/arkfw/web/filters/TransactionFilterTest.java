/*
 * Tests TransactionFilter against a fake UserTransaction served through a JNDI initial context
 * factory that is named in a system property. The fake records each method name except getStatus
 * into CALLS, reports the static status, and throws commitFailure from commit when it is set. Each
 * test builds a filter, optionally with noTransactionPaths. It runs the filter over a chain that
 * completes, throws, or stores a failure in the request context. It then checks the recorded
 * calls, the failures seen by RecordingObserver and the text written to the response.
 */
package jp.co.peldetix.sys.arkfw.web.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import jp.co.peldetix.sys.arkfw.TestServlet;
import jp.co.peldetix.sys.arkfw.api.UserRequestContext;

import org.junit.Before;
import org.junit.Test;

import testapp.RecordingObserver;

public class TransactionFilterTest {

    /** What the fake UserTransaction was asked to do, and the status it reports. */
    static final List CALLS = new ArrayList();
    /**
     * Returned by getStatus; setUp resets it to STATUS_NO_TRANSACTION, and one test sets
     * STATUS_ACTIVE to simulate a transaction already begun before the filter runs.
     */
    static int status;
    /**
     * When non-null, the fake commit records its call and then throws this exception.
     */
    static Exception commitFailure;

    /** Hands out the fake UserTransaction for any name. */
    public static class FakeContextFactory implements InitialContextFactory {
        /**
         * Each call returns a new context proxy whose lookup returns the same UserTransaction
         * proxy for any name; every other Context method returns null.
         */
        public Context getInitialContext(Hashtable env) {
            final Object ut = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {UserTransaction.class},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                            // getStatus is answered without being recorded, so status checks by
                            // the filter never show up in the asserted call lists.
                            if (m.getName().equals("getStatus")) {
                                return new Integer(status);
                            }
                            // The name is recorded before commit throws, so a failed commit still
                            // appears as commit in CALLS.
                            CALLS.add(m.getName());
                            if (m.getName().equals("commit") && commitFailure != null) {
                                throw commitFailure;
                            }
                            return null;
                        }
                    });
            return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Context.class},
                    new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] args) {
                            return m.getName().equals("lookup") ? ut : null;
                        }
                    });
        }
    }

    private TestServlet.Request request;
    private TestServlet.Response response;

    @Before
    public void setUp() throws Exception {
        // The JNDI factory is chosen by this system property, so it has to be set before the
        // filter creates any InitialContext.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, FakeContextFactory.class.getName());
        TestServlet.startRequest();
        // CALLS, SEEN, status and commitFailure are static and shared by all tests, so each test
        // starts by resetting them.
        CALLS.clear();
        RecordingObserver.SEEN.clear();
        status = Status.STATUS_NO_TRANSACTION;
        commitFailure = null;
        request = new TestServlet.Request();
        response = new TestServlet.Response();
    }

    /**
     * Builds and initialises a filter whose lookupName is java:comp/UserTransaction and whose
     * noTransactionPaths is the given value or null; any other parameter and the servlet context
     * are null.
     */
    private TransactionFilter filter(final String noTransactionPaths) throws Exception {
        TransactionFilter filter = new TransactionFilter();
        filter.init(new FilterConfig() {
            public String getFilterName() {
                return "transaction";
            }

            public ServletContext getServletContext() {
                return null;
            }

            public String getInitParameter(String name) {
                return name.equals("lookupName") ? "java:comp/UserTransaction"
                        : name.equals("noTransactionPaths") ? noTransactionPaths : null;
            }

            public Enumeration getInitParameterNames() {
                return Collections.enumeration(Collections.EMPTY_LIST);
            }
        });
        return filter;
    }

    /**
     * Builds a chain that rethrows a RuntimeException or an Error unchanged, or stores any other
     * non-null object under the request context attribute exeption and returns normally; with null
     * it does nothing.
     */
    private static FilterChain chain(final Object failure) {
        return new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse res) {
                if (failure instanceof RuntimeException) {
                    throw (RuntimeException) failure;
                }
                if (failure instanceof Error) {
                    throw (Error) failure;
                }
                if (failure != null) {
                    // A String stored here is not an exception; the test using it expects
                    // observers to receive an exception carrying that text as its message.
                    UserRequestContext.setAttribute("exeption", failure);
                }
            }
        };
    }

    @Test
    public void beginsAndCommits() throws Exception {
        filter(null).doFilter(request, response, chain(null));
        // With no failure the filter begins and commits a transaction and writes nothing to the
        // response.
        assertEquals("[begin, commit]", CALLS.toString());
        assertEquals("", response.written.toString());
    }

    @Test
    public void rollsBackOnExceptionNotifiesObserversAndWritesThePage() throws Exception {
        IllegalStateException failure = new IllegalStateException("broken <b>");
        filter(null).doFilter(request, response, chain(failure));
        assertEquals("[begin, rollback]", CALLS.toString());
        // The observer receives the same exception, and the page escapes its message as HTML, so
        // broken <b> is written as broken &lt;b&gt;.
        assertEquals("[" + failure + "]", RecordingObserver.SEEN.toString());
        assertTrue(response.written.toString().contains("Your Request Transaction is Fail.:broken &lt;b&gt;"));
    }

    @Test
    public void aFailedCommitIsReportedAsAFailure() throws Exception {
        // commit records its call and then throws, and the test expects this failure to reach
        // observers and the page like any other exception.
        commitFailure = new RollbackException("marked rollback-only");
        filter(null).doFilter(request, response, chain(null));
        assertEquals("[" + commitFailure + "]", RecordingObserver.SEEN.toString());
        assertTrue(response.written.toString().contains("Fail.:marked rollback-only"));
    }

    @Test
    public void rollsBackBeforePassingOnAnError() throws Exception {
        Error failure = new Error("out of stack");
        try {
            // The Error has to come out of the filter unchanged, and the rollback is checked
            // afterwards to show it still happened.
            filter(null).doFilter(request, response, chain(failure));
            fail();
        } catch (Error e) {
            assertSame(failure, e);
        }
        assertEquals("[begin, rollback]", CALLS.toString());
    }

    @Test
    public void rollsBackOnTheRequestContextAttribute() throws Exception {
        // With the response already committed the filter is expected to roll back and notify
        // observers but write no page.
        response.committed = true;
        filter(null).doFilter(request, response, chain("failed quietly"));
        assertEquals("[begin, rollback]", CALLS.toString());
        assertEquals("failed quietly", ((Exception) RecordingObserver.SEEN.get(0)).getMessage());
        assertEquals("", response.written.toString());
    }

    @Test
    public void leavesATransactionItDidNotBeginToItsOwner() throws Exception {
        // An active transaction at entry means the filter neither begins nor ends one, yet it
        // still notifies the observer and writes the failure page.
        status = Status.STATUS_ACTIVE;
        filter(null).doFilter(request, response, chain(new IllegalStateException("x")));
        assertEquals("[]", CALLS.toString());
        assertEquals(1, RecordingObserver.SEEN.size());
        assertTrue(response.written.toString().contains("Fail.:x"));
    }

    @Test
    public void noTransactionPathsAreTrimmedAndFailuresStillReported() throws Exception {
        request.uri = "/app/style.css";
        // The list has a space before .css, so it only matches if entries are trimmed;
        // /app/style.css is expected to skip the transaction but still report y, while /app/css/x
        // later gets a normal begin and commit.
        filter("/health, .css").doFilter(request, response, chain(new IllegalStateException("y")));
        assertEquals("[]", CALLS.toString());
        assertEquals(1, RecordingObserver.SEEN.size());
        assertTrue(response.written.toString().contains("Fail.:y"));
        request.uri = "/app/css/x";
        filter("/health, .css").doFilter(request, response, chain(null));
        assertEquals("[begin, commit]", CALLS.toString());
    }
}
