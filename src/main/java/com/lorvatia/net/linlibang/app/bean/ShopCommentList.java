package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * A page of a goods' comments (NewMall/ListComment).
 */
public class ShopCommentList extends ResultList {
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static ShopCommentList parse(String json) throws AppException {
        try {
            return gson.fromJson(json, ShopCommentList.class);
        } catch (JsonSyntaxException e) {
            throw AppException.json(e);
        }
    }

    @Override
    public int getSize() {
        return data.comment_list.size();
    }

    @Override
    public Result getItem(int position) {
        return data.comment_list.get(position);
    }

    public static class Data extends Base {
        private ArrayList<CommentList> comment_list = new ArrayList<CommentList>();

        public ArrayList<CommentList> getComment_list() {
            return comment_list;
        }
    }

    public static class CommentList extends Result {
        private String is_anonymous;
        private String touxiang;
        private String full_name;
        private String content;
        private String estate_name;
        private String add_time;
        private String grade;

        public String getIs_anonymous() {
            return is_anonymous;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getContent() {
            return content;
        }

        public String getEstate_name() {
            return estate_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getGrade() {
            return grade;
        }
    }
}
