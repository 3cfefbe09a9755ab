package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult;

/** Reply to an upload: nothing but the state. */
public class DeviceBase extends BaseResult {
}
