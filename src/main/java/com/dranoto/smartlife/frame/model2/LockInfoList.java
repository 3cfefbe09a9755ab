package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult;
import com.dranoto.smartlife.frame.lockdata.LockInfo;
import java.util.List;

public class LockInfoList extends BaseResult {
    public List<LockInfo> locks;
}
