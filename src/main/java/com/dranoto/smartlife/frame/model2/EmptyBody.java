package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseBody;

/** A request that carries no data. */
public class EmptyBody extends BaseBody {
}
