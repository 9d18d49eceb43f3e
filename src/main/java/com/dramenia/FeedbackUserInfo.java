/*
 * A plain mutable holder for one feedback submission, filled field by field through its setters
 * and read back through its getters. Every field is a String that stays null until it is set.
 * Nothing is validated, trimmed or copied, so a caller that needs a field present must check it
 * itself. The class has no equals or hashCode of its own, so two objects holding the same values
 * are unequal under equals.
 */
package com.dramenia;

/**
 * What one feedback sends: the user's id, type, text and picture, and the phone and app it comes
 * from.
 */
public class FeedbackUserInfo {
    private String uid;
    private String feedbackType;
    private String content;
    private String email;
    private String phoneModel;
    private String androidVersion;
    private String country;
    private String operator;
    private String image;
    private String screenshot;
    private String productName;
    private String productVersion;
    private String productVersionCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getProductVersionCode() {
        return productVersionCode;
    }

    public void setProductVersionCode(String productVersionCode) {
        this.productVersionCode = productVersionCode;
    }
}
