package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A reply whose data is a list of strings (the shop's recommended search keywords).
 */
public class StringListResult extends ResultList {
    private ArrayList<String> data = new ArrayList<String>();

    public ArrayList<String> getData() {
        return data;
    }

    public static StringListResult parse(String json) throws AppException {
        try {
            return gson.fromJson(json, StringListResult.class);
        } catch (JsonSyntaxException e) {
            throw AppException.json(e);
        }
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public Result getItem(int position) {
        return null;
    }
}
