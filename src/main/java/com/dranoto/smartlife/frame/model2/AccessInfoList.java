package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseBody;
import com.dranoto.smartlife.frame.lockdata.AccessRecord;
import java.util.List;

public class AccessInfoList extends BaseBody {
    public List<AccessRecord> accessInfo;
}
