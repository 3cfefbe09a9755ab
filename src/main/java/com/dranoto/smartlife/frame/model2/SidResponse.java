package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseBody;
import java.util.List;
/** The lock ids asked for by id. */
public class SidResponse extends BaseBody {
    public List<String> sids;
}
