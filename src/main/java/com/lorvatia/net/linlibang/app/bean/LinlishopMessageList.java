package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppException;

/**
 * The older shop's messages to the user about its orders (NewMall/ListMessage).
 */
public class LinlishopMessageList extends RowList<LinlishopMessageList.LinlishopMessage> {
    public static LinlishopMessageList parse(String json) throws AppException {
        return parse(json, LinlishopMessageList.class);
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
