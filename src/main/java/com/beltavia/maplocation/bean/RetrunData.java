/*
 * Models a response with a numeric code, a message and a nested data object, which in turn carries
 * a list of smaller per-app records. RetrunData wraps one DataEntity, and DataEntity holds string
 * fields, a loosely typed comments list and a list of OtherappsEntity records. Both nested levels
 * render themselves in toString. Every field is public and uninitialised, so reads yield null, or
 * 0 for code, until something assigns them. Nothing validates or converts values: fields such as
 * appFileSize and commentsCount stay raw strings that callers must parse themselves.
 */
package com.beltavia.maplocation.bean;

import java.util.List;

public class RetrunData {

    /**
     * The only field with accessors at this level; message and code are read and written directly
     * as public fields.
     */
    public DataEntity data;
    public String message;
    /**
     * Primitive, so an instance that was never filled reports 0 rather than null; this class gives
     * the number no meaning of its own.
     */
    public int code;

    /**
     * Returns the stored reference itself, so changes made through the returned object show up in
     * this response.
     */
    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own as new RetrunData.DataEntity() without
     * an enclosing RetrunData instance.
     */
    public static class DataEntity {

        /**
         * All twenty-one string fields are public and null by default; each getter and setter pair
         * below only reads or assigns its field, so direct field access and accessor calls are
         * interchangeable.
         */
        public String appBuildVersion;
        public String appCreated;
        public String appDescription;
        public String appFileSize;
        public String appFollowed;
        public String appIcon;
        public String appIdentifier;
        public String appIsLastest;
        public String appKey;
        public String appName;
        public String appQRCodeURL;
        public String appScreenshots;
        public String appShortcutUrl;
        public String appType;
        public String appUpdateDescription;
        public String appUpdated;
        public String appVersion;
        public String appVersionNo;
        /**
         * commentsCount and otherAppsCount are strings, so comparing them with comments.size() or
         * otherapps.size() needs an explicit parse; nothing here keeps the counts in step with the
         * lists.
         */
        public String commentsCount;
        public String otherAppsCount;
        public String userKey;
        /**
         * The wildcard element type means elements can only be read as Object; setComments accepts
         * a list of any element type, and the only value that can be added through the returned
         * List<?> is null.
         */
        public List<?> comments;
        /**
         * Holds OtherappsEntity records; while it is null, toString prints otherapps=null.
         */
        public List<OtherappsEntity> otherapps;

        public String getAppBuildVersion() {
            return appBuildVersion;
        }

        public void setAppBuildVersion(String appBuildVersion) {
            this.appBuildVersion = appBuildVersion;
        }

        public String getAppCreated() {
            return appCreated;
        }

        public void setAppCreated(String appCreated) {
            this.appCreated = appCreated;
        }

        public String getAppDescription() {
            return appDescription;
        }

        public void setAppDescription(String appDescription) {
            this.appDescription = appDescription;
        }

        public String getAppFileSize() {
            return appFileSize;
        }

        public void setAppFileSize(String appFileSize) {
            this.appFileSize = appFileSize;
        }

        public String getAppFollowed() {
            return appFollowed;
        }

        public void setAppFollowed(String appFollowed) {
            this.appFollowed = appFollowed;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public String getAppIdentifier() {
            return appIdentifier;
        }

        public void setAppIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
        }

        public String getAppIsLastest() {
            return appIsLastest;
        }

        public void setAppIsLastest(String appIsLastest) {
            this.appIsLastest = appIsLastest;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppQRCodeURL() {
            return appQRCodeURL;
        }

        public void setAppQRCodeURL(String appQRCodeURL) {
            this.appQRCodeURL = appQRCodeURL;
        }

        public String getAppScreenshots() {
            return appScreenshots;
        }

        public void setAppScreenshots(String appScreenshots) {
            this.appScreenshots = appScreenshots;
        }

        public String getAppShortcutUrl() {
            return appShortcutUrl;
        }

        public void setAppShortcutUrl(String appShortcutUrl) {
            this.appShortcutUrl = appShortcutUrl;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getAppUpdateDescription() {
            return appUpdateDescription;
        }

        public void setAppUpdateDescription(String appUpdateDescription) {
            this.appUpdateDescription = appUpdateDescription;
        }

        public String getAppUpdated() {
            return appUpdated;
        }

        public void setAppUpdated(String appUpdated) {
            this.appUpdated = appUpdated;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppVersionNo() {
            return appVersionNo;
        }

        public void setAppVersionNo(String appVersionNo) {
            this.appVersionNo = appVersionNo;
        }

        public String getCommentsCount() {
            return commentsCount;
        }

        public void setCommentsCount(String commentsCount) {
            this.commentsCount = commentsCount;
        }

        public String getOtherAppsCount() {
            return otherAppsCount;
        }

        public void setOtherAppsCount(String otherAppsCount) {
            this.otherAppsCount = otherAppsCount;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }

        public List<?> getComments() {
            return comments;
        }

        public void setComments(List<?> comments) {
            this.comments = comments;
        }

        public List<OtherappsEntity> getOtherapps() {
            return otherapps;
        }

        public void setOtherapps(List<OtherappsEntity> otherapps) {
            this.otherapps = otherapps;
        }

        /**
         * Builds a one-line dump in declaration order. String fields are wrapped in single quotes,
         * so an appName of "Demo" prints as appName='Demo' and a null one as appName='null'. The
         * two lists are appended unquoted through their own toString, which for the standard JDK
         * lists prints each element, so every OtherappsEntity is rendered by its toString below.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "appBuildVersion='" + appBuildVersion + '\'' +
                    ", appCreated='" + appCreated + '\'' +
                    ", appDescription='" + appDescription + '\'' +
                    ", appFileSize='" + appFileSize + '\'' +
                    ", appFollowed='" + appFollowed + '\'' +
                    ", appIcon='" + appIcon + '\'' +
                    ", appIdentifier='" + appIdentifier + '\'' +
                    ", appIsLastest='" + appIsLastest + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", appName='" + appName + '\'' +
                    ", appQRCodeURL='" + appQRCodeURL + '\'' +
                    ", appScreenshots='" + appScreenshots + '\'' +
                    ", appShortcutUrl='" + appShortcutUrl + '\'' +
                    ", appType='" + appType + '\'' +
                    ", appUpdateDescription='" + appUpdateDescription + '\'' +
                    ", appUpdated='" + appUpdated + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", appVersionNo='" + appVersionNo + '\'' +
                    ", commentsCount='" + commentsCount + '\'' +
                    ", otherAppsCount='" + otherAppsCount + '\'' +
                    ", userKey='" + userKey + '\'' +
                    ", comments=" + comments +
                    ", otherapps=" + otherapps +
                    '}';
        }

        /**
         * Smaller per-app record with eight public string fields and no accessors, so callers read
         * and write the fields directly; being static, it can be created without a DataEntity.
         */
        public static class OtherappsEntity {
            public String appBuildVersion;
            public String appCreated;
            public String appIdentifier;
            public String appKey;
            public String appName;
            public String appUpdateDescription;
            public String appVersion;
            public String userKey;

            @Override
            public String toString() {
                return "OtherappsEntity{" +
                        "appBuildVersion='" + appBuildVersion + '\'' +
                        ", appCreated='" + appCreated + '\'' +
                        ", appIdentifier='" + appIdentifier + '\'' +
                        ", appKey='" + appKey + '\'' +
                        ", appName='" + appName + '\'' +
                        ", appUpdateDescription='" + appUpdateDescription + '\'' +
                        ", appVersion='" + appVersion + '\'' +
                        ", userKey='" + userKey + '\'' +
                        '}';
            }
        }
    }
}
