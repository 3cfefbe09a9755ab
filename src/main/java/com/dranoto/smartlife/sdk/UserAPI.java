/*
 * Records a third-party user id in two places: on the in-memory session and in the config store
 * under user_third_party_id.
 */
package com.dranoto.smartlife.sdk;

import com.dranoto.smartlife.sdk.data.store.ConfigStore;
import com.dranoto.smartlife.sdk.data.store.SessionManager;

/**
 * User related settings.
 */
public class UserAPI {

    public static void setThirdPartyId(String id) {
        SessionManager sessionManager = SessionManager.getInstance();

        sessionManager.thirdPartyId = id;
        // The config store is initialised before the put, the same order LopeAPI.init uses.
        ConfigStore.init();
        ConfigStore.put("user_third_party_id", id);
    }
}
