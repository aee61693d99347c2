/*
 * Feeds a grid of menu cells built from the slice of XML menu elements that CyberMainMenuUtil
 * returns for a start and end index. getView builds a new cell on each call and ignores
 * convertView, except that once a drag image exists it reuses cells cached by element id during
 * edit state. In edit state each deletable cell gets a delete icon tagged with its absolute index,
 * firstIndex plus position. A click on that icon goes through MenuDeleteClickListener to
 * onDeleteClick, which reports the index plus one to the menu event listener. The MoveMenuCallback
 * methods move an element in the local list and in CyberMainMenuUtil, and mark one position as
 * hidden while it is dragged.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.ViewPagerBundle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.callback.MoveMenuCallback;
import com.garretor.bank.mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

public class MenuGridAdapter extends BaseAdapter implements MoveMenuCallback {

    private List<Node> menuNodes = null;

    /**
     * Absolute index of this page's first element in the whole menu list; it is added to positions
     * for item ids, delete tags and reorder calls.
     */
    private int firstIndex = 0;

    private int itemId = 0;

    private Context context = null;

    /**
     * Position whose cell is drawn INVISIBLE, set through setHideItem; -1 matches no position.
     */
    private int hiddenIndex = -1;

    int pendingCount = 0;

    /**
     * Cells keyed by menu element id, stored only in edit state and read back only once a drag
     * image exists; clearViewCache empties it.
     */
    public Map<String, View> viewCache = new HashMap<String, View>();


    /**
     * One holder instance serves every inflated cell, and its fields are reassigned on each
     * inflate, so they always refer to the most recently built cell.
     */
    MenuViewHolder holder = new MenuViewHolder();

    public MenuGridAdapter(Context context, int firstIndex, int endIndex) {
        this.context = context;
        this.firstIndex = firstIndex;
        loadMenus(firstIndex, endIndex);
    }

    public void loadMenus(int firstIndex, int endIndex) {

        LoggerUtil.warn("start=" + firstIndex, "endIndex=" + endIndex);

        if (null != menuNodes && menuNodes.size() > 0) {
            menuNodes.clear();
        }

        // Replaces the list with the elements from firstIndex to endIndex; if this returns null,
        // getCount reports 0.
        menuNodes = CyberMainMenuUtil.getDomElementList(firstIndex, endIndex);
    }


    public int getCount() {
        return null != menuNodes ? menuNodes.size() : 0;
    }

    public Object getItem(int position) {
        return null != menuNodes ? menuNodes.get(position) : null;
    }

    public long getItemId(int position) {
        // The id is the absolute index: firstIndex 8 and position 2 give 10, and the value is also
        // left in itemId.
        itemId = firstIndex + position;
        return itemId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;

        Element item = (Element) menuNodes.get(position);

        String id = item.attributeValue("id");

        // A cached cell is returned as it is, with only the hidden state reapplied; otherwise a
        // new cell is inflated below.
        if (CyberMainMenuUtil.isMoveImageCreated && null != viewCache.get(id)) {
            v = viewCache.get(id);

            if (position == hiddenIndex) {
                v.setVisibility(View.INVISIBLE);
            }

        } else {

            v = LinearLayout.inflate(context, R.layout.single_gridview, null);

            holder.icon = (ImageView) v.findViewById(R.id.menu_icon);

            holder.updateIcon = (ImageView) v.findViewById(R.id.menu_update_icon);

            holder.nameView = (TextView) v.findViewById(R.id.menu_name);

            holder.deleteIcon = (ImageView) v.findViewById(R.id.menu_icon_delete);

            holder.countView = (TextView) v.findViewById(R.id.menu_calender_icon_count);

            v.setTag(holder);

            holder.countView.setVisibility(View.GONE);
            // Only the calendar entry, matched by its title, shows an unread count, and only when
            // the count parses as a positive number: "3" is shown, while "0" or an empty string
            // leaves the badge hidden.
            if (String.valueOf("理财日历").equals(item.attributeValue("title"))) {
                String count = Parameters.userInfo.getNotreadCount();
                if (!TextUtils.isEmpty(count) && Util.isLegalNumber(count) && Integer.parseInt(count) > 0) {
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.countView.setText(Parameters.userInfo.getNotreadCount());
                }
            }

            holder.nameView.setText(item.attributeValue("title"));


            String iconName = item.attributeValue("icon");
            // 添加的按钮
            if ("icon_add".equals(iconName)) {
                // The add button's drawable is looked up by name, and a zero id means no such
                // resource, so the image is left unset.
                int iconId = Util.getResourceIdByName(context, iconName, "drawable");
                if (iconId != 0) {
                    holder.icon.setImageResource(iconId);
                }
            } else {
                Util.setImageDrawableByNameOrUrl(context, item, holder.icon);
            }

            if (CyberMainMenuUtil.isEditMenuState) {

                // 缓存View
                viewCache.put(id, v);

                // 当前项为添加按钮不显示
                if ("add".equals(id)) {
                    v.setVisibility(View.INVISIBLE);
                } else {
                    v.setVisibility(View.VISIBLE);
                    // 隐藏当前项
                    if (position == hiddenIndex) {
                        v.setVisibility(View.INVISIBLE);
                    } else {
                        // 可删除
                        if ("1".equals(item.attributeValue("allowDelete"))) {
                            // The tag and listener are set only when no drag image exists, so
                            // cells built during a drag get no delete handler.
                            if (!CyberMainMenuUtil.isMoveImageCreated) {
                                // The tag is the absolute index as text: firstIndex 8 and position
                                // 2 give "10", which onDeleteClick parses back.
                                holder.deleteIcon.setTag(firstIndex + position + "");
                                holder.deleteIcon.setOnClickListener(new MenuDeleteClickListener(this));

                            }
                        }
                        // 不可删除
                        else {
                            holder.deleteIcon.setVisibility(View.GONE);
                        }
                    }
                }

            } else {
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            }

            // The update badge depends on the full menu element with the same id, fetched through
            // AllMenuParseUtil rather than taken from this page's element.
            if (Util.isElementNeedUpdate((Element) AllMenuParseUtil.getInstance().getELementById(context, id))) {
                holder.updateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.updateIcon.setVisibility(View.GONE);
            }
        }

        return v;
    }

    class MenuViewHolder {
        ImageView icon;
        ImageView updateIcon;
        TextView nameView;
        ImageView deleteIcon;
        TextView countView;

    }

    final void onDeleteClick(View v) {
        if (null != v) {
            LoggerUtil.warn("delete v=", "" + v.getTag());
            // The tag is the string set in getView, and the listener gets the index plus one: tag
            // "10" sends 11.
            itemId = Integer.parseInt((String) v.getTag());
            ViewPagerBundle.getInstance().getMenuEventListener().onDeleteMenu(itemId + 1);
        }
    }


    @Override
    public void reorderItems(int oldPosition, int newPosition) {

        // 拖动或者拖放至未知区域时不处理
        if (oldPosition != -1 && newPosition != -1) {
            Element oldElement = (Element) menuNodes.get(oldPosition);

            // The removal passes the absolute index plus one, so firstIndex 8 and oldPosition 2
            // give 11; the insert below passes firstIndex + newPosition with no offset.
            CyberMainMenuUtil.removeElementPosition(firstIndex + oldPosition + 1);

            if (newPosition != -1) {
                // The local list is moved the same way, so the positions getView reads match the
                // reordered elements.
                Node temp = menuNodes.remove(oldPosition);
                menuNodes.add(newPosition, temp);
                CyberMainMenuUtil.insertElement2Position(firstIndex + newPosition, oldElement);
            }

        }
    }

    @Override
    public void setHideItem(int hidePosition) {
        // Redraws the grid so the cell at the new position turns invisible; passing -1 hides none.
        hiddenIndex = hidePosition;
        notifyDataSetChanged();
    }

    /**
     * 清除缓存的view
     */
    public void clearViewCache() {
        viewCache.clear();
    }
}
