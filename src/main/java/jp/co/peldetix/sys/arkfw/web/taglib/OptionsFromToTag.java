/*
 * Writes option elements for the integers from from up to, but not including, to, and requires an
 * enclosing Struts select tag in the page context. An option is marked selected when it equals
 * value or, when value is null, when the select tag reports its string as matched. Null bounds
 * count as 0.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.taglib.html.SelectTag;

/**
 * SelectタグのOptionを意識した From - To のカウンターループタグ
 * 内部の文字列(Option)は flush されて画面に出力されるので
 *  setProperty などのタグを組み合わせないこと 
 */
public class OptionsFromToTag extends TagSupport {
	private static final long serialVersionUID = -4056418421519745583L;

	private Integer from;
	private Integer to;
	private Integer value;

	/**
	 * from から to の手前までの option を出力する
	 * @return SKIP_BODY
	 * @throws JspException
	 *             JSP例外
	 */
	public int doStartTag() throws JspException {

		SelectTag selectTag = (SelectTag) pageContext.getAttribute(Constants.SELECT_KEY);
		if (selectTag == null) {
			// When no enclosing select is found, the exception is saved to the page context
			// through TagUtils before it is thrown.
			JspException e = new JspException("Select tag not found.");
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
		}

		StringBuffer results = new StringBuffer();
		// With from 3 and to 6, the loop writes options 3, 4 and 5. When to is equal to or below
		// from, nothing is written.
		for(int i=getIntValue(from); i<getIntValue(to); i++) {
			
			results.append("<option value=\""); 
			results.append(i);
			results.append("\"");
			
			if (value != null) {
				if (i == value.intValue()) {
					results.append(" selected=\"selected\"");
				}
			} else {
				if (selectTag.isMatched(String.valueOf(i))) {
					results.append(" selected=\"selected\"");
				}
			}
			

			results.append(">");
			results.append(i);
			results.append("</option>\r\n");
		}
		TagUtils.getInstance().write(pageContext, results.toString());

		return SKIP_BODY;
	}

	private int getIntValue(Integer integer) {
		if (integer == null) return 0;
		return integer.intValue();
	}

	public void release() {
		
		super.release();
		
		// After release, from 1 and to 0 leave the loop empty until new bounds are set.
		from  = new Integer(1);
		to    = new Integer(0);
		value = new Integer(0);
	}
	
	public Integer getFrom() {
		return from;
	}
	
	public void setFrom(Integer from) {
		this.from = from;
		
	}
	
	public Integer getTo() {
		return to;
	}
	
	public void setTo(Integer to) {
		this.to = to;
		
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}
	
}
