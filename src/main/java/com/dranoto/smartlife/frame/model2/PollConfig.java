package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseBody;
import java.util.List;

public class PollConfig extends BaseBody {
    public int pollInterval;
    public List<String> sids;
}
