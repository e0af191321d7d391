/*
 * Renders a form text field whose value is displayed as a date in a configurable output pattern.
 * formatValue parses the value's string form with one of two fixed input patterns, then formats
 * the resulting Date with a DateFormat built from pattern; text that fits neither input pattern is
 * shown unchanged.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.time.DateUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.TextTag;

public class DateTextTag extends TextTag {

	private static final long serialVersionUID = -726661860822782693L;
	private String pattern = "yyyy-MM-dd";
	/**
	 * Maps each pattern string to its DateFormat. An entry is built on the first use of a pattern
	 * and reused afterwards, so setPattern switches formats without discarding those already
	 * built.
	 */
	private Map formatMap = new HashMap();

	private DateFormat getDateFormat() {
		if (!formatMap.containsKey(getPattern())) {
			DateFormat format = new SimpleDateFormat(getPattern());
			formatMap.put(getPattern(), format);
		}
		return (DateFormat) formatMap.get(getPattern());
	}

	/**
	 * 指定日付フォーマットでフォーマットを行う
	 * @param value Object
	 * @return String
	 * @throws JspException JSP例外
	 */
	protected String formatValue(Object value) throws JspException {
		if (value == null) {
			return "";
		}

		Date date;

		try {
			// The input patterns are tried in order: a value with time and milliseconds matches
			// the first, and a bare date matches the second. Any other text raises ParseException.
			date = DateUtils.parseDate(value.toString(),
					new String[] { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd" });
		} catch (ParseException e) {
			// Unparseable text still passes through filter, so it is HTML-escaped in the same way
			// as formatted output.
			return TagUtils.getInstance().filter(value.toString());
		}

		return TagUtils.getInstance().filter(getDateFormat().format(date));
	}
	/**
	 * @return パターン
	 */
	public String getPattern() {
		return pattern;
	}
	/**
	 * @param pattern パターン
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
