/*
 * Bean that the facade's register method receives and changes: it reads name and the three birth
 * fields, then writes birthday and an upper-cased name back. Every property is a string, so values
 * such as age and height are held as text, not numbers.
 */
package com.example.app;

/** The bean that register fills from RegisterForm; its "name" comes from the form's person$name. */
public class Person {
    /**
     * Replaced by register with its upper-case form once the refused-name check has passed.
     */
    private String name;
    private String kana;
    private String zip;
    private String tel;
    private String age;
    private String height;
    private String email;
    private String code;
    private String gender;
    /**
     * Year, month and day from the entry form's selects, which register joins into birthday.
     */
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    /**
     * Written by register, for example "2000-2-29" from 2000, 2 and 29.
     */
    private String birthday;
    private String memo;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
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
