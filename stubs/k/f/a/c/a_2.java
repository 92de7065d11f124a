// Stand-in for the maker's remote-config request error.
package k.f.a.c;

public class a_2 extends Exception {
    public final String errorMessage;

    public a_2(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
