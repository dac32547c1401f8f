package kr.co.valdaren.YonhapNewsChina.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
