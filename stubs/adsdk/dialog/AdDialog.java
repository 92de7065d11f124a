// Stand-in for the maker's ad dialog: shows the SDK's own ad layout; its dismissal closes the item.
package adsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.fungame.advertisingsdk.adsdk.view.CombinationAdLayout;

import adsdk.ads.item.AdItem;

public class AdDialog extends Dialog implements DialogInterface.OnDismissListener {
    public final FrameLayout container;
    public AdItem adItem;
    public CombinationAdLayout adLayout;

    public AdDialog(Activity activity) {
        super(activity);
        container = new FrameLayout(activity);
        setContentView(container);
    }

    public void display() {
        container.addView(adLayout);
        show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (adItem != null) {
            adItem.closed();
        }
    }
}
