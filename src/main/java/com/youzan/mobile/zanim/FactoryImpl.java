/*
 * Builds and installs the single Factory. register asserts nothing is installed yet, stores a new
 * FactoryImpl as the instance, then fills in its context, a ZanIM client and a Gson. The Gson is
 * set up to read polymorphic Notice JSON, picking the concrete class from the notice_type field.
 */
package com.youzan.mobile.zanim;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.youzan.mobile.zanim.model.notice.ClearUnreadNotice;
import com.youzan.mobile.zanim.model.notice.ConversationExpiredNotice;
import com.youzan.mobile.zanim.model.notice.EntertainNotice;
import com.youzan.mobile.zanim.model.notice.MaxReceivedNotice;
import com.youzan.mobile.zanim.model.notice.Notice;
import com.youzan.mobile.zanim.model.notice.OnlineStatusChangedNotice;
import com.youzan.mobile.zanim.model.notice.QuitReceptionNotice;
import com.youzan.mobile.zanim.model.notice.TransferNotice;
import com.youzan.mobile.zanim.model.notice.WaitingAddedNotice;
import com.youzan.mobile.zanim.model.notice.WatingReduceNotice;
import com.youzan.mobile.zanim.util.RuntimeTypeAdapterFactory;

import junit.framework.Assert;

public class FactoryImpl extends Factory {

    public Context context;
    public ZanIM api;
    public Gson gson;

    /**
     * Uses the default ZanIM constructor, since a null host fails the host-and-port check below.
     */
    public static Factory register(Context context) {
       return register(context,null,0);
    }

    @Override
    public ZanIM getAPI() {
        return api;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public Gson getGson() {
        return gson;
    }

    public static Factory register(Context context,String host,int port){
        Assert.assertTrue(!Factory.registered);
        Assert.assertNull(Factory.get());

        final FactoryImpl factory = new FactoryImpl();
        // setInstance must run before registered becomes true, because it asserts registered is
        // false; swapping these two lines would fail that assertion.
        Factory.setInstance(factory);
        Factory.registered = true;

        factory.context = context;


        // A custom endpoint needs both a non-empty host and a positive port; for example a
        // non-empty host with port 0 still takes the default constructor.
        if (!TextUtils.isEmpty(host) && port > 0) {
            factory.api = new ZanIM(context, host, port);
        } else {
            factory.api = new ZanIM(context);
        }

        // When a Notice is read, the notice_type value chooses the subclass, so "transfer" yields
        // a TransferNotice and "waitingAdded" a WaitingAddedNotice.
        RuntimeTypeAdapterFactory<Notice> typeFactory = RuntimeTypeAdapterFactory
                .of(Notice.class, "notice_type")
                .registerSubtype(ClearUnreadNotice.class,"cleanUnread")
                .registerSubtype(OnlineStatusChangedNotice.class,"onlineStatusChanged")
                .registerSubtype(ConversationExpiredNotice.class,"conversationExpired")
                .registerSubtype(MaxReceivedNotice.class,"maxReceiveChanged")
                .registerSubtype(QuitReceptionNotice.class,"quitReception")
                .registerSubtype(EntertainNotice.class,"entertain")
                .registerSubtype(TransferNotice.class,"transfer")
                .registerSubtype(WatingReduceNotice.class,"waitingReduced")
                .registerSubtype(WaitingAddedNotice.class,"waitingAdded");
        factory.gson = new GsonBuilder()
                .registerTypeAdapterFactory(typeFactory)
                .create();

        return factory;
    }

}
