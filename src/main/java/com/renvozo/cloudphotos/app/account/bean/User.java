/*
 * Carries one user both as a USER row through UserDao and as parsed server data. The scalar fields
 * are nullable wrappers, so a missing value stays null and UserDao stores NULL for it. The full
 * constructor takes the eleven column values in the order UserDao.readEntity reads them. facebook
 * and weixin sit outside that order, have getters only and are never assigned in this class.
 */
package com.renvozo.cloudphotos.app.account.bean;

import java.io.Serializable;

/**
 * Entity mapped to table "USER", and the user object of the account server's replies (field names
 * are its JSON keys). is_auto_name is 1 while the name is the one the server made up.
 */
public class User implements Serializable {

    private Long id;
    private String name;
    private String avatar;
    private String phone;
    private String phone_cc;
    private String email;
    /**
     * Integer rather than int, so an absent gender is null instead of 0. UserDao binds it with
     * bindLong.
     */
    private Integer gender;
    private Integer country_id;
    private Integer province_id;
    private Integer city_id;
    private Integer is_auto_name;
    /** Linked platform accounts; not columns of USER, saved to EXTERNAL_PLATFORM_USER. */
    private ExternalPlatformUser facebook;
    private ExternalPlatformUser weixin;

    public User() {
    }

    /**
     * Only the id is set. Saving this through UserDao writes NULL into every other column.
     */
    public User(Long id) {
        this.id = id;
    }

    /**
     * Argument order is column order 0 to 10. UserDao.readEntity calls this positionally, so any
     * reordering must be mirrored there.
     */
    public User(Long id, String name, String avatar, String phone, String phone_cc, String email, Integer gender, Integer country_id, Integer province_id, Integer city_id, Integer is_auto_name) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.phone = phone;
        this.phone_cc = phone_cc;
        this.email = email;
        this.gender = gender;
        this.country_id = country_id;
        this.province_id = province_id;
        this.city_id = city_id;
        this.is_auto_name = is_auto_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_cc() {
        return phone_cc;
    }

    public void setPhone_cc(String phone_cc) {
        this.phone_cc = phone_cc;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public Integer getIs_auto_name() {
        return is_auto_name;
    }

    public void setIs_auto_name(Integer is_auto_name) {
        this.is_auto_name = is_auto_name;
    }

    /**
     * UserDao neither binds nor reads facebook or weixin, so a User built by UserDao.readEntity
     * has both null.
     */
    public ExternalPlatformUser getFacebook() {
        return facebook;
    }

    public ExternalPlatformUser getWeixin() {
        return weixin;
    }

}
