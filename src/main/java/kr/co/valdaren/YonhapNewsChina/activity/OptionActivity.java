/*
 * Shows the latest app version from the update info passed in the starting intent, and opens the
 * welcome pages in option mode from its welcome button.
 */
package kr.co.valdaren.YonhapNewsChina.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.net.model.MobileAppMenuModel;

/**
 * Options: the latest version, and the welcome guide.
 */
public class OptionActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_option);

        // The caller must put an AppUpdateInfo under the "data" extra; it travels as a
        // Serializable, which is why that class implements Serializable.
        MobileAppMenuModel.MobileAppConfig.AppUpdateInfo updateInfo = (MobileAppMenuModel.MobileAppConfig.AppUpdateInfo) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_version)).setText(updateInfo.getLATEST_VERSION());
        findViewById(R.id.btn_welcome).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // In OPTION mode the welcome screen's close button only finishes it and leaves the
        // welcome-seen flag untouched, as the welcome test shows.
        intent.putExtra("type", WelcomeActivity.Type.OPTION.name());
        startActivity(intent);
    }
}
