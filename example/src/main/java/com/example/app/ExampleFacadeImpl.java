/*
 * Implements the example's facade over the framework's static security calls and an injected
 * message manager. login and logout delegate to FwCoreSecurity. register checks and rewrites the
 * Person bean, then queues an info message. download streams a short text report. Every method but
 * download returns the forward name "success", and the message manager must be set through its
 * setter before register runs.
 */
package com.example.app;

import java.io.OutputStream;

import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

import jp.co.peldetix.sys.arkfw.api.FwApplicationException;
import jp.co.peldetix.sys.arkfw.api.FwMessage;
import jp.co.peldetix.sys.arkfw.api.FwMessageManager;
import jp.co.peldetix.sys.arkfw.api.FwMessages;
import jp.co.peldetix.sys.arkfw.core.component.FwCoreSecurity;
import jp.co.peldetix.sys.arkfw.web.util.ServletOutputStreamWrapper;

public class ExampleFacadeImpl implements ExampleFacade {

    /** The one name that register refuses. */
    static final String REFUSED_NAME = "nobody";

    /**
     * Injected through setMessageManager and used only by register, which throws
     * NullPointerException if it was never set.
     */
    private FwMessageManager messageManager;

    public void setMessageManager(FwMessageManager messageManager) {
        this.messageManager = messageManager;
    }

    public String login(LoginBean login) throws Exception {
        // the login argument is shown by the loginArg tag on the menu
        FwCoreSecurity.checkLogin(login.getUserId(), login.getPassword(), login.getUserId() + " (" + login.getNickname() + ")");
        return "success";
    }

    public String logout() {
        FwCoreSecurity.doLogout();
        return "success";
    }

    public String register(Person person) throws Exception {
        // The comparison ignores case, so "Nobody" and "NOBODY" are refused too; the exception
        // carries the name as the message's replacement value.
        if (REFUSED_NAME.equalsIgnoreCase(person.getName())) {
            throw new FwApplicationException("errors.register.refused", new Object[] {person.getName()});
        }
        // Joins the three select values without zero padding, so 2000, 2 and 29 give "2000-2-29".
        person.setBirthday(person.getBirthYear() + "-" + person.getBirthMonth() + "-" + person.getBirthDay());
        // Upper-casing comes after the refusal check, so input "taro" shows as TARO on the result
        // page.
        person.setName(person.getName().toUpperCase());
        FwMessages messages = new FwMessages();
        // The message is filed under the FwMessages class name as its property, not under a form
        // field.
        messages.add(FwMessages.class.getName(), new FwMessage("info.registered", new Object[] {person.getName()}));
        messageManager.addMessages(messages);
        return "success";
    }

    public String download(ServletOutputStreamWrapper out) throws Exception {
        out.setContentType("text/plain; charset=UTF-8");
        out.setHeader("Content-Disposition", "attachment; filename=\"users.txt\"");
        OutputStream os = out.getOutputStream();
        // the status of the request's JTA transaction, begun by TransactionFilter (0: active)
        UserTransaction ut = (UserTransaction) new InitialContext().lookup("java:comp/env/jta/UserTransaction");
        os.write(("user list for " + FwCoreSecurity.getUserId() + "\ntransaction status: " + ut.getStatus() + "\n").getBytes("UTF-8"));
        os.flush();
        // No forward name is returned, because the response body has already been written and
        // flushed here.
        return null;
    }
}
