package com.lorvatia.net.linlibang.app.bean;

import java.io.Serializable;

/**
 * Base of the beans the older screens parse from the server; screens pass them on in intents.
 */
public abstract class Base implements Serializable {
}
