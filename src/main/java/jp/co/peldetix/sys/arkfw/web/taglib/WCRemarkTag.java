/*
 * Surrounds an input-help remark with prefix and suffix messages that appear only when the field
 * named by fieldNameKey has a validation error. doStartTag writes the prefix and includes the
 * body. doAfterBody records the trimmed body text when bodyContent is set. doEndTag writes any
 * recorded text, followed by the suffix. Both ends ask WCRemarkTagHelper the same error question.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseHandlerTag;

/**
 * 入力補助メッセージタグのクラス
 *
 */

public class WCRemarkTag extends BaseHandlerTag {

	private static final long serialVersionUID = 8224581091391335139L;
	
	private String text = null;

	private String fieldNameKey = null;
	/**
	 * フィールドキー
	 * @return fieldNameKey
	 */
	public String getFieldNameKey() {
		return fieldNameKey;
	}

	/**
	 * フィールドキー
	 * @param string string
	 */
	public void setFieldNameKey(String string) {
		fieldNameKey = string;
	}

	private String bundle = null;
	/**
	 * バンドル
	 * @return bundle
	 */
	public String getBundle() {
		return bundle;
	}

	/**
	 * バンドル
	 * @param bundle bundle
	 */
	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	/**
	 * These are message resource keys, not literal text; they are resolved in bundle at output
	 * time, and the suffix key below works the same way.
	 */
	private String prefixKey = "framework.error.message.remark.prefix";
	/**
	 * 文字列プリフィクス
	 * @return prefixKey
	 */
	public String getPrefixKey() {
		return prefixKey;
	}

	/**
	 * 文字列プリフィクス
	 * @param prefixKey prefixKey
	 */
	public void setPrefixKey(String prefixKey) {
		this.prefixKey = prefixKey;
	}

	private String suffixKey = "framework.error.message.remark.suffix";
	/**
	 * 文字列サフィックス
	 * @return suffixKey
	 */
	public String getSuffixKey() {
		return suffixKey;
	}

	/**
	 * 文字列サフィックス
	 * @param string string
	 */
	public void setSuffixKey(String string) {
		suffixKey = string;
	}

	/**
	 * 対象フィールドにエラーがある場合はプリフィクスを出力する
	 * @return EVAL_BODY_INCLUDE
	 * @throws JspException JSP例外
	 */
	public int doStartTag() throws JspException {
		WCRemarkTagHelper helper = new WCRemarkTagHelper();

		StringBuffer results = new StringBuffer();
		
		// A null fieldNameKey, or no stored errors, means no prefix is written. doEndTag uses the
		// same check for the suffix.
		if (helper.isFieldError(pageContext, fieldNameKey)) {
			
			helper.putPrefixSuffix(pageContext, results, prefixKey, bundle);
		}
		
		TagUtils.getInstance().write(pageContext, results.toString());
		
		// text is cleared at each start, so text recorded during an earlier use of this tag
		// instance is not written again.
		text = null;
		return EVAL_BODY_INCLUDE;
	}
	/**
	 * テキストを取得する
	 * @return SKIP_BODY
	 * @throws JspException JSP例外
	 */
	public int doAfterBody() throws JspException {
		if (bodyContent != null) {
			String value = bodyContent.getString().trim();
			// A body made only of whitespace leaves text null, so nothing is written before the
			// suffix.
			if (0 < value.length()) {
				text = value;
			}
		}
		return SKIP_BODY;
	}
	/**
	 * テキストと、エラーがある場合はサフィックスを出力する
	 * @return EVAL_PAGE
	 * @throws JspException JSP例外
	 */
	public int doEndTag() throws JspException {
		StringBuffer results = new StringBuffer();
		
		if (text != null) {
			results.append(text);
		}
		
		WCRemarkTagHelper helper = new WCRemarkTagHelper();
		if (helper.isFieldError(pageContext, fieldNameKey)) {
			helper.putPrefixSuffix(pageContext, results, suffixKey, bundle);
		}
		
		TagUtils.getInstance().write(pageContext, results.toString());
        return EVAL_PAGE;
	}
	
	public void release() {
		super.release();
		bundle = null;
		fieldNameKey = null;
		prefixKey = null;
		suffixKey = null;
		text = null;
	}
}
