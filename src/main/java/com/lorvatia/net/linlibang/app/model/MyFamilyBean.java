/*
 * Holds a family member list and makes it Parcelable so it can be passed between Android
 * components through a Parcel. Each MembersBean writes its five strings in a fixed order, and its
 * Parcel constructor reads them back in that same order. The outer bean writes the whole list as a
 * typed list, which is rebuilt with MembersBean.CREATOR.
 */
package com.lorvatia.net.linlibang.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyFamilyBean implements Parcelable {

    /**
     * Null until it is set or read from a Parcel; a null list is written and read back as null.
     */
    public List<MembersBean> members;

    /**
     * No-arg constructor alongside the Parcel one, so the bean can be built empty and filled by
     * setters.
     */
    public MyFamilyBean() {
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    public static class MembersBean implements Parcelable {

        public String family_id;
        public String family_mobile;
        public String family_name;
        public String member_id;
        public String remark;

        public MembersBean() {
        }

        public String getFamily_id() {
            return family_id;
        }

        public void setFamily_id(String family_id) {
            this.family_id = family_id;
        }

        public String getFamily_mobile() {
            return family_mobile;
        }

        public void setFamily_mobile(String family_mobile) {
            this.family_mobile = family_mobile;
        }

        public String getFamily_name() {
            return family_name;
        }

        public void setFamily_name(String family_name) {
            this.family_name = family_name;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the reads in MembersBean(Parcel): swapping two writes
            // would put, say, the mobile value into family_id when the member is rebuilt.
            dest.writeString(this.family_id);
            dest.writeString(this.family_mobile);
            dest.writeString(this.family_name);
            dest.writeString(this.member_id);
            dest.writeString(this.remark);
        }

        public MembersBean(Parcel in) {
            this.family_id = in.readString();
            this.family_mobile = in.readString();
            this.family_name = in.readString();
            this.member_id = in.readString();
            this.remark = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild members, and createTypedArrayList
         * in the outer constructor passes it in to read each element.
         */
        public static final Creator<MembersBean> CREATOR = new Creator<MembersBean>() {
            @Override
            public MembersBean createFromParcel(Parcel source) {
                return new MembersBean(source);
            }

            @Override
            public MembersBean[] newArray(int size) {
                // Returns an array of nulls of the requested length for the framework to fill.
                return new MembersBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list length and then each member through its writeToParcel, so the Parcel
        // constructor below must read with createTypedArrayList to match.
        dest.writeTypedList(this.members);
    }

    public MyFamilyBean(Parcel in) {
        this.members = in.createTypedArrayList(MembersBean.CREATOR);
    }

    public static final Creator<MyFamilyBean> CREATOR = new Creator<MyFamilyBean>() {
        @Override
        public MyFamilyBean createFromParcel(Parcel source) {
            return new MyFamilyBean(source);
        }

        @Override
        public MyFamilyBean[] newArray(int size) {
            return new MyFamilyBean[size];
        }
    };
}
