/*
 * Checks that a card-holder name field holds only ASCII letters, digits, underscore, space and
 * hyphen, and reports a failure through addError; empty values pass without a check.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.oro.text.perl.Perl5Util;
import org.apache.struts.action.ActionMessages;

public class CreditCardValidator extends AbstractValidator {

	public CreditCardValidator() {
	}

	boolean isCreditCardName(String str) {
		Perl5Util perl = new Perl5Util();
		// The pattern is anchored with \A and \Z and uses *, so the whole string must consist of
		// allowed characters, and an empty string matches.
		return perl.match("/\\A[a-zA-Z_0-9 -]*\\Z/", str);
	}

	/**
	 * クレジットカード名義が半角英数字・アンダースコア・空白・ハイフンのみかチェックするバリデータ。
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
	public boolean validateCreditCardName(Object bean,ValidatorAction va, Field field, ActionMessages errors,HttpServletRequest request) {
		String value = getFieldPropertyValue(bean, field);

		if (StringUtils.isNotEmpty(value)) {
			boolean result = true;
			try {
				if (!isCreditCardName(value))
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
