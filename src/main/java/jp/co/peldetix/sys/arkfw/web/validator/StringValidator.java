/*
 * Provides string checks for Commons Validator rules in a Struts application, plus static
 * character and number helpers. Each validate method reads the field's value from the bean with
 * getFieldPropertyValue and lets an empty value pass. Otherwise it runs one of the is* or length
 * helpers, and on failure it records a message through addError and returns false. Length limits
 * are measured in MS932 bytes, with a full-width limit counted as two bytes per character. The
 * only shared state is the encoding name constant.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;

import jp.co.peldetix.sys.arkfw.core.component.FwFrameworkException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.oro.text.perl.Perl5Util;
import org.apache.struts.action.ActionMessages;

public class StringValidator extends AbstractValidator {
    /**
     * Encoding used by getByteLength; if the JVM does not support it, getBytes fails and the
     * method throws FwFrameworkException instead.
     */
    private static final String MS932 = "MS932";
    /**
     * 文字列の中にある文字が全角カタカナ、全角空白または半角空白のみで構成されるかチェックする。
     * 
     * @param str チェック対象文字列
     * @return 文字列の中にある文字が全角カタカナ、全角空白および半角空白のみであればtrue、それ以外はfalse
     */
    public boolean isFullWidthKatakana(final String str) {
        // An empty string skips the loop and returns true. Characters in the Unicode KATAKANA
        // block pass, including the long vowel mark, while half-width katakana belong to another
        // block and fail.
        char[] chars = str.toCharArray();
        for(int i=0; i<chars.length; i++) {
            char c = chars[i];
            // 全角カタカナ
            if(Character.UnicodeBlock.of(c) != Character.UnicodeBlock.KATAKANA
               // 全角空白
               && c != '　'
               // 半角空白
               && c != ' ') {
                return false;
            }
        }
        return true;
    }
    
    public boolean validateFullWidthKatakana(Object bean, ValidatorAction va, Field field,
                                    ActionMessages errors, HttpServletRequest request) {
        String value = getFieldPropertyValue(bean, field);
        // Null or empty values return true without a check, so an empty field never adds an error
        // from this rule.
        if (StringUtils.isNotEmpty(value)) {
            boolean result = true;
            try {
                if(!isFullWidthKatakana(value)){
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
            if(!result) {
                addError(va, field, errors, request);
            }
            return result;
        } else {
            return true;
        }
    }
    
    public boolean validateMaxFillWidthLength(Object bean, ValidatorAction va, Field field,
            ActionMessages errors, HttpServletRequest request) {
        String value = getFieldPropertyValue(bean, field);
        if (StringUtils.isNotEmpty(value)) {
            boolean result = true;
            try {
                // maxlength counts full-width characters. A missing or non-numeric value makes
                // parseInt throw, and the catch turns that into a validation error.
                int maxLength = Integer.parseInt(field.getVarValue("maxlength"));
                if(!isLessOrEqualFullWidthLength(value, maxLength)){
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
            if(!result) {
                addError(va, field, errors, request);
            }
            return result;
        } else {
            return true;
        }
    }
    /**
     * 文字列の MS932(Shift-JIS) のバイト長を取得します。
     *
     * @param input 文字列
     * @return 文字列の MS932 のバイト長
     */
    public int getByteLength(final String input) {
        try {
            // MS932 encodes ASCII and half-width katakana in one byte and most full-width
            // characters in two. Characters it cannot map are replaced by the charset's
            // replacement bytes, so they are still counted.
            byte[] bytes = input.getBytes(MS932);
            return bytes.length;
        } catch (UnsupportedEncodingException e) {
            throw new FwFrameworkException();
        }
    }

    
    /**
     * 指定された文字列の MS932 でのバイト長が
     * 指定した数値以下であるかをチェックします。
     *
     * @param input チェック対象文字列
     * @param expectedByteLength 期待するバイト長以下の長さ
     * @return チェック結果。true：期待するバイト長以下
     */
    public boolean isLessOrEqualByteLength(
            final String input,
            final int expectedByteLength) {

        final int actual = getByteLength(input);
        return (actual <= expectedByteLength);
    }

    
    /**
     * 指定された文字列の全角文字の数での長さが、
     * 指定した数値以下であるかをチェックします。
     *
     * @param input チェック対象文字列
     * @param expectedFullWidthLength 期待する全角文字の数での長さ以下の長さ
     * @return チェック結果。true：期待する全角文字の数での長さ以下
     */
    public boolean isLessOrEqualFullWidthLength(
            final String input,
            final int expectedFullWidthLength) {
        // The limit is doubled into bytes. With a limit of 10 the string may use 20 bytes: 10
        // full-width characters, 20 ASCII characters, or 5 full-width characters plus 10 ASCII
        // characters.
        return (isLessOrEqualByteLength(input, expectedFullWidthLength * 2));
    }
    
    /**
     * 文字列の中にある文字が半角英文字および半角数字のみで構成されるかチェックする。
     * 
     * @param str チェック対象文字列
     * @return 文字列の中にある文字が半角英文字および半角数字のみであればtrue、それ以外はfalse
     */
    public boolean isAlphabetOrNumeric(final String str){
        Perl5Util perl = new Perl5Util();
        // \A and \Z anchor the match to the whole input, and * lets the empty string match as
        // well.
        return perl.match("/\\A[a-zA-Z0-9]*\\Z/", str);
    }
    
    public boolean validateAlphabetOrNumeric(Object bean, ValidatorAction va, Field field,
                                    ActionMessages errors, HttpServletRequest request) {
        String value = getFieldPropertyValue(bean, field);
        if (StringUtils.isNotEmpty(value)) {
            boolean result = true;
            try {
                if(!isAlphabetOrNumeric(value)){
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
            if(!result) {
                addError(va, field, errors, request);
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * 値が半角英文字のみで構成されるかチェックする。
     */
    public boolean validateAlphabet(Object bean, ValidatorAction va, Field field,
                                    ActionMessages errors, HttpServletRequest request) {
        String value = getFieldPropertyValue(bean, field);
        // Uses the same anchored pattern as isAlphabetOrNumeric but without digits. There is no
        // try block here, so an exception from the match propagates instead of becoming an error.
        if (StringUtils.isNotEmpty(value) && !new Perl5Util().match("/\\A[a-zA-Z]*\\Z/", value)) {
            addError(va, field, errors, request);
            return false;
        }
        return true;
    }

    /**
     * 文字列の中にある文字が半角カタカナのみで構成されるかチェックする。
     * 
     * @param str チェック対象文字列
     * @return 文字列の中にある文字が半角カタカナのみであればtrue、それ以外はfalse
     */
    public boolean isHankakukana(final String str) {
    	Perl5Util perl = new Perl5Util();
        char[] chars = str.toCharArray();
        for(int i=0; i<chars.length; i++) {
            char c = chars[i];
            // Each character is matched on its own against U+FF61–U+FF9F. That range also covers
            // half-width punctuation and the voicing marks. An empty string returns true.
            if(!perl.match("/[\uFF61-\uFF9F]/", new char[]{c})){
                return false;
            }
        }
        return true;
    }
    
    /**
     * 半角英数字チェック
     * 
     * @param str チェック対象文字列
     * @return true:半角英数字のみ
     */
    public static boolean isAlphaNumeric(String str) {

        // Every character from 0x20 through 0x7F is accepted, so spaces and ASCII symbols pass as
        // well as letters and digits. An empty string returns true.
        for (int index = 0; index < str.length(); index++) {
            int code = (int) str.charAt(index);
            if (code < 0x20 || code > 0x7f)
                return false;
        }

        return true;
    }
    /**
     * 半角英大文字チェック
     * 
     * @param str チェック対象文字列
     * @return true:半角英大文字のみ
     */
    public static boolean isBigLetter(String str) {

        for (int index = 0; index < str.length(); index++) {
            int code = (int) str.charAt(index);
            // The range 0x41–0x5A is 'A' through 'Z'. An empty string returns true.
            if (code < 0x41 || code > 0x5a)
                return false;
        }

        return true;
    }
    /**
     * 半角英小文字チェック
     * 
     * @param str チェック対象文字列
     * @return true:半角英小文字のみ
     */
    public static boolean isSmallLetter(String str) {

        for (int index = 0; index < str.length(); index++) {
            int code = (int) str.charAt(index);
            // The range 0x61–0x7A is 'a' through 'z'. An empty string returns true.
            if (code < 0x61 || code > 0x7A)
                return false;
        }

        return true;
    }
    //電話番号
    public static boolean isTel(String str) {

        boolean haifun = false;
        final int length = str.length();
        for (int index = 0; index < length; index++) {
            final int code = (int) str.charAt(index);
            // The first and last characters must be digits (0x30–0x39), while characters in
            // between may also be a hyphen (0x2D).
            if (index == 0 || index == length - 1) {
                if (code < 0x30 || code > 0x39)
                    return false;
            } else {
                if ((code < 0x30 || code > 0x39) && code != 0x2d)
                    return false;
            }
            // haifun records whether the previous character was a hyphen, so a second hyphen in a
            // row fails. "12-34-56" passes, "12--34" fails at the second hyphen, "-12" fails at
            // its first character, and an empty string passes.
            if (code == 0x2d) {
                if (haifun) return false;
                haifun = true;
            } else {
                haifun = false;
            }
        }

        return true;
    }
    /**
     * 符号なしの実数表記(0を含む)だったらtrue、それ以外はfalse
     * 
     * @param realNumber 検査する文字列
     * @return 符号なしの実数表記ならtrue
     */
    public static boolean isPositiveRealNumber(String realNumber) {
    	// String.matches must cover the whole input. "0" and "12.5" pass, while "-1", ".5" and
    	// "1." fail.
    	return realNumber.matches("^[0-9]+(\\.[0-9]+)?");
    }
    
    /**
     * param1がparam2未満ならtrueを返す。未満ではない場合はfalseを返す。
     * 
     * @param param1 比較する数値文字列
     * @param param2 比較対象の数値文字列
     * @return param1がparam2未満ならtrue
     */
    public static boolean max(String param1, String param2){
    	// Strings that are not valid numbers make createBigDecimal throw. compareTo ignores scale,
    	// so max("1.0", "1") returns false.
    	BigDecimal big1 = NumberUtils.createBigDecimal(param1);
    	BigDecimal big2 = NumberUtils.createBigDecimal(param2);
    	return big1.compareTo(big2) < 0;
    }
    
    /**
     * param1がparam2以上ならtrueを返す。以上ではない場合はfalseを返す。
     * 
     * @param param1 比較する数値文字列
     * @param param2 比較対象の数値文字列
     * @return param1がparam2以上ならtrue
     */
    public static boolean min(String param1, String param2){
    	// This is the negation of max, so equal values count as at least: min("5", "5") is true
    	// and min("4", "5") is false.
    	return !max(param1, param2);
    }
    
}
