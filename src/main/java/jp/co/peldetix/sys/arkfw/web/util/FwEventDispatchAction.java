/*
 * Struts action that picks a forward from the name of a submitted request parameter, as sent by a
 * named submit or image button. It checks the mapping's forwards first, then the module's global
 * forwards, and otherwise calls unspecified. A request attribute keyed by the class name sends any
 * second pass through this action in the same request straight to unspecified.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;

public class FwEventDispatchAction extends DispatchAction {

    public FwEventDispatchAction() {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        ActionForward af = null;

        // Set at the end of execute. If the request comes back here, the button parameter is still
        // present and would select the same forward again.
        if (request.getAttribute(this.getClass().getName()) != null) {
            return unspecified(mapping, form, request, response);
        }

        String matchKey = null;

        String[] fn = mapping.findForwards();
            
        // The first matching name wins, in the order findForwards returns.
        for (int i=0; i<fn.length; i++) {
            if (this.hasHttpParamKey(request, fn[i])) {
                matchKey = fn[i];
                break;
            }
        }

        if (matchKey == null) {
            ModuleConfig mc = mapping.getModuleConfig();
            ForwardConfig[] fc = mc.findForwardConfigs();
            
            // This loop has no break, so when several global forwards match, the last one in the
            // array is used.
            for (int i=0;  i<fc.length; i++) {
                if (this.hasHttpParamKey(request, fc[i].getName())) {
                    matchKey = fc[i].getName();
                }
            }
        }
        
        if ( matchKey == null) {
            af = unspecified(mapping, form, request, response);
        } else {
            af = mapping.findForward(matchKey);
        }

        request.setAttribute(this.getClass().getName(), Boolean.TRUE);

        return af;
    }

    private boolean hasHttpParamKey(HttpServletRequest request, String afname) {
        Enumeration enu = request.getParameterNames();

        while (enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            // An image input submits name.x and name.y. Stripping .x lets an image button named
            // save match the forward save.
            if (key.endsWith(".x")) {
                key = key.substring(0, key.length() - ".x".length());
            }
            
            if (key.equals(afname)) {
                return true;
            }
        }
        return false;
    }
    
    protected ActionForward unspecified(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
                    throws Exception {
        // Fallback that subclasses can override. If the mapping finds no forward named
        // unspecified, findForward returns null.
        return mapping.findForward("unspecified");
    }
    
}
