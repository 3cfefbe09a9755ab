package com.lorvatia.net.linlibang.app.bean;

/** The notice shown on the older main screen: a Bulletin under the name Main gives it. */
public class CopyOfBulletin extends Bulletin {
}
