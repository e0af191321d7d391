/*
 * Drives the running example over HTTP as a browser would, keeping one session cookie per test and
 * posting form fields as URL-encoded pairs. The request helper stores the status, Location header
 * and body in fields, so each assertion reads the latest response. Redirects are not followed; a
 * test checks one with assertRedirect and then requests the next page itself.
 */
package com.example.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;

/**
 * One test for each job of the framework, through the example's pages as a visitor uses them,
 * against the example that the jetty-maven-plugin started on port it.port.
 */
public class ExampleIT {

    private static final String BASE = "http://localhost:" + System.getProperty("it.port", "18080");

    /**
     * Alternating field names and values; index 1 holds the name. The values mix full-width
     * characters, padding spaces and an odd email, so the conversion test can check results such
     * as １２３４５６７ becoming 1234567 and 170.55 becoming 170.5.
     */
    private static final String[] VALID_ENTRY = {"person$name", "  taro  ", "kana", "タロウ", "zip", "１２３４５６７",
            "tel", "０３－1234－5678", "age", "４２", "height", "170.55", "email", " a..b@.example.com.", "code", "ＡＢ１",
            "gender", "2", "birthYear", "2000", "birthMonth", "2", "birthDay", "29", "memo", "line1\nline2\nline3"};

    /** The session cookie, kept as a browser keeps it. */
    private String cookie;
    private int status;
    private String location;
    private String body;

    @Before
    public void newVisitor() {
        // Each test starts without a session, so no login carries over from another test.
        cookie = null;
    }

    /**
     * Any parameters turn the request into a POST with a form body, while none leaves it a GET;
     * params are read as name-value pairs, so an odd count fails at params[i + 1].
     */
    private String request(String path, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        // Redirects must stay visible so assertRedirect can check the 302 and its Location.
        c.setInstanceFollowRedirects(false);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (params.length > 0) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                // Names and values are both encoded as UTF-8, so person$name goes out as
                // person%24name and a newline as %0A.
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        status = c.getResponseCode();
        location = c.getHeaderField("Location");
        String setCookie = c.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            // Keeps only the name=value part before the first semicolon, dropping attributes such
            // as Path; a later Set-Cookie replaces it.
            cookie = setCookie.substring(0, setCookie.indexOf(';'));
        }
        // At status 400 and above getInputStream throws, so the error stream is read instead; if
        // that is null, the loop condition leaves an empty body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0;) {
            bytes.write(buf, 0, n);
        }
        body = bytes.toString("UTF-8");
        return body;
    }

    /** A redirect to the path, with the session id in the URL while the session is new. */
    private void assertRedirect(String path) {
        assertEquals(302, status);
        // startsWith lets a session id follow the path; the location doubles as the failure
        // message.
        assertTrue(location, location.startsWith(BASE + path));
    }

    private void login(String user, String password) throws Exception {
        request("/login.do", "userId", user, "password", password, "nickname", "Nick");
        assertRedirect("/menu.do");
    }

    private String register(String... params) throws Exception {
        // The entry page is opened first, because a register post without it is refused as a jump
        // into the flow.
        request("/entry.do");
        return request("/register.do", params);
    }

    @Test
    public void startUpServesPagesWithComponentsFromTheContainer() throws Exception {
        assertTrue(request("/").contains("<h1>Log in</h1>"));
        login("alice", "alicepw");
        assertTrue(register(VALID_ENTRY).contains("<h1>Registered</h1>"));
    }

    @Test
    public void requestContextIsCopiedIntoTheRequest() throws Exception {
        login("alice", "alicepw");
        // Takes the id between JSESSIONID= and the first dot, for example node0abc from
        // JSESSIONID=node0abc.node0.
        String sessionId = cookie.substring("JSESSIONID=".length(), cookie.indexOf('.'));
        assertTrue(request("/menu.do").contains("<td>wc_sessionid</td><td>" + sessionId + "</td>"));
    }

    @Test
    public void facadeRunsInTheRequestsTransaction() throws Exception {
        login("alice", "alicepw");
        assertTrue(request("/download.do").contains("transaction status: 0"));
    }

    @Test
    public void facadeGetsTheFormAsBeanAndItsResultBack() throws Exception {
        login("alice", "alicepw");
        assertTrue(register(VALID_ENTRY).contains("<td id=\"name\">TARO</td>"));
    }

    @Test
    public void buttonsChooseTheirForward() throws Exception {
        login("alice", "alicepw");
        // A plain submit button, then an image button sent as its .x and .y coordinates, then a
        // button that leads to no redirect and renders the menu directly.
        request("/dispatch.do", "again", "Register another");
        assertRedirect("/entry.do");
        request("/dispatch.do", "menu.x", "3", "menu.y", "4");
        assertRedirect("/menu.do");
        assertTrue(request("/dispatch.do", "nothing", "Stay").contains("<h1>Menu</h1>"));
    }

    @Test
    public void loginRolesAndLogout() throws Exception {
        // The order matters: not logged in, a failed login, a user without the admin role, logout,
        // and finally an unknown session id that yields the timeout message instead of the
        // not-allowed one.
        assertTrue(request("/menu.do").contains("You are not allowed to open this page."));
        assertTrue(request("/login.do", "userId", "alice", "password", "wrong").contains("Login failed"));
        login("bob", "bobpw");
        assertTrue(request("/menu.do").contains("You are not an administrator."));
        assertTrue(request("/download.do").contains("You are not allowed to open this page."));
        request("/logout.do");
        assertRedirect("/login.jsp");
        assertTrue(request("/menu.do").contains("You are not allowed to open this page."));
        // A session id the server never issued, so the requested session id is invalid.
        cookie = "JSESSIONID=node0stale.node0";
        assertTrue(request("/menu.do").contains("Your session has timed out."));
    }

    @Test
    public void messagesReachThePage() throws Exception {
        login("alice", "alicepw");
        assertTrue(register(VALID_ENTRY).contains("<p class=\"info\">TARO has been registered.</p>"));
        String[] refused = VALID_ENTRY.clone();
        refused[1] = "nobody";
        register(refused);
        assertTrue(body.contains("<li>The name nobody can't be registered.</li>"));
        assertTrue(body.contains("<li>The request could not be completed.</li>"));
    }

    @Test
    public void doubleSubmitIsRefused() throws Exception {
        login("alice", "alicepw");
        register(VALID_ENTRY);
        // The second post reuses the form without reopening the entry page, so it is refused as
        // already submitted.
        assertTrue(request("/register.do", VALID_ENTRY).contains("This form was already submitted."));
    }

    @Test
    public void jumpIntoTheFlowIsRefused() throws Exception {
        login("alice", "alicepw");
        assertTrue(request("/register.do", VALID_ENTRY).contains("This page can't be opened from here."));
    }

    @Test
    public void formIsTrimmedAndValidated() throws Exception {
        login("alice", "alicepw");
        // A blank id " " fails as required, which shows trimming happens before validation; the
        // next line shows " alice " logging in as alice.
        assertTrue(request("/login.do", "userId", " ", "password", "").contains("<li>User id is required.</li>"));
        login(" alice ", "alicepw");
    }

    @Test
    public void validationRulesRefuseAndConvert() throws Exception {
        login("alice", "alicepw");
        // Every field except gender, email and memo is invalid, and 2001-2-30 is no real date; the
        // empty email draws no message.
        register("person$name", "", "kana", "abc", "zip", "123", "tel", "03--1", "age", "x1", "height", "abc",
                "email", "", "code", "é", "gender", "1", "birthYear", "2001", "birthMonth", "2", "birthDay", "30", "memo", "");
        String[] messages = {"Name is required.", "Katakana name must be full-width katakana.",
                "Post code must be a 7-digit post code.", "Phone must be a phone number.", "Age must be a whole number.",
                "Height must be a number.", "Code must be letters, digits or symbols.", "Birthday must be a real date."};
        for (int i = 0; i < messages.length; i++) {
            assertTrue(messages[i], body.contains("<li>" + messages[i] + "</li>"));
        }
        register(VALID_ENTRY);
        // Each string closes the id attribute and opens the cell, so "zip\">1234567" matches <td
        // id="zip">1234567</td>.
        String[] values = {"zip\">1234567", "tel\">03-1234-5678", "age\">42", "height\">170.5",
                "email\">a.b@example.com", "code\">AB1"};
        for (int i = 0; i < values.length; i++) {
            assertTrue(values[i], body.contains("<td id=\"" + values[i] + "</td>"));
        }
    }

    @Test
    public void tagsRenderTheirOutput() throws Exception {
        assertTrue(request("/login.do", "userId", "", "password", "").trim().startsWith("<html><body>"));
        assertTrue(body.contains("<span class=\"error\">*User id</span>"));
        login("alice", "alicepw");
        request("/menu.do");
        assertTrue(body.contains("<span id=\"who\">alice (Nick)</span>"));
        assertTrue(body.contains("<a href=\"download.do\">"));
        assertFalse(body.contains("You are not an administrator."));
        assertTrue(request("/entry.do?source=menu").contains("<input type=\"hidden\" name=\"source\" value=\"menu\"/>"));
        assertTrue(body.contains("<option value=\"2010\">2010</option>"));
        assertFalse(body.contains("<option value=\"2011\">"));
        request("/register.do", VALID_ENTRY);
        assertTrue(body.contains("<td id=\"gender\">male</td>"));
        assertTrue(body.contains("name=\"birthday\" value=\"2000/02/29\""));
        // The memo's newlines become <br> in the table cell but stay as they are inside pre.
        assertTrue(body.contains("<td id=\"memo\">line1<br>line2<br>line3</td>"));
        assertTrue(body.contains("<pre>line1\nline2\nline3</pre>"));
        assertTrue(body.contains("<input type=\"hidden\" name=\"gender_2\" value=\"male\"/>"));
    }

    @Test
    public void autoRegisteredAuthenticationManagerChecksPasswords() throws Exception {
        login("bob", "bobpw");
        // The same user logs in with bobpw but fails with alice's password, so each password is
        // checked against its own user.
        assertTrue(request("/login.do", "userId", "bob", "password", "alicepw").contains("Login failed"));
    }
}
