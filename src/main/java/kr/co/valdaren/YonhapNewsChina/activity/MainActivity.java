package kr.co.valdaren.YonhapNewsChina.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.YonhapApplication;
import kr.co.valdaren.YonhapNewsChina.common.SharedData;

/**
 * The app's start. It shows the welcome pages on first launch, else a news page, and opens the
 * section menu.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    Context mContext;
    WebView wv_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Until the WELCOME flag is saved as true, every launch goes to the intro pages and this
        // screen finishes.
        if (!(boolean) SharedData.getSharedData(mContext, SharedData.Type.WELCOME.name(), false)) {
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            intent.putExtra("type", WelcomeActivity.Type.INTRO.name());
            startActivity(intent);
            finish();
            // This return is needed: wv_main is never set on this path, so loadUrl below would
            // fail.
            return;
        }

        setContentView(R.layout.act_main);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        wv_main = findViewById(R.id.wv_main);
        loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Shows the URL, or the top news page when it is empty, and saves it as the page loaded last.
     */
    private void loadUrl(String url) {
        // Null and "" both fall back to TOP_NEWS; the menu's home answer relies on "" for this.
        if (url == null || url.isEmpty()) {
            url = ((YonhapApplication) getApplicationContext()).getMobileAppMenu().getMOBILE_APP_CONFIG().getSTATIC_MENU_URL_INFO().getTOP_NEWS();
        }
        wv_main.loadUrl(url);
        // Saved on every load, including the fallback, under the key the section menu reads to
        // mark the current item.
        SharedData.saveSharedData(mContext, "loaded_menu_url", url);
    }

    @Override
    public void onClick(View v) {
        // The section menu answers in onActivityResult under request code 1000.
        startActivityForResult(new Intent(mContext, SectionsMenuActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled menu, leaves the current page showing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // A home answer becomes "", which loadUrl turns into the top news.
            loadUrl(data.getBooleanExtra("home", false) ? "" : data.getStringExtra("url"));
        }
    }
}
