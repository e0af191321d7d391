/*
 * Writes a bean value like the Struts write tag, but first uses the value as a key in a Map and,
 * when the map has a non-null entry for it, formats that entry instead. The map is found either by
 * the convertMap attribute alone or as the convertMap property of the bean named by formName.
 */
package jp.co.peldetix.sys.arkfw.web.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.bean.WriteTag;

/**
 * 値を convertMap で指定された Map で変換して表示するタグ。
 */
public class DisplayedValueTag extends WriteTag {
    
	private static final long serialVersionUID = -774508206442830254L;
	private String formName;
    private String convertMap;

    /**
     * convertMap getter.
     * @return convertMap
     */
    public String getConvertMap() {
        return convertMap;
    }

    /**
     * convertMap setter.
     * @param convertMap setter.
     */
    public void setConvertMap(String convertMap) {
        this.convertMap = convertMap;
    }

    /**
     * formName getter.
     * @return formName
     */
    public String getFormName() {
        return formName;
    }

    /**
     * formName setter.
     * @param formName setter.
     */
    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * convertMap に対応する値があればその値を、なければ元の値をフォーマットする。
     * @param valueToFormat Object
     * @return String
     * @throws JspException JSP例外
     */
    protected String formatValue(Object valueToFormat) throws JspException {
        Object displayedValue = null;
        // Without convertMap, no lookup is done and the original value is formatted.
        if (convertMap != null) {
            Map map = null;
            if (formName == null) {
                map = (Map) TagUtils.getInstance().lookup(pageContext, convertMap, null);
            } else {
                map = (Map) TagUtils.getInstance().lookup(pageContext, formName, convertMap, null);
            }
            if (map != null) {
                // A key missing from the map, or one mapped to null, leaves displayedValue null,
                // so the original value is shown. For example, a map from 1 to Active shows Active
                // for 1 and shows 2 for 2. Keys are matched with equals, so an Integer value does
                // not find a String key.
                displayedValue = map.get(valueToFormat);
            }
        }
        if (displayedValue == null) {
            return super.formatValue(valueToFormat);
        } else {
            return super.formatValue(displayedValue);
        }
        
    }
}
