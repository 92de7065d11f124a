// Stand-in for the Unity engine's UnityPlayer view: records lifecycle/input calls and messages sent to the game; runs no game.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Each message as obj + "/" + method + "/" + value, in the order sent. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    /** Lifecycle and input calls on this player, in order. */
    public final List<String> events = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String value) {
        messages.add(obj + "/" + method + "/" + value);
    }

    public void newIntent(Intent intent) { events.add("newIntent"); }

    public void destroy() { events.add("destroy"); }

    public void pause() { events.add("pause"); }

    public void resume() { events.add("resume"); }

    public void windowFocusChanged(boolean hasFocus) { events.add("focus:" + hasFocus); }

    public void lowMemory() { events.add("lowMemory"); }

    public void configurationChanged(Configuration config) { events.add("configurationChanged"); }

    public boolean injectEvent(InputEvent event) {
        events.add("inject:" + event.getClass().getSimpleName());
        return true;
    }
}
