/*
 * Exposes string normalizations from StringConverter as static methods with the validator-rule
 * signature, so running the rule rewrites a bean property in place instead of checking it. Each
 * method reads the property through BeanUtils, converts it and writes the result back to the same
 * property. The return value is false only when one of the three caught reflection exceptions
 * occurs, after its stack trace is printed.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;

public final class ConvertValidator {

	private ConvertValidator() {
	}

	public static boolean toFullKana(Object bean,
			ValidatorAction va, Field field, ActionMessages errors,
            HttpServletRequest request) {
        boolean valid = true;
        // The field key is used as the bean property name for both the read and the write.
        String property = field.getKey();
        String orgValue = null;
		try {
			orgValue = BeanUtils.getProperty(bean, property);
			// toFullKana calls length() on its argument, so this step needs a non-null property
			// value.
			String newValue = StringConverter.toFullKana( orgValue );
			BeanUtils.setProperty(bean, property, newValue );			
		} catch (IllegalAccessException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			valid = false;
			e1.printStackTrace();
		}
        return valid;
 	}
	/**
	 * Same read-convert-write sequence, applying StringConverter.toHalfANS, which also needs a
	 * non-null value.
	 */
	public static boolean toHalfANS(Object bean,
			ValidatorAction va, Field field, ActionMessages errors,
            HttpServletRequest request) {
        boolean valid = true;
        String property = field.getKey();
        String orgValue = null;
		try {
			orgValue = BeanUtils.getProperty(bean, property);
			String newValue = StringConverter.toHalfANS( orgValue );
			BeanUtils.setProperty(bean, property, newValue );			
		} catch (IllegalAccessException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			valid = false;
			e1.printStackTrace();
		}
        return valid;
 	}

	/**
	 * Same sequence with StringConverter.convertEmail, which removes CRs, whitespace and stray
	 * periods from the stored address.
	 */
	public static boolean convertEmail(Object bean,
			ValidatorAction va, Field field, ActionMessages errors,
            HttpServletRequest request) {
        boolean valid = true;
        String property = field.getKey();
        String orgValue = null;
		try {
			orgValue = BeanUtils.getProperty(bean, property);
			String newValue = StringConverter.convertEmail( orgValue );
			BeanUtils.setProperty(bean, property, newValue );			
		} catch (IllegalAccessException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			valid = false;
			e1.printStackTrace();
		}
        return valid;
 	}
	/**
	 * Same sequence with StringConverter.toHyphen; a null value passes through that converter as
	 * null.
	 */
	public static boolean toHyphen(Object bean,
			ValidatorAction va, Field field, ActionMessages errors,
            HttpServletRequest request) {
        boolean valid = true;
        String property = field.getKey();
        String orgValue = null;
		try {
			orgValue = BeanUtils.getProperty(bean, property);
			String newValue = StringConverter.toHyphen( orgValue );
			BeanUtils.setProperty(bean, property, newValue );			
		} catch (IllegalAccessException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			valid = false;
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			valid = false;
			e1.printStackTrace();
		}
        return valid;
 	}
}
