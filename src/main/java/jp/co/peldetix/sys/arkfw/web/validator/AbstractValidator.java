/*
 * Shared helpers for validators: reading a field's value as a string and adding the rule's error
 * message under the field's key.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.util.ValidatorUtils;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * 各バリデータの基底クラス
 */
public abstract class AbstractValidator {

	/**
	 * フィールドのプロパティ値を文字列で取得する。bean が文字列の場合は bean 自身。
	 */
	protected String getFieldPropertyValue(Object bean, Field field) {
		// When the validated object is already a string, it is the value itself and the field is
		// not consulted.
		if (isString(bean)) {
			return (String) bean;
		}
		return ValidatorUtils.getValueAsString(bean, field.getProperty());
	}

	/**
	 * ルールとフィールドに対応する Struts のメッセージをフィールドのキーで追加する。
	 */
	protected void addError(ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) {
		errors.add(field.getKey(), Resources.getActionMessage(request, va, field));
	}

	protected boolean isString(Object o) {
		return o instanceof String;
	}
}
