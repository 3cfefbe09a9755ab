package com.dranoto.smartlife.sdk.lock;

import com.dranoto.smartlife.frame.model.Access;

import java.util.List;

/** What a connected lock reports besides scan and open results. */
public interface LockEventCallback {
    void onBlackTagsClearError();

    void onTagAccessNotify(List<Access> accessList);

    void onBlackTagSetError();

    void onTimeSetError();

    void onTimeSet();

    void onBlackTagsCleared();

    void onBlackTagSet();
}
