/*
 * Builds a LazyDynaBean whose properties are named after the rules and validates it against
 * test-validation.xml. The accepting pass fills every rule property with its accepted value and
 * expects no errors and the converted values. The refusing pass fills the refused values and
 * expects exactly one error per rule, keyed errors.arkfw plus the rule name. Converter properties
 * get their input in both passes but are checked only in the accepting one.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Iterator;

import jp.co.peldetix.sys.arkfw.TestServlet;

import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorResources;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.Test;

/** Every rule of the shipped validator-rules.xml, through Commons Validator as Struts runs it. */
public class ValidationRulesTest {

    /** rule (also the property it checks), an accepted value, a refused value */
    private static final String[][] RULES = {
            {"hankakukana", "ｱｲｳ", "abc"},
            {"alphanumeric", "ＡＢ1", "あ"},
            {"bigLetter", "ABC", "abc"},
            {"smallLetter", "abc", "ABC"},
            {"numeric", "１２", "1a"},
            {"tel", "03-1234", "03--1"},
            {"postcode", "１２３４５６７", "123"},
            {"realnumber", "1.25", "abc"},
            {"max", "9", "10"},
            {"min", "10", "9"},
            {"length", "abc", "ab"},
            {"maxByte", "ab", "あいう"},
            {"byteSize", "あ", "a"},
            {"minDate", "2000-01-01", "1999-12-31"},
            {"maxDate", "2000-01-01", "2000-01-02"},
            {"minDateIf", "2000-01-02", "1999-12-31"},
            {"validateMaxFullWidthLength", "あい", "あいう"},
            {"validateExistDate", "2000", "2001"},
            {"validateFromToYm", "2000", "2001"},
            {"validatePositiveNumber", "007", "１２"},
            {"validateCreditCardName", "TARO YAMADA", "太郎"},
            {"validateAlphabet", "abc", "abc1"},
            {"validateFullWidthKatakana", "タロウ", "たろう"},
    };

    /** converter rule, input, converted value */
    private static final String[][] CONVERTERS = {
            {"toFullKana", "ｶﾞ", "ガ"},
            {"toHalfANS", "ＡＢ", "AB"},
            {"convertEmail", " a..b@.c.", "a.b@c"},
            {"toHyphen", "1ー2", "1-2"},
    };

    /**
     * Fills the bean with column 1 (accepted) or column 2 (refused) of RULES and with each
     * converter input, adds the companion fields, and validates the form named rules into the
     * given messages. The bean is returned because converter rules rewrite its properties in
     * place, which the accepting test reads back.
     */
    private static LazyDynaBean validate(int column, ActionMessages errors) throws Exception {
        LazyDynaBean bean = new LazyDynaBean();
        for (int i = 0; i < RULES.length; i++) {
            bean.set(RULES[i][0], RULES[i][column]);
        }
        for (int i = 0; i < CONVERTERS.length; i++) {
            bean.set(CONVERTERS[i][0], CONVERTERS[i][1]);
        }
        // companions: minDateIf's start, validateExistDate's month and day, validateFromToYm's parts
        bean.set("from", "2000-01-01");
        // With month 2 and day 29, the year 2000 gives an existing date while 2001 does not, which
        // is what the validateExistDate values rely on.
        bean.set("month", "2");
        bean.set("day", "29");
        // fromMonth is the only companion that differs between passes: 1 in the accepting run and
        // 3 in the refusing one, against toYear 2000 and toMonth 2.
        bean.set("fromMonth", column == 1 ? "1" : "3");
        bean.set("toYear", "2000");
        bean.set("toMonth", "2");
        InputStream[] in = {ValidationRulesTest.class.getResourceAsStream("/jp/co/peldetix/sys/arkfw/web/validator/validator-rules.xml"),
                ValidationRulesTest.class.getResourceAsStream("/test-validation.xml")};
        // Both streams go into one ValidatorResources, so the rule definitions and the form that
        // uses them are resolved together.
        Validator validator = new Validator(new ValidatorResources(in), "rules");
        validator.setParameter(Validator.BEAN_PARAM, bean);
        // Commons Validator hands parameters to rule methods by class name, so the ActionMessages
        // and the request are registered under the names of those types.
        validator.setParameter(ActionMessages.class.getName(), errors);
        validator.setParameter("javax.servlet.http.HttpServletRequest", new TestServlet.Request());
        validator.validate();
        return bean;
    }

    @Test
    public void everyRuleAcceptsAndConvertersConvert() throws Exception {
        ActionMessages errors = new ActionMessages();
        LazyDynaBean bean = validate(1, errors);
        // No rule may complain about its accepted value, and neither may the converters or
        // companion fields.
        assertEquals(0, errors.size());
        for (int i = 0; i < CONVERTERS.length; i++) {
            assertEquals(CONVERTERS[i][2], bean.get(CONVERTERS[i][0]));
        }
        // Some rules also normalize what they accept: full-width ＡＢ1 and １２ become AB1 and 12, the
        // postcode becomes half-width digits, and 1.25 is expected to come back as 1.2.
        assertEquals("AB1", bean.get("alphanumeric"));
        assertEquals("12", bean.get("numeric"));
        assertEquals("1234567", bean.get("postcode"));
        assertEquals("1.2", bean.get("realnumber"));
    }

    @Test
    public void everyRuleRefusesWithItsOwnMessage() throws Exception {
        ActionMessages errors = new ActionMessages();
        validate(2, errors);
        // errors.size counts every message, so equality with RULES.length, together with at least
        // one message per rule below, means exactly one refusal per rule and none from converters
        // or companions.
        assertEquals(RULES.length, errors.size());
        for (int i = 0; i < RULES.length; i++) {
            Iterator it = errors.get(RULES[i][0]);
            assertTrue(RULES[i][0], it.hasNext());
            // Only the first message under each rule's property is checked.
            assertEquals("errors.arkfw." + RULES[i][0], ((ActionMessage) it.next()).getKey());
        }
    }
}
