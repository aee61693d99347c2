/*
 * Shows a scrollable list of payment areas grouped under letter headers and returns the tapped
 * area to a waiting callback. onCreate reads the intent extras and builds the views, then
 * loadAreas parses the area JSON with Gson and posts message 0. handleMessage then sorts the list,
 * inserts header rows, attaches CityAdapter and hides the progress dialog. The side letter bar
 * scrolls through letterPositions, and a tap on a row reaches onItemClick through displayedCities.
 * The tap sends the area to the Parameters.taskMap entry for taskId, records it in
 * Parameters.select_city and closes the screen.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvelix.newmobilebank.bean.PaymentCity;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.PingYinUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.LetterTextView;
import com.lanvelix.newmobilebank.ui.view.VoiceActionListener;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCityActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, LetterTextView.LetterIndexListener, VoiceActionListener
{
    private ListView cityListView;

    /**
     * Parsed from the intent JSON; addLetterHeaders inserts header items into this same list, so
     * after rendering it holds cities and headers mixed.
     */
    private ArrayList<PaymentCity> cities;

    private LetterTextView sideBar;
    
    private ImageButton backButton;

    private CityAdapter adapter;

    private TextView dialogText;
    
    /**
     * From the isFromHtml extra; when false, tapping a row has no effect.
     */
    private boolean fromHtml;
    
    /**
     * Key into Parameters.taskMap of the callback that receives the chosen area.
     */
    private String taskId;
    
    /**
     * JSON text from the date extra; loadAreas reads areaList and signingUserAreaNo from it.
     */
    private String date;

    private JSONObject areaJson;

    private JSONArray areaList;

    /**
     * optString returns an empty string for a missing key, so this is non-null whenever parsing
     * succeeds; getView compares it with each row's area number.
     */
    private String signingAreaNo;

    public static final String NO_VALUE = null;

    /**
     * Maps each header letter to the index of its header row in cities; insertion order follows
     * the sorted list.
     */
    private Map<String, Integer> letterPositions = new LinkedHashMap<String, Integer>();

    /**
     * Maps each header letter to the number of cities listed under it.
     */
    private Map<String, Integer> letterCounts = new LinkedHashMap<String, Integer>();
    
    /**
     * The list the current adapter shows; set in CityAdapter's constructor so click positions
     * index the rows on screen.
     */
    private List<PaymentCity> displayedCities;
    
    private String filterText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_payment_city_activity);
        Intent intent = getIntent();

        fromHtml = intent.getBooleanExtra("isFromHtml", false);
        taskId = intent.getStringExtra("taskId");
        date = intent.getStringExtra("date");
        // initUI runs before loadAreas because it finds cityListView and shows the progress dialog
        // that the rendering message later hides.
        initUI();
        loadAreas();
        bindListeners();
    }



    private void bindListeners()
    {
        cityListView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        sideBar.setLetterIndexListener(this);
    }

    private void loadAreas()
    {
        try
        {
            areaJson = new JSONObject(date);
            areaList = areaJson.optJSONArray("areaList");
            signingAreaNo = areaJson.optString("signingUserAreaNo");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // A missing areaList or a parse failure leaves cities null and posts no message.
        if (areaList != null && !"".equals(areaList.toString()))
        {
            Gson gson = new Gson();

            // Gson needs the full generic list type to build PaymentCity elements rather than
            // untyped maps.
            Type type = new PaymentCityListTypeToken(this).getType();
            cities = gson.fromJson(areaList.toString(), type);
            // Rendering is deferred to handleMessage, which runs on the handler's thread.
            defaultHandler.sendEmptyMessage(0);
        }
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                if (cities != null && cities.size() > 0)
                {
                    // Headers are inserted before the adapter is built, so adapter positions
                    // include header rows.
                    addLetterHeaders(cities);
                    adapter = new CityAdapter(cities);
                    cityListView.setAdapter(adapter);
                    bindListeners();
                }
                // Runs whether or not any cities were shown.
                ProgressDialogCreater.hideProgressDialog();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
    
    @Override
    protected void initUI()
    {
        super.initUI();
        TextView centerText = (TextView)findViewById(R.id.id_webview_title_centertext);
        centerText.setText("\u7f34\u8d39\u5145\u503c");
        cityListView = (ListView)findViewById(R.id.lv_receiver_manager);
        backButton = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
        sideBar = (LetterTextView)findViewById(R.id.sideBar);
        dialogText = (TextView)findViewById(R.id.dialog);
        sideBar.setDialogView(dialogText);
        // Stays visible until handleMessage receives message 0.
        ProgressDialogCreater.showProgressDialog(this);
    }
    
    /**
     * Sorts the cities and inserts a header item before each new initial letter.
     * 
     * @param cities
     */
    public void addLetterHeaders(List<PaymentCity> cities)
    {
        // Grouping compares each city's letter only with the previous row, so cities sharing a
        // letter must be adjacent after this sort.
        Collections.sort(cities, new PaymentCityComparator(this));
        int count = 0;
        String lastHeader = "";
        // The bound rereads size, which grows by one with each inserted header. Trace for two A
        // cities: at i=0 a header is inserted and the first city moves to index 1. At i=1 that
        // city is seen again, matches lastHeader and leaves letterCounts A at 1. At i=2 the second
        // city raises it to 2.
        for (int i = 0; i < cities.size(); i++)
        {
            count++;
            String header = "";
            if (cities.get(i) != null)
            {
                // Cities whose first character has several readings get a fixed spelling
                if (!TextUtils.isEmpty(cities.get(i).getAREANAME()))
                {
                    if ("\u91cd\u5e86".equals(cities.get(i).getAREANAME()))
                    {
                        header = "CQ";
                    }
                    else if ("\u957f\u6625".equals(cities.get(i).getAREANAME()))
                    {
                        header = "CC";
                    }
                    else if ("\u957f\u6c99".equals(cities.get(i).getAREANAME()))
                    {
                        header = "CS";
                    }
                    else if ("\u53a6\u95e8".equals(cities.get(i).getAREANAME()))
                    {
                        header = "XM";
                    }
					else
					{
						// Reads this.cities rather than the parameter; handleMessage passes
						// this.cities, so both name the same list.
						header = PingYinUtil.converterToFirstSpell(this.cities.get(i)
								.getAREANAME());
                    }
                }
                if (!TextUtils.isEmpty(header) && header.length() > 0)
                {
                    // Only the first letter is kept, so the fixed spelling "CQ" yields "C".
                    header = header.substring(0, 1).toUpperCase();
                }
                // Every string contains "", so a city with an empty header never gets a header
                // row.
                if (!lastHeader.contains(header))
                {
                    PaymentCity item = new PaymentCity();
                    item.setLetter(header);
                    // Inserting at i pushes the current city to i+1, where the next pass handles
                    // it; later inserts happen after i, so the stored position stays valid.
                    this.cities.add(i, item);
                    letterPositions.put(header, i);

                    // Restarts the tally for the new letter; the pass that revisits the shifted
                    // city counts it as 1.
                    count = 0;
                }
                lastHeader = header;
            }
            letterCounts.put(header, count);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions count header rows too. displayedCities is the same list the adapter shows, so
        // position maps to the tapped row.
        PaymentCity city = displayedCities.get(position);
        if (fromHtml)
        {
            try
            {
				// A tap does nothing unless the row has an area number by Util.isNotEmpty.
				if (Util.isNotEmpty(city.getAREANO()))
				{
					Gson gson = new Gson();
	                String json  = gson.toJson(city);
	                LoggerUtil.debug("-----json---onItemClick------->", json);
	                JSONObject object = new JSONObject(json);
	                JSONObject jsonObject = new JSONObject();
	                jsonObject.put("data", object);
	                // The callback is removed after it succeeds, so one taskId is answered once;
	                // select_city makes getView check this area next time.
	                Parameters.taskMap.get(taskId).success(jsonObject);
	                Parameters.taskMap.remove(taskId);
	                Parameters.select_city = city.getAREANO();
	                this.finish();
				}
            }
            catch (Exception e)
            {
                // Any failure in the JSON conversion or the callback is logged and the screen
                // stays open.
                LoggerUtil.exception(e);
            }
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_webview_title_leftbutton:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void scrollToLetter(char letter)
    {

        // Selects the header row for the letter; keys are upper-case single letters, and a letter
        // with no entry does not scroll.
        for (String s : letterPositions.keySet())
        {
            Integer i = letterPositions.get(s);
            if (s.equals(String.valueOf(letter)))
            {
                cityListView.setSelection(i);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_DEL)
        {
            // Rebuilding from the full cities list also resets displayedCities to it.
            CityAdapter keyAdapter = new CityAdapter(cities);
            cityListView.setAdapter(keyAdapter);
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Holds one row's child views for a single getView call; header rows fill only letterText.
     */
    static class ViewHolder
    {
        LinearLayout container;

        TextView letterText;

        TextView accountText;

        TextView nameText;

        Button deleteButton;

        ImageView icon;

        RadioButton selectRadio;
    }


    class CityAdapter extends BaseAdapter
    {

        private boolean headerMode = false;

        /**
         * The initializer copies cities, but the constructor then replaces items with the list
         * passed in.
         */
        private List<PaymentCity> items = new ArrayList<PaymentCity>(cities);


        public CityAdapter(List<PaymentCity> cities)
        {
            this.items = cities;
            displayedCities = cities;
        }



        @Override
        public boolean isEnabled(int position)
        {
            return super.isEnabled(position);
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final View view;
            PaymentCity item = null;
            // A null items would leave item null and fail on the letter check below.
            if (null != items)
            {
                item = items.get(position);
            }
            ViewHolder holder = new ViewHolder();
            // Items carrying a letter are section headers
            if (cities != null && !TextUtils.isEmpty(item.getLetter()))
            {
                // A new view is inflated for every call; convertView is not reused.
                view = View.inflate(getApplicationContext(), R.layout.pagee_management_listview_devider, null);
                holder.letterText = (TextView)view.findViewById(R.id.tv_letter);
                holder.letterText.setText(item.getLetter().toUpperCase());
            }
            else
            {
                view = View.inflate(getApplicationContext(), R.layout.payment_city_activity_list_item, null);
                holder.container = (LinearLayout)view.findViewById(R.id.linearlayout);
                holder.accountText = (TextView)view.findViewById(R.id.tv_account);
                holder.nameText = (TextView)view.findViewById(R.id.tv_name);
                holder.deleteButton = (Button)view.findViewById(R.id.delete_action);
                holder.icon = (ImageView)view.findViewById(R.id.iv_icon);
                holder.selectRadio = (RadioButton) view.findViewById(R.id.rd_select);
                if (null != cities)
                {
                    holder.nameText.setText(item.getAREANAME());
                    // The chosen city is checked; without a choice the signing area is
                    if (!Utils.isNullOrEmpty(Parameters.select_city)
                            && Parameters.select_city.equals(item.getAREANO()))
                    {
                        holder.selectRadio.setChecked(true);
                    }else if(signingAreaNo.equals(item.getAREANO())
                    		&& "".equals(Parameters.select_city)){
                    	holder.selectRadio.setChecked(true);
                    }
                    else
                    {
                        holder.selectRadio.setChecked(false);
                    }
                }
            }

            return view;
        }

        public int getCount()
        {
            return items.size();
        }

        public Object getItem(int position)
        {
            return items.get(position);
        }

        public long getItemId(int position)
        {
            // Row ids are plain positions, headers included.
            return position;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean canSwitch(int dir)
    {
        // Returns false for every direction.
        return false;
    }



    @Override
    public void onSwitch(int dir)
    {
    }
}
