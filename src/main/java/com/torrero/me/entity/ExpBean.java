/*
 * Carries the user's level and experience data: avatar, nickname, level, experience values and the
 * two task lists. Every value stays a string, so code that compares exp with level_exp_star and
 * level_exp_end, or draws progress from them, must parse them first. The two nested task beans
 * expose only getters. The base tasks add is_do and link on top of the icon, title, value and
 * button fields that both kinds share.
 */
package com.torrero.me.entity;

import java.util.List;

/**
 * getExpTaskList 的 data：等级与经验值，基础任务 base_task 与日常任务 daily_task
 */
public class ExpBean {

    private String headimgurl;
    private String nickname;
    private String level;
    private String exp;
    private String level_exp_star;
    private String level_exp_end;
    /**
     * Either list is null when the field was never set, so check it before iterating.
     */
    private List<BaseTaskBean> base_task;
    private List<DailyTaskBean> daily_task;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public String getExp() {
        return exp;
    }

    public String getLevel_exp_star() {
        return level_exp_star;
    }

    public String getLevel_exp_end() {
        return level_exp_end;
    }

    public List<BaseTaskBean> getBase_task() {
        return base_task;
    }

    public List<DailyTaskBean> getDaily_task() {
        return daily_task;
    }

    /**
     * 基础任务（完善账户）：type 为 bind_code、bind_mobile 或 bind_wechart，is_do 为 "0" 表示未完成，
     * link 为绑定微信时分享的链接
     */
    public static class BaseTaskBean {
        /**
         * Compared as text against the known type strings; an unknown type matches none of them.
         */
        private String type;
        private String icon;
        private String title;
        private String value;
        private String button;
        private String is_do;
        private String link;

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getButton() {
            return button;
        }

        public String getIs_do() {
            return is_do;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * 日常任务（更多互动）
     */
    public static class DailyTaskBean {
        private String icon;
        private String title;
        private String value;
        private String button;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getButton() {
            return button;
        }
    }
}
