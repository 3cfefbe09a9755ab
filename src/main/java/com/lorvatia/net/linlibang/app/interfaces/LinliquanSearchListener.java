/*
 * Declares no methods, so implementing it only marks a class with this type.
 */
package com.lorvatia.net.linlibang.app.interfaces;

public interface LinliquanSearchListener {
}
