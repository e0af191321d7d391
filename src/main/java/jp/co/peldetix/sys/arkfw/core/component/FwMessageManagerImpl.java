/*
 * Keeps two request-scoped FwMessages collections as UserRequestContext attributes: ordinary
 * messages under WMSGS and errors under WERRORS. Each add merges into the stored collection, each
 * get returns it or a fresh empty one, and each delete removes the attribute. The two channels
 * never touch each other.
 */
package jp.co.peldetix.sys.arkfw.core.component;

import jp.co.peldetix.sys.arkfw.api.FwMessageManager;
import jp.co.peldetix.sys.arkfw.api.FwMessages;
import jp.co.peldetix.sys.arkfw.api.UserRequestContext;

public class FwMessageManagerImpl implements FwMessageManager {
    public FwMessageManagerImpl() {
    }

    public void addMessages(FwMessages msg) throws Exception {
        if (msg != null) {
            // getMessages may return a new, unstored collection, so the merged result is written
            // back below. A null argument leaves the request untouched.
            FwMessages saveMesages = this.getMessages();
            saveMesages.add(msg);
            UserRequestContext.setAttribute(FwGlobals.WMSGS, saveMesages);
        }
    }

    public FwMessages getMessages() throws Exception {
        FwMessages saveMesages = (FwMessages) UserRequestContext.getAttribute(FwGlobals.WMSGS);
        // This empty instance is not stored, so changes made to it are lost unless it is passed
        // back through addMessages.
        if (saveMesages == null) {
            saveMesages = new FwMessages();
        }

        return saveMesages;
    }

    public void deleteMessages() throws Exception {
        FwMessages saveMesages = (FwMessages) UserRequestContext.getAttribute(FwGlobals.WMSGS);
        // The attribute is removed only when it is present.
        if (saveMesages != null) {
            UserRequestContext.removeAttribute(FwGlobals.WMSGS);
        }

    }

    public void addErrors(FwMessages errors) throws Exception {
        if (errors != null) {
            FwMessages saveMesages = this.getErrors();
            saveMesages.add(errors);
            UserRequestContext.setAttribute(FwGlobals.WERRORS, saveMesages);
        }
    }

    public FwMessages getErrors() throws Exception {
        FwMessages saveMesages = (FwMessages) UserRequestContext.getAttribute(FwGlobals.WERRORS);
        if (saveMesages == null) {
            saveMesages = new FwMessages();
        }

        return saveMesages;
    }

    public void deleteErrors() throws Exception {
        FwMessages saveMesages = (FwMessages) UserRequestContext.getAttribute(FwGlobals.WERRORS);
        if (saveMesages != null) {
            UserRequestContext.removeAttribute(FwGlobals.WERRORS);
        }

    }
}
