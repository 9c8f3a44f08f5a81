/*
 * Mutable, serializable record of one user's profile, kept as flat fields. Each field has a plain
 * getter and setter, with no validation, conversion or cross-field checks. Counts, codes and
 * states are ints, id and birthdayDate are longs, flags are booleans and text is Strings. An
 * object made with the default constructor holds 0, false and null until its setters run. The
 * fixed serialVersionUID means adding or reordering fields does not by itself change the class
 * identity that Java serialization compares when reading a stream.
 */
package com.galbefen.android.bean;

import java.io.Serializable;

import base.BaseBean;

public class UserInfo extends BaseBean implements Serializable {

    /**
     * serialVersionUID : 1000
     */
    private static final long serialVersionUID = 1000L;
    /**
     * Stored as a raw long exactly as set. The class neither converts nor range-checks it, and an
     * unset value reads as 0.
     */
    private long birthdayDate;
    private int type;
    private long id;
    /**
     * The Amt counters are independent ints with no bounds applied here. A negative value, or one
     * that wrapped past Integer.MAX_VALUE before reaching the setter, is returned unchanged by its
     * getter.
     */
    private int fansAmt;
    private int favoriteAmt;
    private String gender;
    /**
     * cityCode and parentCityCode are separate ints. Nothing here ties one to the other, or either
     * of them to cityName or cityMapImageUrl.
     */
    private int cityCode;
    private String cityMapImageUrl;
    private boolean addressBound;
    private String address;
    private String nickname;
    private String cellphone;
    private String cityName;
    private int lightCityAmt;
    private int experienceAmt;
    /**
     * The field keeps its is prefix, but its accessors are isHometownModifiable and
     * setHometownModifiable, so under JavaBeans rules the property is named hometownModifiable.
     * The same split applies to isNewUser, isSignedToday and isFollowed, whose properties are
     * newUser, signedToday and followed. A mapper that reads fields sees the prefixed names
     * instead.
     */
    private boolean isHometownModifiable;
    private int parentCityCode;
    private boolean identityCompleted;
    private String avatar;
    /**
     * Each review-state int pairs with one editable item: nickname, personalProfile or avatar. The
     * values are stored as given and not interpreted here.
     */
    private int nicknameReviewState;
    private String weChatNickname;
    private String personalProfile;
    private String weChatUnionId;
    private int followAmt;
    /**
     * Here the getters add an is prefix, as in isHasBindCellphone. The JavaBeans property names
     * therefore stay hasBindCellphone and hasBindWeChat, matching the fields.
     */
    private boolean hasBindCellphone;
    private boolean isNewUser;
    private boolean hasBindWeChat;
    private int personalProfileReviewState;
    private boolean isSignedToday;
    private int coinAmt;
    private boolean isFollowed;
    private int medalAmt;
    private int level;
    /**
     * The underReview strings are kept apart from nickname, avatar and personalProfile. Setting
     * one never changes its counterpart, so callers decide which value to show.
     */
    private String underReviewNickname;
    private String underReviewAvatar;
    private String underReviewPersonalProfile;
    private int avatarReviewState;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAvatarReviewState() {
        return avatarReviewState;
    }

    public long getBirthdayDate() {
        return birthdayDate;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCityMapImageUrl() {
        return cityMapImageUrl;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCoinAmt() {
        return coinAmt;
    }

    public int getExperienceAmt() {
        return experienceAmt;
    }

    public int getFansAmt() {
        return fansAmt;
    }

    public int getFavoriteAmt() {
        return favoriteAmt;
    }

    public int getFollowAmt() {
        return followAmt;
    }

    public String getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getLightCityAmt() {
        return lightCityAmt;
    }

    public int getMedalAmt() {
        return medalAmt;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNicknameReviewState() {
        return nicknameReviewState;
    }

    public int getParentCityCode() {
        return parentCityCode;
    }

    public String getPersonalProfile() {
        return personalProfile;
    }

    public int getPersonalProfileReviewState() {
        return personalProfileReviewState;
    }

    public int getType() {
        return type;
    }

    public String getUnderReviewAvatar() {
        return underReviewAvatar;
    }

    public String getUnderReviewNickname() {
        return underReviewNickname;
    }

    public String getUnderReviewPersonalProfile() {
        return underReviewPersonalProfile;
    }

    public String getWeChatNickname() {
        return weChatNickname;
    }

    public String getWeChatUnionId() {
        return weChatUnionId;
    }

    public boolean isAddressBound() {
        return addressBound;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isHasBindCellphone() {
        return hasBindCellphone;
    }

    public boolean isHasBindWeChat() {
        return hasBindWeChat;
    }

    public boolean isHometownModifiable() {
        return isHometownModifiable;
    }

    public boolean isIdentityCompleted() {
        return identityCompleted;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public boolean isSignedToday() {
        return isSignedToday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressBound(boolean addressBound) {
        this.addressBound = addressBound;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarReviewState(int avatarReviewState) {
        this.avatarReviewState = avatarReviewState;
    }

    public void setBirthdayDate(long birthdayDate) {
        this.birthdayDate = birthdayDate;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityMapImageUrl(String cityMapImageUrl) {
        this.cityMapImageUrl = cityMapImageUrl;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCoinAmt(int coinAmt) {
        this.coinAmt = coinAmt;
    }

    public void setExperienceAmt(int experienceAmt) {
        this.experienceAmt = experienceAmt;
    }

    public void setFansAmt(int fansAmt) {
        this.fansAmt = fansAmt;
    }

    public void setFavoriteAmt(int favoriteAmt) {
        this.favoriteAmt = favoriteAmt;
    }

    public void setFollowAmt(int followAmt) {
        this.followAmt = followAmt;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasBindCellphone(boolean hasBindCellphone) {
        this.hasBindCellphone = hasBindCellphone;
    }

    public void setHasBindWeChat(boolean hasBindWeChat) {
        this.hasBindWeChat = hasBindWeChat;
    }

    public void setHometownModifiable(boolean hometownModifiable) {
        isHometownModifiable = hometownModifiable;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityCompleted(boolean identityCompleted) {
        this.identityCompleted = identityCompleted;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLightCityAmt(int lightCityAmt) {
        this.lightCityAmt = lightCityAmt;
    }

    public void setMedalAmt(int medalAmt) {
        this.medalAmt = medalAmt;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNicknameReviewState(int nicknameReviewState) {
        this.nicknameReviewState = nicknameReviewState;
    }

    public void setParentCityCode(int parentCityCode) {
        this.parentCityCode = parentCityCode;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }

    public void setPersonalProfileReviewState(int personalProfileReviewState) {
        this.personalProfileReviewState = personalProfileReviewState;
    }

    public void setSignedToday(boolean signedToday) {
        isSignedToday = signedToday;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnderReviewAvatar(String underReviewAvatar) {
        this.underReviewAvatar = underReviewAvatar;
    }

    public void setUnderReviewNickname(String underReviewNickname) {
        this.underReviewNickname = underReviewNickname;
    }

    public void setUnderReviewPersonalProfile(String underReviewPersonalProfile) {
        this.underReviewPersonalProfile = underReviewPersonalProfile;
    }

    public void setWeChatNickname(String weChatNickname) {
        this.weChatNickname = weChatNickname;
    }

    public void setWeChatUnionId(String weChatUnionId) {
        this.weChatUnionId = weChatUnionId;
    }

    /**
     * Static, so the constant can be read without an instance. It always returns 1000, whatever
     * any object holds.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
