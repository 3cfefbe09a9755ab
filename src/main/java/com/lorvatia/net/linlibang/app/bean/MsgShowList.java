/*
 * Parses a JSON reply whose data field is an array of MsgShow items, and lets list code count them
 * and fetch one by position.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class MsgShowList extends ResultList {
    private ArrayList<MsgShow> data = new ArrayList<MsgShow>();

    public ArrayList<MsgShow> getData() {
        return this.data;
    }

    public void setData(ArrayList<MsgShow> data) {
        this.data = data;
    }

    public MsgShowList() {
        super();
    }

    /**
     * Reads through getData, so a list swapped in with setData is the one that gets counted.
     */
    @Override
    public int getSize() {
        return this.getData().size();
    }

    @Override
    public Result getItem(int pos) {
        return this.getData().get(pos);
    }

    /**
     * The list made first is dropped in favour of Gson's result. A JsonSyntaxException is printed
     * and rethrown via AppException.json.
     */
    public static MsgShowList parse(String json) throws AppException {
        MsgShowList messageList = new MsgShowList();
        try {
            messageList = gson.fromJson(json, MsgShowList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw AppException.json(e);
        }
        return messageList;

    }
}
