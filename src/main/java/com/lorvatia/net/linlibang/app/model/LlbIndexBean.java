package com.lorvatia.net.linlibang.app.model;

import java.util.List;

/**
 * 物业首页信息：物业公告与楼栋管家
 */
public class LlbIndexBean extends Base {
    public String notice;
    public List<HouseKeepersBean> houseKeepers;

    public String getNotice() {
        return notice;
    }

    public List<HouseKeepersBean> getHouseKeepers() {
        return houseKeepers;
    }

    /** 一位管家：负责的楼栋、房号与电话 */
    public static class HouseKeepersBean extends Base {
        public String buildingName;
        public String buildingId;
        public String houseNum;
        public String houseCusId;
        public String phone;
        public String userName;
        public String userId;
        /** 列表里显示的“楼栋-房号-(管家:名字)” */
        public String usernameListName;

        public String getBuildingName() {
            return buildingName;
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getHouseCusId() {
            return houseCusId;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
