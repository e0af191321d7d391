/*
 * Base JSP tag that renders a Map as text. doStartTag asks the subclass for the map, and
 * writeFromMap emits a header, one writeEntry call for each key that passes the include/exclude
 * filter, then a footer. The result is written to the page in one piece. Each filter list merges a
 * scoped List or String[] attribute with a comma-separated attribute, and exclusion wins over
 * inclusion. Tag attributes are plain fields that release resets, so a pooled instance starts
 * clean.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

public abstract class WriteMapTag extends TagSupport {

	protected String name = null;

	protected String property = null;

	protected String scope = null;

	protected String includes = null;

	protected String excludes = null;

	/**
	 * Name of an attribute, looked up with the scope attribute, that holds a List or String[] of
	 * keys to include.
	 */
	protected String includeList = null;

	protected String excludeList = null;

	protected String prefix = null;

	protected String suffix = null;

	/**
	 * Appends one map entry to results. It is called only for keys that isOutput accepts, in the
	 * map's iteration order.
	 */
	protected abstract void writeEntry(StringBuffer results, Object key,
			Object val);

	public int doStartTag() throws JspException {
		// A null map writes nothing, not even the header or footer. Both branches skip the body.
		Map value = getMapValue();
		if (value == null) {
			return (SKIP_BODY);
		} else {
			StringBuffer results = new StringBuffer();
			writeFromMap(results, value);
			TagUtils.getInstance().write(this.pageContext, results.toString());
			return (SKIP_BODY);
		}
	}

	protected abstract Map getMapValue() throws JspException;

	protected void writeFromMap(StringBuffer results, Map map)
			throws JspException {

		writeHeader(results);
		for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			// Keys are cast to String, so a map with non-String keys throws ClassCastException
			// here. Both filter lists are rebuilt for every key.
			if (isOutput((String)entry.getKey()))
				writeEntry(results, entry.getKey(), entry.getValue());
		}
		writeFooter(results);

	}

	/**
	 * Hooks that add nothing by default. A subclass overrides them to wrap the entries.
	 */
	protected void writeHeader(StringBuffer results) {
		return;
	}

	protected void writeFooter(StringBuffer results) {
		return;
	}

	protected boolean isOutput(String name) throws JspException {
		List includeList = getIncludeKeyList();
		List excludeList = getExcludeKeyList();

		boolean output = false;
		// With no include keys every key passes. For example, includes="a, b" with excludes="b"
		// lets only a through, while excludes="b" alone writes every key but b.
		if (includeList.size() <= 0) {
			output = true;
		} else {
			for (Iterator iter = includeList.iterator(); iter.hasNext()
					&& !output;) {
				String includeKey = (String) iter.next();
				if (name.equals(includeKey))
					output = true;
			}
		}

		// Exclusion is checked after inclusion, so a key in both lists is never written.
		if (output) {
			for (Iterator iter = excludeList.iterator(); iter.hasNext()
					&& output;) {
				String excludeKey = (String) iter.next();
				if (name.equals(excludeKey))
					output = false;
			}
		}

		return output;
	}

	protected List getIncludeKeyList() throws JspException {
		List keyList = new ArrayList();

		// A List attribute is copied as is and a String[] as its elements. Any other type, or a
		// missing attribute, adds nothing.
		if (StringUtils.isNotEmpty(getIncludeList())) {
			Object o = TagUtils.getInstance().lookup(this.pageContext,
					getIncludeList(), scope);
			if (o != null) {
				if (List.class.isInstance(o)) {
					keyList.addAll((List) o);
				} else if (String[].class.isInstance(o)) {
					keyList.addAll(Arrays
							.asList((String[]) o));
				}
			}
		}

		if (StringUtils.isNotEmpty(getIncludes())) {
			// StringTokenizer drops empty tokens, so "a,,b" yields a and b, each trimmed.
			// Duplicates are harmless because isOutput only tests membership.
			StringTokenizer token = new StringTokenizer(getIncludes(), ",");
			while (token.hasMoreTokens()) {
				String str = StringUtils.trim(token.nextToken());
				keyList.add(str);
			}
		}

		return keyList;

	}

	/**
	 * Built like the include list, from excludeList and then excludes.
	 */
	protected List getExcludeKeyList() throws JspException {
		List keyList = new ArrayList();

		if (StringUtils.isNotEmpty(getExcludeList())) {
			Object o = TagUtils.getInstance().lookup(this.pageContext,
					getExcludeList(), scope);
			if (o != null) {
				if (List.class.isInstance(o)) {
					keyList.addAll((List) o);
				} else if (String[].class.isInstance(o)) {
					keyList.addAll(Arrays
							.asList((String[]) o));
				}
			}
		}

		if (StringUtils.isNotEmpty(getExcludes())) {
			StringTokenizer token = new StringTokenizer(getExcludes(), ",");
			while (token.hasMoreTokens()) {
				String str = StringUtils.trim(token.nextToken());
				keyList.add(str);
			}
		}

		return keyList;

	}

	/**
	 * Clears every attribute so a pooled tag does not carry values into its next use.
	 */
	public void release() {
		super.release();
		name = null;
		property = null;
		scope = null;
		includes = null;
		includeList = null;
		excludes = null;
		excludeList = null;
		prefix = null;
		suffix = null;
	}

	public String getExcludeList() {
		return excludeList;
	}

	public void setExcludeList(String excludeList) {
		this.excludeList = excludeList;
	}

	public String getExcludes() {
		return excludes;
	}

	public void setExcludes(String excludes) {
		this.excludes = excludes;
	}

	public String getIncludeList() {
		return includeList;
	}

	public void setIncludeList(String includeList) {
		this.includeList = includeList;
	}

	public String getIncludes() {
		return includes;
	}

	public void setIncludes(String includes) {
		this.includes = includes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
