/*
 * Shows up to six small reminder icons for a calendar grid cell. showReminders or
 * showLimitedReminders first hides all six slots. They keep the first alert of each remind type
 * whose flag is "0", sort those by AlertInfo's natural order and fill slot one, two and so on in
 * that order. bindLevel maps a slot number to its TextView and bindIcon picks the background from
 * the remind type. Slots one to four report clicks with a toast naming the slot, but only when the
 * view was built with the context-only constructor.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.newmobilebank.bean.AlertInfo;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.ui.adapter.CalendarGridAdapter;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindIconView extends FrameLayout implements View.OnClickListener{
    Context context;
    /**
     * Slot views filled in order by bindLevel; slots five and six never receive a click listener.
     */
    TextView levelOneView;
    TextView levelTwoView;
    TextView levelThreeView;
    TextView levelFourView;
    TextView levelFiveView;
    TextView levelSixView;

    /**
     * Only this constructor registers click listeners; views inflated from XML go through the
     * other two, and their slots ignore clicks.
     */
    public RemindIconView(Context context) {
        super(context);
        initViews(context);
        setClickListeners();
    }

    private void setClickListeners() {
        levelOneView.setOnClickListener(this);
        levelTwoView.setOnClickListener(this);
        levelThreeView.setOnClickListener(this);
        levelFourView.setOnClickListener(this);
    }

    public RemindIconView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    public RemindIconView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates the icon layout into this FrameLayout and keeps the six slot views; every other
     * method uses these fields, so this must run first.
     */
    private void initViews(Context context) {
        this.context = context;
        View combo = inflate(this.context, R.layout.calendar_month_gridview_item_remind_icon_view, this);
        levelOneView = (TextView) combo.findViewById(R.id.textview_calendar_item_one_level);
        levelTwoView = (TextView) combo.findViewById(R.id.textview_calendar_item_two_level);
        levelThreeView = (TextView) combo.findViewById(R.id.textview_calendar_item_three_level);
        levelFourView = (TextView) combo.findViewById(R.id.textview_calendar_item_four_level);
        levelFiveView = (TextView) combo.findViewById(R.id.textview_calendar_item_two_five);
        levelSixView = (TextView) combo.findViewById(R.id.textview_calendar_item_six_level);
    }

    /**
     * Hides the whole view; nothing in this class makes it visible again.
     */
    public void hide(){
        if(this.getVisibility() != View.GONE){
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Protected so a subclass can replace the default toast with its own handling of slot number
     * i, which is 1 to 4.
     */
    protected void onLevelClicked(int i) {
        ToastCreater.showToast(context, "click:" + i);
    }

    @Override
    public void onClick(View v) {
        if(v == levelOneView){ 
            onLevelClicked(1);
        }else if(v == levelTwoView){
            onLevelClicked(2);
        }else if(v == levelThreeView){
            onLevelClicked(3);
        }else if(v == levelFourView){
            onLevelClicked(4);
        }
    }

    /**
     * Every slot is hidden first, so slots not filled below stay hidden; a null list leaves the
     * view with no icons.
     */
    public void showReminders(List<AlertInfo> reminders) {
        if(levelOneView.getVisibility() != View.GONE){
            levelOneView.setVisibility(View.GONE);
        }
        if(levelTwoView.getVisibility() != View.GONE){
            levelTwoView.setVisibility(View.GONE);
        }
        if(levelThreeView.getVisibility() != View.GONE){
            levelThreeView.setVisibility(View.GONE);
        }
        if(levelFourView.getVisibility() != View.GONE){
            levelFourView.setVisibility(View.GONE);
        }
        
        if(levelFiveView.getVisibility() != View.GONE){
            levelFiveView.setVisibility(View.GONE);
        }
        
        if(levelSixView.getVisibility() != View.GONE){
            levelSixView.setVisibility(View.GONE);
        }

        if(null != reminders){
            Map<String, Object> remindTypeMap = new HashMap<String, Object>();
            
            List<AlertInfo> remindInfoList = new ArrayList<AlertInfo>();
            
            int s = reminders.size();
            for(int i=0; i<s; i++){
                AlertInfo bean = reminders.get(i);
                String remindFlag = bean.getRemindFalg();
                // Only alerts whose flag equals "0" are shown; a null flag is skipped as well,
                // because equals is called on the constant.
                if(!"0".equals(remindFlag)){
                    continue;
                }
                // The map serves as a set of remind types already taken, so only the first alert
                // of each type is kept; for example types 02, 05, 02 give two entries, 02 and 05.
                if(!remindTypeMap.containsKey(bean.getRemindType())){
                    remindTypeMap.put(bean.getRemindType(), bean.getRemindType());
                    remindInfoList.add(bean);
                }
            }

            // Caps the slots at six: seven distinct types still fill only slots one to six, while
            // three types fill slots one to three.
            int maxType = 6;
            int len = remindInfoList.size();
            if(len <= maxType){
                maxType = len;
            }
            
            // Sorting uses AlertInfo's own compareTo, so that order decides which types get slots
            // when there are more than six.
            Collections.sort(remindInfoList);
            for(int i=0; i<maxType; i++){
                AlertInfo info = remindInfoList.get(i);
                bindLevel(info, i+1);
            }
        }
    }
    
    /**
     * 返回 是否显示心
     * @param reminders
     * @param levels
     * @return 
     */
    public boolean showLimitedReminders(List<AlertInfo> reminders, int levels) {
        if(levelOneView.getVisibility() != View.GONE){
            levelOneView.setVisibility(View.GONE);
        }
        if(levelTwoView.getVisibility() != View.GONE){
            levelTwoView.setVisibility(View.GONE);
        }
        if(levelThreeView.getVisibility() != View.GONE){
            levelThreeView.setVisibility(View.GONE);
        }
        if(levelFourView.getVisibility() != View.GONE){
            levelFourView.setVisibility(View.GONE);
        }
        
        if(levelFiveView.getVisibility() != View.GONE){
            levelFiveView.setVisibility(View.GONE);
        }
        
        if(levelSixView.getVisibility() != View.GONE){
            levelSixView.setVisibility(View.GONE);
        }

        if(null != reminders){
            Map<String, Object> remindTypeMap = new HashMap<String, Object>();
            
            List<AlertInfo> remindInfoList = new ArrayList<AlertInfo>();
            
            int s = reminders.size();
            // Set when any kept alert has remind type "10"; it is decided before sorting and
            // capping, so it can be true even when that icon falls outside the first levels slots.
            boolean isHeart = false;
            for(int i=0; i<s; i++){
                AlertInfo bean = reminders.get(i);
                String remindFlag = bean.getRemindFalg();
                if(!"0".equals(remindFlag)){
                    continue;
                }
                if(!remindTypeMap.containsKey(bean.getRemindType())){
                    remindTypeMap.put(bean.getRemindType(), bean.getRemindType());
                    remindInfoList.add(bean);
                    if ("10".equals(bean.getRemindType())) { //心形消息
                        isHeart = true;
                    }
                }
            }

            // levels caps the slots; values above six still bind at most six because bindLevel
            // ignores higher slot numbers, and zero or less shows nothing. Example: levels 2 with
            // four kept types fills slots one and two.
            int maxType = levels;
            int len = remindInfoList.size();
            if(len < maxType){
                maxType = len;
            }
            
            Collections.sort(remindInfoList);
            for(int i=0; i<maxType; i++){
                AlertInfo info = remindInfoList.get(i);
                bindLevel(info, i+1);
            }
            return isHeart;
        }
        // A null list clears every slot and reports no heart type.
        return false;
    }
    
    /**
     * Maps slot numbers 1 to 6 onto their TextViews; any other number is ignored.
     */
    private void bindLevel(AlertInfo info, int level){
        switch(level){
        case 1:
            bindIcon(info, levelOneView);
            break;
        case 2:
            bindIcon(info, levelTwoView);
            break;
        case 3:
            bindIcon(info, levelThreeView);
            break;
        case 4:
            bindIcon(info, levelFourView);
            break;
        case 5:
            bindIcon(info, levelFiveView);
            break;
        case 6:
            bindIcon(info, levelSixView);
            break;
        }
    }
    
    private void bindIcon(AlertInfo info, TextView view) {
        // The text is cleared and the generic alert background is set first, so an unrecognised
        // type still shows that default icon.
        view.setVisibility(View.VISIBLE);
        view.setText("");
        view.setBackgroundResource(R.drawable.alert);
        if ("01".equals(info.getRemindType())) { //收款
            view.setBackgroundResource(R.drawable.calendar_small_icon_shou);
        } else if ("02".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_small_icon_zhi);
        } else if ("03".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.ico_chat);
        } else if ("04".equals(info.getRemindType()) || "11".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_small_icon_huan);
        } else if ("05".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_ico_warn);
        } else if ("06".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_small_icon_zhuan);
        } else if ("07".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_small_icon_bao);
        } else if ("08".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_small_icon_dao);
        } else if ("09".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_small_icon_tou);
        } else if ("10".equals(info.getRemindType())) {
            view.setBackgroundResource(R.drawable.calendar_ico_heart);
            // Besides setting the icon, a type "10" alert sets the static
            // CalendarGridAdapter.enabled flag, which this class never resets.
            CalendarGridAdapter.enabled = true;//设置 爱心
        } else if ("12".equals(info.getRemindType())) {
        	view.setBackgroundResource(R.drawable.calendar_ico_kfr);//客服热线
        } else {
            // An unknown remind type keeps the default alert background and shows a long toast.
            Toast.makeText(getContext(), 
                    " setTextFromType  return type is Error", 
                    Toast.LENGTH_LONG).show();
        }
    }
    
}
