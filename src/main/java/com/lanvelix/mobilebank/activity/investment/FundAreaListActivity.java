/*
 * Lets the user pick a fund area from a list fetched from the server and returns the chosen Area.
 * onCreate sets up the views, reads the title and the selected area name, then calls requestArea.
 * requestArea runs a request on a short-task pool thread only when the static cityList is null.
 * The worker posts either a list of Area or an error text as a Message. bussnessHandlerMassage
 * hides the progress dialog and then either stores the list and refreshes the adapter or shows the
 * error. Because cityList is static, a loaded list is reused by later instances without another
 * request.
 */
package com.lanvelix.mobilebank.activity.investment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.lanvelix.newmobilebank.bean.City;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class FundAreaListActivity extends BaseActivity
{
    /**
     * 标题
     */
    public static final String TITLE = "title";

    /**
     * 数据
     */
    public static final String DATA = "data";

    /**
     * 被选择的数据
     */
    public static final String SELECT = "select";

    /**
     * Message codes posted by the worker in requestArea and switched on in bussnessHandlerMassage.
     * Both success codes are handled the same way.
     */
    private static final int GET_AREA_CITY_SUCCESS = 1;

    private static final int GET_NLOGIN_CITY_SUCCESS = 2;

    private static final int ERROR = 3;

    /**
     * Area name of the current choice, matched against getAREANM rather than the area code. It is
     * empty when the caller sends none.
     */
    private String select;

    private TextView id_title;

    private ListView listview;

    private CompanyListAdapter companyListAdapter;

    /**
     * Static, so it outlives this activity and is shared by every instance. requestArea treats a
     * non-null value as already loaded, and the catch block resets it to null so the next opening
     * tries again.
     */
    public static ArrayList<Area> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.right_side_list_layout_activity);

        initUI();
        select = getIntent().getStringExtra(SELECT) == null ? "" : getIntent().getStringExtra(SELECT);
        String title = getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE);

        id_title.setText(title);

        // Any touch on the empty area finishes the screen; the event is left unconsumed.
        findViewById(R.id.empty_space).setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                FundAreaListActivity.this.finish();
                return false;
            }
        });
        // Called last, after the views and listeners are set up. With a cached list it does
        // nothing, and the adapter already shows the cached list through getCount.
        requestArea();
    }

    @Override
    protected void initUI()
    {
        super.initUI();

        id_title = (TextView) findViewById(R.id.id_title);
        id_title.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);

        companyListAdapter = new CompanyListAdapter();
        listview.setAdapter(companyListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
            {
                Intent intent = new Intent();
                // Returns the Area at the tapped position of the static list, which lines up with
                // the adapter's rows.
                intent.putExtra(DATA, cityList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void requestArea()
    {
        // A non-null list skips both the request and the progress dialog.
        if (cityList == null)
        {
            ProgressDialogCreater.showProgressDialog(this);
            ThreadManager.getShortPool().execute(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        JSONObject body;
                        // The login state picks the request code. The same flag is read again
                        // after the response to choose how resultList is parsed.
                        if (Parameters.userInfo.getLoginFlag())
                        {
                            JSONObject header = new JSONObject();
                            body = FrameworkManager.request(header, "PEMBUDAC");
                        }
                        else
                        {
                            JSONObject header = new JSONObject();
                            body = FrameworkManager.request(header, "PEMBPROQ");
                        }
                        // A null body is reported as ERROR carrying the text of a new
                        // ResponseInfo.
                        if (body != null)
                        {
                            String retCode = body.getString("RETCODE");
                            if (retCode.equals("AAAAAAA"))
                            {
                                Gson gson = new Gson();
                                String listString = body.getString("resultList");
                                // When not logged in, the result is a list of City, turned into
                                // Area by copying the city name and code.
                                if (!Parameters.userInfo.getLoginFlag())
                                {
                                    List<City> fundCityList = gson.fromJson(listString, new TypeToken<List<City>>()
                                    {
                                    }.getType());
                                    Map<String, Area> areaTemp = new HashMap<String, Area>();
                                    int len = fundCityList.size();
                                    for (int i = 0; i < len; i++)
                                    {
                                        City city = fundCityList.get(i);
                                        Area area = new Area();
                                        area.setAREANM(city.getCITYNAME());
                                        area.setAREANO(city.getCITYCODE());
                                        // Entries are keyed by area code, so a repeated code keeps
                                        // only the last city seen. For example, codes "310",
                                        // "110", "310" leave two entries.
                                        areaTemp.put(area.getAREANO(), area);
                                    }
                                    ArrayList<Area> sortedList = new ArrayList<Area>(areaTemp.values());
                                    // HashMap order is arbitrary, so the values are sorted by code
                                    // with String.compareTo, which compares text: "110" sorts
                                    // before "12", which sorts before "310".
                                    Collections.sort(sortedList, new Comparator<Area>()
                                    {
                                        @Override
                                        public int compare(Area s1, Area s2)
                                        {
                                            return s1.getAREANO().compareTo(s2.getAREANO());
                                        }
                                    });
                                    // The sorted list is handed to defaultHandler, which assigns
                                    // cityList and notifies the adapter on the UI thread.
                                    Message cityMsg = Message.obtain();
                                    cityMsg.what = GET_NLOGIN_CITY_SUCCESS;
                                    cityMsg.obj = sortedList;
                                    defaultHandler.sendMessage(cityMsg);
                                }
                                else
                                {
                                    // When logged in, the result is parsed straight into a HashSet
                                    // of Area and copied to an ArrayList in the set's iteration
                                    // order, which is not sorted.
                                    HashSet<Area> set = gson.fromJson(listString, new TypeToken<HashSet<Area>>()
                                    {
                                    }.getType());
                                    Message areaMsg = Message.obtain();
                                    areaMsg.what = GET_AREA_CITY_SUCCESS;
                                    areaMsg.obj = new ArrayList<Area>(set);
                                    defaultHandler.sendMessage(areaMsg);

                                }

                            }
                            else
                            {
                                // Any return code other than the success code sends RETMSG to the
                                // handler as the error text.
                                String retMsg = body.getString("RETMSG");
                                Message msg = Message.obtain();
                                msg.what = ERROR;
                                msg.obj = retMsg;
                                defaultHandler.sendMessage(msg);

                            }

                        }
                        else
                        {
                            defaultHandler.obtainMessage(ERROR, new ResponseInfo().toString()).sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        LoggerUtil.exception(e);
                        cityList = null;
                        defaultHandler.obtainMessage(ERROR, new ResponseInfo().toString()).sendToTarget();
                    }
                }
            });

        }

    }

    /**
     * Handles the worker's messages, and every case first hides the progress dialog. The list is
     * replaced only here, and notifyDataSetChanged makes the ListView call getCount and getView
     * again.
     */
    @Override
    public boolean bussnessHandlerMassage(Message message)
    {
        switch (message.what)
        {
            case GET_AREA_CITY_SUCCESS:
                ProgressDialogCreater.hideProgressDialog();
                cityList = (ArrayList<Area>) message.obj;
                companyListAdapter.notifyDataSetChanged();
                break;
            case GET_NLOGIN_CITY_SUCCESS:
                ProgressDialogCreater.hideProgressDialog();
                cityList = (ArrayList<Area>) message.obj;
                companyListAdapter.notifyDataSetChanged();
                break;
            case ERROR:
                ProgressDialogCreater.hideProgressDialog();
                // ERROR expects a String in obj, and each error path in requestArea sends one.
                DialogCenter.showMessageDialogWithAlert(FundAreaListActivity.this, ((String) message.obj).toString());
                break;
        }
        return false;
    }

    /**
     * A title click finishes without setResult, so the caller gets a cancelled result.
     */
    @Override
    public void viewClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.id_title:
                finish();
                break;
        }
    }

    public class CompanyListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Returns 0 while cityList is still null during the first load.
            return (cityList != null && cityList.size() > 0) ? cityList.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return (cityList != null && cityList.size() > 0) ? cityList.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A row is inflated only when none can be recycled, and its CheckedTextView is cached
            // in the tag.
            if (null == convertView)
            {
                convertView = View.inflate(FundAreaListActivity.this, R.layout.common_select_item_view2, null);
                holder = new ViewHolder();
                holder.problemItem = (CheckedTextView) convertView.findViewById(R.id.tv_problem_item);
                holder.problemItem.setCheckMarkDrawable(getResources().getDrawable(R.drawable.blue_checkbox_selector));
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            Area area = cityList.get(position);
            holder.problemItem.setText(area.getAREANM());
            // The check is cleared on each bind so a recycled row does not keep the previous
            // area's mark. The row is checked again only when the area name equals select.
            holder.problemItem.setChecked(false);
            if (select.equals(area.getAREANM()))
            {
                holder.problemItem.setChecked(true);
            }

            return convertView;
        }

    }

    /**
     * Holds a row's CheckedTextView so getView can reuse it from the tag.
     */
    private static class ViewHolder
    {
        CheckedTextView problemItem = null;
    }
}
