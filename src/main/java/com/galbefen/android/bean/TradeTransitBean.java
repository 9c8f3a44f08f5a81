/*
 * Mutable holder of five independent strings with one getter and one setter each. It has only the
 * default constructor and checks nothing, so each field stays null until its setter runs.
 */
package com.galbefen.android.bean;

public class TradeTransitBean {

    /**
     * No field is derived from another, so callers must fill in every field they later read.
     */
    private String itemId;
    private String platform;
    private String cpslink;
    private String preferred;
    private String original;

    public String getCpslink() {
        return cpslink;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOriginal() {
        return original;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPreferred() {
        return preferred;
    }

    public void setCpslink(String cpslink) {
        this.cpslink = cpslink;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPreferred(String preferred) {
        this.preferred = preferred;
    }
}
