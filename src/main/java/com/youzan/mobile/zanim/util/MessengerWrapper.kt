/*
 * Lets a Messenger be passed where an IInterface is required by handing out the Messenger's
 * binder.
 */
package com.youzan.mobile.zanim.util

import android.os.IBinder
import android.os.IInterface
import android.os.Messenger

class MessengerWrapper(val messenger: Messenger) : IInterface {
    override fun asBinder(): IBinder {
        return messenger.binder;
    }
}
