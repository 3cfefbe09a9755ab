package com.lorvatia.net.linlibang.app.bean;

/**
 * One estate of the user's estate list (EstateList); nothing reads its fields.
 */
public class Estate extends Result {
}
