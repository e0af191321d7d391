/*
 * Implements echo by returning its argument unchanged, null included.
 */
package testapp;

public class TestFacadeImpl implements TestFacade {
    public String echo(String text) {
        return text;
    }
}
