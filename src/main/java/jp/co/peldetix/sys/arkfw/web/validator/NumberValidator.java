/*
 * Checks that a non-empty field value consists only of ASCII digits and reports a failure through
 * addError; an empty value passes.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;

public class NumberValidator extends AbstractValidator {

	public NumberValidator() {
	}

	boolean isPositiveNumber(String number) {
		// isDigits accepts any Unicode digit, so the loop rejects characters outside the Basic
		// Latin block: fullwidth "１２" passes isDigits but fails here, while "0" and "007" pass.
		if (NumberUtils.isDigits(number)) {
			char[] chars = number.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];

				if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * 半角数字のみで構成されているかチェックするバリデータ。
	 * 
	 * @param bean
	 *            フォームのバリューオブジェクトのBeanクラス
	 * @param va
	 *            バリデータアクションクラス
	 * @param field
	 *            入力フィルド
	 * @param errors
	 *            エラーオブジェクトを保存するクラス
	 * @param request
	 *            リクエストオブジェクト
	 */
	public boolean validatePositiveNumber(Object bean, ValidatorAction va, Field field, ActionMessages errors,
			HttpServletRequest request) {
		String value = getFieldPropertyValue(bean, field);

		// Only non-empty values are checked, so a blank field adds no error here.
		if (StringUtils.isNotEmpty(value)) {
			boolean result = true;
			try {
				if (!isPositiveNumber(value))
					result = false;
			} catch (Exception e) {
				result = false;
			}

			if (!result) {
				addError(va, field, errors, request);
			}

			return result;
		}

		return true;
	}

}
