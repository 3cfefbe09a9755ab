package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseBody;
import java.util.List;

public class MacList extends BaseBody {
    public List<String> macs;
}
