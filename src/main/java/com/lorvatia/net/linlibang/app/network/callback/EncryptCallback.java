package com.lorvatia.net.linlibang.app.network.callback;

import cn.draberex.baseblock.okhttputils.callback.AbsCallback;

/**
 * 应用接口回调的基类(返回内容的解密与解析在 JsonCallback 中)
 */
public abstract class EncryptCallback<T> extends AbsCallback<T> {
}
