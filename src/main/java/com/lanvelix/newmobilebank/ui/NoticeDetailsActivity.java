/*
 * Shows one notification from a list passed in the extras, with previous and next buttons to step
 * through the list. onCreate reads the list and index, then runs initViews, updateNavigation and
 * showNotice in that order. updateNavigation hides the button at either end of the list and
 * reloads the current notice from NewsDaoImpl by id. If that notice is unread ("0"), it writes it
 * back as read ("1") and asks the notice list and both left-menu activities held in Parameters to
 * refresh. showNotice copies the loaded notice's title, date and content into the views.
 */
package com.lanvelix.newmobilebank.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelix.mobilebank.database.NewsDaoImpl;
import com.lanvelix.newmobilebank.bean.GeTuiNews;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import java.util.List;

/**
 * 通知详情list界面
 *
 */
public class NoticeDetailsActivity extends Activity implements View.OnClickListener {

    private TextView titleText, noticeTitle, noticeTime, noticeContent;
    private ImageButton backButton;
    private Button lastButton, nextButton;
    private List<GeTuiNews> noticeList;
    private int position;
    private GeTuiNews currentNotice;
    private boolean fromUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetails);
        // An empty placeholder notice lets the showNotice call inside initViews run before
        // updateNavigation loads the real record.
        currentNotice = new GeTuiNews();

        Bundle extra = this.getIntent().getExtras();
        // The "notice_listData" extra is a parcelable list whose first element is itself the
        // notice list. That element is cast without a check.
        noticeList = (List<GeTuiNews>) extra.getParcelableArrayList(
                "notice_listData").get(0);
        // This is the index into noticeList, or 0 if the extra is missing.
        position = extra.getInt("notice_position");
        // This flag is passed on unchanged to markRead.
        fromUser = extra.getBoolean("isUser");

        initViews();
        updateNavigation();
        showNotice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.trackPageEnterInfo(getClass().getName());
    }

    private void updateNavigation() {
        // Index 0 hides the previous button and the last index hides the next button. For example,
        // with 3 notices at position 2, only previous shows; with a single notice, both are
        // hidden.
        if (position == 0) {
            lastButton.setVisibility(View.GONE);
        } else {
            lastButton.setVisibility(View.VISIBLE);
            lastButton.setBackgroundResource(R.drawable.btn_style_long_white_red);
        }
        if (noticeList.size() - 1 == position) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setBackgroundResource(R.drawable.btn_style_long_white_red);
        }

        NewsDaoImpl dao = new NewsDaoImpl(this);
        // The displayed notice is re-read from the database using the id of the list entry, so a
        // record with that id must exist.
        currentNotice = dao.findById(noticeList.get(position).get_id());
        // Only an unread notice triggers the database write and refresh calls. One already marked
        // "1" changes nothing.
        if ("0".equals(currentNotice.getHasread())) {
            currentNotice.setHasread("1");
            dao.update(currentNotice);
            // Each static screen reference is checked for null and skipped when it is not set.
            if (Parameters.noticeActivity != null) {
                Parameters.noticeActivity.markRead(fromUser, position);
            }
            if (Parameters.leftMenu_MainActivity != null) {
                Parameters.leftMenu_MainActivity.loadNoticeCount(true);
            }
            if (Parameters.leftMenu_LastActivity != null) {
                Parameters.leftMenu_LastActivity.loadNoticeCount(true);
            }
        }

    }

    /**
     * 初始化View 和 Data
     */
    protected void initViews() {
        titleText = (TextView) this
                .findViewById(R.id.id_webview_title_centertext);
        backButton = (ImageButton) this
                .findViewById(R.id.id_webview_title_leftbutton);
        lastButton = (Button) this.findViewById(R.id.noticedetail_last);
        nextButton = (Button) this.findViewById(R.id.noticedetail_next);

        titleText.setText("通知消息");
        noticeTitle = (TextView) this.findViewById(R.id.noticedetail_title);
        noticeTime = (TextView) this.findViewById(R.id.noticedetail_time);
        noticeContent = (TextView) this.findViewById(R.id.noticedetail_content);

        // At this point only the placeholder is shown; onCreate shows the real notice once
        // updateNavigation has loaded it.
        showNotice();

        backButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void showNotice() {
        noticeTitle.setText(currentNotice.getTitle());
        noticeTime.setText(currentNotice.getDate());
        noticeContent.setText(currentNotice.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_webview_title_leftbutton:
                onBackPressed();
                break;

            case R.id.noticedetail_last:
                // This uses the same bounds as updateNavigation, and shows a toast instead of
                // moving past either end.
                if (position == 0) {
                    Toast.makeText(getApplicationContext(), "无上一条！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The index changes before updateNavigation, so the database read and
                    // read-marking apply to the new notice, which showNotice then displays.
                    position = position - 1;
                    updateNavigation();
                    showNotice();
                }
                break;

            case R.id.noticedetail_next:
                if (noticeList.size() - 1 == position) {
                    Toast.makeText(getApplicationContext(), "无下一条！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    position = position + 1;
                    updateNavigation();
                    showNotice();
                }
                break;
            default:
                break;
        }
    }
}
