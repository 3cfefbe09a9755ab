package com.dranoto.smartlife.sdk.lock;

import com.dranoto.smartlife.frame.model.Access;

import java.util.List;

/** What a connected lock reports besides scan and open results. */
public interface LockEventCallback {
    void onOpenStep();

    void onTagAccessNotify(List<Access> accessList);

    void onOpenRetry();

    void onOpenDelay();

    void onOpenFinish();

    void clearBlackTags();

    void deleteTagsDelayed();
}
