package com.dranoto.smartlife.frame.model2;

import com.dranoto.smartlife.frame.lockdata.BaseResult;
import java.util.ArrayList;
import java.util.List;

public class BlackCardsResponse extends BaseResult {
    public List<BlackCards> blackCards;

    /** The black-listed tags of one device. */
    public static class BlackCards {
        public int devId;
        public ArrayList<Integer> tagIds;
    }
}
