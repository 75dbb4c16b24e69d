/*
 * Holds the answer for the mine page and, through Parcelable, carries the same data into the
 * personal settings screen. The Parcel constructor and writeToParcel walk the fields in one fixed
 * order: sixteen strings, then census and background as nested parcelables, then the advert and
 * panel lists. Each of the four nested beans follows the same pattern and has its own CREATOR that
 * rebuilds it on the reading side. Only profile has a setter, so it is the one field a screen can
 * change before passing the object on.
 */
package com.torrero.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * user_center 的 data：我的页面的头部、统计、等级经验、广告与功能列表，以及个人设置页用到的资料。
 * 以 "personalinfo" 传给 PersonalSettingActivity，所以可 Parcelable
 */
public class MineData implements Parcelable {

    private String wx_user_id;
    private String headimgurl;
    private String nickname;
    private String mobile;
    private String profile;
    private String birthday;
    private String sex;
    private String province;
    private String city;
    private String province_city;
    private String bg_img;
    private String msg_push_enable;
    private String level;
    private String exp;
    private String level_exp;
    private String platform_introduce_link;
    private CensusBean census;
    private BackgroundBean background;
    private List<AdvertBean> advert;
    private List<PanelBean> panel;

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this empty
     * one is needed for new MineData() to compile and for an object to start out with all fields
     * null.
     */
    public MineData() {
    }

    /**
     * Reads back what writeToParcel wrote, in exactly the same order. A Parcel holds values by
     * position, not by name, so swapping nickname and mobile on only one side silently shows the
     * phone number as the nickname.
     */
    protected MineData(Parcel in) {
        wx_user_id = in.readString();
        headimgurl = in.readString();
        nickname = in.readString();
        mobile = in.readString();
        profile = in.readString();
        birthday = in.readString();
        sex = in.readString();
        province = in.readString();
        city = in.readString();
        province_city = in.readString();
        bg_img = in.readString();
        msg_push_enable = in.readString();
        level = in.readString();
        exp = in.readString();
        level_exp = in.readString();
        platform_introduce_link = in.readString();
        // A census written as null comes back as null. The class loader lets the Parcel locate the
        // nested class and its CREATOR.
        census = in.readParcelable(CensusBean.class.getClassLoader());
        background = in.readParcelable(BackgroundBean.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written and an empty list for an
        // empty one, so advert and panel keep the same state across the parcel.
        advert = in.createTypedArrayList(AdvertBean.CREATOR);
        panel = in.createTypedArrayList(PanelBean.CREATOR);
    }

    /**
     * The order here must mirror the Parcel constructor. Adding a field means adding a write here
     * and a read there at the same position; otherwise every later field is read from the wrong
     * slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wx_user_id);
        dest.writeString(headimgurl);
        dest.writeString(nickname);
        dest.writeString(mobile);
        dest.writeString(profile);
        dest.writeString(birthday);
        dest.writeString(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(province_city);
        dest.writeString(bg_img);
        dest.writeString(msg_push_enable);
        dest.writeString(level);
        dest.writeString(exp);
        dest.writeString(level_exp);
        dest.writeString(platform_introduce_link);
        // flags is passed on so that the nested beans are written with the same context as their
        // parent.
        dest.writeParcelable(census, flags);
        dest.writeParcelable(background, flags);
        dest.writeTypedList(advert);
        dest.writeTypedList(panel);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name when it rebuilds a MineData, for example from an Intent
     * extra, so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<MineData> CREATOR = new Creator<MineData>() {
        @Override
        public MineData createFromParcel(Parcel in) {
            return new MineData(in);
        }

        @Override
        public MineData[] newArray(int size) {
            return new MineData[size];
        }
    };

    public String getWx_user_id() {
        return wx_user_id;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * The only setter. It updates the profile text in place, so a later read or parcel sees the
     * new value without loading the page data again.
     */
    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getProvince_city() {
        return province_city;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getMsg_push_enable() {
        return msg_push_enable;
    }

    public String getLevel() {
        return level;
    }

    public String getExp() {
        return exp;
    }

    public String getLevel_exp() {
        return level_exp;
    }

    public String getPlatform_introduce_link() {
        return platform_introduce_link;
    }

    /**
     * Null when the answer had no census; check it before reading the counts.
     */
    public CensusBean getCensus() {
        return census;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    public List<PanelBean> getPanel() {
        return panel;
    }

    /**
     * 统计：关注 friends_num、粉丝 fans_num、分享 share_num、足迹 view_log_num
     */
    public static class CensusBean implements Parcelable {
        private String friends_num;
        private String fans_num;
        private String share_num;
        private String view_log_num;

        /**
         * The four counts are read in the order writeToParcel writes them and stay strings. Parse
         * them before doing any sums.
         */
        protected CensusBean(Parcel in) {
            friends_num = in.readString();
            fans_num = in.readString();
            share_num = in.readString();
            view_log_num = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(friends_num);
            dest.writeString(fans_num);
            dest.writeString(share_num);
            dest.writeString(view_log_num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in MineData finds this creator through CensusBean's class loader.
         */
        public static final Creator<CensusBean> CREATOR = new Creator<CensusBean>() {
            @Override
            public CensusBean createFromParcel(Parcel in) {
                return new CensusBean(in);
            }

            @Override
            public CensusBean[] newArray(int size) {
                return new CensusBean[size];
            }
        };

        public String getFriends_num() {
            return friends_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public String getShare_num() {
            return share_num;
        }

        public String getView_log_num() {
            return view_log_num;
        }
    }

    /**
     * 我的页面的背景图
     */
    public static class BackgroundBean implements Parcelable {
        private String img;

        /**
         * A single string is read and written, so there is no ordering to keep beyond this one
         * field.
         */
        protected BackgroundBean(Parcel in) {
            img = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel in) {
                return new BackgroundBean(in);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };

        public String getImg() {
            return img;
        }
    }

    /**
     * 广告：图片 img 与点击链接 link
     */
    public static class AdvertBean implements Parcelable {
        private String img;
        private String link;

        /**
         * img is read before link on both sides. Swapping only one side would load the click link
         * as the image address.
         */
        protected AdvertBean(Parcel in) {
            img = in.readString();
            link = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(link);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createTypedArrayList in MineData calls this once per advert entry to rebuild the list.
         */
        public static final Creator<AdvertBean> CREATOR = new Creator<AdvertBean>() {
            @Override
            public AdvertBean createFromParcel(Parcel in) {
                return new AdvertBean(in);
            }

            @Override
            public AdvertBean[] newArray(int size) {
                return new AdvertBean[size];
            }
        };

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * 功能列表的一项：type 决定点击后打开的页面，link 为网页地址，icon 与 name 为图标和名称
     */
    public static class PanelBean implements Parcelable {
        private String type;
        private String link;
        private String icon;
        private String name;

        /**
         * Reads type, link, icon and name in the same order that writeToParcel writes them.
         */
        protected PanelBean(Parcel in) {
            type = in.readString();
            link = in.readString();
            icon = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(link);
            dest.writeString(icon);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createTypedArrayList in MineData uses this to rebuild each panel entry in list order.
         */
        public static final Creator<PanelBean> CREATOR = new Creator<PanelBean>() {
            @Override
            public PanelBean createFromParcel(Parcel in) {
                return new PanelBean(in);
            }

            @Override
            public PanelBean[] newArray(int size) {
                return new PanelBean[size];
            }
        };

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }
}
