/*
 * Struts validator form behind the entry and register pages, holding every person field as a
 * string, plus a fixed code-to-text map for the gender select. Its property names match Person's
 * except person$name, whose getter and setter keep the dollar sign. The map is static, so all
 * instances share it, and getGenders returns that same map.
 */
package com.example.app;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.validator.ValidatorForm;

/** The entry form; person$name is copied to and from Person's "name" by the bean$prop prefix rule. */
public class RegisterForm extends ValidatorForm {
    private static final long serialVersionUID = 1L;

    /** Codes of the gender select and the text the result page shows for each. */
    private static final Map GENDERS = new HashMap();
    static {
        GENDERS.put("1", "female");
        GENDERS.put("2", "male");
    }

    /**
     * A dollar sign is legal in a Java identifier, so Struts sees the property person$name, which
     * matches the request parameter that the test posts.
     */
    private String person$name;
    private String kana;
    private String zip;
    private String tel;
    private String age;
    private String height;
    private String email;
    private String code;
    private String gender;
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    /**
     * The test expects this value rendered as 2000/02/29 when year 2000, month 2 and day 29 are
     * posted.
     */
    private String birthday;
    private String memo;

    /**
     * Returns the shared static map itself, so any change a caller makes reaches every form.
     */
    public Map getGenders() { return GENDERS; }
    public String getPerson$name() { return person$name; }
    public void setPerson$name(String person_name) { this.person$name = person_name; }
    public String getKana() { return kana; }
    public void setKana(String kana) { this.kana = kana; }
    public String getZip() { return zip; }
    public void setZip(String zip) { this.zip = zip; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthYear() { return birthYear; }
    public void setBirthYear(String birthYear) { this.birthYear = birthYear; }
    public String getBirthMonth() { return birthMonth; }
    public void setBirthMonth(String birthMonth) { this.birthMonth = birthMonth; }
    public String getBirthDay() { return birthDay; }
    public void setBirthDay(String birthDay) { this.birthDay = birthDay; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
}
