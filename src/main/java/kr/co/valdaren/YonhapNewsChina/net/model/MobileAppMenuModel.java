/*
 * Mirrors the bundled menu JSON so Gson can fill it by reflection: each field matches a JSON key
 * by name, nested objects become the static classes, and arrays become Lists. The tree runs from
 * MENUS, a list of menu sets each with a left-menu flag and groups, down through groups to their
 * child menus; beside it sit the static page URLs, the update info and the language domains. Keys
 * absent from the JSON leave fields null, or false for IS_LEFT_MENU.
 */
package kr.co.valdaren.YonhapNewsChina.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * The app's menu JSON, read with Gson. Field names are the JSON keys.
 */
public class MobileAppMenuModel {

    MobileAppMenu MOBILE_APP_MENU;
    MobileAppConfig MOBILE_APP_CONFIG;
    List<DomainList> DOMAIN_LIST;

    public MobileAppMenu getMOBILE_APP_MENU() { return MOBILE_APP_MENU; }
    public MobileAppConfig getMOBILE_APP_CONFIG() { return MOBILE_APP_CONFIG; }
    public List<DomainList> getDOMAIN_LIST() { return DOMAIN_LIST; }

    public static class MobileAppMenu {
        List<AppMenus> MENUS;

        public List<AppMenus> getMENUS() { return MENUS; }

        public static class AppMenus {
            boolean IS_LEFT_MENU;
            List<AppGroupMenu> MENU;

            public boolean getIS_LEFT_MENU() { return IS_LEFT_MENU; }
            public List<AppGroupMenu> getMENU() { return MENU; }

            /**
             * A group carries its own link fields as well as an optional child list, MENU, which
             * stays null when the JSON has none.
             */
            public static class AppGroupMenu {
                String ID, NAME, TYPE, LINK_TYPE, LINK_VALUE;
                List<AppChildMenu> MENU;

                public String getID() { return ID; }
                public String getNAME() { return NAME; }
                public String getTYPE() { return TYPE; }
                public String getLINK_TYPE() { return LINK_TYPE; }
                public String getLINK_VALUE() { return LINK_VALUE; }
                public List<AppChildMenu> getMENU() { return MENU; }
                /**
                 * The model's only setter; it lets a group's children be replaced after parsing.
                 */
                public void setMENU(List<AppChildMenu> MENU) { this.MENU = MENU; }

                public static class AppChildMenu {
                    String ID, NAME, LINK_TYPE, LINK_VALUE;

                    public String getID() { return ID; }
                    public String getNAME() { return NAME; }
                    public String getLINK_TYPE() { return LINK_TYPE; }
                    public String getLINK_VALUE() { return LINK_VALUE; }
                }
            }
        }
    }

    public static class MobileAppConfig {
        StaticMenuUrlInfo STATIC_MENU_URL_INFO;
        AppUpdateInfo APP_UPDATE_INFO;

        public StaticMenuUrlInfo getSTATIC_MENU_URL_INFO() { return STATIC_MENU_URL_INFO; }
        public AppUpdateInfo getAPP_UPDATE_INFO() { return APP_UPDATE_INFO; }

        public static class StaticMenuUrlInfo {
            String TOP_NEWS, MOST_VIEWED, MOST_VIEWENT, RSS, WEATHER, MOBILE_SERVICE, ABOUT_YONHAP;

            public String getTOP_NEWS() { return TOP_NEWS; }
            public String getMOST_VIEWED() { return MOST_VIEWED; }
            public String getMOST_VIEWENT() { return MOST_VIEWENT; }
            public String getRSS() { return RSS; }
            public String getWEATHER() { return WEATHER; }
            public String getMOBILE_SERVICE() { return MOBILE_SERVICE; }
            public String getABOUT_YONHAP() { return ABOUT_YONHAP; }
        }

        /**
         * Serializable so it can travel in an Intent extra; OptionActivity reads it back with
         * getSerializableExtra.
         */
        public static class AppUpdateInfo implements Serializable {
            String LATEST_VERSION;

            public String getLATEST_VERSION() { return LATEST_VERSION; }
        }
    }

    public static class DomainList {
        String LANG_ORIGIN_NAME, DOMAIN_NAME;

        public String getLANG_ORIGIN_NAME() { return LANG_ORIGIN_NAME; }
        public String getDOMAIN_NAME() { return DOMAIN_NAME; }
    }
}
