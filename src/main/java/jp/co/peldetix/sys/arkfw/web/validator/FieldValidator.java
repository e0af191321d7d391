/*
 * Static entry points for validator rules, each forwarding its arguments unchanged to one of four
 * shared validator instances held in static fields. Because every caller shares these instances,
 * the package-private loaders swap the StringValidator for all later calls, and
 * loadDefaultStringValidator puts back a fresh default one.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;

public final class FieldValidator {

	private FieldValidator() {
	}
	public static boolean validateMaxFullWidthLength(
			Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
            HttpServletRequest request) {
		// Forwards to validateMaxFillWidthLength of whichever StringValidator is currently loaded.
		return stringValidator.validateMaxFillWidthLength(bean, va, field, errors, request);
	}

	static void loadStringValidator(StringValidator validator) {
		// A null replacement is refused with NullPointerException, so this method never sets the
		// shared field to null.
		if(validator==null){
			throw new NullPointerException("引数[validator]がnullで渡されました");
		}
		stringValidator = validator;
	}
	static void loadDefaultStringValidator() {
		stringValidator = new StringValidator();
	}


	public static boolean validateExistDate(
			Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
            HttpServletRequest request) {
		return calendarValidator.validateExistDate(bean, va, field, errors, request);
	}

	public static boolean validateFromToYm(
			Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
            HttpServletRequest request) {
		return calendarValidator.validateFromToYm(bean, va, field, errors, request);
	}

	public static boolean validatePositiveNumber(
			Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
            HttpServletRequest request) {
		return numberValidator.validatePositiveNumber(bean, va, field, errors, request);
	}

	public static boolean validateCreditCardName(
			Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
            HttpServletRequest request) {
		return creditCardValidator.validateCreditCardName(bean, va, field, errors, request);
	}

	public static boolean validateAlphabet(
			Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
            HttpServletRequest request) {
		return stringValidator.validateAlphabet(bean, va, field, errors, request);
	}

	public static boolean validateFullWidthKatakana(
			Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
            HttpServletRequest request) {
		return stringValidator.validateFullWidthKatakana(bean, va, field, errors, request);
	}

	/**
	 * These fields are initialized when the class is initialized, before any static method here
	 * can run, even though they are declared after the methods.
	 */
	private static CreditCardValidator creditCardValidator = new CreditCardValidator();
	private static CalendarValidator calendarValidator = new CalendarValidator();
	private static NumberValidator numberValidator = new NumberValidator();
	private static StringValidator stringValidator = new StringValidator();
}
