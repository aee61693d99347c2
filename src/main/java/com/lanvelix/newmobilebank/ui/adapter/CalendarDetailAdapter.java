/*
 * Backs a list of calendar detail rows, each drawn from one CalendarDetailBean. setData copies the
 * caller's list into the adapter's own list and notifies the view. getView then inflates or reuses
 * a row that holds six alternative section layouts, hides all of them and shows the one chosen by
 * the bean's remind type string, filling that section's text views and icon. The delete and modify
 * buttons of the action section get small listener objects that call back into the
 * OnCalendarActionListener passed to the constructor. setData and clear both notify after they
 * change the list.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.CalendarDetailBean;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.CalendarItemActionListener;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Desc: 日历详情页面的适配器
 * </p>
 */
public class CalendarDetailAdapter extends BaseAdapter {
    
    static final String TAG = CalendarDetailAdapter.class.getSimpleName();
    
    Context                                    context;
            
    /**
     * Package-private so DeleteClickListener and AmendClickListener can read it at click time;
     * those classes skip the callback when it is null, so a null listener makes both buttons do
     * nothing.
     */
    CalendarItemActionListener.OnCalendarActionListener listener;

    public CalendarDetailAdapter(Context context,
            CalendarItemActionListener.OnCalendarActionListener listener) {
        this.context = context;
        this.listener = listener;
    }
       
    
    CalendarDetailBean previousBean = null;
    
    /**
     * Adapter-owned copy of the rows. getCount, getItem and getView all index into this list
     * rather than into any list the caller keeps.
     */
    final List<CalendarDetailBean> beans = new ArrayList<CalendarDetailBean>();
    
    /**
     * Replaces the rows with a copy of data. When data is this very list, the clear is skipped,
     * because clearing first would empty the source before addAll and leave no rows; the view is
     * notified in either case. data must not be null, as ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void setData(List<CalendarDetailBean> data) {
        if (data != beans) {
    		beans.clear();
    		beans.addAll(data);
    	}
    	notifyDataSetChanged();
    }
    
    /**
     * Empties the rows and notifies only when something was removed, so clearing an already empty
     * adapter causes no redraw.
     */
    public void clear() {
        if (beans.size() > 0) {
        	beans.clear();
        	notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so after setData the same id can refer to a different
        // bean.
        return position;
    }

    /**
     * Binds one row: it builds or reuses the holder, hides every section, then walks a chain of
     * remind type checks in which at most one branch runs and shows and fills only its own
     * section.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {        
        final CalendarDetailBean bean = beans.get(position);

        LoggerUtil.debug("----day ---list  -- getView --->", bean + "");
                
        // At position 0 there is no earlier row, so previousBean is set to the row's own bean;
        // otherwise it holds the bean one position above.
        if (position == 0) {
            previousBean = bean;
        }else {
            previousBean = beans.get(position -1);
        }
        LoggerUtil.debug("----getView----", bean.getRemindType());
        LoggerUtil.debug("----position----", position +"");
        
        ViewHolder holder = null;
        // The holder is built only for a freshly inflated row and stored in its tag; recycled rows
        // fetch the same holder back and skip every findViewById call.
        if(convertView == null) {            
            convertView = View.inflate(context, R.layout.calendar_alertlist_item, null);

            holder = new ViewHolder();
            
            // Each section's child views are looked up inside that section's layout rather than in
            // the whole row, because several sections reuse the same ids
            // (textview_calendar_day_list_item_left occurs in four of them) and a row-wide lookup
            // would return only the first match.
            holder.layoutActions = convertView.findViewById(R.id.layout1);
            holder.layoutYield = convertView.findViewById(R.id.layout2);
            holder.layoutRepay = convertView.findViewById(R.id.layout3);
            holder.layoutProduct = convertView.findViewById(R.id.layout4);
            holder.layoutAccount = convertView.findViewById(R.id.layout5);
            holder.layoutDateTitle = convertView.findViewById(R.id.date_title);

            // 01 02 03
            holder.actionIcon = (TextView) holder.layoutActions.findViewById(R.id.textview_calendar_day_list_item_left);
            holder.linkManText = (TextView) holder.layoutActions.findViewById(R.id.textview_calendar_day_alert_item_linkMan);
            holder.moneyText = (TextView) holder.layoutActions.findViewById(R.id.textview_calendar_day_alert_item_money);
            holder.remarkText = (TextView) holder.layoutActions.findViewById(R.id.textview_calendar_day_alert_item_remark);
            holder.deleteButton = (TextView) holder.layoutActions.findViewById(R.id.calendar_day_btn_delete);
            holder.modifyButton = (TextView) holder.layoutActions.findViewById(R.id.calendar_day_btn_modify);
            // 06 07
            holder.productIcon = (TextView) holder.layoutYield.findViewById(R.id.textview_calendar_day_list_item_left);
            holder.productTitle = (TextView) holder.layoutYield.findViewById(R.id.textview_calendar_day_alert_item_title);
            holder.yieldRateText = (TextView) holder.layoutYield.findViewById(R.id.tv_yield_rate);
            holder.deadlineText = (TextView) holder.layoutYield.findViewById(R.id.deadline);
            holder.buyMoneyText = (TextView) holder.layoutYield.findViewById(R.id.buy_money);
            // 04 05 11
            holder.repayIcon = (TextView) holder.layoutRepay.findViewById(R.id.textview_calendar_day_list_item_left);
            holder.repayTitle = (TextView) holder.layoutRepay.findViewById(R.id.textview_calendar_day_alert_item_title);
            holder.repayContent = (TextView) holder.layoutRepay.findViewById(R.id.textview_calendar_day_alert_item_content);
            // 08 09 12
            holder.productIconSmall = (TextView) holder.layoutProduct.findViewById(R.id.textview_calendar_day_list_item_left);
            holder.productTitleSmall = (TextView) holder.layoutProduct.findViewById(R.id.textview_calendar_day_alert_item_title);
            holder.buyMoneyTextSmall = (TextView) holder.layoutProduct.findViewById(R.id.tv_buy_money);
            holder.deadlineTextSmall = (TextView) holder.layoutProduct.findViewById(R.id.tv_deadline);
            holder.closeDateText = (TextView) holder.layoutProduct.findViewById(R.id.tv_closedate);
            //00
            holder.accountForText = (TextView) holder.layoutAccount.findViewById(R.id.textview_calendar_day_alert_list_item_accountfor);
            holder.amountText = (TextView) holder.layoutAccount.findViewById(R.id.textview_calendar_day_alert_list_item_amount);
            holder.dateText = (TextView) holder.layoutAccount.findViewById(R.id.textview_calendar_day_list_item_date);
            //111
            holder.dateTitleText = (TextView) holder.layoutDateTitle.findViewById(R.id.calendar_alert_date_title);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records which bean the holder now shows, updated on every bind, including bind of a
        // recycled row.
        holder.bean = bean;

        // A recycled row may still show the section of the bean it held before, so all six
        // sections are hidden first; a remind type that matches none of the branches below leaves
        // the row with no visible section.
        holder.layoutActions.setVisibility(View.GONE);
        holder.layoutYield.setVisibility(View.GONE);
        holder.layoutRepay.setVisibility(View.GONE);
        holder.layoutProduct.setVisibility(View.GONE);
        holder.layoutAccount.setVisibility(View.GONE);
        holder.layoutDateTitle.setVisibility(View.GONE);
        
        if ("01".equals(bean.getRemindType()) || "03".equals(bean.getRemindType())
                || "02".equals(bean.getRemindType())) {
        	
            holder.layoutActions.setVisibility(View.VISIBLE);

            // New listeners are attached on each bind so that a click reports this row's bean and
            // position, not those of a bean the recycled row showed earlier.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, bean, position));
            holder.modifyButton.setOnClickListener(new AmendClickListener(this, bean, position));
            
            if ("01".equals(bean.getRemindType())) {
                // For type 01 the title is built from the link name, and the amount goes through
                // Util.formatCalendarAmount before display.
                String title = "向"+ bean.getLinkName() + "收款";
                
                holder.actionIcon.setBackgroundResource(R.drawable.calendar_big_icon_shou);

                holder.linkManText.setText(title);
                holder.moneyText.setText(Util.formatCalendarAmount(bean.getMoney()));
                holder.remarkText.setText(bean.getRemark());
            }else if ("02".equals(bean.getRemindType())) {
                // Type 02 fills the same three text views as 01, differing only in the title text
                // around the link name and the icon drawable.
                holder.actionIcon.setBackgroundResource(R.drawable.calendar_small_icon_zhi);
                
                String title = "向"+ bean.getLinkName() +"付款";
                holder.linkManText.setText(title);
                holder.moneyText.setText(Util.formatCalendarAmount(bean.getMoney()));
                holder.remarkText.setText(bean.getRemark());                
            }else if ("03".equals(bean.getRemindType())) {
                // For type 03 the remark goes into the title line and the link name into the
                // remark line, the reverse of types 01 and 02.
                holder.actionIcon.setBackgroundResource(R.drawable.ico_chat);
                String linkName = bean.getLinkName();
                holder.linkManText.setText(bean.getRemark());
                holder.moneyText.setText(Util.formatCalendarAmount(bean.getMoney()));
                holder.remarkText.setText(linkName);
            }
            
            // The icon shows only its background drawable, so any text left on it is cleared.
            holder.actionIcon.setText("");
        } else if ("00".equals(bean.getRemindType())) {
        	
            holder.layoutAccount.setVisibility(View.VISIBLE);
            
            // Only DayCalendarDetailBean carries the transaction fields; a plain bean of type 00
            // shows the account section without filling its text.
            if (bean instanceof CalendarDetailBean.DayCalendarDetailBean) {
                CalendarDetailBean.DayCalendarDetailBean dbean = ((CalendarDetailBean.DayCalendarDetailBean)bean);
                    String sign = null;
                    // Loan flag "C" selects the plus sign; any other value, null included, selects
                    // minus.
                    if ("C".equals(dbean.getLoanFlag())) {
                        sign = "+";
                    }else {
                        sign = "-";
                    }

                    String amt = dbean.getTranAmt();

                    // The sign picks the text color, then the amount's own sign decides the
                    // prefix. Under plus, -5.00 is passed to the formatter with no prefix while
                    // 5.00 gets "+" in front. Under minus, -5.00 loses its first character to
                    // become 5.00 and gets "+", while 5.00 gets "-". amt must parse as a float, or
                    // Float.parseFloat throws NumberFormatException.
                    if (sign.equals("+")) {
                        holder.amountText.setTextColor(Color.parseColor("#4eb54d"));
                        if (Float.parseFloat(amt) < 0) {
                            holder.amountText.setText(Util.formatCalendarAmount(amt) + " 元");
                        }else {
                            holder.amountText.setText( sign + Util.formatCalendarAmount(amt) + " 元");
                        }
                    }else {
                        holder.amountText.setTextColor(Color.parseColor("#ec5542"));
                        if (Float.parseFloat(amt) < 0) {
                            // Dropping the first character removes the leading minus, turning
                            // -5.00 into 5.00 before it is formatted.
                            amt = amt.substring(1);
                            holder.amountText.setText("+"+Util.formatCalendarAmount(amt) + " 元");
                        }else {
                            holder.amountText.setText("-"+ Util.formatCalendarAmount(amt) + " 元");
                        }
                    }

                    // The transaction date is split on hyphens; only a value with exactly three
                    // parts is shown, as its second and third parts joined by a hyphen. With any
                    // other part count, the date text is not set here.
                    holder.accountForText.setText(dbean.getMemo2());
                    String[] date = dbean.getTranDate().split("-");
                    if (date != null && date.length == 3) {
                        holder.dateText.setText(date[1] + "-" + date[2]);
                    }
                }

        }else if ("06".equals(bean.getRemindType()) || "07".equals(bean.getRemindType())) {
            holder.layoutYield.setVisibility(View.VISIBLE);

            // The three zero spellings "0", "0.00" and "0.000" are written directly as "0.000%"
            // without calling Util.formatIncomeRate; any other value is formatted and then given a
            // "%" suffix.
            if ("0".equals(bean.getGuestRatio())||"0.00".equals(bean.getGuestRatio())||
                    "0.000".equals(bean.getGuestRatio())) {
                holder.yieldRateText.setText("0.000%");
            }else {
                String rate = Util.formatIncomeRate(bean.getGuestRatio());
                holder.yieldRateText.setText(rate +"%");
            }
            
            // The start amount gets a suffix after formatting. The deadline is first written with
            // its unit, then overwritten for the two special values: "0" gets fixed text and the
            // empty string gets "--".
            holder.buyMoneyText.setText(Util.formatCalendarAmount(bean.getStartAmt()) + "元起");
            holder.deadlineText.setText(bean.getPrdDeadLine()+"天");
            if ("0".equals(bean.getPrdDeadLine())) {
                holder.deadlineText.setText("无固定期限");
            }else if ("".equals(bean.getPrdDeadLine())) {
                holder.deadlineText.setText("--");
            }
            // Types 06 and 07 differ only in the prefix put before the product name and in the
            // icon drawable.
            if ("06".equals(bean.getRemindType())) {
                holder.productTitle.setText("(专属)" + bean.getPrdName());
                holder.productIcon.setBackgroundResource(R.drawable.calendar_big_icon_zhuan);
            }else {
                holder.productTitle.setText("(推荐)" + bean.getPrdName());
                holder.productIcon.setBackgroundResource(R.drawable.calendar_small_icon_bao);
            }
            holder.productIcon.setText("");
        } else if ("04".equals(bean.getRemindType()) || "05".equals(bean.getRemindType())
                || "11".equals(bean.getRemindType())) {

            holder.layoutRepay.setVisibility(View.VISIBLE);

            // Types 04 and 11 both show a formatted repayment amount from getHuanAmt, but only 04
            // adds a unit suffix after it; each branch clears the icon text and sets its drawable.
            if ("04".equals(bean.getRemindType())) {
                holder.repayTitle.setText("信用卡还款");
                holder.repayContent.setText("应还金额：" + Util.formatCalendarAmount(bean.getHuanAmt()) +"元");
                holder.repayIcon.setText("");
                holder.repayIcon.setBackgroundResource(R.drawable.calendar_small_icon_huan);
            }else if ("05".equals(bean.getRemindType())) {
                // Type 05 takes its title from the system name and shows fixed content text in
                // place of an amount.
                holder.repayTitle.setText(bean.getSysName());
                holder.repayContent.setText("查看详情");
                holder.repayIcon.setText("");
                holder.repayIcon.setBackgroundResource(R.drawable.calendar_ico_warn);
            }else if ("11".equals(bean.getRemindType())) {
                holder.repayTitle.setText("贷款还款");
                holder.repayContent.setText("应还金额：" + Util.formatCalendarAmount(bean.getHuanAmt()));
                holder.repayIcon.setText("");
                holder.repayIcon.setBackgroundResource(R.drawable.calendar_small_icon_huan);
            }
            
        } else if ("08".equals(bean.getRemindType()) || "09".equals(bean.getRemindType())
                || "12".equals(bean.getRemindType())) {
            
            holder.layoutProduct.setVisibility(View.VISIBLE);

            // Types 08, 09 and 12 share this section, and all three fill the name, the formatted
            // buy amount, the deadline and the close date.
            holder.productTitleSmall.setText(bean.getPrdName());
            holder.buyMoneyTextSmall.setText(Util.formatCalendarAmount(bean.getBugAmt()));
            holder.deadlineTextSmall.setText("期限:"+bean.getPrdDeadLine() + "天");
            // The deadline checks run in order, so "0" and the empty string win over the type 12
            // rule. A type 12 bean whose deadline is 30 and whose SNDFLAG is anything but "1"
            // shows the minimum-holding text with 30, while one with deadline "0" still gets the
            // fixed text for "0".
            if ("0".equals(bean.getPrdDeadLine())) {
                holder.deadlineTextSmall.setText("期限:无固定期限");
            }else if ("".equals(bean.getPrdDeadLine())) {
                holder.deadlineTextSmall.setText("期限:--");
            }else if ("12".equals(bean.getRemindType()) 
                    && !"1".equals(bean.getSNDFLAG())) {
                holder.deadlineTextSmall.setText("期限:最短持有"+ bean.getPrdDeadLine() +"天");
            }
            holder.closeDateText.setText("到期日：" + bean.getCloseDate());

            // Only for type 12 is a close date of "0" replaced by "--"; types 08 and 09 show "0"
            // as it is.
            if ("12".equals(bean.getRemindType()) 
                    && "0".equals(bean.getCloseDate())) {
                holder.closeDateText.setText("到期日："+"--");
            }            
            // Types 08 and 12 have their own icon drawables, and 09 falls through to the else
            // branch; each branch clears the icon text.
            if ("08".equals(bean.getRemindType())) {
                holder.productIconSmall.setBackgroundResource(R.drawable.calendar_small_icon_dao);
                holder.productIconSmall.setText("");
            }else if ("12".equals(bean.getRemindType())) {
                holder.productIconSmall.setBackgroundResource(R.drawable.calendar_ico_kfr);
                holder.productIconSmall.setText("");
            }else {
                holder.productIconSmall.setBackgroundResource(R.drawable.calendar_small_icon_tou);
                holder.productIconSmall.setText("");
            }
        }else if ("111".equals(bean.getRemindType())) {
            // Type 111 is a heading row that shows only the current date string, with no action
            // buttons.
            holder.layoutDateTitle.setVisibility(View.VISIBLE);
            holder.dateTitleText.setText(bean.getCurrentDate());
        }
        
        return convertView;
    }
    
    /** listView item子view 的句柄引用 */
    public static class ViewHolder{        
        /**
         * The bean shown by the row that owns this holder, replaced on every bind.
         */
        CalendarDetailBean bean = null;

        /**
         * Only one of the six section layouts below is visible at a time, and each group of text
         * views is found inside its own layout.
         */
        View layoutActions = null;
        TextView actionIcon = null;//01 02 03
        TextView linkManText = null;
        TextView moneyText = null;
        TextView remarkText = null;
        TextView deleteButton = null;
        TextView modifyButton = null;
        
        View layoutYield = null;
        TextView productIcon = null;//06 07
        TextView productTitle = null;
        TextView yieldRateText = null;
        TextView deadlineText = null;
        TextView buyMoneyText = null;
        
        View layoutRepay = null;
        TextView repayIcon = null;//04 05 11
        TextView repayTitle = null;
        TextView repayContent = null;
        
        View layoutProduct = null;
        TextView productIconSmall = null;//08 09 12
        TextView productTitleSmall = null;
        TextView buyMoneyTextSmall = null;
        TextView deadlineTextSmall = null;
        TextView closeDateText = null;
        
        View layoutAccount = null;
        TextView accountForText = null;//00
        TextView amountText = null;
        TextView dateText = null;
        
        View layoutDateTitle = null;//111
        TextView dateTitleText = null;
        
    }   
}
