/*
 * Contract for copying field values from a Struts form into a bean and from a bean into a form.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import org.apache.struts.action.ActionForm;

public interface FwAttributeConverter {

	public abstract void copyFormToBean(Object bean, ActionForm form)
			throws Exception;

	public abstract void copyBeanToForm(ActionForm form, Object bean)
			throws Exception;

}
