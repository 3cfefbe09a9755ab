package com.dranoto.smartlife.sdk.data.store;

/** The app user the SDK acts for (set through UserAPI). */
public final class SessionManager {
    public static final SessionManager instance = new SessionManager();
    public String thirdPartyId;

    public static SessionManager getInstance() {
        return instance;
    }

    public void init() {
        thirdPartyId = ConfigStore.getString("user_third_party_id", null);
    }

    public String getThirdpartyId() {
        return thirdPartyId;
    }

    /** Openings are recorded under the app user's id. */
    public String getAccountId() {
        return thirdPartyId;
    }
}
