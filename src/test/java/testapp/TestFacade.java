/*
 * Declares echo, one method that takes and returns a string.
 */
package testapp;

public interface TestFacade {
    String echo(String text);
}
