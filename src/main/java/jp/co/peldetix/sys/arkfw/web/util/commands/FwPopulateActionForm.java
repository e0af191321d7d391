/*
 * Replaces the standard Struts form-population step so that request parameters can be trimmed.
 * populate reads the mapping's prefix and suffix. Depending on the framework TRIM_KEY property, it
 * binds the request through FwStrutsHelper.populateWithTrim or through the standard
 * RequestUtils.populate.
 */
package jp.co.peldetix.sys.arkfw.web.util.commands;

import jp.co.peldetix.sys.arkfw.core.component.FwCore;
import jp.co.peldetix.sys.arkfw.core.component.FwGlobals;
import jp.co.peldetix.sys.arkfw.web.util.FwStrutsHelper;

import org.apache.struts.action.ActionForm;
import org.apache.struts.chain.commands.servlet.PopulateActionForm;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.util.RequestUtils;

/**
 * ActionForm にリクエストパラメータをバインディングします。
 *
 * 
 */
public class FwPopulateActionForm extends PopulateActionForm {

	/**
	 * ActionForm にリクエストパラメータをバインディングします。
	 *
	 * <p>
	 * マッピングで指定された prefix、suffix にマッチするリクエストパラメーターがバインディングの対象となります。
	 * </p>
	 *
	 * <p>
	 * プロパティ trim が有効な場合は、値をトリムしてバインディングします。
	 * </p>
	 *
	 * @param context アクションコンテキスト
	 * @param actionConfig Struts アクションマッピング
	 * @param form ActionForm
	 */
    protected void populate(ActionContext context, ActionConfig actionConfig, ActionForm form) throws Exception {
    	ServletActionContext saContext = (ServletActionContext)context;
			// When the property is not set, binding is done by RequestUtils.populate with the same
			// prefix and suffix filtering as in plain Struts. Only parameters whose names match
			// that prefix and suffix are bound.
			if(FwCore.isProperty(FwGlobals.TRIM_KEY))
				FwStrutsHelper.populateWithTrim(form, actionConfig.getPrefix()
			    						, actionConfig.getSuffix(), saContext.getRequest());
			else
				RequestUtils.populate(form, actionConfig.getPrefix()
	                				, actionConfig.getSuffix(), saContext.getRequest());
    }
}
