// Stand-in for androidx DialogFragment: the platform android.app.DialogFragment under the androidx name.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class DialogFragment extends android.app.DialogFragment {
}
