package jp.co.peldetix.sys.arkfw.web.util.commands;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.chain.commands.AbstractValidateActionForm;
import org.apache.struts.chain.contexts.ActionContext;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.apache.struts.config.ActionConfig;

/**
 * Validates a form by calling its validate method.
 */
@SuppressWarnings("deprecation")
public class ValidateActionForm extends AbstractValidateActionForm {

    /**
     * The commons logging Log instance for this class.
     */
    private static final Log log = LogFactory.getLog(ValidateActionForm.class);

    /**
     * Validate the given 'form'. <br/>
     * The ActionForm is validated by using its validate method. If errors
     * occur and the ActionForm has a MultiPartHandler set, then the
     * MultiPartHandler's rollback() method will be called.
     *
     * @param context ActionContext of this request
     * @param mapping The ActionConfig for this form
     * @param form    The ActionForm instance to validate
     *
     * @return the validation errors, or null / empty if none.
     */
    protected ActionErrors validate(ActionContext context, 
                               ActionConfig mapping,
                               ActionForm form)
    {
        ServletActionContext saContext = (ServletActionContext) context;
        
        ActionErrors errors = 
            form.validate((ActionMapping) mapping, saContext.getRequest());

        if(errors == null || errors.isEmpty()) {
            return errors;
        }
        
        if (form.getMultipartRequestHandler() != null) {

            if(log.isTraceEnabled()) {
                log.trace("  Rolling back multipart request");
            }

            form.getMultipartRequestHandler().rollback();
        }

        if(log.isDebugEnabled()) {
            debugErrors(mapping.getName(), errors);
        }
        
        return errors;
        
    }

    /**
     * Logs each error at debug level.
     * @param name form name
     * @param errors validation errors
     */
    private void debugErrors(final String name, final ActionErrors errors) {
        final Iterator iter = errors.get();
        while (iter.hasNext()) {
        	log.debug(name + " (" + iter.next() + ")");
		}
    }
    
}
