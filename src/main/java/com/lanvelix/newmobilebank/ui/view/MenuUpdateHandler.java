/*
 * Applies menu update states to a single menu item view on the handler's looper. Each message
 * carries that item view in obj and a state code in what. Code 0 shows an updating label and
 * spinner. Codes 1 and 4 restore the name from the "menu_name" extra, hide the spinner and update
 * icon, write the menu XML and re-enable the item. Code 2 restores the name but shows the update
 * icon. Codes 1 and 2 also release the grid view's downloadPool, and 2 stops it first.
 */
package com.lanvelix.newmobilebank.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.util.CyberMainMenuUtil;
import com.garretor.bank.mobile.R;

/**
 * 更新菜单的handler
 */
class MenuUpdateHandler extends Handler {
  final CyberPagerMenuGridView gridView ;
  /**
   * Messages are handled on the given looper's thread; because every case changes views, that
   * looper has to be the UI thread's.
   */
  MenuUpdateHandler(CyberPagerMenuGridView cyberPagerMenuGridView, Looper looper) {
    super(looper);
    this.gridView = cyberPagerMenuGridView;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // The object must be a view containing menu_name and menu_update_pro, otherwise the cast
        // or the following calls throw.
        View updateView = (View) msg.obj;
        TextView menutTextView = (TextView) updateView.findViewById(R.id.menu_name);
        menutTextView.setText("更新中");
        ProgressBar progressBar = (ProgressBar)updateView.findViewById(R.id.menu_update_pro);
        progressBar.setVisibility(View.VISIBLE);
        
        break;
      case 1:
        View updateView1 = (View) msg.obj;
        TextView menutTextView1 = (TextView) updateView1.findViewById(R.id.menu_name);
        Bundle b = msg.getData();
        menutTextView1.setText(b.getString("menu_name"));
        ProgressBar progressBar1 = (ProgressBar)updateView1.findViewById(R.id.menu_update_pro);
        progressBar1.setVisibility(View.GONE);
        ImageView imageView1 = (ImageView)updateView1.findViewById(R.id.menu_update_icon);
        imageView1.setVisibility(View.GONE);
        CyberMainMenuUtil.writeMenuXml();
        updateView1.setEnabled(true);
        // Unlike code 2, the pool reference is dropped here without calling stop().
        gridView.downloadPool = null;
        
        break;
      case 2:
        View updateView3 = (View) msg.obj;
        TextView menutTextView3 = (TextView) updateView3.findViewById(R.id.menu_name);
        Bundle b3 = msg.getData();
        menutTextView3.setText(b3.getString("menu_name"));
        ProgressBar progressBar3 = (ProgressBar)updateView3.findViewById(R.id.menu_update_pro);
        progressBar3.setVisibility(View.GONE);
        ImageView imageView3 = (ImageView)updateView3.findViewById(R.id.menu_update_icon);
        // The update icon is made visible here, while codes 1 and 4 hide it.
        imageView3.setVisibility(View.VISIBLE);
        updateView3.setEnabled(true);
        // The null check covers a pool that an earlier code 1 or 2 message has already released.
        if(gridView.downloadPool != null){
          gridView.downloadPool.stop();
        }
        gridView.downloadPool = null;
        break;
        
      // Same as case 1 but keeps downloadPool. Code 3 has no case and falls to default.
      case 4:
        View updateView4 = (View) msg.obj;
        TextView menutTextView4 = (TextView) updateView4.findViewById(R.id.menu_name);
        Bundle b4 = msg.getData();
        menutTextView4.setText(b4.getString("menu_name"));
        ProgressBar progressBar4 = (ProgressBar)updateView4.findViewById(R.id.menu_update_pro);
        progressBar4.setVisibility(View.GONE);
        ImageView imageView4 = (ImageView)updateView4.findViewById(R.id.menu_update_icon);
        imageView4.setVisibility(View.GONE);
        CyberMainMenuUtil.writeMenuXml();
        updateView4.setEnabled(true);
        
        break;
      // Unknown codes leave the view as it is.
      default:
        break;
    }
  }
}
