package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * The older shop's messages to the user about its orders (NewMall/ListMessage).
 */
public class LinlishopMessageList extends ResultList {
    private ArrayList<LinlishopMessage> data = new ArrayList<LinlishopMessage>();

    public ArrayList<LinlishopMessage> getData() {
        return data;
    }

    public static LinlishopMessageList parse(String json) throws AppException {
        try {
            return gson.fromJson(json, LinlishopMessageList.class);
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
        return data.get(position);
    }

    public static class LinlishopMessage extends Result {
        private String order_id;
        private String content;
        private String add_time;
        private String is_read;

        public String getOrder_id() {
            return order_id;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getIs_read() {
            return is_read;
        }
    }
}
