package com.lorvatia.net.linlibang.app.bean;

/** 邻户私谈: the article shown beside the notice on the older main screen, in the notice's fields. */
public class LhsdInformation extends Bulletin {
}
