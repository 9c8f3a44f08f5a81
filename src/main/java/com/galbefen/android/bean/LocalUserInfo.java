/*
 * Serializable holder of a user id and a flag for notifications being turned off, with plain
 * accessors. Both default to 0 and false. toString prints the two values, for example
 * LocalUserInfo{id=42, isCloseNotification=true}.
 */
package com.galbefen.android.bean;

import java.io.Serializable;

import base.BaseBean;

public class LocalUserInfo extends BaseBean implements Serializable {
    private long id;
    private boolean isCloseNotification;

    public long getId() {
        return id;
    }

    public boolean isCloseNotification() {
        return isCloseNotification;
    }

    public void setCloseNotification(boolean closeNotification) {
        isCloseNotification = closeNotification;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LocalUserInfo{" +
                "id=" + id +
                ", isCloseNotification=" + isCloseNotification +
                '}';
    }
}
