package kr.co.valdaren.YonhapNewsChina.activity;

import android.os.Bundle;
import android.view.View;

import kr.co.valdaren.YonhapNewsChina.R;

/**
 * Scrapped news. Its home button tells the caller to go home; back ends it without a result.
 */
public class BookmarkNewsActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bookmark);
        findViewById(R.id.btn_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // RESULT_OK is the caller's signal to go home; back leaves the default RESULT_CANCELED,
        // which asks for nothing.
        setResult(RESULT_OK);
        finish();
    }
}
