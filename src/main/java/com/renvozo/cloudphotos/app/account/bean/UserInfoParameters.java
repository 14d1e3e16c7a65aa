/*
 * Mutable holder for the fields of a profile update. The numeric fields are Integer wrappers, so
 * null can mean "not set", apart from 0. birthday has a getter but no setter, so nothing in this
 * class ever assigns it. Unlike User, it carries birthday but no phone or email.
 */
package com.renvozo.cloudphotos.app.account.bean;

/**
 * The fields of a profile update; a field left null (or, for the ids, below 0) is not sent.
 */
public class UserInfoParameters {
    private String avatar;
    private String name;
    private String birthday;
    private Integer gender;
    private Integer country_id;
    private Integer province_id;
    private Integer city_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getCountry_id() {
        return country_id;
    }

    public void setCountry_id(Integer country_id) {
        this.country_id = country_id;
    }

    public Integer getProvince_id() {
        return province_id;
    }

    public void setProvince_id(Integer province_id) {
        this.province_id = province_id;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }
}
