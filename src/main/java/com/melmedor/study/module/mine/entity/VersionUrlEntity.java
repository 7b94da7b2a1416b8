/*
 * Carries version information as three nested beans: the outer object holds an android
 * VersionBean, which pairs a version string with a UrlBean of seven string fields. Every member is
 * a plain getter or setter that stores or returns the value as given, with no checks, so anything
 * never set reads as null.
 */
package com.melmedor.study.module.mine.entity;

public class VersionUrlEntity {

    private VersionBean android;

    public VersionBean getAndroid() {
        return android;
    }

    public void setAndroid(VersionBean android) {
        this.android = android;
    }

    /**
     * Neither field is validated or defaulted, so a caller must check getUrl for null before
     * reading its strings.
     */
    public static class VersionBean {

        private String version;
        private UrlBean url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public UrlBean getUrl() {
            return url;
        }

        public void setUrl(UrlBean url) {
            this.url = url;
        }

    }

    public static class UrlBean {

        /**
         * The getter and setter for this field keep its underscore, as getS_360 and setS_360,
         * unlike the other six.
         */
        private String s_360;
        private String meizu;
        private String huawei;
        private String chuizi;
        private String oppo;
        private String vivo;
        private String xiaomi;

        public String getS_360() {
            return s_360;
        }

        public void setS_360(String s_360) {
            this.s_360 = s_360;
        }

        public String getHuawei() {
            return huawei;
        }

        public void setHuawei(String huawei) {
            this.huawei = huawei;
        }

        public String getXiaomi() {
            return xiaomi;
        }

        public void setXiaomi(String xiaomi) {
            this.xiaomi = xiaomi;
        }

        public String getVivo() {
            return vivo;
        }

        public void setVivo(String vivo) {
            this.vivo = vivo;
        }

        public String getOppo() {
            return oppo;
        }

        public void setOppo(String oppo) {
            this.oppo = oppo;
        }

        public String getMeizu() {
            return meizu;
        }

        public void setMeizu(String meizu) {
            this.meizu = meizu;
        }

        public String getChuizi() {
            return chuizi;
        }

        public void setChuizi(String chuizi) {
            this.chuizi = chuizi;
        }
    }
}
