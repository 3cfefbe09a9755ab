/*
 * Declares no members, so implementing it adds only the type itself.
 */
package com.dh.zenrolio.callback;

public interface ServiceDataReadCallBack {
}
