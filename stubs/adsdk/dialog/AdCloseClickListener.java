// Stand-in for the maker's close-button listener: dismisses its ad dialog.
package adsdk.dialog;

import android.view.View;

public class AdCloseClickListener implements View.OnClickListener {
    private final AdDialog dialog;

    public AdCloseClickListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
