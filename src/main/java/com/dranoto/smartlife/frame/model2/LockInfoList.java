package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult2;
import com.dranoto.smartlife.frame.lockdata.LockInfo;
import java.util.List;

public class LockInfoList extends BaseResult2 {
    public List<LockInfo> locks;
}
