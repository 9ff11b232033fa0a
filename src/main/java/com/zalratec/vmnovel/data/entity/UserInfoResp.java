/*
 * Carries the user-info answer: getResult hands out the nested UserInfo, or null when none was
 * filled, and its private fields are read only through getters. The strings start empty and coin
 * starts at 0, so a key the answer leaves out reads as that default when Gson fills the class
 * through its no-argument constructor.
 */
package com.zalratec.vmnovel.data.entity;

public class UserInfoResp extends BaseBean {
    private UserInfo result;

    public UserInfo getResult() {
        return result;
    }

    /** The user: id, account, avatar, coin balance and whether a VIP (1). */
    public static class UserInfo {
        private String user_id = "";
        private String account = "";
        private String pic = "";
        private Integer coin = 0;
        private int is_vip;
        private String vip_expire = "";

        public String getUser_id() {
            return user_id;
        }

        public String getAccount() {
            return account;
        }

        public String getPic() {
            return pic;
        }

        public Integer getCoin() {
            return coin;
        }

        public int is_vip() {
            return is_vip;
        }

        public String getVip_expire() {
            return vip_expire;
        }
    }
}
