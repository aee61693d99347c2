/*
 * Lets the user pick a bank branch for a city, or a city within a province, and hands the choice
 * back as an activity result or, when opened from a web page, through a task callback. The
 * intent's type picks the mode: 2 loads one city's branches into a flat list, and 3 loads
 * provinces into an expandable list and fetches a province's cities when its group is opened. Each
 * server call runs on a ThreadManager pool thread through FrameworkManager.request, stores what it
 * parsed in fields and posts a message code to defaultHandler. handleMessage then builds the
 * adapters and closes the progress dialog. groupData and childData are parallel lists shared by
 * the loaders, the adapter and the click handlers, and the chosen branch position is kept in the
 * "config" preferences under tvTitleKey.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.AddBankCardActivity;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.view.LetterTextView;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the listener for every view wired in setListener, so every selection path ends in a
 * method of this class.
 */
public class EaccBankActivity extends BaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,ExpandableListView.OnGroupExpandListener{

    private static final String STAG = "EaccBankActivity";
    /**
     * Message codes for handleMessage: the two LOAD codes drive the expandable list and
     * EACC_BRANCHES the flat branch list. They must differ from one another and from ERROR,
     * GET_COUNTRY_SUCCESS and GET_CITYINF_BY_PROCODE, since handleMessage picks its case by value.
     */
    private static final int LOAD_PROVINCE_DATA = 1;
    private static final int LOAD_CITY_DATA = 2;
    private static final int EACC_BRANCHES = 3;
    private TextView tv_title;
    private ListView lv_bank;
    /**
     * Row texts used only when citySort is true; both the row text and the section lookup read
     * this list rather than the adapter's own list.
     */
    private ArrayList<String> data;
    private LetterTextView letterTextView;
    /**
     * Taken from the intent; when true, rows show plain names with the letter index visible and no
     * radio buttons.
     */
    private boolean citySort;
    private String country;
    private ExpandableListAdapter expAdapter;
    /**
     * Screen mode from the "type" extra: 2 loads branches, 3 loads provinces, and any other value
     * loads nothing.
     */
    private int type;
    private ImageButton btn_back;
    /**
     * When true and citySort is false, rows hide their divider instead of showing a radio button.
     */
    private boolean isHiden;
    ExpandableListView expandableListView;
    /**
     * This is the index of the group last clicked. requestCities reads it when it is called, not
     * when its request runs.
     */
    int currentGroupPosition;
    /**
     * Holds one city list per entry of groupData at the same index; the lists are created empty
     * when provinces load and are filled in place by requestCities.
     */
    List<List<Map<String,String>>> childData = new ArrayList<List<Map<String,String>>>();
    List<Map<String,String>> groupData = new ArrayList<Map<String,String>>();
    /**
     * Branches parsed from the last successful branch query; its order matches the list rows, so a
     * row position indexes straight into it in onItemClick.
     */
    List<Branches> mbranches;
    /**
     * Preference key for the chosen row position; it stays "defaultKey" until a branch query
     * succeeds and then becomes the queried city name, so each city keeps its own saved position.
     */
    String tvTitleKey = "defaultKey";
    /**
     * City whose branches are queried; set from the intent, then overwritten in requestBranches by
     * the web page's json or by the saved preference.
     */
    String CITYNAME;
    String json;
    boolean mIsFromHtml;
    /**
     * Key into Parameters.taskMap for the web page's pending callback; the entry is completed with
     * success and removed once a choice is made.
     */
    private String mTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_activity);
        MyVoiceServiceView view = (MyVoiceServiceView) findViewById(R.id.ll_myview);
        view.setVisibility(View.GONE);  //隐藏语音服务
        // Views must be found before listeners are attached and before initData writes the title,
        // so these three calls keep this order.
        initView();
        setListener();
        initData();
    }

    private static final int GET_COUNTRY_SUCCESS = 7;

    private static final int ERROR = 4;
    
    private static final int GET_CITYINF_BY_PROCODE=8;

    private void setListener() {
        btn_back.setOnClickListener(this);
        lv_bank.setOnItemClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.id_webview_title_centertext);
        btn_back = (ImageButton) findViewById(R.id.id_webview_title_leftbutton);
        letterTextView = (LetterTextView)findViewById(R.id.letter);
        lv_bank = (ListView)findViewById(R.id.lv_bank);
        expandableListView = (ExpandableListView)findViewById(R.id.exp_listView);

    }

    public void initData() {
        Intent intent = getIntent();
        isHiden = intent.getBooleanExtra("isHiden", false);
        CITYNAME = intent.getStringExtra("CITYNAME");
        String title = intent.getStringExtra("title");
        tv_title.setText(title);
        citySort = intent.getBooleanExtra("citySort", false);
        type = intent.getIntExtra("type", 0);
        country = intent.getStringExtra("country");
        json = intent.getStringExtra("json");
        //是否是h5请求该界面
        mIsFromHtml = intent.getBooleanExtra("isFromHtml", false);
        //h5请求的taskId
        mTaskId = intent.getStringExtra("taskId");
        // Only types 2 and 3 start a request. The progress dialog each one shows is closed when
        // handleMessage handles the result or an error, or directly when no city is known.
        switch (type) {
            case 2:

                SharedPreferences shareperfe = getSharedPreferences("config",
                                                                    MODE_PRIVATE);
                TextUtils.isEmpty(shareperfe.getString("BRANCHNAME", ""));
                requestBranches();

                break;
            case 3:
                //加载省份信息
                requestProvince();
                break;
            default:
                break;
        }

    }

    /**
     * Resolves the city, queries its branches with transaction "PECPBRQY" on a pool thread, and
     * posts EACC_BRANCHES on success or ERROR carrying RETMSG or the exception text.
     */
    public void requestBranches() {

        ProgressDialogCreater.showProgressDialog(EaccBankActivity.this);
        ThreadManager.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {

    			// From a web page the city comes from the json extra, e.g. {"CITYNAME":"X"} gives
    			// "X"; if parsing fails or the key is absent, the exception is logged and the
    			// intent's CITYNAME extra stays. Otherwise the city saved under "CITYNAME" in
    			// "config" replaces it, or "" if none is saved.
    			if(!TextUtils.isEmpty(json) && mIsFromHtml){
					try {
						JSONObject jsonObject = new JSONObject(json);
						if(jsonObject != null){
							CITYNAME = jsonObject.getString("CITYNAME");
						}
					} catch (Exception e) {
						LoggerUtil.exception(e);
					}
    			}else{
	                SharedPreferences shareperfe = getSharedPreferences("config",
	                                                                    MODE_PRIVATE);
	                CITYNAME= shareperfe.getString("CITYNAME", "");
    			}
                try {
                        // With no city there is nothing to query, so only the progress dialog is
                        // closed and the list stays empty.
                        if (!TextUtils.isEmpty(CITYNAME)) {

                            JSONObject requestJsonObject = new JSONObject().put("CITYNAME", CITYNAME);
                            LoggerUtil.debug("pagee:reqjsonobj", requestJsonObject.toString());
                            JSONObject responeJson = FrameworkManager.request(requestJsonObject, "PECPBRQY");
                            if (responeJson != null) {
                                String returnCode = responeJson.getString("RETCODE");
                                // Only RETCODE "AAAAAAA" counts as success; resultList holds the
                                // branch array as a JSON string that Gson maps onto Branches by
                                // field name.
                                if (returnCode.equals("AAAAAAA")) {
                                    
                                    String branchesStr = responeJson.getString("resultList");
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<Branches>>() {
                                    }.getType();
                                    mbranches = gson.fromJson(branchesStr, type);
                                    // tvTitleKey is set before the message is posted so the
                                    // adapter built in handleMessage already reads this city's
                                    // saved position.
                                    tvTitleKey = CITYNAME;
                                    defaultHandler.sendEmptyMessage(EACC_BRANCHES);
                                    
                                }
                                else {
                                    String errMsg = responeJson.getString("RETMSG");
                                    Message msg = Message.obtain();
                                    msg.what = ERROR;
                                    msg.obj = errMsg;// 返回结果错误信息
                                    defaultHandler.sendMessage(msg);
                                }
                            }
                        }else{
                            ProgressDialogCreater.hideProgressDialog();
                        }
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                    defaultHandler.sendMessage(defaultHandler.obtainMessage(ERROR, e.toString()));
                }
            }
        });
    }

    /**
     * Loads the province list with transaction "PECPPROV" and an empty request body, replacing
     * groupData before LOAD_PROVINCE_DATA is posted.
     */
    private void requestProvince() {
        ProgressDialogCreater.showProgressDialog(EaccBankActivity.this);
        ThreadManager.getSinglePool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // 设置json
                    JSONObject requestJsonObject = new JSONObject();

                    JSONObject responeJson = FrameworkManager.request(requestJsonObject,
                                                                      "PECPPROV");
                    if (responeJson != null) {
                        // optString yields "" when RETCODE is absent, so such a reply is reported
                        // as an error instead of throwing.
                        String returnCode = responeJson.optString("RETCODE");
                        if (TextUtils.isEmpty(returnCode)) {
                            Message msg = Message.obtain();
                            msg.what = ERROR;
                            msg.obj = "RETCODE NULL!!!";
                            defaultHandler.sendMessage(msg);
                        }
                        else if (returnCode.equals("AAAAAAA")) {
                            String provinceStr = responeJson.getString("resultList");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Map<String, String>>>() {
                            }.getType();
                            // Each province map is expected to carry "PROVINCE", which the adapter
                            // shows and onGroupClick sends in the city query, and "PROCODE", which
                            // child clicks return.
                            groupData=gson.fromJson(provinceStr, type);
                            LoggerUtil.debug(STAG, "++++++" + groupData.toString());
                            
                            defaultHandler.sendEmptyMessage(LOAD_PROVINCE_DATA);
                            
                        }else{
                                String errMsg = responeJson.getString("RETMSG");
                                Message msg = Message.obtain();
                                msg.what = ERROR;
                                msg.obj = errMsg;// 返回结果错误信息
                                defaultHandler.sendMessage(msg);
                            }
                    }

                } catch (Exception e) {
                    LoggerUtil.exception(e);
                    defaultHandler.sendMessage(defaultHandler.obtainMessage(ERROR, e.toString()));
                }
            }
        });
    }

    /**
     * 定义listview的数据适配器
     * @param <T>
     */
    private class MyAdapter<T> extends BaseAdapter implements SectionIndexer{
        private List<T> list;

        /**
         * The context argument is not kept; rows are inflated with the application context.
         */
        public MyAdapter(List<T> list, Context context) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),
                                           R.layout.bank_activity_list_item, null);

                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.divider = convertView.findViewById(R.id.view_divder);
                holder.rd_select = (RadioButton) convertView.findViewById(R.id.rd_select);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // In citySort mode the row text comes from data, not from list, and only the first row
            // hides its divider.
            if (citySort) {
                holder.rd_select.setVisibility(View.GONE);
                letterTextView.setVisibility(View.VISIBLE);
                lv_bank.setDivider(null);
                if (position == 0) {
                    holder.divider.setVisibility(View.GONE);
                }
                holder.tv_name.setText(data.get(position));

            }
            else {
                if (isHiden) {
                    holder.divider.setVisibility(View.GONE);
                }
                else {
                    holder.rd_select.setVisibility(View.VISIBLE);
                }
                // The position saved under the current tvTitleKey is read on every bind, and every
                // other row's radio button is unchecked; e.g. a saved 2 leaves row 2 alone and
                // unchecks rows 0, 1 and 3.
                SharedPreferences sharedPreferences = EaccBankActivity.this.getSharedPreferences("config",Context.MODE_APPEND);
                int i = sharedPreferences.getInt(tvTitleKey, 0);

                if (i != position) {
                    holder.rd_select.setChecked(false);
                }


                // Rows show the trimmed BRANCHNAME of the Branches entry at the same position.
                if (type == 2&&list != null) {
                    Branches branches = (Branches)list.get(position);
                    if (branches!=null) {
                        holder.tv_name.setText(branches.getBRANCHNAME());
                    }

                }

            }

            return convertView;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
        /**
         * 返回拼音首字母与分区字母相同的第一项的位置，没有则返回-1
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < data.size(); i++) {
                String l =PingYinUtil.converterToFirstSpell(data.get(i)).substring(0, 1).toUpperCase();
                char firstChar = l.charAt(0);
                if (firstChar ==sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView tv_name;
        View divider;
        RadioButton rd_select;
    }
    // 分行的内部类
    static class Branches {

        /**
         * Field names must match the keys in resultList, since Gson fills them by name, and
         * onItemClick sends the page these same names.
         */
        String BRANCHNO;// 分行编码
        String BRANCHNAME;// 分行名称
        String CITYNAME;// 城市名称
        String AREANO;// 区域代码


        public String getBRANCHNO() {
            return BRANCHNO;
        }

        public void setBRANCHNO(String branchno) {
            BRANCHNO = branchno;
        }

        public String getBRANCHNAME() {
            // Trims surrounding whitespace, e.g. " Main " becomes "Main", for both the row text
            // and the returned extras.
            return BRANCHNAME.trim();
        }

        public void setBRANCHNAME(String branchname) {
            BRANCHNAME = branchname;
        }

        public String getAREANO() {
            return AREANO;
        }

        public void setAREANO(String areano) {
            AREANO = areano;
        }

        public String getCITYNAME() {
            return CITYNAME;
        }

        public void setCITYNAME(String cityname) {
            CITYNAME = cityname;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_PROVINCE_DATA:

                //将要初始化Expandlistview的子项数据
                for (int i = 0; i < groupData.size(); i++) {
                    ArrayList<Map<String, String>> child = new ArrayList<Map<String, String>>();
                    childData.add(child);
                }
                // With country "全国", an extra group and its single fixed child are inserted at
                // index 0 of both lists, so three server provinces move to indices 1 to 3 and
                // alignment holds. That child has AREANO "" and CITYNAME "全国", which is what a
                // click on it returns.
                if ("全国".equals(country)) {
                    //添加一个“全国”的省项
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("PROVINCE", "全国");
                    groupData.add(0, map);
                    //为“全国”的省级项添加子节点
                    Map<String, String> addMap = new HashMap<String, String>();
                    addMap.put("AREANO", "");
                    addMap.put("CITYNAME", "全国");
                    ArrayList<Map<String, String>> arrayList = new ArrayList<Map<String, String>>();
                    arrayList.add(0, addMap);
                    childData.add(0, arrayList);
                }

                lv_bank.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                // 实例化一个expadapter，加载一级级省份信息和二级城市信息
                expAdapter = new SimpleExpandableListAdapter(
                        getApplicationContext(),
                        groupData,
                        R.layout.expandable_listview_item,
                        new String[] { "PROVINCE" }, new int[] { R.id.tv },
                        childData,
                        R.layout.expandable_listview_item,
                        new String[]{"CITYNAME"},
                        new int[] { R.id.tv }
                );

                expandableListView.setAdapter(expAdapter);
                ProgressDialogCreater.hideProgressDialog();
                break;
            // The requested group's children were filled by requestCities, so this makes that group
            // current and toggles it.
            case LOAD_CITY_DATA:
                //加载城市信息
                lv_bank.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                if (expAdapter != null) {
                    // arg1 carries the group index captured when the request started, so a later
                    // click on another group does not redirect this result.
                    currentGroupPosition = msg.arg1;
                    expandGroup();
                }
                ProgressDialogCreater.hideProgressDialog();
                break;
            case EACC_BRANCHES:
                //加载分行信息
                lv_bank.setVisibility(View.VISIBLE);
                // If Gson produced null for resultList, the list is shown without an adapter.
                if (mbranches != null) {
                    MyAdapter adapter = new MyAdapter<Branches>(mbranches, this);
                    lv_bank.setAdapter(adapter);
                }
				ProgressDialogCreater.hideProgressDialog();
                break;
            case ERROR:
            	// Each ERROR message carries a String in obj: RETMSG, "RETCODE NULL!!!" or an
            	// exception's toString().
            	String errMes = (String) msg.obj;
            	ProgressDialogCreater.hideProgressDialog();
            	DialogCenter.showMessageDialogWithAlert(this, errMes);
            	break;
            // The "全国" group's children are built locally, so opening it skips the city request
            // and only toggles the group.
            case GET_COUNTRY_SUCCESS:
                //展开或收起“全国”分组
                if (expAdapter != null) {
                    expandGroup();
                }
                break;
                
            // Posts runnable again, which requests the cities of proName for the group held in
            // currentGroupPosition.
            case GET_CITYINF_BY_PROCODE:
            	defaultHandler.post(runnable);
            	break;
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onClick(View v) {

        if (mIsFromHtml) {
            finish();
        }
        Intent intent = new Intent(this, AddBankCardActivity.class);
        intent.putExtra("result", "");
        setResult(110, null);
        finish();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mIsFromHtml) {
            if (mIsFromHtml) {
                JSONObject jsonObject = new JSONObject();
                // Gson writes the Branches fields under their own names, leaving out null ones by
                // default, so the page receives BRANCHNO, BRANCHNAME, CITYNAME and AREANO. The
                // position is saved under tvTitleKey only after the callback succeeds.
                if (mbranches!=null && mbranches.size()>0) {
                    try {
                        Gson gson = new Gson();
                        String data = gson.toJson(mbranches.get(position));
                        jsonObject.put("data", new JSONObject(data));
                        Parameters.taskMap.get(mTaskId).success(jsonObject);
                        Parameters.taskMap.remove(mTaskId);
                        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt(tvTitleKey, position).commit();
                        finish();
                        return;
                    } catch (Exception e) {
                        LoggerUtil.exception(e);
                    }
                }
            }
            // If the callback path threw or there were no branches, it falls through to an
            // activity result: "branches" holds "name,city", e.g. "Main,CityA", and the branch
            // number goes under "RCVTGFI" in preferences rather than in the intent.
            SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            Intent intent = new Intent(this, AddBankCardActivity.class);
            if (mbranches != null && mbranches.size() != 0) {
                intent.putExtra("branches", mbranches.get(position).getBRANCHNAME() + "," + tvTitleKey);
                edit.putString("RCVTGFI",mbranches.get(position).getBRANCHNO()).commit();
            }
            setResult(100, intent);
            finish();
        } else {
            // Outside the web flow, the branch number travels in the intent as "RCVTGFI", and the
            // tapped position is saved under tvTitleKey, so later binds for this city uncheck
            // every other row.
            SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(tvTitleKey, position);
            Intent intent = new Intent(this, AddBankCardActivity.class);
            if (mbranches != null && mbranches.size() != 0) {
                intent.putExtra("RCVTGFI", mbranches.get(position).getBRANCHNO());
                intent.putExtra("branches", mbranches.get(position).getBRANCHNAME() + "," + tvTitleKey);
            }
            edit.commit();
            setResult(100, intent);
            finish();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        if (mIsFromHtml) {
            if ("全国".equals(country)) {
                try {
                    // The map is the adapter's own child entry, so AREANM is added to it as well
                    // as to the JSON that is sent.
                    Map<String, String> countryMap = (Map<String, String>) expAdapter.getChild(groupPosition, childPosition);
                    countryMap.put("AREANM", "全国");
                    JSONObject jsonObject = new JSONObject();
                    Gson gson = new Gson();
                    String data = gson.toJson(countryMap);
                    jsonObject.put("data", new JSONObject(data));
                    Parameters.taskMap.get(mTaskId).success(jsonObject);
                    Parameters.taskMap.remove(mTaskId);
                    finish();
                } catch (Exception e){
                    LoggerUtil.exception(e);
                }

              } else    {
            Map<String, String> map1 = (Map<String, String>) expAdapter.getChild(groupPosition,
                                                                                 childPosition);
            try {
                SharedPreferences sha = getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sha.edit();
                editor.putString("CITYCODE", map1.get("CITYCODE")).commit();
                JSONObject retjson = new JSONObject();
                JSONObject json = new JSONObject();
                json.put("CITYCODE", map1.get("CITYCODE"));
                json.put("CITYNAME", map1.get("CITYNAME"));
                // PROCODE and PROVINCE come from the group at the same index, which relies on
                // groupData and childData staying aligned.
                json.put("PROCODE", groupData.get(groupPosition).get("PROCODE"));
                json.put("PROVINCE", groupData.get(groupPosition).get("PROVINCE"));
                retjson.put("data", json);
                Parameters.taskMap.get(mTaskId).success(retjson);
                Parameters.taskMap.remove(mTaskId);
                finish();
            } catch (Exception e) {
                LoggerUtil.exception(e);
            }

        }
      }
        // finish() does not end this method, so the web-page branches above also reach this code;
        // "city" is "CITYNAME,tvTitleKey" and "cityCode" is the child's CITYCODE.
        Intent it = new Intent();
        Map<String, String> map1 = (Map<String, String>)expAdapter.getChild(groupPosition, childPosition);
        String displayName = map1.get("CITYNAME");
        Map<String, String> map2=groupData.get(groupPosition);

        it.putExtra("city", displayName+","+tvTitleKey);
        it.putExtra("cityCode", map1.get("CITYCODE"));
        SharedPreferences sha = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sha.edit();
        edit.putString("CITYCODE",  map1.get("CITYCODE"));
        edit.putString("PROVINCE",  map2.get("PROVINCE"));
        edit.putString("PROCODE",  map2.get("PROCODE"));
        edit.commit();

        setResult(100, it);
        finish();
        // Returning false leaves the child click to the list's default handling.
        return false;
    }


    /**
     * Province of the last group whose cities were requested; runnable reads it when it runs, not
     * when it is posted.
     */
    String proName ;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        //如果当前的项处于展开状态，在点击时收起该项
        if (expandableListView.isGroupExpanded(groupPosition) ) {
            expandableListView.collapseGroup(groupPosition);

        }
        else {
            if ("全国".equals(country) && 0 == groupPosition) {
                // Assigning currentGroupPosition after the send still works, because the queued
                // message is handled only after this callback returns.
                defaultHandler.sendEmptyMessage(GET_COUNTRY_SUCCESS);
                currentGroupPosition=groupPosition;
                return true;
            }

            proName = groupData.get(groupPosition).get("PROVINCE");
            currentGroupPosition = groupPosition;

            // Posting defers requestCities to the handler's queue, and by then
            // currentGroupPosition already names this group. Cities are fetched again each time a
            // group is opened.
            defaultHandler.post(runnable);
        }

        return true;
    }

    /**
     * Shared by onGroupClick and GET_CITYINF_BY_PROCODE; calls requestCities with proName as it
     * stands when run.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestCities(proName);
        }
    };

    /**
     * Collapses every group in groupData when run.
     */
    Runnable runnableUi = new Runnable() {

        @Override
        public void run() {
            // 收起所有分组
            for (int i = 0; i < groupData.size(); i++) {
                expandableListView.collapseGroup(i);
            }

        }

    };

    /**
     * Opens currentGroupPosition as the only expanded group and scrolls it to the top, or
     * collapses it if it is already open. E.g. with group 1 open and currentGroupPosition 3, group
     * 1 collapses and group 3 opens; with currentGroupPosition 1, group 1 just collapses.
     */
    private void expandGroup() {
        if (!expandableListView.isGroupExpanded(currentGroupPosition)) {
            for (int i = 0; i < expAdapter.getGroupCount(); i++) {
                if (expandableListView.isGroupExpanded(i)) {
                    expandableListView.collapseGroup(i);
                }
            }
            expandableListView.expandGroup(currentGroupPosition, false);
            expandableListView.setSelectedGroup(currentGroupPosition);
        }
        else {
            expandableListView.collapseGroup(currentGroupPosition);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                switch (type) {
                    case 2:
                        if (mbranches!=null) {
                            MyAdapter adapter = new MyAdapter<Branches>(mbranches, this);
                            lv_bank.setAdapter(adapter);
                        }
                        break;
                    default:
                        break;
                }

                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
    
    /**
     * City name to move to the top of the next city list loaded; requestCities resets it to ""
     * after one use.
     */
    String vcityName_sec = "";
    
    //根据省份加载所有的市信息
    final void requestCities(final String province) {
        final int groupPosition = currentGroupPosition;
        ThreadManager.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(province)) {
                        JSONObject requestJsonObject = new JSONObject().put("PROVINCE", province);
                        JSONObject responeJson = FrameworkManager.request(requestJsonObject,
                                                                          "PECPCYQY");
                        if (responeJson != null) {
                            String returnCode = responeJson.getString("RETCODE");
                            if (returnCode.equals("AAAAAAA")) {
                                String citiesStr = responeJson.getString("resultList");
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Map<String, String>>>() {
                                }.getType();
                                List<Map<String, String>> childdata = gson.fromJson(citiesStr, type);
                                LoggerUtil.debug(STAG, "++++++" + childdata.toString());
                                //如果是通过城市设置刷新城市列表，将用户当前所选城市放在第一位
                                if(vcityName_sec.length()>0){
                                    Map<String, String> temp_map = null;
                                    Map<String, String> temp_first = null;
                                    for(int count=0;count<childdata.size();count++){
                                        temp_map = childdata.get(count);
                                        if(temp_map.get("CITYNAME").equals(vcityName_sec)){
                                            temp_first = new HashMap<String, String>(childdata.get(0));
                                            childdata.set(0, temp_map);
                                            childdata.set(count, temp_first);
                                            break;
                                        }
                                    }
                                    //更新字段避免之后刷新仍然置顶
                                    vcityName_sec = "";
                                }
                                
                                // The list is updated in place rather than replaced, so the
                                // adapter, which holds childData, sees the new cities when it next
                                // redraws.
                                if(childData.get(groupPosition) != null){
                                    List<Map<String, String>> list = childData.get(groupPosition);
                                    list.clear();
                                    list.addAll(childdata);
                                }

                                // The half-second pause runs on the pool thread; it delays
                                // LOAD_CITY_DATA, and so the group's opening, without blocking the
                                // UI thread.
                                Thread.sleep(500);
                                defaultHandler.sendMessage(defaultHandler.obtainMessage(LOAD_CITY_DATA, groupPosition, 0));
                            } else {
                            	String errMsg = responeJson.getString("RETMSG");
                            	Message msg = Message.obtain();
            	                msg.what = ERROR;
            	                msg.obj = errMsg;// 返回结果错误信息
            	                defaultHandler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    LoggerUtil.exception(e);
                }
            }
        });
    }
}
