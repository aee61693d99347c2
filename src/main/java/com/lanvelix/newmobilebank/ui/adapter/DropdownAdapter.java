/*
 * Backs the popup list of saved login names. Each row is a button labelled from displayNames, and
 * its DropdownItemClickListener takes the username at the same index from usernames, so the two
 * lists must be index-aligned. The listener also uses this adapter's input field and popup.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvelix.cbframework.storage.StorageRegistry;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

/**
 * 弹出菜单，显示登录用户名列表
 */
public class DropdownAdapter extends BaseAdapter {

    private Context context;
    PopupWindow popupWindow;
    EditText inputField;
    ArrayList<String> usernames = null;
    ArrayList<String> displayNames = null;
    StorageRegistry helper = StorageRegistry.INSTANCE;

    public DropdownAdapter(Context context, ArrayList<String> list,PopupWindow popwindow, EditText etext, ArrayList<String> displayNames) {

        super();
        this.context = context;
        this.usernames = list;
        this.popupWindow = popwindow;
        this.inputField = etext;
        this.displayNames = displayNames;

    }

    @Override
    public int getCount() {
        // Row count follows displayNames only; usernames needs at least as many entries, or a
        // click fails when it looks up the index.
        return displayNames != null && displayNames.size()>0 ? displayNames.size():0;
    }

    @Override
    public Object getItem(int position) {
        return displayNames != null && displayNames.size()>0 ? displayNames.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each row gets
        // its own listener for its position.
        View view = LayoutInflater.from(context).inflate(R.layout.login_downpoll_list_item, parent, false);
        MyCommonButton btnUsername = (MyCommonButton) view.findViewById(R.id.tv_name);
        btnUsername.setColorStyle(Color.BLACK, Color.WHITE);
        btnUsername.setText(displayNames.get(position));
        btnUsername.setOnClickListener(new DropdownItemClickListener(this, position));
        LinearLayout firstLine =null;
        // The last row shows the long divider line and every other row the short one; only the
        // chosen line is made visible.
        if(displayNames.size() -1 == position){
            // the last item
            firstLine = (LinearLayout) view.findViewById(R.id.under_button_long_line);
        }else{
            firstLine = (LinearLayout) view.findViewById(R.id.under_button_short_line);
        }
        firstLine.setVisibility(View.VISIBLE);
        return view;
    }

}
