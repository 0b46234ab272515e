/*
 * Serializable data holder with no logic: five top-level strings, a UserInfo and a SystemInfo,
 * each read and written only through getter and setter pairs that store or return the value as
 * given, with no checks, copies or derived values. SystemInfo in turn nests a SystemLimit pair of
 * ints and two lists. Because every nested type also implements Serializable, a whole LoginResult
 * graph can go through Java serialization, provided the list instances placed in it are
 * serializable too.
 */
package com.solrevo.chat.ui.login;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or renaming a field or a non-private method changes it, and instances
 * serialized before the change then fail to read back with an InvalidClassException.
 */
public class LoginResult implements Serializable {
    /**
     * Field names keep their capital first letter and differ from the accessor property names in
     * case; Java serialization records fields under the spelling written here.
     */
    private String Userid;
    private String Token;
    private String Accid;
    private String ImToken;
    private String Unicode;
    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getAccid() {
        return Accid;
    }

    public void setAccid(String accid) {
        Accid = accid;
    }

    public String getImToken() {
        return ImToken;
    }

    public void setImToken(String imToken) {
        ImToken = imToken;
    }

    public String getUnicode() {
        return Unicode;
    }

    public void setUnicode(String unicode) {
        Unicode = unicode;
    }

    /**
     * Returns null until setUserinfo has been called, so a chained call such as
     * getUserinfo().getName() needs a null check first.
     */
    public UserInfo getUserinfo() {
        return Userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        Userinfo = userinfo;
    }

    public SystemInfo getSystem() {
        return System;
    }

    public void setSystem(SystemInfo system) {
        System = system;
    }

    private UserInfo Userinfo;
    /**
     * Within LoginResult a bare System in an expression resolves to this field rather than
     * java.lang.System, so code added here must write java.lang.System in full to reach the
     * platform class.
     */
    private SystemInfo System;
    /**
     * Static nested type, so it can be created without a LoginResult instance and holds no
     * reference to one.
     */
    public static class SystemInfo implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public SystemLimit getLimit() {
            return limit;
        }

        public void setLimit(SystemLimit limit) {
            this.limit = limit;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getCopyright() {
            return copyright;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<Integer> getPermissions() {
            return permissions;
        }

        /**
         * Stores the caller's list reference as is, so later changes to that list show through
         * getPermissions, and null is kept as null; setTags behaves the same way.
         */
        public void setPermissions(List<Integer> permissions) {
            this.permissions = permissions;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        private String version;
      private  String platform;
       private String device;
      /**
       * Stays null until setLimit is called; getLimit never creates a default SystemLimit.
       */
      private   SystemLimit limit;
        private String url;
      private   String logo;
       private  String copyright;
       private  String remark;
       private  List<Integer> permissions;
      private   List<String> tags;
     /**
      * Pair of plain ints with no check that minValue is at or below maxValue; an instance whose
      * setters were never called reports 0 for both, which cannot be told apart from an explicit 0
      * to 0 range.
      */
     public static   class SystemLimit implements Serializable {
       private     int minValue;
      private      int maxValue;

            public int getMinValue() {
                return minValue;
            }

            public void setMinValue(int minValue) {
                this.minValue = minValue;
            }

            public int getMaxValue() {
                return maxValue;
            }

            public void setMaxValue(int maxValue) {
                this.maxValue = maxValue;
            }
        }
    }

    /**
     * Static nested profile holder of strings and three ints; its getters and setters are
     * interleaved rather than grouped in pairs, so look accessors up by name, not by position.
     */
    public static class UserInfo implements Serializable {
      private   String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        /**
         * Returns 0 when setGender was never called, because the field is a primitive int;
         * getLevel and getAge share this default, so 0 cannot distinguish an unset value from a
         * stored zero.
         */
        public int getGender() {
            return gender;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public String getHobby() {
            return hobby;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIntro() {
            return intro;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getLevel() {
            return level;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getTag() {
            return tag;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getRegion() {
            return region;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public int getAge() {
            return age;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getCover() {
            return cover;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getBackground() {
            return background;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWebsite() {
            return website;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getWechat() {
            return wechat;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getQq() {
            return qq;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getSchool() {
            return school;
        }

        /**
         * This remark is a separate field from SystemInfo's remark; setting one leaves the other
         * unchanged.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHometown() {
            return hometown;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIndustry() {
            return industry;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Every String field here starts as null and stays null unless its setter runs; the
         * getters hand that null back rather than an empty string.
         */
        private String avatar;
        private String birthday;
       private String email;
       private String sign;
      private  String mobile;
       private String address;
      private  String city;
       private String province;
      private  String country;
       private String company;
      private  String job;
      private  int gender;
       private String hobby;
      private  String intro;
      private  int level;
      private  String tag;
       private String region;
       private int age;
      private  String cover;
        private String background;
        private String website;
       private String wechat;
       private String qq;
       private String weibo;
       private String school;
       private String hometown;
     private   String industry;
      private  String remark;
        private String status;
        /**
         * These int setters sit after the fields instead of beside their getters; setGender,
         * setLevel and setAge store the value with no range check, so negative numbers are kept as
         * given.
         */
        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setAge(int age) {
            this.age = age;
        }

    }
}
