/*
 * Shows a list of areas fetched from the server and returns the one the user taps to the calling
 * activity. On create, the intent extras give the preselected name, the title and whether to add a
 * nationwide entry, and then a background task requests the list. That task removes entries with
 * the same name, sorts the rest and passes them by message to bussnessHandlerMassage, which stores
 * them in cityList and refreshes the adapter. A tap on a row returns that Area as the result; a
 * tap on the title or the empty space closes without one.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.Area;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AreaQueryActivity extends BaseActivity {
    /**
     * Null until the first successful reply; requestArea checks this to avoid loading again, and
     * the adapter treats null as zero rows.
     */
    public ArrayList<Area> cityList;

    /**
     * Intent extra key for the area name to show checked; the row check compares against the
     * displayed name, so an area with an empty name matches "全国".
     */
    public static final String        SELECT         = "select";

    /**
     * The two success codes are handled identically in bussnessHandlerMassage; only the login
     * state at request time decides which is sent.
     */
    private static final int          GET_AREA_CITY_SUCCESS = 1;
    private static final int          GET_NLOGIN_CITY_SUCCESS = 2;
    public static final String        TITLE         = "title";

    /**
     * Key under which the chosen Area goes back in the result intent.
     */
    public static final String        DATA           = "data";

    private final static int          ERROR              = 3;

    private TextView                  id_title;

    private ListView                  listview;
    private CompanyListAdapter        areaListAdapter;

    private String                    select;

    private boolean                   showQG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.right_side_list_layout_activity);

        initUI();

        // Missing or empty extras become "", so the later select.equals and setText calls never
        // see null.
        select = this.getIntent().getStringExtra(SELECT);
        if (TextUtils.isEmpty(select)) {
        	select = "";
        }

        String title = this.getIntent().getStringExtra(TITLE);
        if (TextUtils.isEmpty(title)) {
        	title = "";
        }
        id_title.setText(title);

        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                // Returning false leaves the touch unconsumed even though the activity is already
                // finishing.
                return false;
            }
        });

        // Read before requestArea, because the list handler consults it when the reply arrives.
        showQG = this.getIntent().getBooleanExtra("showQG", false);
        requestArea();
    }

    @Override
    protected void initUI() {
        super.initUI();

        id_title = (TextView) this.findViewById(R.id.id_title);
        id_title.setOnClickListener(this);

        listview = (ListView) this.findViewById(R.id.listview);
        areaListAdapter= new CompanyListAdapter();
        listview.setAdapter(areaListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // The launching intent is reused as the result, so its extras go back to the
                // caller along with DATA.
                Intent intent = AreaQueryActivity.this.getIntent();

                // Position indexes cityList directly; with showQG set, position 0 is the inserted
                // nationwide entry.
                Area pro = cityList.get(position);
                LoggerUtil.e("testew--", pro.getAREANM());
                intent.putExtra(DATA, pro);
                AreaQueryActivity.this.setResult(RESULT_OK, intent);
                AreaQueryActivity.this.finish();
            }
        });
    }

    /**
     * Loads the area list in the background unless it is already loaded.
     */
    private void requestArea() {
        // The progress dialog is shown only when a request will actually start; every exit path of
        // the worker hides it again.
        if (null == cityList) {
        	ProgressDialogCreater.showProgressDialog(this);
        } else {
        	return;
        }

        ThreadManager.getShortPool().execute(new Runnable() {

            @SuppressWarnings("unchecked")
            public void run() {
                try {
                	JSONObject requestParams = new JSONObject();
                	 Gson gson = new Gson();
					// The request carries only the customer number and is sent synchronously on
					// the pool thread.
					requestParams.put("CSTNO", Parameters.userInfo.getCSTNO());
					JSONObject retJson = FrameworkManager.request(requestParams,
							"PEFPBQYA");
					if (null != retJson) {
                		// optString gives "" for a missing code, so such a reply takes the error
                		// branch.
                		String retCode = retJson.optString("RETCODE");
						String result = null;
                		Message msg = null;
						List<Area> cityTemp = null;
						Map<String, Area> areaMaps = null;
						if (retCode.equals("AAAAAAA")) {
                			result = retJson.optString("resultList");
							// The result string is turned into bytes with the platform default
							// charset and decoded again as UTF-8 before parsing.
							byte[] allbytes = result.getBytes();
							result = new String(allbytes, "UTF-8");
							Type areaType = new TypeToken<List<Area>>() {}.getType();
							// Both branches parse, remove duplicates and sort the same way; they
							// differ only in the message code.
							if (Parameters.userInfo.getLoginFlag()) {
								cityTemp = (List<Area>)gson.fromJson(result, areaType);
								areaMaps = new HashMap<String, Area>();
								int length = cityTemp.size();			
								Area temp;
								for (int index = 0; index < length; index++) {
									temp = cityTemp.get(index);
									// Keyed by name, so for duplicate names the entry read later
									// replaces the earlier one; HashMap order is then discarded by
									// the sort below.
									areaMaps.put(temp.getAREANM(), temp);
								}
								
								ArrayList<Area> list = new ArrayList<Area>(areaMaps.values());
								Collections.sort(list, new Comparator<Area>(){

									@Override
									public int compare(Area arg0, Area arg1) {
										// String comparison of area numbers, so "0102" comes
										// before "0201" and "10" before "9".
										return arg0.getAREANO().compareTo(arg1.getAREANO());
									}

								});

								msg = Message.obtain();
								msg.what = GET_AREA_CITY_SUCCESS;
								msg.obj = list;
								defaultHandler.sendMessage(msg);
							} else {
								cityTemp = (List<Area>)gson.fromJson(result, areaType);
								areaMaps = new HashMap<String, Area>();
								int length = cityTemp.size();
								Area temp;
								for (int index = 0; index < length; index++) {
									temp = cityTemp.get(index);
									areaMaps.put(temp.getAREANM(), temp);
								}
								
								ArrayList<Area> list = new ArrayList<Area>(areaMaps.values());
								Collections.sort(list, new Comparator<Area>(){

									@Override
									public int compare(Area arg0, Area arg1) {
										return arg0.getAREANO().compareTo(arg1.getAREANO());
									}

								});

								msg = Message.obtain();
								msg.what = GET_NLOGIN_CITY_SUCCESS;
								msg.obj = list;
								defaultHandler.sendMessage(msg);
							}
                		} else {
                			// getString throws if RETMSG is absent; the catch below then hides the
                			// dialog without any alert.
                			String errorCode = retJson.getString("RETMSG");

                			msg = Message.obtain();
                			msg.what = ERROR;
                			msg.obj = errorCode;
                			defaultHandler.sendMessage(msg);
                		}
                	} else {
                		// A null reply ends silently: the dialog is hidden, and cityList stays
                		// null, so a later call would request again.
                		ProgressDialogCreater.hideProgressDialog();
                	}
                } catch (Exception e) {
                    LoggerUtil.exception(e);
        			ProgressDialogCreater.hideProgressDialog();
                }
            }
        });
    }

    @Override
    public boolean bussnessHandlerMassage(Message msg) {
    	switch (msg.what) {
    	case GET_AREA_CITY_SUCCESS:
    	case GET_NLOGIN_CITY_SUCCESS:
			cityList = (ArrayList<Area>) msg.obj;

			// The nationwide entry is inserted after sorting, so it stays first whatever its
			// number.
			if(showQG) {
				Area areaQG = new Area();
				areaQG.setAREANM("全国");
				areaQG.setAREANO("0101");
				cityList.add(0, areaQG);
			}

			ProgressDialogCreater.hideProgressDialog();
            areaListAdapter.notifyDataSetChanged();
    		break;
    	case ERROR:
			ProgressDialogCreater.hideProgressDialog();
    		DialogCenter.showMessageDialogWithAlert(this, msg.obj.toString());
    		break;
    	default:
    		break;
    	}

        // Returns false for every message, handled or not.
        return false;
    }

    @Override
    public void viewClickListener(View v) {
        switch (v.getId()) {
        case R.id.id_title:
            finish();
            break;
        default:
            break;
        }

    }

    private class CompanyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Yields 0 both when no list has arrived yet and when it is empty.
            return cityList != null && (cityList.size() > 0) ? cityList.size()
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            return cityList != null && (cityList.size() > 0) ? cityList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(AreaQueryActivity.this,
						R.layout.common_select_item_view2, null);
                viewHolder = new ViewHolder();
                viewHolder.problemItem = (CheckedTextView) convertView
                        .findViewById(R.id.tv_problem_item);
                viewHolder.problemItem.setCheckMarkDrawable(getResources()
						.getDrawable(R.drawable.blue_checkbox_selector));
                convertView.setTag(viewHolder);
            } else {
            	viewHolder = (ViewHolder) convertView.getTag();
            }

			// mTemp is shared, so it is overwritten on each call; the name is read from it at
			// once, and empty names show as "全国".
			Area area = mTemp.copy(cityList.get(position));
			viewHolder.problemItem.setText(area.getAREANM());

            // Cleared first because recycled views keep the previous row's check state.
            viewHolder.problemItem.setChecked(false);
            if(select.equals(area.getAREANM())) {
                viewHolder.problemItem.setChecked(true);
            }
            return convertView;
        }

    }
    
    /**
     * One instance reused for every row rendered by getView.
     */
    private final TArea mTemp = new TArea();
    
    /**
     * Area subclass whose name getter substitutes "全国" for a null or empty name.
     */
    public static class TArea extends Area {
    	
    	@Override
    	public String getAREANM() {
    		String result = super.getAREANM();
    		if(TextUtils.isEmpty(result)) {
    			result = "全国";
    		}
    		return result;
    	}

		/**
		 * Overwrites this object's account, name and number with those of the argument and returns
		 * this, not a new object.
		 */
		public TArea copy(Area area) {
			setACCNO(area.getACCNO());
			setAREANM(area.getAREANM());
			setAREANO(area.getAREANO());
			return this;
		}
		
    	/**
    	 * Compares names, with the empty-name substitution on this side only, and when copy is
    	 * true also loads the other Area into this one; a non-Area argument falls back to the
    	 * inherited equals.
    	 */
    	public boolean equals(Object o, boolean copy) {
    		boolean result;
			if (o instanceof Area) {
				result = getAREANM().equals(((Area)o).getAREANM());
				if(copy) {
					copy((Area)o);
				}
			} else {
				result = super.equals(o);
			}
			return result;
		}
    }

    /**
     * Caches the row's text view in the view tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        CheckedTextView problemItem = null;
    }

}
