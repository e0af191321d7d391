/*
 * Struts action that hands each request to FwFacadeInvokeHelper and returns the mapping's forward
 * with the name the helper gives back.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.BaseAction;

public class FwCommandAction extends BaseAction {
	/**
	 * Built per action instance from the message resources inherited from Struts Action.
	 */
	private FwFacadeInvokeHelper invokeHelper = new FwFacadeInvokeHelper(
			messages);

	public FwCommandAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			String forwardName = invokeHelper.dispatchFacadeMethod(mapping,
					form, request, response);

			return mapping.findForward(forwardName);
		} catch (Exception ex) {
			// The same exception is rethrown after printing, so Struts exception handling still
			// receives it.
			ex.printStackTrace();
			throw ex;
		}
	}
}
