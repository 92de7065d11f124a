// Stand-in for the maker's buy-channel SDK: hands out one bean (organic until a run sets another) and tells the
// registered listeners when it changes.
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.channel.core.buy.data.bean.BuyChannelBean;

public class BuyChannelApi {
    private static BuyChannelBean sBean = new BuyChannelBean();
    private static final List<Listener> sListeners = new ArrayList<>();
    public static BuySdkInitParams initParams;
    public static boolean preInitialized;

    public interface Listener {
        void onBuyChannelUpdate(String buyChannel);
    }

    public static void preInit(boolean mainProcess, Application application) {
        preInitialized = mainProcess;
    }

    public static void init(Application application, BuySdkInitParams params) {
        initParams = params;
    }

    public static BuyChannelBean getBuyChannelBean(Context context) {
        return sBean;
    }

    public static void registerBuyChannelListener(Context context, Listener listener) {
        sListeners.add(listener);
    }

    public static void setBuyChannelBean(BuyChannelBean bean) {
        sBean = bean;
        for (Listener listener : new ArrayList<>(sListeners)) {
            listener.onBuyChannelUpdate(bean.buyChannel);
        }
    }
}
