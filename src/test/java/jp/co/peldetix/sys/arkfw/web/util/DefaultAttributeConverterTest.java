/*
 * Checks how DefaultAttributeConverter matches form properties to a Person bean when the form also
 * has properties whose names carry a prefix and a dollar sign. From form to bean, the property
 * named for the bean wins over the plain one, and one with another prefix is ignored. From bean to
 * form, only the prefixed property is filled where it exists, and the plain one otherwise.
 */
package jp.co.peldetix.sys.arkfw.web.util;

import static org.junit.Assert.assertEquals;

import org.apache.struts.action.ActionForm;
import org.junit.Test;

import testapp.Person;

public class DefaultAttributeConverterTest {

    /**
     * name exists both plain and as person$name, and zip both plain and as other$zip, so each copy
     * direction has a clash to resolve.
     */
    public static class Form extends ActionForm {
        private String name;
        private String person$name;
        private String other$zip;
        private String zip;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPerson$name() { return person$name; }
        public void setPerson$name(String value) { this.person$name = value; }
        public String getOther$zip() { return other$zip; }
        public void setOther$zip(String value) { this.other$zip = value; }
        public String getZip() { return zip; }
        public void setZip(String zip) { this.zip = zip; }
    }

    @Test
    public void formToBeanPrefersThePropertyNamedForTheBean() throws Exception {
        Form form = new Form();
        form.setName("plain");
        form.setPerson$name("prefixed");
        form.setOther$zip("other bean's");
        form.setZip("1234567");
        Person person = new Person();
        new DefaultAttributeConverter().copyFormToBean(person, form);
        // person$name wins over name; zip has no person$ variant, so the plain value is taken and
        // other$zip is ignored.
        assertEquals("prefixed", person.getName());
        assertEquals("1234567", person.getZip());
    }

    @Test
    public void beanToFormFillsThePrefixedPropertyWhereThereIsOne() throws Exception {
        Person person = new Person();
        person.setName("taro");
        person.setZip("7654321");
        Form form = new Form();
        new DefaultAttributeConverter().copyBeanToForm(form, person);
        assertEquals("taro", form.getPerson$name());
        // The plain name stays null because the value went to person$name instead.
        assertEquals(null, form.getName());
        assertEquals("7654321", form.getZip());
        assertEquals(null, form.getOther$zip());
    }
}
