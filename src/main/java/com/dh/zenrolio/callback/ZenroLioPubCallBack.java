package com.dh.zenrolio.callback;

import com.dh.zenrolio.object.LEDevice;

/**
 * The lock library's callback. The short names are the events as the library raises them (the scan
 * listener, the timeout handler); the long names are the same events as the library's answers
 * report them, each passing on to its short name. Timeout codes pair each request's failure callback
 * with its short name (code 9: onResult and c(int), code 15: onRegister and c(int, int), ...).
 */
public interface ZenroLioPubCallBack extends ZenroLioPubCallBackExt {

    default void a() {}

    default void a(int status) {}

    default void a(int status, int value) {}

    default void a(int first, int second, int third, int fourth) {}

    default void a(LEDevice device, int rssi) {}

    default void b() {}

    default void b(int status) {}

    default void b(int reason, int errorCode) {}

    default void c() {}

    default void c(int status) {}

    default void c(int status, int value) {}

    default void d() {}

    default void e() {}

    default void f() {}

    default void g() {}

    default void h() {}

    default void i() {}

    default void j() {}

    default void k() {}

    default void l() {}

    default void m() {}

    default void n() {}

    default void o() {}

    default void onConnectResult(int result) { a(result); }

    default void onResult(int state) { c(state); }

    default void onAddUserCode(int code) { b(code); }

    default void onUserCodes(int code, int reserve01, int reserve02, int amount) { a(code, reserve01, reserve02, amount); }

    default void onStateChanged(int oldState, int newState) { a(oldState, newState); }

    default void onQueryStatus() { c(); }

    default void onDeleteUserCode() { d(); }

    default void onWriteId() { e(); }

    default void onWriteKey() { f(); }

    default void onRegister(int cardNo, int amount) { c(cardNo, amount); }

    default void onCardResult() { j(); }

    default void onDeleteInfo() { k(); }

    default void onStart() { p(); }

    default void onStop() { q(); }

    default void onPause() { r(); }

    default void onFinish() { s(); }

    default void onServiceStarted(int oldState, int newState) {}

    default void onConnected() {}

    default void onDelete() {}

    default void onDeleteApp() {}

    default void onSet() {}

    default void onQueryRecord() {}

    default void onQueryBattery() {}

    default void onQueryEncrypt() {}

    default void onQueryCmdSeq() {}
}
