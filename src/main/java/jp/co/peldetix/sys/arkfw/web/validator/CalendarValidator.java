/*
 * Checks date input on a form bean: validateExistDate confirms that year, month and day fields
 * form a real calendar date, and validateFromToYm confirms that a start year-month is not after an
 * end year-month. Each validate method reads the main field value and finds its companion fields
 * by property names taken from the field's vars. It passes when every part is empty. Otherwise it
 * runs a String overload that parses with Integer.parseInt, so any unparsable part counts as a
 * failure, and it reports failures through addError.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.util.ValidatorUtils;
import org.apache.struts.action.ActionMessages;

public class CalendarValidator extends AbstractValidator {
	
	private static final Log _log = LogFactory.getLog(CalendarValidator.class);
			
	public CalendarValidator()
	{
	}

	//YYYY/MM/DDが実在するかチェックを行うバリデートメソッド
	public boolean validateExistDate(Object bean, 
			ValidatorAction va, 
			Field field, 
			ActionMessages errors,
			HttpServletRequest request){
		
		String yearValue  = getFieldPropertyValue(bean,field);
		_log.debug("yearValue="+yearValue);
		
        // The month and day fields are found by name through the field vars "month" and "day"; the
        // year comes from the field itself.
        String monthPropName   = field.getVarValue("month");
        _log.debug("monthPropName="+monthPropName);
        String dayPropName   = field.getVarValue("day");
        _log.debug("dayPropName="+dayPropName);
		
		String monthValue = ValidatorUtils.getValueAsString(bean, monthPropName);
		_log.debug("monthValue="+monthValue);
		String dayValue = ValidatorUtils.getValueAsString(bean, dayPropName);
		_log.debug("dayValue="+dayValue);
		
		//年・月・日のいずれかが入力されていた場合のみチェックを行う
		if(!StringUtils.isNotEmpty(yearValue) && !StringUtils.isNotEmpty(monthValue) && !StringUtils.isNotEmpty(dayValue)){
			return true;
		}

		boolean result = true;
		// A missing or non-numeric part, such as an empty month while the year is filled, makes
		// Integer.parseInt throw, which lands in the catch and fails the check.
		try {
			if(!isExistDate( yearValue, monthValue, dayValue )){
				result = false;
			}			
		} catch (Exception e) {
			//例外が発生した場合もエラーとして処理する
			result = false;
		}

		if (!result) {
			addError(va, field, errors, request);
		}
		
		return result;
	}


	//YYYY/MM/DDが実在するかチェックを行う
	    boolean isExistDate(int year, int month, int day) {

		Calendar c = Calendar.getInstance();
		// clear() drops the current time taken from getInstance, so only the three fields set
		// below take part in the computed time.
		c.clear();
        c.set(Calendar.YEAR, year);
		
        //Calendar オブジェクトの月は0からカウントされる
        c.set(Calendar.MONTH, month-1);
        c.set(Calendar.DAY_OF_MONTH, day);
		// With leniency off, out-of-range fields are rejected when the time is computed instead of
		// rolling over: month 13 (index 12), or month 2 with day 30, makes getTimeInMillis throw
		// IllegalArgumentException.
		c.setLenient(false);

		try {
			c.getTimeInMillis();
		} catch (IllegalArgumentException expect) {
			return false;
		}

		return true;
	}
	    
		//YYYY/MM/DDが実在するかチェックを行う
		    boolean isExistDate(String year, String month, String day) {
		    	int iYear = Integer.parseInt(year);
		    	int iMonth = Integer.parseInt(month);
		    	int iDay = Integer.parseInt(day);

		    	return isExistDate(iYear, iMonth, iDay);
		}
	
	public boolean isValidFromToYm(String yyyymmFrom , String yyyymmTo){
		// Both strings are compared as whole integers, so the order matches calendar order when
		// both use the same fixed yyyymm width, e.g. 200511 <= 200602.
		int from = Integer.parseInt(yyyymmFrom);
		int to = Integer.parseInt(yyyymmTo);
		
		return from <= to;
	}
	public boolean isValidFromToYm(String yyyyFrom , String mmFrom , String yyyyTo ,String mmTo){
		int fromY = Integer.parseInt(yyyyFrom);
		int fromM = Integer.parseInt(mmFrom);
		int toY = Integer.parseInt(yyyyTo);
		int toM = Integer.parseInt(mmTo);
		
		// The year decides first and months are compared only for equal years, so 5/11 to 6/2
		// passes while 6/2 to 6/1 fails.
		if(fromY<toY){
			return true;
		} else if(fromY > toY){
			return false;
		}
		//年が同じ場合
		return fromM <= toM;
	}
	
	//開始年月が終了年月以前かチェックを行うバリデートメソッド
	public boolean validateFromToYm(Object bean, 
											ValidatorAction va, 
											Field field, 
											ActionMessages errors,
											HttpServletRequest request){
		
		String fromYear  = null;
		// When the bean is itself a String, it is taken as the start year, while the other three
		// parts are still read from the bean by property name.
		if (isString(bean)) {
			fromYear = (String) bean;
		} else{
			fromYear = ValidatorUtils.getValueAsString(bean, field.getProperty());
		}
		_log.debug("fromYear="+fromYear);
		String fromMonthPropName   = field.getVarValue("fromMonth");
		String toYearPropName   = field.getVarValue("toYear");
		String toMonthPropName   = field.getVarValue("toMonth");
        _log.debug("fromMonthPropName="+fromMonthPropName);
        _log.debug("toYearPropName="+toYearPropName);
        _log.debug("toMonthPropName="+toMonthPropName);
        
        String fromMonth = ValidatorUtils.getValueAsString(bean, fromMonthPropName);
        _log.debug("fromMonth="+fromMonth);
        String toYear = ValidatorUtils.getValueAsString(bean, toYearPropName);
        _log.debug("toYear="+toYear);
        String toMonth = ValidatorUtils.getValueAsString(bean, toMonthPropName);
        _log.debug("toMonth="+toMonth);
		
		//開始年・開始月・終了年・終了月のいずれかが入力されていた場合のみチェックを行う
		if(!StringUtils.isNotEmpty(fromYear) && !StringUtils.isNotEmpty(fromMonth) && !StringUtils.isNotEmpty(toYear) && !StringUtils.isNotEmpty(toMonth)){
			return true;
		}

		boolean result = true;
		try {
			if(!isValidFromToYm( fromYear, fromMonth, toYear, toMonth )){
				result = false;
			}			
		} catch (Exception e) {
			//例外が発生した場合もエラーとして処理する
			result = false;
		}

		if (!result) {
			addError(va, field, errors, request);
		}
		
		return result;
	}
}
