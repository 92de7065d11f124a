// Stand-in for the maker's string helper: f gives the value, or the default when it is null.
package k.a.b.a;

public class a_2 {
    public static String f(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }
}
