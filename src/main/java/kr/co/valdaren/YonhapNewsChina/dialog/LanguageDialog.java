/*
 * Builds and immediately shows a title-less dialog listing language names in a plain one-line
 * list, wiring the caller's item and close listeners as given.
 */
package kr.co.valdaren.YonhapNewsChina.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.valdaren.YonhapNewsChina.R;

/**
 * Shows on construction: the title, the language names and a close button.
 */
public class LanguageDialog extends Dialog {

    public LanguageDialog(Context context, String title, ArrayList<String> names, AdapterView.OnItemClickListener itemClickListener, View.OnClickListener closeClickListener) {
        super(context);
        // A window feature must be requested before content is set, so this call has to stay above
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ListView lv_language = findViewById(R.id.lv_language);
        lv_language.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        // The dialog does not dismiss itself; the listeners must call hideDialog when a choice or
        // close should close it.
        lv_language.setOnItemClickListener(itemClickListener);
        findViewById(R.id.btn_close).setOnClickListener(closeClickListener);
        show();
    }

    public void hideDialog() {
        dismiss();
    }
}
