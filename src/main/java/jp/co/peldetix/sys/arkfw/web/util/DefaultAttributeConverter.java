/*
 * Copies values between Struts ActionForms and plain beans by matching field names through
 * commons-beanutils. The ConvertUtilsBean it uses turns strings into Dates and Dates into strings.
 * A form field may be qualified with the bean's uncapitalized short class name and '$': for a bean
 * class OrderItem, orderItem$price. This lets one form carry fields for several beans, and a
 * qualified field is preferred over a plain one with the same target. Both public methods log at
 * debug level and delegate to private helpers that collect field names by reflection.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;

public class DefaultAttributeConverter implements FwAttributeConverter {
	/**
	 * Separates the bean-name prefix from the field name. The char constant holds the same
	 * character for indexOf checks.
	 */
	public static final String PROPERTY_SEPARATOR = "$";

	public static final char PROPERTY_SEPARATOR_CHAR = '$';

	private static final Log log = LogFactory
			.getLog(DefaultAttributeConverter.class);

	private BeanUtilsBean beanUtilsBean;

	private ConvertUtilsBean convertUtilsBean;

	private PropertyUtilsBean propertyUtilsBean;

	/**
	 * Created on first use with the two date converters registered on this private instance, so
	 * beanutils' global converters are untouched.
	 */
	protected ConvertUtilsBean getConvertUtilsBean() {
		if (this.convertUtilsBean == null) {
			convertUtilsBean = new ConvertUtilsBean();
			convertUtilsBean.register(new StringToDateConverter(),
					Date.class);
			convertUtilsBean.register(new DateToStringConverter(),
					String.class);
		}
		return convertUtilsBean;
	}

	protected PropertyUtilsBean getPropertyUtilsBean() {
		if (this.propertyUtilsBean == null) {
			this.propertyUtilsBean = new PropertyUtilsBean();
		}
		return this.propertyUtilsBean;
	}

	/**
	 * Wires the converter and property beans in, so every copy uses the date converters.
	 */
	protected BeanUtilsBean getBeanUtilsBean() {
		synchronized (this) {
			if (this.beanUtilsBean == null) {
				this.beanUtilsBean = new BeanUtilsBean(this
						.getConvertUtilsBean(), this.getPropertyUtilsBean());
			}
		}
		return beanUtilsBean;
	}

	public void copyBeanToForm(ActionForm form, Object bean) throws Exception {
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer().append("copyBeanToForm ").append(
					bean.getClass().getName()).append(" -> ").append(
					form.getClass().getName()).toString());
		}

		copyBeanToFormInt(form, bean);
	}

	public void copyFormToBean(Object bean, ActionForm form) throws Exception {
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer().append("copyFormToBean ").append(
					form.getClass().getName()).append(" -> ").append(
					bean.getClass().getName()).toString());
		}

		copyFormToBeanInt(bean, form);

	}

	/**
	 * Recurses to the root class first, so superclass fields precede subclass fields. Declared
	 * fields are listed, not getters, and isProperty drops final, static and transient ones.
	 */
	private List<String> getClassPropertyNames(Class clazz) {
		List<String> rtn = null;
		Class superClass = clazz.getSuperclass();
		if (superClass != null) {
			rtn = getClassPropertyNames(clazz.getSuperclass());
		}

		Field fields[] = clazz.getDeclaredFields();
		if (rtn == null)
			rtn = new ArrayList<String>();

		for (int i = 0; i < fields.length; i++) {
			if (isProperty(fields[i])) {
				rtn.add(fields[i].getName());
			}
		}

		return rtn;
	}

	private boolean isProperty(Field field) {
		int modifiers = field.getModifiers();
		if (Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers)
				|| Modifier.isTransient(modifiers))
			return false;
		return true;

	}

	private void copyBeanToFormInt(ActionForm form, Object bean)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {

		List target = getClassPropertyNames(form.getClass());
		List source = getClassPropertyNames(bean.getClass());

		// For bean class OrderItem, the prefix is orderItem$ (getShortClassName drops the
		// package).
		String prefix = new StringBuffer().append(
				StringUtils.uncapitalize(ClassUtils.getShortClassName(bean
						.getClass()))).append(PROPERTY_SEPARATOR).toString();

		for (Iterator iter = source.iterator(); iter.hasNext();) {
			String fieldName = (String) iter.next();
			// Read through the bean's getter. A field without a readable getter makes
			// PropertyUtilsBean throw, which ends the whole copy.
			Object value = this.getPropertyUtilsBean().getProperty(bean,
					fieldName);

			// set the value to the prefixed property if the form has one,
			// otherwise to the property without prefix
			String detailName = new StringBuffer().append(prefix).append(
					fieldName).toString();
			boolean copied = false;

			for (Iterator iterator = target.iterator(); iterator.hasNext();) {
				String destFieldName = (String) iterator.next();
				if (destFieldName.equals(detailName)) {
					this.getBeanUtilsBean().copyProperty(form, detailName,
							value);
					copied = true;
					break;
				}
			}

			// Only this plain-name copy is wrapped, so a failure here is logged at debug level and
			// the field is skipped.
			if (!copied) {
				try {
				this.getBeanUtilsBean().copyProperty(form, fieldName,
						value);
				} catch(Exception e) {
					if (log.isDebugEnabled()) {
					log.debug(new StringBuffer().append(fieldName).append(" is not found on [").append(form.getClass()).append("]. skipped").toString());
					}
				}
			}
		}
	}

	private void copyFormToBeanInt(Object bean, ActionForm form)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {

		List formProperties = getClassPropertyNames(form.getClass());
		List beanProperties = getClassPropertyNames(bean.getClass());

		String prefix = new StringBuffer().append(
				StringUtils.uncapitalize(ClassUtils.getShortClassName(bean
						.getClass()))).append(PROPERTY_SEPARATOR).toString();

		Map propMap = new HashMap();

		for (Iterator iter = formProperties.iterator(); iter.hasNext();) {
			String formFieldName = (String) iter.next();
			// Fields qualified for other beans are skipped. With prefix orderItem$, customer$name
			// is ignored, while orderItem$price and price continue. Because indexOf must be above
			// 0, a name starting with '$' counts as plain.
			if (0 < formFieldName.indexOf(PROPERTY_SEPARATOR_CHAR)
					&& !formFieldName.startsWith(prefix)) {
				continue;
			}

			String targetFieldName = formFieldName;
			if (0 < targetFieldName.indexOf(PROPERTY_SEPARATOR_CHAR)) {
				targetFieldName = StringUtils.substringAfterLast(formFieldName,
						PROPERTY_SEPARATOR);
			}

			// propMap records whether a target was last set from a qualified field, and once it
			// was, plain fields with that target are skipped. A qualified field met after a plain
			// one copies again and overwrites it, so the qualified value wins in either order.
			if (propMap.containsKey(targetFieldName)) {
				Boolean named = (Boolean) propMap.get(targetFieldName);
				if (named)
					continue;
			}

			propMap.put(targetFieldName,
					0 < formFieldName.indexOf(PROPERTY_SEPARATOR_CHAR));

			Object value = this.getPropertyUtilsBean().getProperty(form,
					formFieldName);

			// The value is copied only if the bean declares a field with the target name.
			// Otherwise it is dropped silently.
			for (Iterator iterator = beanProperties.iterator(); iterator
					.hasNext();) {
				String beanFieldName = (String) iterator.next();
				if (targetFieldName.equals(beanFieldName)) {
					this.getBeanUtilsBean().copyProperty(bean, beanFieldName,
							value);
					break;
				}

			} // iterator.next

		} // iter.next

	}

	/*
	 * parse the input string with the supported patterns
	 */
	class StringToDateConverter implements Converter {

		// サポートする日付文字列(org.apache.commons.lang.time.DateUtilsで扱う形式)
		private String[] dateFormatArray = { "yyyy-MM-dd HH:mm:ss.SSS",
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
				"HH:mm:ss.SSS", "HH:mm:ss", "HH:mm", "yyyy/MM/dd HH:mm:ss.SSS",
				"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

		/**
		 * Dates pass through unchanged. Other values are parsed from toString against the patterns
		 * in order, and a string that fits none yields null instead of an exception.
		 */
		public Object convert(Class type, Object value) {
			if (value == null)
				return null;

			if (value instanceof Date)
				return value;

			String stringValue = value.toString();

			try {
				return DateUtils.parseDate(stringValue, dateFormatArray);
			} catch (ParseException e) {
				if (log.isDebugEnabled()) {
					log
							.debug("Failed to convert property [String -> Date]");
				}
			}
			return null;
		}

	}

	/*
	 * format the input date with such a pattern
	 */
	class DateToStringConverter implements Converter {
		private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		private DateFormat timestampFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		/**
		 * Non-Date values become their toString. A Date at exactly midnight in the default time
		 * zone prints as yyyy-MM-dd, and any other prints with the time and without milliseconds.
		 */
		public Object convert(Class type, Object value) {
			if (value == null)
				return null;

			if (!(value instanceof Date))
				return value.toString();
			// 時間が0のものは、日付のみ
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) value);
			if (cal.get(Calendar.HOUR_OF_DAY) != 0
					|| cal.get(Calendar.MINUTE) != 0
					|| cal.get(Calendar.SECOND) != 0
					|| cal.get(Calendar.MILLISECOND) != 0)
				return timestampFormat.format(value);

			return dateFormat.format(value);
		}
	}
}
