/*
 * Collects a payee's name and mobile number, lists the bank accounts attached to that payee, and
 * submits them one at a time. onCreate binds the views, then loadIntent reads the extras to
 * prefill the fields and choose a mode. In editable mode the confirm button is shown; in read-only
 * mode the modify link is shown, the fields are disabled and payees are refetched on every resume.
 * Accounts returned by AddBankCardActivity reach onActivityResult and are appended to payees
 * through addPayee, which posts the list to the handler. On confirm the list is copied into
 * pendingPayees and saveNext drains it, submitting each entry on the single-thread pool.
 */
package com.lanvelix.newmobilebank.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.Util;
import com.garretor.bank.mobile.R;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;

public class AddPayeeActivity extends BaseActivity implements View.OnClickListener {

    ListView payeeList;
    EditText nameEdit;
    EditText phoneEdit;
    private Button addButton;
    private MyCommonButton confirmButton;
    private TextView modifyText;
    private RelativeLayout titleBar;
    private ImageButton backButton;
    private TextView titleView;
    /**
     * Queue of payees still to submit; saveNext takes from its head and removes each entry before
     * sending it.
     */
    private ArrayList<Pagee> pendingPayees;
    /**
     * Taken from the "isHiden" extra, defaulting to true. True gives the editable add mode with
     * the confirm button and full account numbers. False gives the read-only mode with the modify
     * link, transfer buttons, masked account numbers and a payee fetch in onResume.
     */
    private boolean isHidden;
    /**
     * Height last written by setListViewHeight.
     */
    private int listHeight;
    /**
     * Forwarded to ModifyPayeeActivity; replaced when a 300 result carries a non-empty
     * "reccnoSshow".
     */
    String reccnoShow;

    private static final int MSG_PAYEE_LIST = 0;
    PayeeAdapter adapter;
    /**
     * Set only by the confirm button. saveNext closes the screen with result 400 only when this is
     * true, so a queue drained after a 100 result leaves the screen open.
     */
    boolean saveRequested = false;
    /**
     * Accounts shown in the list. addPayee appends to it, confirm copies it, and the modify link
     * passes it on.
     */
    ArrayList<Pagee> payees = new ArrayList<Pagee>();

    boolean loaded = false;

    /**
     * PayeeHandler receives the activity; addPayee posts MSG_PAYEE_LIST messages to it.
     */
    Handler handler = new PayeeHandler(this);
    /**
     * Phone text saved before AddBankCardActivity opens and written back into the field after a
     * 100 result.
     */
    String pendingNumber;
    int lastKeyCode;
    /**
     * "1" when the incoming payee has ISSELF "1", and "2" when another payee is viewed read-only;
     * otherwise it stays null.
     */
    String payeeType;
    /**
     * Last account returned with result code 200; confirm refuses to save while this is null.
     */
    private Pagee selectedPayee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pagee_activity);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initUI();
        setListeners();
        loadIntent();
        setListViewHeight(payeeList);
    }

    @Override
    protected void initUI() {
        super.initUI();
        titleView = (TextView) this.findViewById(R.id.id_webview_title_centertext);
        payeeList = (ListView) this.findViewById(R.id.listview);
        nameEdit = (EditText) this.findViewById(R.id.et_name);
        phoneEdit = (EditText) this.findViewById(R.id.et_number);
        addButton = (Button) this.findViewById(R.id.btn_add);
        titleBar = (RelativeLayout) this.findViewById(R.id.common_title);
        backButton = (ImageButton) this.findViewById(R.id.id_webview_title_leftbutton);
        confirmButton = (MyCommonButton) this.findViewById(R.id.btn_confirm);
        modifyText = (TextView) this.findViewById(R.id.id_webview_title_righttext);
        modifyText.setText("修改");
    }

    public void loadIntent() {
        Intent intentData = getIntent();
        Pagee pagee = intentData.getParcelableExtra("pagees");
        isHidden = intentData.getBooleanExtra("isHiden", true);
        if (!isHidden) {
            titleBar.setVisibility(View.VISIBLE);
        }
        String title = intentData.getStringExtra("title");
        reccnoShow = intentData.getStringExtra("reccnoSshow");
        if (pagee != null) {
            nameEdit.setText(pagee.getRECACCNAME());
            // A non-empty number without spaces is reformatted by Util.formatPhoneNo. Otherwise
            // the hint is cleared and the raw value is shown as is, which covers empty numbers and
            // numbers that already contain spaces.
            if (!TextUtils.isEmpty(pagee.getACCPHONE()) && !pagee.getACCPHONE().contains(" ")) {
                String phoneNo = Util.formatPhoneNo(pagee.getACCPHONE());
                phoneEdit.setText(phoneNo);
            } else {
                phoneEdit.setHint("");
                phoneEdit.setText(pagee.getACCPHONE());
            }
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!isHidden) {
            modifyText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            nameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
        } else {
            modifyText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        // Runs after the mode block so it can override it: a payee marked ISSELF "1" never shows
        // the modify link, even in read-only mode.
        if ((pagee != null) && ("1".equals(pagee.getISSELF()))) {
            modifyText.setVisibility(View.GONE);
            payeeType = "1";
        } else if ((pagee != null) && !isHidden) {
            payeeType = "2";
            modifyText.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        modifyText.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PayeeAccountTextWatcher(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read-only mode reloads the list each time the screen comes back, for example after
        // ModifyPayeeActivity returns.
        if (!isHidden) {
            fetchPayees();
        }
    }

    /**
     * Reads the outer payees and isHidden directly, so rows always reflect the activity's current
     * list and mode.
     */
    class PayeeAdapter extends BaseAdapter {
        final AddPayeeActivity activity = AddPayeeActivity.this;

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.add_pagee_activity_list_item, null);
                holder.accountText = (TextView) convertView.findViewById(R.id.tv_account);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.transferButton = (Button) convertView.findViewById(R.id.btn_transfer);
                holder.dividerView = convertView.findViewById(R.id.view_devider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (payees != null) {
                Pagee data = payees.get(position);
                if (data != null) {
                    // Editable mode shows the full RECACCNO; read-only mode shows the
                    // RECACCNO_Show form.
                    if (isHidden) {
                        holder.accountText.setText(data.getRECACCNO());
                    } else {
                        holder.accountText.setText(data.getRECACCNO_Show());
                    }
                    holder.typeText.setText(data.getBRANCHNAME());
                }
            }
            holder.transferButton.setVisibility(isHidden ? View.GONE : View.VISIBLE);
            // The listener is bound on every call, because a recycled row would otherwise keep the
            // position of the item it showed before.
            bindTransferClick(holder.transferButton, position);
            return convertView;
        }

        private void bindTransferClick(Button transferButton, int position) {
            transferButton.setOnClickListener(new PayeeItemClickListener(this, position));
        }

        @Override
        public int getCount() {
            return payees.size();
        }

        @Override
        public Object getItem(int position) {
            return payees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Child views cached in each row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView accountText;
        TextView typeText;
        Button transferButton;
        View dividerView;
    }

    public void fetchPayees() {
        // Uses the same single-thread pool as submitPayee, so a fetch queues behind any
        // submissions already waiting.
        ThreadManager.getSinglePool().execute(new QueryPayeeRunnable(this));
    }

    /**
     * Sums the measured height of every row plus the dividers between rows, so the ListView shows
     * all rows without scrolling. For example, 3 rows of 60px with 1px dividers give 60*3 + 1*2 =
     * 182. When adapter is null nothing changes.
     */
    public void setListViewHeight(ListView listView) {
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listHeight = params.height;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_add:
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    DialogCenter.showMessageDialogWithAlert(this, "姓名不能为空");
                    return;
                }
                pendingNumber = phoneEdit.getText().toString();
                intent = new Intent(this, AddBankCardActivity.class);
                // A title containing "收款人信息" sends isAddNow false. Any other title sends isAddNow
                // true together with the typed name. Both cases use request code 100.
                if (titleView.getText().toString().contains("收款人信息")) {
                    intent.putExtra("isAddNow", false);
                } else {
                    intent.putExtra("isAddNow", true);
                    intent.putExtra("name", nameEdit.getText().toString());
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_confirm:
                String name = nameEdit.getText().toString();
                String phone = phoneEdit.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    DialogCenter.showMessageDialogWithAlert(this, "您输入的姓名不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(name)) {
                    // The name must start with a word character or a CJK ideograph. It may
                    // continue with dots, spaces, the middle dot, word characters, CJK ideographs,
                    // and full-width or ASCII parentheses. For example, "张·三" passes and "·张"
                    // fails.
                    if (!name.matches("^[\\w\u4e00-\u9fa5][. \u00b7.\\w\u4e00-\u9fa5\uff08\uff09()]*$")) {
                        DialogCenter.showMessageDialogWithAlert(this, "您输入的姓名不符合规范");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(phone)) {
                    // The phone number is optional. When given, spaces are removed and the rest
                    // must be 11 digits starting with 1, so "138 0000 0000" passes.
                    if (!phone.replaceAll(" ", "").matches("^[1][0-9]{10}")) {
                        DialogCenter.showMessageDialogWithAlert(this, "您输入的手机号不符合规范");
                        return;
                    }
                }
                if (selectedPayee == null) {
                    DialogCenter.showMessageDialogWithAlert(this, "请添加银行账号信息!");
                    return;
                }
                if (selectedPayee != null) {
                    saveRequested = true;
                    // Copies the list, so that removing entries from the queue in saveNext leaves
                    // the displayed payees intact.
                    pendingPayees = new ArrayList<Pagee>(payees);
                    saveNext();
                }
                break;
            case R.id.id_webview_title_leftbutton:
                finish();
                break;
            case R.id.id_webview_title_righttext:
                // Opens the editor with the whole list; a 300 result from it triggers a refetch.
                intent = new Intent(this, ModifyPayeeActivity.class);
                intent.putParcelableArrayListExtra("pagees", payees);
                intent.putExtra("reccnoSshow", reccnoShow);
                startActivityForResult(intent, 100);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 carries a single payee to submit immediately. Result 200 adds an account to
        // the list, result 404 closes the screen, and result 300 refreshes the list.
        if ((resultCode == 100) && (data != null)) {
            Pagee payee = data.<Pagee> getParcelableExtra("pagee");
            pendingPayees = new ArrayList<Pagee>();
            pendingPayees.add(payee);
            saveNext();
            // Runs after saveNext has already read the phone field, so the restored text is not
            // part of that submission.
            phoneEdit.setText(pendingNumber);
        } else if ((resultCode == 200) && (data != null)) {
            // Locks the name field when the account screen sets nameFlag.
            if (data.getBooleanExtra("nameFlag", false)) {
                nameEdit.setEnabled(false);
            }
            // Stored so that confirm no longer shows the missing-account alert.
            selectedPayee = data.<Pagee> getParcelableExtra("pagee");
            addPayee(selectedPayee);
        } else if (resultCode == 404) {
            finish();
        } else if (resultCode == 300) {
            if ((data != null) && !TextUtils.isEmpty(data.getStringExtra("reccnoSshow"))) {
                reccnoShow = data.getStringExtra("reccnoSshow");
            }
            fetchPayees();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Overwrites the queue head's name and phone with the form values, removes it, and submits it
     * with action 1. When the queue is null or empty, it deletes the payee-management speech
     * grammar and, if confirm started the save, finishes with result 400.
     */
    final void saveNext() {
        if ((pendingPayees != null) && (pendingPayees.size() > 0)) {
            // 修改收款人姓名,手机号
            Pagee payee = pendingPayees.get(0);
            payee.setRECACCNAME(nameEdit.getText().toString());
            // Spaces inserted by formatting are removed before sending, so "138 0000 0000" is sent
            // as "13800000000".
            payee.setRECACCPH(phoneEdit.getText().toString().replaceAll(" ", ""));
            pendingPayees.remove(0);
            submitPayee(payee, 1);
        } else {
            SpeechUtil.deleteGrammarId(SpeechUtil.SOTYPE_PAYEE_MANAGEMENT);
            if (saveRequested) {
                setResult(400, new Intent(this, PayeeManagementActivity.class));
                finish();
            }
        }
    }

    private void submitPayee(Pagee payee, int action) {
        // The single-thread pool runs submissions one at a time, in the order they were queued.
        ThreadManager.getSinglePool().execute(new PayeeRequestRunnable(this, action, payee));
    }

    /**
     * Posts the whole list to handler with what = MSG_PAYEE_LIST (0).
     */
    public void addPayee(Pagee payee) {
        payees.add(payee);
        Message msg = Message.obtain();
        // Sends the live list rather than a copy, so the handler also sees anything appended
        // later.
        msg.obj = payees;
        msg.what = MSG_PAYEE_LIST;
        handler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records every key. Back finishes the screen before the event is passed to super.
        lastKeyCode = keyCode;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
