/*
 * Shows a swipeable welcome tour of image pages with a row of dot indicators. It closes through
 * the close button or the start button on the last page. The "type" extra decides what closing
 * does: INTRO marks the welcome as seen and opens MainActivity with an empty url, while any other
 * value just finishes. Back is ignored, so those buttons are the only way out.
 */
package kr.co.valdaren.YonhapNewsChina.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.common.SharedData;

public class WelcomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    Context mContext;
    /**
     * Page data is held in parallel arrays: bottomImage is indexed by the same position, and
     * topImage's length sets both the page count and the dot count.
     */
    int topImage[] = {R.drawable.wc_img_txt1, R.drawable.wc_img_txt2, R.drawable.wc_img_txt4};
    int bottomImage[] = {R.drawable.wc_img_view1, R.drawable.wc_img_view2, R.drawable.wc_img_view4};

    public enum Type{
        INTRO, OPTION
    }

    String mType;
    ViewPager viewPager;
    LinearLayout ll_page_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The launching intent must carry extras with "type"; getExtras() returns null when there
        // are none, and this line would then throw.
        mType = getIntent().getExtras().getString("type");
        setContentView(R.layout.act_welcome);
        initView();
    }

    private void initView(){
        findViewById(R.id.btn_close).setOnClickListener(this);

        viewPager = findViewById(R.id.pager);
        ll_page_index = findViewById(R.id.ll_page_index);

        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(mContext);
        viewPager.setAdapter(mPagerAdapter);

        // Asks the parent not to intercept, so horizontal swipes reach the pager. Returning false
        // still lets the pager handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the first page, so page 0's dot is set here.
        setPageIndex(0);
    }

    /**
     * Rebuilds every dot on each change, one per page, with only the dot at select marked
     * selected. For example, select=2 marks the third of three dots.
     */
    private void setPageIndex(int select){
        ll_page_index.removeAllViews();

        for(int i = 0; i < topImage.length; i++){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.layout_page_index, null);
            ImageView iv_index = v.findViewById(R.id.iv_index);
            if(i == select)
                iv_index.setSelected(true);
            else
                iv_index.setSelected(false);

            ll_page_index.addView(v);
        }
    }

    /**
     * Back is swallowed so the tour can only be left through its buttons.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                goActivity();
                break;
        }
    }

    private void goActivity(){
        // Only INTRO launches record the WELCOME flag and open the main screen; every type
        // finishes this screen.
        if(mType.equals(Type.INTRO.name())) {
            SharedData.saveSharedData(mContext, SharedData.Type.WELCOME.name(), true);
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("url", "");
            startActivity(intent);
        }
        finish();
    }

    public class ViewPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return topImage.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // suffices. The cast assumes item_welcome's root is a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_welcome, container, false);

            ImageView iv_top = v.findViewById(R.id.iv_top);
            ImageView iv_bottom = v.findViewById(R.id.iv_bottom);

            iv_top.setBackgroundResource(topImage[position]);
            iv_bottom.setBackgroundResource(bottomImage[position]);

            TextView bt_start = v.findViewById(R.id.bt_start);
            bt_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goActivity();
                }
            });

            // Shows the start button only on the last page: with 3 pages, only position 2.
            if(position >= topImage.length - 1)
                bt_start.setVisibility(View.VISIBLE);
            else
                bt_start.setVisibility(View.INVISIBLE);

            // The pager requires the page to be added to the container before its key is returned.
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
