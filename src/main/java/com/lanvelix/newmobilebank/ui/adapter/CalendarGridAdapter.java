/*
 * Renders the day cells of a month calendar grid. Each cell shows its date, coloured for weekends
 * and for the selected day. For days of the current month it then shows either a single icon
 * (reminder type "08" or "12"), or income and payment amounts plus reminder icons in a
 * RemindIconView, with a "还有N项..." label when they overflow. getView filters the day's AlertInfo
 * list, removes duplicates through pickUniqueAlerts and caps the icon count. showIncome and
 * showPayment format the amounts. setSelectedItem moves the isSelected flag from one bean to
 * another, and the caller must refresh the grid afterwards.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.AlertInfo;
import com.lanvelix.newmobilebank.bean.CalendarItemBean;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.ui.view.RemindIconView;
import com.garretor.bank.mobile.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarGridAdapter extends BaseAdapter {

    /**
     * Nothing in this class assigns this field. setSelectedItem only copies it into
     * previousPosition, so callers keep it up to date.
     */
    public int selectedPosition = -1;// 选中的位置
    CalendarItemBean selectedItem;
    private int previousPosition;

    public static boolean enabled = false;
    int rowOffset = 0;

    Context context;
    List<CalendarItemBean> items;

    /**
     * Only the one-argument constructor sets this to true, which makes getView skip remind type
     * "10" entries. The two-argument constructor leaves it false.
     */
    private boolean excludeType10;

    public CalendarGridAdapter(Context context) {
        this.context = context;

        items = new ArrayList<CalendarItemBean>(7);

        excludeType10 = true;
    }

    /**
     * Copies the entries into the existing list rather than replacing it. With the two-argument
     * constructor, that list belongs to the caller and is cleared here. If items is null, the
     * argument is ignored and only the refresh fires.
     */
    public final void setItems(final List<CalendarItemBean> list) {
        if (items != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public CalendarGridAdapter(Context context, List<CalendarItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must be a valid index into items; there is no bounds check.
        CalendarItemBean calendarItem = items.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.calendar_month_gridview_item, null);
        }

        TextView textviewCalendarItemIncome = (TextView) convertView
                .findViewById(R.id.textview_calendar_item_income);
        TextView textviewCalendarItemPay = (TextView) convertView
                .findViewById(R.id.textview_calendar_item_pay);
        RemindIconView remindIconView = (RemindIconView) convertView.findViewById(R.id.calendar_month_item_icon);
        TextView textViewGridViewItemCalendarDate = (TextView) convertView
                .findViewById(R.id.textview_gridview_item_calendar_date);
        ImageView imageViewIncome = (ImageView) convertView.findViewById(R.id.img_calendar_dao_icon);
        TextView otherItem = (TextView) convertView.findViewById(R.id.otherItem);
        
        // A recycled cell may still show the previous day's amounts or icons, so every optional
        // view is hidden first and each branch below turns on only what it needs.
        textviewCalendarItemIncome.setVisibility(View.GONE);
        textviewCalendarItemPay.setVisibility(View.GONE);
        remindIconView.setVisibility(View.GONE);
        imageViewIncome.setVisibility(View.GONE);
        otherItem.setVisibility(View.GONE);

        textViewGridViewItemCalendarDate.setText(calendarItem.getText());

        if (calendarItem.isWeekEnd()) {
            textViewGridViewItemCalendarDate.setTextColor(Color.parseColor("#A89999"));
        } else {
            textViewGridViewItemCalendarDate.setTextColor(Color.parseColor("#333333"));
        }

        // The selection highlight applies only to days of the current month. The red colour is set
        // after the weekday or weekend colour, so it overrides it.
        if (calendarItem.isOfthisMonth() && calendarItem.isSelected) {
            convertView.setBackgroundResource(R.drawable.icon_item_gridview_bg_press);
            textViewGridViewItemCalendarDate.setTextColor(Color.parseColor("#ff0000"));
        } else {
            convertView.setBackgroundResource(R.drawable.icon_item_bg);
        }

        if (calendarItem.isOfthisMonth()) {
            // Reminder types "08" and "12" short-circuit the cell. The first such entry returns
            // immediately, so that day shows no amounts and no other reminder icons.
            ArrayList<AlertInfo> infoList = calendarItem.getAlertInfoList();

            // 理财到期或开放日提醒只显示图标
            for (final AlertInfo info : infoList) {
                // setAlertInfoSort runs on each entry the loop visits. When neither type is
                // present, every entry has been visited before pickUniqueAlerts sorts the list.
                info.setAlertInfoSort();
                // Type "08" keeps whatever drawable the image view currently holds, while "12"
                // switches it to the open-day icon.
                if ("08".equals(info.getRemindType())) {// 理财到期提醒
                    imageViewIncome.setVisibility(View.VISIBLE);
                    LoggerUtil.e("dev", "理财到期提醒");
                    return convertView;
                } else if ("12".equals(info.getRemindType())) {
                    // 开放日
                    imageViewIncome.setVisibility(View.VISIBLE);
                    imageViewIncome.setImageResource(R.drawable.calendar_ico_kfr);
                    LoggerUtil.e("dev", "理财开放日提醒 " + calendarItem.getText());
                    return convertView;
                }

            }

            // tableCount becomes 2 when the first type "00" entry with flag "0" carries an income
            // or a payment amount. This reserves two of the cell's six slots for amounts. The
            // break means only that first entry is used.
            int tableCount = 0;

            for (int i = 0; i < infoList.size(); i++) {
                if ("00".equals(infoList.get(i).getRemindType()) && "0".equals(infoList.get(i).getRemindFalg())) {
                    AlertInfo lifeInfo = infoList.get(i);
                    if (!TextUtils.isEmpty(lifeInfo.getShouAmt())) {
                        textviewCalendarItemIncome.setVisibility(View.VISIBLE);
                        showIncome(textviewCalendarItemIncome, lifeInfo.getShouAmt());
                        tableCount = 2;
                    }
                    if (!TextUtils.isEmpty(lifeInfo.getZhiAmt())) {
                        tableCount = 2;
                        textviewCalendarItemPay.setVisibility(View.VISIBLE);
                        showPayment(textviewCalendarItemPay, lifeInfo.getZhiAmt());
                    }
                    break;
                }
            }

            // Collects the reminders to show as icons. Type "00" is excluded because it is drawn
            // as amounts above, and type "10" is excluded when excludeType10 is set.
            ArrayList<AlertInfo> arrayList = new ArrayList<AlertInfo>();
            for (int i = 0; i < infoList.size(); i++) {
                if (!"00".equals(infoList.get(i).getRemindType())) {
                    if (excludeType10 && "10".equals(infoList.get(i).getRemindType())) {
                        continue;
                    }
                    arrayList.add(infoList.get(i));
                }
            }

            List<AlertInfo> sortedInfoList = pickUniqueAlerts(arrayList);
            int len = sortedInfoList.size();

            // Example: tableCount 2 with 6 unique reminders gives 8 > 6, so menuItemCount = 6 - 2
            // - 2 = 2. The last two sorted reminders are shown and the label reads "还有4项...". With
            // tableCount 0 and 7 reminders, 4 are shown and 3 are counted in the label.
            if (tableCount + len > 6) {
                int menuItemCount = 6 - tableCount - 2;

                remindIconView.setVisibility(View.VISIBLE);
                List<AlertInfo> newList = sortedInfoList.subList(sortedInfoList.size() - menuItemCount,
                        sortedInfoList.size());
                remindIconView.showLimitedReminders(newList, newList.size());

                otherItem.setVisibility(View.VISIBLE);
                otherItem.setText("还有" + (len - menuItemCount) + "项...");
            } else {
                // This branch passes arrayList, not sortedInfoList. That list has been sorted in
                // place by pickUniqueAlerts but still holds repeated types and non-"0" flags.
                remindIconView.setVisibility(View.VISIBLE);
                remindIconView.showReminders(arrayList);
            }
        } else { // 不是本月的日期显示，隐藏内容
            // Days outside the current month keep only their date and background.
            remindIconView.hide();
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public Object getItem(int position) {

        // Returns null when the list is null or empty, instead of throwing.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public int getCount() {

        return items != null && items.size() > 0 ? items.size() : 0;
    }

    /**
     * item must be non-null. The method does not redraw anything, so the caller must call
     * notifyDataSetChanged for the new highlight to appear.
     */
    public void setSelectedItem(CalendarItemBean item) {
        if (selectedItem != null) {
            selectedItem.isSelected = false;
        }
        previousPosition = selectedPosition;
        item.isSelected = true;
        this.selectedItem = item;

    }

    /**
     * Sorts origList in place, so AlertInfo must be Comparable, and the caller's list order
     * changes. It then keeps the first entry with flag "0" for each remind type, in sorted order.
     * A null input gives null.
     */
    public List<AlertInfo> pickUniqueAlerts(List<AlertInfo> origList) {
        if (origList != null) {
            Collections.sort(origList);

            Map flagMap = new HashMap();
            List<AlertInfo> unique = new ArrayList<AlertInfo>();
            int len = origList.size();

            for (int i = 0; i < len; i++) {
                AlertInfo info = origList.get(i);

                if ("0".equals(info.getRemindFalg())) {
                    if (!flagMap.containsKey(info.getRemindType())) {
                        flagMap.put(info.getRemindType(), info.getRemindType());
                        unique.add(info);
                    }
                }

            }
            return unique;
        }

        return null;
    }

    /**
     * Double.parseDouble throws NumberFormatException on non-numeric text. Above 9999.99 in
     * magnitude, decimals are cut off: "12345.67" becomes "+12345". Smaller values use double
     * formatting: "100" becomes "+100.0" and "-50" stays "-50.0". Zero hides the view.
     */
    public static void showIncome(TextView view, String shouAmt) {
        if (!TextUtils.isEmpty(shouAmt)) {

            double money = Double.parseDouble(shouAmt);
            if (money > 0.00) {
                String tmpMoney;
                if (money > 9999.99) {
                    tmpMoney = BigDecimal.valueOf(money).toPlainString();
                    if (tmpMoney.contains(".")) {
                        String[] arr = tmpMoney.split("\\.");
                        tmpMoney = arr[0];
                    }
                } else {
                    tmpMoney = money + "";
                }
                view.setText("+" + tmpMoney);
            } else if (money < 0.00) {
                String tmpMoney;
                if (Math.abs(money) > 9999.99) {
                    tmpMoney = BigDecimal.valueOf(money).toPlainString();
                    if (tmpMoney.contains(".")) {
                        String[] arr = tmpMoney.split("\\.");
                        tmpMoney = arr[0];
                    }
                } else {
                    tmpMoney = money + "";
                }
                view.setText(tmpMoney);
            } else {
                view.setVisibility(View.GONE);
            }

        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Same formatting as showIncome with the signs flipped. A positive 20 shows "-20.0", while -20
     * gives "-20.0", whose leading minus substring(1) removes, so it shows "+20.0".
     */
    public static void showPayment(TextView view, String zhiAmt) {
        if (!TextUtils.isEmpty(zhiAmt)) {

            double money = Double.parseDouble(zhiAmt);

            if (money > 0.00) {
                String tmpMoney;
                if (money > 9999.99) {
                    tmpMoney = BigDecimal.valueOf(money).toPlainString();
                    if (tmpMoney.contains(".")) {
                        String[] arr = tmpMoney.split("\\.");
                        tmpMoney = arr[0];
                    }
                } else {
                    tmpMoney = money + "";
                }
                view.setText("-" + tmpMoney);
            } else if (money < 0.00) {
                String tmpMoney;
                if (Math.abs(money) > 9999.99) {
                    tmpMoney = BigDecimal.valueOf(money).toPlainString();
                    if (tmpMoney.contains(".")) {
                        String[] arr = tmpMoney.split("\\.");
                        tmpMoney = arr[0];
                    }
                } else {
                    tmpMoney = money + "";
                }
                view.setText("+" + tmpMoney.substring(1));
            } else {
                view.setVisibility(View.GONE);
            }

        } else {
            view.setVisibility(View.GONE);
        }

    }
}
