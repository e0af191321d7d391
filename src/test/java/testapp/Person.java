package testapp;

/** A bean whose properties a form names plainly or with the "person$" prefix. */
public class Person {
    private String name;
    private String zip;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getZip() { return zip; }
    public void setZip(String zip) { this.zip = zip; }
}
