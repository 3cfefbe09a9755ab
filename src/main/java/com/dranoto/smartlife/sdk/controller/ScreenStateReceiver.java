/*
 * Forwards screen broadcasts as dispatcher messages with no delay: screen on sends 50001, screen
 * off sends 50002 and user present sends 50003. Any other action is ignored.
 */
package com.dranoto.smartlife.sdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public final MainController mainController;

    public ScreenStateReceiver(MainController controller) {
        mainController = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            mainController.dispatcher.sendEmptyDelayed(50001, 0L);

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mainController.dispatcher.sendEmptyDelayed(50002, 0L);

        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mainController.dispatcher.sendEmptyDelayed(50003, 0L);
        }
    }
}
