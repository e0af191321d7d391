/*
 * Holds the field rules of this validator; every rule takes the bean, the ValidatorAction, the
 * Field, the error collection and the request. Most rules read the field's property as a String,
 * let an empty value pass, normalize or parse it, test it, and on success may write the normalized
 * form back to the bean. Any exception is logged through FwAppUtils.error and counted as a
 * failure. A failure adds one error through addError. Limits and options come from field vars such
 * as allow_negative, digit, max, min, length, maxbyte, byteSize, mindate, maxdate and minfield.
 * Dates are compared by calendar day only.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.core.component.FwAppUtils;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.util.ValidatorUtils;
import org.apache.struts.action.ActionMessages;

/**
 * Ark Validator, include :<br>
 * 	1. hankakukana <br>
 * 	2. alphanumeric <br>
 * 	3. numeric <br>
 * 	4. maxbyte <br>
 * 	5. tel <br>
 * 	6. length <br>
 * 	7. realnumber <br>
 * 	8. postcode <br>
 * 	9. mindate <br> 
 * 	10.maxdate <br>
 *  11.mindateif <br>
 *  12.bigLetter<br>
 *  13.smallLetter<br>
 */
public class ArkValidator extends AbstractValidator {

    /**
     * Accepted date formats.
     */
    private static final String[] DATE_FORMATS = new String[]
            {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd", "HH:mm:ss"};

    /**
     * Postal code length.
     */
    private static final int POSTALCODE_LENGTH = 7;

    /**
     * Hank Kaku Kana.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean hankakukana check flag.
     */
    public boolean hankakukana(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        // Starts true, so the result stays valid unless the check or an exception clears it.
        boolean valid = true;

        // The field key names the bean property, and BeanUtils reads it as a String, so the key
        // follows BeanUtils property syntax.
        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            // Null or empty values return early, so only non-empty input is checked; this rule
            // alone never reports a blank field.
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            StringValidator v = new StringValidator();
            // Unlike the converting rules below, this one leaves the bean value untouched: no
            // normalized form is written back.
            valid = v.isHankakukana(orgValue);

        } catch (Exception e) {
            // Any failure, such as a bean without this property, is logged and reported as a
            // validation error rather than thrown to the caller.
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            // The error is added only here, after the try block, so a failed check and an
            // exception each report exactly one error.
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * AlphaNumeric Check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:sucess
     */
    public boolean alphanumeric(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }
            // The value is normalized first, and the normalized form is what gets checked, so
            // input the converter maps into the accepted set passes.
            String newValue = StringConverter.toHalfANS(orgValue);

            valid = StringValidator.isAlphaNumeric(newValue);

            if (valid) {
                // Writing back only on success means a rejected field keeps the user's original
                // text.
                BeanUtils.setProperty(bean, property, newValue);
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * BigLetter Check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean bigLetter(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }
            String newValue = StringConverter.toHalfANS(orgValue);

            // Same convert, check and write-back order as alphanumeric; only the letter test
            // differs.
            valid = StringValidator.isBigLetter(newValue);

            if (valid) {
                BeanUtils.setProperty(bean, property, newValue);
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * SmallLetterCheck.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean smallLetter(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }
            String newValue = StringConverter.toHalfANS(orgValue);

            // Same convert, check and write-back order as alphanumeric; only the letter test
            // differs.
            valid = StringValidator.isSmallLetter(newValue);

            if (valid) {
                BeanUtils.setProperty(bean, property, newValue);
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Numeric check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:sucess
     */
    public boolean numeric(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            // The sign is handled only when the allow_negative var equals true in any letter case
            // and the first char is a minus; charAt(0) cannot fail because empty values returned
            // above.
            String negative = field.getVarValue("allow_negative");
            boolean negativeFlag = false;
            if (!StringUtils.isEmpty(negative)
            		&& negative.equalsIgnoreCase("true")
            		&& orgValue.charAt(0) == '-'){
            	// The sign is removed before conversion, so the digit check sees only the unsigned
            	// part; for example -12 with allow_negative=TRUE becomes 12 here and is stored
            	// back as -12. Without the var, the whole value, minus sign included, goes to the
            	// converter.
            	orgValue = orgValue.substring(1, orgValue.length());
            	negativeFlag = true;
            }


            String newValue = StringConverterEx.toNumeric(orgValue);

            // isDigits accepts only digit characters and rejects an empty string, so a decimal
            // point, a sign left in newValue, or an empty converter result fails.
            valid = NumberUtils.isDigits(newValue);

            if (valid) {
                if(negativeFlag){
                	// The sign stripped earlier is restored in front of the normalized digits
                	// before storing.
                	BeanUtils.setProperty(bean, property, "-"+newValue);
                } else {
                	BeanUtils.setProperty(bean, property, newValue);
                }
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Tel check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean tel(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            // The phone value is normalized, and the result rather than the raw input is validated
            // and stored.
            String newValue = StringConverterEx.toTel(orgValue);

            valid = StringValidator.isTel(newValue);

            if (valid) {
                BeanUtils.setProperty(bean, property, newValue);
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * 〒 check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean postcode(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            String newValue = StringConverterEx.toNumeric(orgValue);

            // Length is tested on the converted value, so exactly POSTALCODE_LENGTH characters
            // must remain: 1234567 passes, and 123456 fails on length before the digit test runs.
            if (newValue.length() != POSTALCODE_LENGTH) {
                valid = false;
            } else {
                valid = NumberUtils.isDigits(newValue);
            }
            if (valid) {
                BeanUtils.setProperty(bean, property, newValue);
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Real number check.
     * @param bean standardBean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean realnumber(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            // digit is optional. When it is set it must parse as an int; a non-numeric value
            // throws, and the catch below turns that into a validation error.
            String digit = field.getVarValue("digit");

            String negative = field.getVarValue("allow_negative");
            boolean negativeFlag = false;
            if (!StringUtils.isEmpty(negative)
            		&& negative.equalsIgnoreCase("true")
            		&& orgValue.charAt(0) == '-'){
            	// Same sign handling as numeric: the sign is stripped, the rest is normalized and
            	// checked, and the sign is put back when storing.
            	orgValue = orgValue.substring(1, orgValue.length());
            	negativeFlag = true;
            }

            String newValue;
            if (StringUtils.isEmpty(digit)) {
                newValue = StringConverterEx.toRealNumber(orgValue);
            } else {
                int d = Integer.parseInt(digit);
                newValue = StringConverterEx.toRealNumber(orgValue, d);
            }

            // The check is for a positive number because a single leading minus, when allowed, was
            // already removed above.
            valid = StringValidator.isPositiveRealNumber(newValue);

            if (valid) {
            	if(negativeFlag){
            		BeanUtils.setProperty(bean, property, "-"+newValue);
            	} else {
            		BeanUtils.setProperty(bean, property, newValue);
            	}
            }
        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Max check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean max(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            // A non-numeric value, a missing max var or a non-numeric max each return true, so
            // this rule reports an error only when both sides are numbers.
            if(!NumberUtils.isNumber(orgValue)){
                return true;
            }

            String max = field.getVarValue("max");
            if (StringUtils.isEmpty(max)) {
                return true;
            }

            if(!NumberUtils.isNumber(max)){
                return true;
            }

            // Neither string is parsed here; the numeric comparison itself is done by
            // StringValidator.max.
            valid = StringValidator.max(orgValue, max);

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * min check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean min(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            // Same early passes as max: the rule fails only when both the value and the min var
            // are numbers and the comparison returns false.
            if(!NumberUtils.isNumber(orgValue)){
                return true;
            }

            String min = field.getVarValue("min");
            if (StringUtils.isEmpty(min)) {
                return true;
            }

            if(!NumberUtils.isNumber(min)){
                return true;
            }

            valid = StringValidator.min(orgValue, min);

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Length check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean length(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            // A missing or non-numeric length var makes parseInt throw, which is caught and
            // reported as an error on this field.
            int length = Integer.parseInt(field.getVarValue("length"));

            // String.length counts chars, not bytes, so this is an exact character count; ABC with
            // length=3 passes, while AB and ABCD fail.
            if (orgValue.length() != length) {
                valid = false;
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Max byte.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean maxByte(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            int maxByte = Integer.parseInt(field.getVarValue("maxbyte"));

            StringValidator v = new StringValidator();

            // Only exceeding the limit fails; a byte length equal to maxbyte passes.
            if (v.getByteLength(orgValue) > maxByte) {
                valid = false;
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Byte size.
     * @param bean bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean byteSize(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return true;
            }

            int byteSize = Integer.parseInt(field.getVarValue("byteSize"));

            StringValidator v = new StringValidator();
            // Unlike maxByte, byteSize requires the byte length to equal the var exactly, so
            // shorter values fail too.
            valid = v.getByteLength(orgValue) == byteSize;

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Min date.
     * @param bean bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean minDate(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return valid;
            }

            String minDateStr = field.getVarValue("mindate");
            Date minDate;
            // The literal today means the current time. Any other value is parsed with
            // DATE_FORMATS, tried in order. A missing mindate var makes parsing throw, which ends
            // in an error on the field.
            if ("today".equals(minDateStr)) {
                minDate = new Date();
            } else {
                minDate = DateUtils.parseDate(minDateStr, DATE_FORMATS);
            }

            // A value matching none of DATE_FORMATS throws ParseException, which the catch turns
            // into a validation error.
            Date date = DateUtils.parseDate(orgValue, DATE_FORMATS);

            // Both sides are truncated to the start of their day, so only the calendar day counts:
            // a value at 23:59 on the same day as a minimum at 00:00 truncates to an equal time
            // and passes. A time-only value parses onto the epoch day.
            date = DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
            minDate = DateUtils.truncate(minDate, Calendar.DAY_OF_MONTH);

            // Equal days pass; only a day strictly before the minimum fails.
            if (date.getTime() < minDate.getTime()) {
                valid = false;
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * max date check.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean maxDate(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {

        boolean valid = true;

        String property = field.getKey();
        String orgValue = null;
        try {
            orgValue = BeanUtils.getProperty(bean, property);
            if (StringUtils.isEmpty(orgValue)) {
                return valid;
            }

            String maxDateStr = field.getVarValue("maxdate");
            Date maxDate;
            // As in minDate, today means the current time, and any other var value is parsed with
            // the same formats.
            if ("today".equals(maxDateStr)) {
                maxDate = new Date();
            } else {
                maxDate = DateUtils.parseDate(maxDateStr,
                                                DATE_FORMATS);
            }

            Date date = DateUtils.parseDate(orgValue, DATE_FORMATS);

            date = DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
            maxDate = DateUtils.truncate(maxDate, Calendar.DAY_OF_MONTH);

            // The value fails only when its day is strictly after the maximum; the same day
            // passes.
            if (maxDate.getTime() < date.getTime()) {
                valid = false;
            }

        } catch (Exception e) {
            valid = false;
            FwAppUtils.error(ArkValidator.class, e);
        }

        if (!valid) {
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * Min Date If.
     * @param bean standard bean
     * @param va ValidatorAction
     * @param field Field
     * @param errors ActionMessages
     * @param request HttpServletRequest
     * @return boolean boolean true:success
     */
    public boolean minDateIf(final Object bean,
                                    final ValidatorAction va,
                                    final Field field,
                                    final ActionMessages errors,
                                    final HttpServletRequest request) {
        boolean valid = true;

        // The value comes from field.getProperty through ValidatorUtils rather than from
        // field.getKey through BeanUtils; a null or empty value passes.
        String value = ValidatorUtils.getValueAsString(bean, field
                .getProperty());

        if (StringUtils.isEmpty(value)) {
            return valid;
        }

        // minfield names the other bean property that holds the lower bound. Without it the rule
        // logs the problem and passes instead of failing.
        String fromDateKey = field.getVarValue("minfield");
        if (StringUtils.isEmpty(fromDateKey)) {
            FwAppUtils.error(ArkValidator.class,
                "Var [fromDate] is required for minDateIf");
            return valid;
        }

        // If the bound field is empty there is nothing to compare against, so the value passes.
        String fromDateStr = ValidatorUtils.getValueAsString(bean, fromDateKey);
        if (StringUtils.isEmpty(fromDateStr)) {
            return valid;
        }

        // A date that cannot be parsed on either side makes this rule pass rather than fail,
        // because convertToDate returns null for it; only two parsable dates are compared.
        Date date = convertToDate(value);
        if (date == null) {
            return valid;
        }
        Date fromDate = convertToDate(fromDateStr);
        if (fromDate == null) {
            return valid;
        }

        // Both dates are already truncated to the day, so equal days pass: a value on the same day
        // as the minfield date is valid.
        valid = fromDate.getTime() <= date.getTime();

        if (!valid) {
            // Unlike the other rules, this one has no catch block, so an error is added only for a
            // real date comparison that fails.
            addError(va, field, errors, request);
        }
        return valid;
    }

    /**
     * date string to date object. if error, return null.
     * @param dateStr date string
     * @return Date date after format
     */
    public Date convertToDate(final String dateStr) {

        Date date;
        try {
            // Formats are tried in DATE_FORMATS order. Only ParseException is caught; the one
            // caller here passes only non-empty strings.
            date = DateUtils.parseDate(dateStr, DATE_FORMATS);
        } catch (ParseException e) {
            return null;
        }
        // Truncating here lets minDateIf compare day against day and ignore the time part.
        date = DateUtils.truncate(date, Calendar.DAY_OF_MONTH);

        return date;
    }
}
