/*
 * Parses the bundled menu JSON with Gson on first request and keeps the result for the process's
 * life, so every screen reading it through the application context shares one model.
 */
package kr.co.valdaren.YonhapNewsChina;

import android.app.Application;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import kr.co.valdaren.YonhapNewsChina.net.model.MobileAppMenuModel;

public class YonhapApplication extends Application {

    MobileAppMenuModel mMobileAppMenu;

    /**
     * The app's menu, read once from the bundled JSON file.
     */
    public MobileAppMenuModel getMobileAppMenu() {
        if (mMobileAppMenu == null) {
            try (Reader reader = new InputStreamReader(getAssets().open("mobile_app_menu.json"), "UTF-8")) {
                mMobileAppMenu = new Gson().fromJson(reader, MobileAppMenuModel.class);
            } catch (IOException e) {
                // A missing or unreadable asset fails at once instead of returning null.
                throw new IllegalStateException(e);
            }
        }
        return mMobileAppMenu;
    }
}
