/*
 * Shows the section menu: an expandable list of group and child menus built from the application's
 * cached MobileAppMenuModel, followed by a footer of fixed links, and hands the chosen link back
 * to the caller through setResult before closing. The preference "loaded_menu_url" (the page
 * currently loaded) and "select_menu" (the last pick) decide which entry is recorded and which
 * footer label is highlighted. Each pick writes "select_menu" so the next opening can mark it.
 * onCreate must run initView before initDrawerBottomMenu, because the latter reads mFooterLayout
 * and mBottomMenu, which initView sets. A coach-mark overlay stays visible until it is tapped
 * once; a stored flag then keeps it hidden.
 */
package kr.co.valdaren.YonhapNewsChina.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.YonhapApplication;
import kr.co.valdaren.YonhapNewsChina.adapter.ExpandableAdapter;
import kr.co.valdaren.YonhapNewsChina.common.SQLiteUtil;
import kr.co.valdaren.YonhapNewsChina.common.SharedData;
import kr.co.valdaren.YonhapNewsChina.dialog.LanguageDialog;
import kr.co.valdaren.YonhapNewsChina.net.model.MobileAppMenuModel;

public class SectionsMenuActivity extends BaseFragmentActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    Context mContext;
    ExpandableListView mExpandableListView;
    View mFooterLayout;

    /**
     * Groups in adapter order; onGroupClick and onChildClick index it by groupPosition, so it must
     * hold exactly the list given to the adapter.
     */
    ArrayList<MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu> mGroupMenuList;
    /**
     * Fixed footer link URLs from the app config; read by both initDrawerBottomMenu and onClick.
     */
    MobileAppMenuModel.MobileAppConfig.StaticMenuUrlInfo mBottomMenu;
    MobileAppMenuModel.MobileAppConfig.AppUpdateInfo mUpdateInfo;
    /**
     * Index order matters: the language dialog lists names in this order, and the tapped position
     * is used to look up the domain here.
     */
    List<MobileAppMenuModel.DomainList> mDomainList;

    /**
     * Held in a field so the dialog's own listeners can reach it and hide it.
     */
    LanguageDialog mLanguagePopup;

    ImageView iv_coach;
    FrameLayout fl_coach;

    ImageView iv_language_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // The menu model must already be loaded into the application; initView dereferences it
        // without a null check.
        MobileAppMenuModel mobileAppMenu = ((YonhapApplication)getApplicationContext()).getMobileAppMenu();

        setContentView(R.layout.act_sections);

        fl_coach = findViewById(R.id.fl_coach);
        fl_coach.setOnClickListener(this);
        // Defaults to false, so the overlay shows until a tap on it stores true (see the fl_coach
        // case in onClick).
        if((boolean)SharedData.getSharedData(mContext, SharedData.Type.COACH_SECTION.name(), false)){
            fl_coach.setVisibility(View.GONE);
        }else{
            fl_coach.setVisibility(View.VISIBLE);
        }
        iv_coach = findViewById(R.id.iv_coach);

        Picasso.get()
                .load(R.drawable.coachmark02)
                .into(iv_coach);

        // Order matters: initDrawerBottomMenu uses the footer view and bottom-menu config that
        // initView assigns.
        initView(mobileAppMenu);
        initDrawerBottomMenu();
    }

    private void initView(MobileAppMenuModel mobileAppMenu) {

        findViewById(R.id.btn_scrap).setOnClickListener(this);
        findViewById(R.id.btn_option).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        mExpandableListView = findViewById(R.id.ex_list);
        // The footer is inflated without a parent and added as a list footer, so it scrolls below
        // the last group.
        mFooterLayout = getLayoutInflater().inflate(R.layout.include_sections_bottom,null,false);
        mExpandableListView.addFooterView(mFooterLayout);
        mExpandableListView.setOnGroupClickListener(this);
        mExpandableListView.setOnChildClickListener(this);

        // Defaults to "" when nothing has been loaded yet.
        String loadedMenuUrl = (String)SharedData.getSharedData(mContext, "loaded_menu_url", "");

        // Create array view
        MobileAppMenuModel.MobileAppMenu mobileAppMenuInfo = mobileAppMenu.getMOBILE_APP_MENU();
        mGroupMenuList = new ArrayList<>();
        // Only blocks flagged as left menus contribute; their groups are flattened into one list
        // in block order.
        for(int i=0; i < mobileAppMenuInfo.getMENUS().size(); i++) {
            MobileAppMenuModel.MobileAppMenu.AppMenus appMenus = mobileAppMenuInfo.getMENUS().get(i);

            if(!appMenus.getIS_LEFT_MENU()) {
                continue;
            }

            for(int j=0; j < appMenus.getMENU().size(); j++) {
                MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu groupMenu = appMenus.getMENU().get(j);

                // A group's own link is checked first, and only if it differs are its children
                // searched, stopping at the first child match. Every match rewrites "select_menu",
                // so across groups the last match wins.
                if(groupMenu.getLINK_VALUE().equals(loadedMenuUrl)) {
                    SharedData.saveSharedData(mContext, "select_menu", groupMenu.getID());
                }
                else if (groupMenu.getMENU() != null && groupMenu.getMENU().size() > 0) {
                    for (MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu.AppChildMenu childMenu : groupMenu.getMENU()) {
                        if (childMenu.getLINK_VALUE().equals(loadedMenuUrl)) {
                            SharedData.saveSharedData(mContext, "select_menu", childMenu.getID());
                            break;
                        }
                    }
                }

                // FAVORITE (any case) groups get their children replaced by the result of
                // selectFavoriteMenu, which receives the block's whole group list. The database is
                // opened before that query and closed after it.
                if(groupMenu.getTYPE().toUpperCase().equals("FAVORITE")) {
                    SQLiteUtil.getInstance(mContext).singletonOpen();
                    groupMenu.setMENU(SQLiteUtil.getInstance(mContext).selectFavoriteMenu(appMenus.getMENU()));
                    mGroupMenuList.add(groupMenu);
                    SQLiteUtil.getInstance(mContext).singletonClose();
                } else {
                    mGroupMenuList.add(groupMenu);
                }
            }
        }

        // Fill views
        mExpandableListView.setAdapter(new ExpandableAdapter(this, mGroupMenuList, mExpandableListView));

            mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int i) {
                }
            });
            mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int i) {
                }
            });
        // Get relevant data
        mBottomMenu = mobileAppMenu.getMOBILE_APP_CONFIG().getSTATIC_MENU_URL_INFO();
        // Kept for the option screen (btn_option) and, with the language list below, for footer
        // clicks.
        mUpdateInfo = mobileAppMenu.getMOBILE_APP_CONFIG().getAPP_UPDATE_INFO();
        mDomainList = mobileAppMenu.getDOMAIN_LIST();
    }

    /**
     * Wires every footer item to onClick and bolds and colours the footer label for the current
     * page. This needs initView to have run first.
     */
    private void initDrawerBottomMenu() {
        mFooterLayout.findViewById(R.id.fl_top_news).setOnClickListener(this);
        mFooterLayout.findViewById(R.id.fl_most_viewed).setOnClickListener(this);
        mFooterLayout.findViewById(R.id.fl_entertainments_most_viewed).setOnClickListener(this);
        mFooterLayout.findViewById(R.id.fl_rss).setOnClickListener(this);
        mFooterLayout.findViewById(R.id.fl_weather).setOnClickListener(this);
        mFooterLayout.findViewById(R.id.fl_mobile_service).setOnClickListener(this);
        mFooterLayout.findViewById(R.id.fl_about_yonhap).setOnClickListener(this);
        mFooterLayout.findViewById(R.id.fl_language).setOnClickListener(this);

        String loadedMenuUrl = (String)SharedData.getSharedData(mContext, "loaded_menu_url", "");
        // Despite the name, this holds either a group or child ID or a footer label string,
        // depending on which kind of item was picked last.
        String selectMenuUrl = (String)SharedData.getSharedData(mContext, "select_menu", "");

        TextView tv_item = null;

        // A footer item matches when the loaded URL equals its configured URL or when
        // "select_menu" holds its label, and the first match in this order wins. For example,
        // after a Weather tap saves the weather label, the next opening bolds tv_weather. The
        // match also clears "select_menu", so the label highlights only once.
        if(loadedMenuUrl.equals(mBottomMenu.getTOP_NEWS()) || selectMenuUrl.equals(getString(R.string.top_news))) {
            tv_item = mFooterLayout.findViewById(R.id.tv_top_news);
            SharedData.saveSharedData(mContext, "select_menu", "");
        }else if(loadedMenuUrl.equals(mBottomMenu.getMOST_VIEWED()) || selectMenuUrl.equals(getString(R.string.most_viewed))) {
            tv_item = mFooterLayout.findViewById(R.id.tv_most_viewed);
            SharedData.saveSharedData(mContext, "select_menu", "");
        }else if(loadedMenuUrl.equals(mBottomMenu.getMOST_VIEWENT()) || selectMenuUrl.equals(getString(R.string.entertainments_most_viewed))) {
            tv_item = mFooterLayout.findViewById(R.id.tv_entertainments_most_viewed);
            SharedData.saveSharedData(mContext, "select_menu", "");
        }else if(loadedMenuUrl.equals(mBottomMenu.getRSS()) || selectMenuUrl.equals(getString(R.string.rss))) {
            tv_item = mFooterLayout.findViewById(R.id.tv_rss);
            SharedData.saveSharedData(mContext, "select_menu", "");
        }else if(loadedMenuUrl.equals(mBottomMenu.getWEATHER()) || selectMenuUrl.equals(getString(R.string.weather))) {
            tv_item = mFooterLayout.findViewById(R.id.tv_weather);
            SharedData.saveSharedData(mContext, "select_menu", "");
        }else if(loadedMenuUrl.equals(mBottomMenu.getMOBILE_SERVICE()) || selectMenuUrl.equals(getString(R.string.mobile_service))) {
            tv_item = mFooterLayout.findViewById(R.id.tv_mobile_service);
            SharedData.saveSharedData(mContext, "select_menu", "");
        }else if(loadedMenuUrl.equals(mBottomMenu.getABOUT_YONHAP()) || selectMenuUrl.equals(getString(R.string.about_yonhap))) {
            tv_item = mFooterLayout.findViewById(R.id.tv_about_yonhap);
            SharedData.saveSharedData(mContext, "select_menu", "");
        }

        // If nothing matched, every footer label keeps its default style.
        if(tv_item != null) {
            tv_item.setTypeface(null, Typeface.BOLD);
            tv_item.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        }

        iv_language_arrow = mFooterLayout.findViewById(R.id.iv_language_arrow);
    }

    /**
     * Request code 5000 is the bookmark screen started from btn_scrap. An OK result there makes
     * this screen return home=true with an empty url to its own caller and close sliding right.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5000:
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("home", true);
                    returnIntent.putExtra("url", "");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.not_move, R.anim.disappear_to_right);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_option:
                // The option screen receives the app-update info under the extra "data".
                Intent intent = new Intent(mContext, OptionActivity.class);
                intent.putExtra("data", mUpdateInfo);
                startActivity(intent);
                break;
            case R.id.btn_scrap:
                startActivityForResult(new Intent(mContext, BookmarkNewsActivity.class), 5000);
                break;

            case R.id.btn_close:
                onBackPressed();
                break;
            // Each footer case follows one pattern. It stores its label in "select_menu" so the
            // next opening highlights it, returns the configured URL as "url" with RESULT_OK, and
            // closes through onBackPressed. Unlike group and child picks, no "home" extra is set.
            case R.id.fl_top_news:
                SharedData.saveSharedData(mContext, "select_menu", getString(R.string.top_news));
                Intent topIntent = new Intent();
                topIntent.putExtra("url", mBottomMenu.getTOP_NEWS());
                setResult(RESULT_OK, topIntent);
                onBackPressed();
                break;
            case R.id.fl_most_viewed:
                SharedData.saveSharedData(mContext, "select_menu", getString(R.string.most_viewed));
                Intent mostViewedIntent = new Intent();
                mostViewedIntent.putExtra("url", mBottomMenu.getMOST_VIEWED());
                setResult(RESULT_OK, mostViewedIntent);
                onBackPressed();
                break;
            case R.id.fl_entertainments_most_viewed:
                SharedData.saveSharedData(mContext, "select_menu", getString(R.string.entertainments_most_viewed));
                Intent entertainmentsMostViewedIntent = new Intent();
                entertainmentsMostViewedIntent.putExtra("url", mBottomMenu.getMOST_VIEWENT());
                setResult(RESULT_OK, entertainmentsMostViewedIntent);
                onBackPressed();
                break;
            case R.id.fl_rss:
                SharedData.saveSharedData(mContext, "select_menu", getString(R.string.rss));
                Intent rssIntent = new Intent();
                rssIntent.putExtra("url", mBottomMenu.getRSS());
                setResult(RESULT_OK, rssIntent);
                onBackPressed();
                break;
            case R.id.fl_weather:
                SharedData.saveSharedData(mContext, "select_menu", getString(R.string.weather));
                Intent weatherIntent = new Intent();
                weatherIntent.putExtra("url", mBottomMenu.getWEATHER());
                setResult(RESULT_OK, weatherIntent);
                onBackPressed();
                break;
            case R.id.fl_mobile_service:
                SharedData.saveSharedData(mContext, "select_menu", getString(R.string.mobile_service));
                Intent mobileServiceIntent = new Intent();
                mobileServiceIntent.putExtra("url", mBottomMenu.getMOBILE_SERVICE());
                setResult(RESULT_OK, mobileServiceIntent);
                onBackPressed();
                break;
            case R.id.fl_about_yonhap:
                SharedData.saveSharedData(mContext, "select_menu", getString(R.string.about_yonhap));
                Intent aboutYonhapIntent = new Intent();
                aboutYonhapIntent.putExtra("url", mBottomMenu.getABOUT_YONHAP());
                setResult(RESULT_OK, aboutYonhapIntent);
                onBackPressed();
                break;
            // The dialog's list is built in mDomainList order. The tapped position therefore
            // indexes the same domain, whose DOMAIN_NAME is opened as a URI with ACTION_VIEW.
            case R.id.fl_language:
                ArrayList<String> list = new ArrayList<>();
                for (MobileAppMenuModel.DomainList domain : mDomainList)
                    list.add(domain.getLANG_ORIGIN_NAME());
                mLanguagePopup = new LanguageDialog(mContext, getString(R.string.str_now_language), list, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDomainList.get(position).getDOMAIN_NAME()));
                        startActivity(browserIntent);

                        mLanguagePopup.hideDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mLanguagePopup.hideDialog();
                    }
                });
                break;
            case R.id.fl_coach:
                // Persisting the flag makes onCreate hide the overlay on every later opening.
                SharedData.saveSharedData(mContext, SharedData.Type.COACH_SECTION.name(), true);
                fl_coach.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returning true consumes the tap so the list does not toggle the group, and false lets it
     * expand or collapse. Groups with children toggle unless they are FAVORITE, which never opens
     * by tap. A childless WEBVIEW group returns its link with home=false and closes; other
     * childless groups fall through to the default.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ExpandableListAdapter adapter = parent.getExpandableListAdapter();
        MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu groupInfo = mGroupMenuList.get(groupPosition);

        if(adapter.getChildrenCount(groupPosition) > 0) {
            if(groupInfo.getTYPE().toUpperCase().equals("FAVORITE")) {
                return true;
            }
        } else {
            if(groupInfo.getLINK_TYPE().equals("WEBVIEW")) {
                SharedData.saveSharedData(mContext, "select_menu", groupInfo.getID());
                Intent returnIntent = new Intent();
                returnIntent.putExtra("home", false);
                returnIntent.putExtra("url", groupInfo.getLINK_VALUE());
                setResult(RESULT_OK, returnIntent);
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    /**
     * Only WEBVIEW children are acted on: their ID is stored and their link returned with
     * home=false. Other link types are ignored. A group without a child list is guarded against
     * before indexing.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu groupInfo = mGroupMenuList.get(groupPosition);
        List<MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu.AppChildMenu> childList = groupInfo.getMENU();
        if(childList == null) {
            return false;
        }
        MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu.AppChildMenu childInfo = childList.get(childPosition);
        if(childInfo.getLINK_TYPE().equals("WEBVIEW")) {
            SharedData.saveSharedData(mContext, "select_menu", childInfo.getID());
            Intent returnIntent = new Intent();
            returnIntent.putExtra("home", false);
            returnIntent.putExtra("url", childInfo.getLINK_VALUE());
            setResult(RESULT_OK, returnIntent);
            onBackPressed();
        }

        return false;
    }

    /**
     * Finishes directly instead of calling super. Any result set earlier with setResult is
     * delivered on finish, and the screen exits sliding left.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.not_move, R.anim.disappear_to_left);
    }

    /**
     * Sets the list's height to fit every row as it will look after toggling group. Children are
     * counted for groups that are expanded and not being toggled, plus the toggled group if it is
     * collapsed now. For example, with groups 0 and 2 expanded and group=2, only group 0's
     * children are added.
     */
    private void setExpandableListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter expandableListAdapter = listView.getExpandableListAdapter();
        if(expandableListAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Width comes from the list's current width; with UNSPECIFIED mode the size is a hint
        // only.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View groupView = null;

        for(int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
            // The previous group view is passed back as the convert view, so the adapter can reuse
            // one view for each measurement.
            groupView = expandableListAdapter.getGroupView(i, false, groupView, listView);

            if (i == 0) {
                groupView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            groupView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupView.getMeasuredHeight();

            // Include children of groups that are expanded now or about to be toggled open
            if (listView.isGroupExpanded(i) && i != group
                    || !listView.isGroupExpanded(i) && i == group) {

                View childView = null;
                for(int j = 0; j < expandableListAdapter.getChildrenCount(i); j++) {
                    childView = expandableListAdapter.getChildView(i, j, false, childView, listView);
                    childView.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, 0));
                    // Children are measured with no size constraint in either direction, so each
                    // reports its natural height.
                    childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    totalHeight += childView.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only dividers between groups are added: with 5 groups and 2px dividers, that is 4 × 2 =
        // 8px. Dividers between children are not counted.
        int height = totalHeight
                + (listView.getDividerHeight() * (expandableListAdapter.getGroupCount() - 1));
        params.height = height;

        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
