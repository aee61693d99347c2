/*
 * Shows the results of a voice search and lets the user act on one of them. The screen starts with
 * a result type in the "voiceType" extra and fills one list from it; later results arrive as
 * handler messages that use the same codes, and most of them repaint the list. The label strings
 * kept in displayItems also serve as lookup keys. onItemClick rebuilds each candidate's label and
 * compares it with the tapped row to find the menu element, product or payee. Handler messages 400
 * and 401 start and stop speech listening through a static SpeechUtil and two static flags.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.FinancialProductBean;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.bean.Province;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.FinancialUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.view.MyMainFaceRelativeLayout;
import com.lanvelix.newmobilebank.ui.view.MyVoiceServiceView;
import com.lanvelix.newmobilebank.ui.view.Panel;
import com.garretor.bank.mobile.R;
import com.google.gson.Gson;

import iflytek.speech.util.SpeechUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceSearchResultActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, MyMainFaceRelativeLayout.MenuReadyListener {
    
    private ImageButton backButton;
    private TextView resultTitleView;
    private TextView titleText;
    private ListView resultListView;
    private EditText searchEdit;
    // 一级菜单语音查询结果,展示摘要
    private List<String> displayItems = new ArrayList<String>();
    /**
     * Menu titles from the voice search; showMenuResults keeps only those equal to a menu's
     * "title", and showAllMenus refills this with every title.
     */
    private ArrayList<String> voiceResults;
    // 投资理财语音查询结果
    private ArrayList<FinancialProductBean> financialProducts;
    // 转账汇款语音查询结果
    private ArrayList<Pagee> payees;
    /**
     * Payees appended after the menu titles by showAllMenus; onItemClick uses its size to tell
     * menu rows from payee rows, and null means every row is a menu.
     */
    private ArrayList<Pagee> payeeList;
    /**
     * Static, so the value set by the most recent onCreate is the one that messages 400 and 401
     * use.
     */
    private static SpeechUtil speechUtil = null;
    /**
     * Static pair that gates listening. Message 400 starts only while this is true and clears it;
     * message 401 sets it back. Repeated 400s without a 401 are therefore ignored, and the state
     * outlives any single activity instance.
     */
    private static boolean canStartListening = true;
    /**
     * True between a successful 400 gate and the next 401; message 401 stops listening only when
     * this is set.
     */
    private static boolean isListening = false;
    private String tag="speechu";
    
    /** 当前查询结果类型 */
    private int voiceType;
    
    // 主界面布局回传的面板
    private Panel panel;
    private MyMainFaceRelativeLayout mainFaceLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.vioce_search_result_layout);
        // The instance is stored in the static field, replacing any one left by an earlier
        // instance of this screen.
        speechUtil = SpeechUtil.getInstance(this);
        ((MyVoiceServiceView)findViewById(R.id.ll_myview)).setHandler(defaultHandler);
        // Makes this activity's handler the application-wide current handler; onDestroy sets it
        // back to null.
        ApplicationExtension.getInstance().setCurrentHandler(defaultHandler);
        
        // Views must be found before listeners are bound, and before dispatchVoiceResult writes
        // into searchEdit and resultListView.
        initUI();
        
        bindListeners();
        
        dispatchVoiceResult();
    }
    
    /**
     * 
     * dispatchVoiceResult: 解析语音数据
     */
    private void dispatchVoiceResult() {
        Intent bootIntent = getIntent();
        // A missing extra gives 0, which matches no case, so the list stays empty.
        voiceType = bootIntent.getIntExtra("voiceType", 0);
        searchEdit.setText(bootIntent.getStringExtra("textSearch"));
        switch (voiceType) {
        case 306:
            // voiceResults must be set before showMenuResults, which filters these strings against
            // the menu titles.
            voiceResults = bootIntent.getStringArrayListExtra("voiceResult");
            showMenuResults();
            break;
        case 307:
            // Only the payees come from the intent here; showAllMenus builds the menu rows itself
            // and appends these payees after them.
            payeeList = getIntent().getParcelableArrayListExtra("list");
            showAllMenus();
            break;
        case 308:
            financialProducts = bootIntent.getParcelableArrayListExtra("voiceResult");
            showFinancialResults(financialProducts);
            break;
        case 310:
            payees = bootIntent.getParcelableArrayListExtra("voiceResult");
            showPayeeResults(payees);
            break;
        case 313:
            Province province = bootIntent.getParcelableExtra("voiceResult");
            // Without a province nothing is loaded; with one, a task keyed by its province code
            // runs on the thread pool.
            if (province != null) {
                runBackgroundTask(province.getPROCODE());
            }
            break;
        case 315:
            // Shows one row holding only the payee's account name; onItemClick has no branch for
            // 315, so tapping it does nothing.
            Pagee pagee = bootIntent.getParcelableExtra("voiceResult");
            String[] data = {pagee.getRECACCNAME()};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, android.R.id.text1, data);
            resultListView.setAdapter(adapter);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case falls through to super.handleMessage, and its result is what this returns.
        switch (msg.what) {
        case 0:
            // Expects a list of maps keyed by "PRONAME", as SimpleAdapter reads them; a null or
            // empty list leaves the current adapter in place.
            List cities = (List)msg.obj;
            if (cities != null && cities.size() > 0) {
                SimpleAdapter adapter = new SimpleAdapter(this, cities,
                        android.R.layout.simple_list_item_1, new String[] {
                                "PRONAME"
                        }, new int[] {
                                android.R.id.text1
                        });
                resultListView.setAdapter(adapter);
            }
            break;
        case 1:
            // Case 1 shows the string carried in msg.obj as an alert.
            String errorMessage = (String)msg.obj;
            DialogCenter.showMessageDialogWithAlert(this, errorMessage);
            break;
        case 305:
            DialogCenter.showMessageDialogWithAlert(this,"没有识别结果");          
            break;
        // 一级菜单语音查询
        case 306:
            ArrayList<String> menuResults = (ArrayList<String>)msg.obj;
            // A single result is compared with each menu's "title" attribute and opens that menu
            // directly, as showMenuResults and onItemClick also match on "title".
            if (menuResults.size() == 1) {
                List<Element> eles = AllMenuParseUtil.getInstance().getDocument(this).elements("menu");
                for (Element element : eles) {
                    Attribute titleAttribute = element.attribute("title");
                    String title = titleAttribute.getText();
                    // If no menu title equals the single result, nothing happens and the list is
                    // left as it was.
                    if (title.equals(menuResults.get(0))) {
                        Util.clickItemEvent(VoiceSearchResultActivity.this, element);
                        break;
                    }
                }
            }
            else {
                // Two or more results, or none, repaint the list as menus; zero results give an
                // empty list titled with a count of 0.
                voiceType = 306;
                voiceResults = menuResults;
                showMenuResults();
            }
            break;
        case 307:
            voiceType = 307;
            showAllMenus();
            break;
        case 308:
            final ArrayList<FinancialProductBean> finances = (ArrayList<FinancialProductBean>)msg.obj;
            // A single product skips the list and requests its details by product code and area
            // number, with defaultHandler passed as the callback target.
            if (finances != null && finances.size() == 1) {
                FinancialUtil.getFinanceInfoByPrdcode(finances.get(0).getPrdcode(),
                    finances.get(0).getAreano(), defaultHandler);

            }
            else {
                // voiceType is updated so onItemClick matches rows as products.
                voiceType = 308;
                financialProducts = finances;
                showFinancialResults(financialProducts);
            }
            break;
        case 309:
            DialogCenter.showMessageDialogWithAlert(this,msg.obj.toString());          
            break;
        case 310:
            List<Pagee> pagees = (List<Pagee>)msg.obj;
            if (pagees.size() == 1) {
                // ISSELF "0" opens the page for menu element "100201" with the payee as JSON; any
                // other value opens the account query web page instead.
                if (pagees.get(0).getISSELF().equals("0")) {
                    try {
                        Element ele = (Element)AllMenuParseUtil.getInstance().getELementById(this, "100201");
                        Gson gson = new Gson();
                        // clienttype is set on the bean before serializing so that it appears in
                        // the JSON handed to the page.
                        pagees.get(0)
                            .setClienttype("2");
                        String pageeDetail = gson.toJson(pagees.get(0));
                        JSONObject obj = new JSONObject(pageeDetail);
                        Util.gotoHtmlPage(VoiceSearchResultActivity.this, obj, ele);
                    }
                    catch (Exception e) {
                        LoggerUtil.exception(e);
                    }
                }
                else {
                    Intent intent = new Intent(this, CBWebviewActivity.class);
                    intent.putExtra("title", "账户查询");
                    intent.putExtra("url",
                        "MBMyAccount/AccountSearch.html");
                    startActivity(intent);
                }
            }
            else {
                // Several payees, or none, repaint the list; msg.obj is cast to ArrayList because
                // showPayeeResults takes one.
                voiceType = 310;
                payees = (ArrayList<Pagee>)msg.obj;
                showPayeeResults(payees);
            }
            break;
        case 1000:
            try {
                String menuUIInfo = (String)msg.obj;
                if (!TextUtils.isEmpty(menuUIInfo)) {
                    JSONArray menuUIInfos = new JSONArray(menuUIInfo);
                    // Only the first object of the array is used; it is marked with clienttype "2"
                    // and passed whole as the "param" extra of the purchase page.
                    JSONObject obj = (JSONObject)menuUIInfos.get(0);
                    obj.put(
                        "clienttype",
                        "2");
                    Intent intent = new Intent(this, CBWebviewActivity.class);
                    intent.putExtra("title", "理财产品购买");
                    intent.putExtra("url",
                        "MBInvestFinance/financial/FinancialToBuy.html");
                    intent.putExtra("param", obj.toString());
                    startActivity(intent);
                }
                else {
                    // An empty string and any parse error both end in the same no-result alert.
                    DialogCenter.showMessageDialogWithAlert(this,"没有识别结果");
                }
            }
            catch (Exception e) {
                LoggerUtil.exception(e);
                DialogCenter.showMessageDialogWithAlert(this,"没有识别结果");
            }
            break;
        case 1100:
            String msgError = (String)msg.obj;
            // Hides any progress dialog before the error text is shown.
            ProgressDialogCreater.hideProgressDialog();
            DialogCenter.showMessageDialogWithAlert(this, msgError);
            break;
        case 400:
            if (canStartListening) {
                isListening = true;
                canStartListening = false;
                // A non-zero return is only logged; the flags stay as they were set, so later 400s
                // are ignored until a 401 arrives.
                int ret = speechUtil.startListening();
                if (ret != 0) {
                    LoggerUtil.debug(tag,"识别失败,错误码: " + ret);
                }
            }
            else {
                LoggerUtil.debug(tag,"语法构建成功后开放此功能  ");
            }
            break;
        case 401:
            if (isListening) {
                // canStartListening is restored before stopping, so the next 400 can start
                // listening again.
                canStartListening = true;
                LoggerUtil.debug(tag,canStartListening+"");
                speechUtil.stopListening();
                isListening = false;
            }
            break;
        default:
            break;
        }
        return super.handleMessage(msg);
    }
    
    /**
     * 
     * runBackgroundTask:(按省份代码在后台线程加载数据)
     */
    private void runBackgroundTask(String proCode) {
        VoiceSearchLoadTask task = new VoiceSearchLoadTask(VoiceSearchResultActivity.this, proCode);
        // The task is handed to ThreadManager's single pool instead of running inline in the
        // caller.
        ThreadManager.getSinglePool().execute(task);
    }
    
    /**
     * 
     * showMenuResults:(展示语音查询结果页面)
     */
    public void showMenuResults() {
        if (displayItems != null) {
            // The list is rebuilt from scratch each time, so results from an earlier message do
            // not stay behind.
            displayItems.clear();
            List<Element> elements = AllMenuParseUtil.getInstance()
                .getDocument(VoiceSearchResultActivity.this).elements("menu");
            // 遍历一级菜单
            for (Element e : elements) {
                // The outer loop runs over menus, so rows follow menu order, not spoken order, and
                // a title repeated in voiceResults is added twice. For example, menus [A, B, C]
                // with results [C, A] give rows [A, C].
                String title = e.attribute("title").getText();
                // 在语音查询结果中过滤出相同项
                for (String voiceString : voiceResults) {
                    if (title.equals(voiceString)) {
                        displayItems.add(e.attributeValue("title"));
                    }
                }
            }
            // The count is the number of matching menu rows, not the number of voice results.
            resultTitleView.setText("查询结果（" + displayItems.size() + "）:");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, displayItems);
            resultListView.setAdapter(adapter);
        }
        else {
            resultTitleView.setText("无匹配结果");
        }
    }
    
    /**
     * 
     * showAllMenus:(显示所有一级菜单和对手)
     */
    public void showAllMenus() {
        if (displayItems != null) {
            displayItems.clear();
            // voiceResults is rebuilt from every menu title, so it mirrors the menu rows that lead
            // the list.
            voiceResults = new ArrayList<String>();
            List<Element> elements = AllMenuParseUtil.getInstance()
                .getDocument(VoiceSearchResultActivity.this).elements("menu");
            for (Element e : elements) {
                voiceResults.add(e.attributeValue("title"));
                displayItems.add(e.attributeValue("title"));
            }
            // Each payee row is the name, then CRLF, then the account text; onItemClick rebuilds
            // exactly this string to find the payee, so both formats must stay identical.
            if (payeeList != null) {
                for (Pagee pagee : payeeList)
                    displayItems.add(pagee.getRECACCNAME() + "\r\n" + pagee.getRECACCNO_Show());
            }
            // The count covers menus plus payees; for example, 8 menus and 3 payees give 11.
            resultTitleView.setText("查询结果（" + displayItems.size() + "）:");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, displayItems);
            resultListView.setAdapter(adapter);
        }
    }
    
    /**
     * 
     * showFinancialResults:(展示投资理财查询结果)
     */
    public void showFinancialResults(ArrayList<FinancialProductBean> products) {
        if (products != null) {
            displayItems.clear();
            // The count comes from products and equals the number of rows added below.
            resultTitleView.setText("查询结果（" + products.size() + "）:");
            for (FinancialProductBean product : products) {
                // The "name(code)" label is also the key that onItemClick matches for type 308;
                // change both together.
                displayItems.add(product.getPrdname() + "(" + product.getPrdcode() + ")");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, displayItems);
            resultListView.setAdapter(adapter);
        }
        else {
            resultTitleView.setText("无匹配结果");
        }
    }
    
    /**
     * 
     * showPayeeResults:(展示转账汇款语音查询结果)
     * 
     * @param pagees
     */
    public void showPayeeResults(ArrayList<Pagee> pagees) {
        if (displayItems == null || pagees == null) {
            resultTitleView.setText("无匹配结果");
        }
        else {
            displayItems.clear();
            resultTitleView.setText("查询结果（" + pagees.size() + "）:");
            String name;
            for (Pagee pagee : pagees) {
                // ISSELF "1" is labelled "本人" instead of the account name; onItemClick applies the
                // same substitution before it compares.
                if ("1".equals(pagee.getISSELF())) {
                    name = "本人";
                }
                else {
                    name = pagee.getRECACCNAME();
                }
                // This label uses "/" and "\n", unlike the CRLF in showAllMenus; onItemClick for
                // type 310 rebuilds this exact format.
                displayItems.add(name + "/" + pagee.getBRANCHNAME() + "\n"
                        + pagee.getRECACCNO_Show());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, displayItems);
            resultListView.setAdapter(adapter);
        }
    }
    
    private void bindListeners() {
        backButton.setOnClickListener(this);
        resultListView.setOnItemClickListener(this);
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        backButton = (ImageButton)findViewById(R.id.id_webview_title_leftbutton);
        resultTitleView = (TextView)findViewById(R.id.tv_voice_result);
        resultListView = (ListView)findViewById(R.id.listView);
        titleText = (TextView)findViewById(R.id.id_webview_title_centertext);
        mainFaceLayout = (MyMainFaceRelativeLayout)findViewById(R.id.id_main_face_layout);
        // Registers for onMenuReady, which stores the panel the layout reports.
        mainFaceLayout.setOnMenuReadyListener(this);
        // searchEdit must be found here because dispatchVoiceResult writes the searched text into
        // it.
        searchEdit = (EditText)findViewById(R.id.textSearch);
        titleText.setBackgroundResource(R.drawable.voice_title);
    }
    
    @Override
    public void onClick(View v) {
        // The base class's viewClickListener runs first for every click; only the title's left
        // button is handled here, and it closes the screen.
        viewClickListener(v);
        switch (v.getId()) {
        case R.id.id_webview_title_leftbutton:
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Types 306, 2 and 307 are treated as menu lists that may be followed by payee rows.
        if (voiceType == 306
            || voiceType == 2
            || voiceType == 307) {
            // Menu rows come first: without payees every row, with payees the leading ones. Example:
            // 11 rows and 3 payees means positions 0–7 are menus.
            if (payeeList == null || position < displayItems.size() - payeeList.size()) {
                List<Element> elements = AllMenuParseUtil.getInstance()
                    .getDocument(VoiceSearchResultActivity.this).elements("menu");
                for (Element element : elements) {
                    String menuTitle = element.attribute("title").getText();
                    // Matching is by title, so when titles repeat, the first menu with that title
                    // is opened.
                    if (menuTitle.equals(displayItems.get(position))) {
                        Util.clickItemEvent(VoiceSearchResultActivity.this, element);
                        break;
                    }
                }
            }
            else {
                // Payee rows are found by rebuilding the showAllMenus label; the first payee whose
                // label matches is opened.
                for (Pagee pagee : payeeList) {
                    if (pagee != null
                            && displayItems.get(position).equals(
                                pagee.getRECACCNAME() + "\r\n" + pagee.getRECACCNO_Show())) {
                        try {
                            Element ele = (Element)AllMenuParseUtil.getInstance().getELementById(
                                this, "100201");
                            Gson gson = new Gson();
                            pagee.setClienttype("2");
                            String pageeDetail = gson.toJson(pagee);
                            JSONObject obj = new JSONObject(pageeDetail);
                            Util.gotoHtmlPage(this, obj, ele);
                            // The break sits inside try, so if building or opening the page
                            // throws, the loop goes on to later payees with the same label.
                            break;
                        }
                        catch (Exception e) {
                            LoggerUtil.exception(e);
                        }
                    }
                }
            }
            return;
        }
        else if (voiceType == 308) {
            // The product is found by rebuilding its "name(code)" label; the first match requests
            // its details, with defaultHandler passed as the callback target.
            for (FinancialProductBean product : financialProducts) {
                if (displayItems.get(position).equals(
                    product.getPrdname() + "(" + product.getPrdcode() + ")")) {
                    FinancialUtil.getFinanceInfoByPrdcode(product.getPrdcode(),
                        product.getAreano(), defaultHandler);
                    break;
                }
            }
        }
        else if (voiceType == 310) {
            for (Pagee pagee : payees) {
                String name;
                // Uses the same "本人" substitution as showPayeeResults, so the rebuilt label equals
                // the shown row.
                if ("1".equals(pagee.getISSELF())) {
                    name = "本人";
                }
                else {
                    name = pagee.getRECACCNAME();
                }
                if (displayItems
                    .get(position)
                    .equals(
                        name + "/" + pagee.getBRANCHNAME() + "\n"
                                + pagee.getRECACCNO_Show())) {
                    // ISSELF "0" opens the transfer page for that payee; any other value, such as
                    // "1", opens account query.
                    if (pagee.getISSELF().equals("0")) {
                        try {
                            Element ele = (Element)AllMenuParseUtil.getInstance().getELementById(
                                this, "100201");
                            Gson gson = new Gson();
                            pagee
                                .setClienttype("2");
                            String pageeDetail = gson.toJson(pagee);
                            JSONObject obj = new JSONObject(pageeDetail);
                            Util.gotoHtmlPage(this, obj, ele);
                        }
                        catch (Exception e) {
                            LoggerUtil.exception(e);
                        }
                    }
                    else {
                        Intent intent = new Intent(this, CBWebviewActivity.class);
                        intent.putExtra("title", "账户查询");
                        intent.putExtra("url",
                            "MBMyAccount/AccountSearch.html");
                        startActivity(intent);
                    }
                    // Stops at the first matching payee, even when opening its page failed.
                    break;
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the application-wide handler to null unconditionally, even if another screen has
        // registered its own handler since onCreate.
        ApplicationExtension.getInstance().setCurrentHandler(null);
    }

    @Override
    public void onMenuReady(Panel panel) {
        // Keeps the panel handed back by the main-face layout once its menu is ready.
        this.panel = panel;
        
    }

}
