/*
 * Supplies an ExpandableListView with menu groups and their children, building both kinds of row
 * through one helper that sets the name and highlights the row whose ID equals the saved
 * "select_menu" preference. The group list is held by reference, and child counts and rows are
 * read from each group's MENU list on every call, so changes to those lists show once the list
 * redraws. After construction it schedules a one-time expansion of FAVORITE groups that have
 * children.
 */
package kr.co.valdaren.YonhapNewsChina.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.valdaren.YonhapNewsChina.R;
import kr.co.valdaren.YonhapNewsChina.common.SharedData;
import kr.co.valdaren.YonhapNewsChina.net.model.MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu;
import kr.co.valdaren.YonhapNewsChina.net.model.MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu.AppChildMenu;

/**
 * The section menu's groups and their child menus. The row of the selected menu is bold and blue.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    Context mContext;
    ArrayList<AppGroupMenu> mGroupMenuList;

    public ExpandableAdapter(Context context, ArrayList<AppGroupMenu> groupMenuList, final ExpandableListView listView) {
        mContext = context;
        mGroupMenuList = groupMenuList;
        // The section menu consumes taps on a FAVORITE group, so it is opened here, once the list
        // holds this adapter.
        listView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getGroupCount(); i++) {
                    // The TYPE match ignores case, so a group typed "favorite" also opens; a
                    // FAVORITE group with no children is left closed.
                    if (getGroup(i).getTYPE().toUpperCase().equals("FAVORITE") && getChildrenCount(i) > 0) {
                        listView.expandGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public int getGroupCount() {
        return mGroupMenuList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null MENU reports zero children instead of failing.
        return getGroup(groupPosition).getMENU() == null ? 0 : getGroup(groupPosition).getMENU().size();
    }

    @Override
    public AppGroupMenu getGroup(int groupPosition) {
        return mGroupMenuList.get(groupPosition);
    }

    @Override
    public AppChildMenu getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getMENU().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AppGroupMenu menu = getGroup(groupPosition);
        return getRowView(R.layout.row_sections_group, convertView, parent, menu.getID(), menu.getNAME());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AppChildMenu menu = getChild(groupPosition, childPosition);
        return getRowView(R.layout.row_sections_child, convertView, parent, menu.getID(), menu.getNAME());
    }

    View getRowView(int layout, View convertView, ViewGroup parent, String id, String name) {
        // A recycled row is kept as is, since the list hands back rows of the same kind, group or
        // child, matching the layout passed in; name, typeface and colour are set on every call,
        // else a recycled row would keep the previous row's look.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setText(name);
        // Example: with "select_menu" saved as world_europe, the row whose ID is world_europe is
        // drawn bold in colorBlue and every other row normal in colorText.
        boolean selected = id.equals(SharedData.getSharedData(mContext, "select_menu", ""));
        tv_name.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        tv_name.setTextColor(mContext.getResources().getColor(selected ? R.color.colorBlue : R.color.colorText));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is enabled, so taps on children reach the list's child click handling.
        return true;
    }
}
