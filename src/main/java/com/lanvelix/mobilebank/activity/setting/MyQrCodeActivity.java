/*
 * Shows a QR code that others can scan to pay into one of the user's signed accounts, and lets the
 * user share it. onCreate starts an account query on a worker thread. bussnessHandlerMassage
 * switches on the what codes the workers post to defaultHandler: it picks an account and asks
 * ServiceRequestManager.generateRWCode for a code payload, then builds a URL from the reply.
 * createQWCodePic renders that URL with ZXing on a worker thread, puts a logo in the centre, saves
 * a PNG and posts the bitmap back with what 0, or what 1 on failure. Choosing another card in the
 * picker restarts code generation from onActivityResult. The static helpers build ShareSDK share
 * sheets for a chosen list of platforms.
 */
package com.lanvelix.mobilebank.activity.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.mobilebank.customview.SingleEditTextView;
import com.lanvelix.newmobilebank.bean.QrCodeInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.SignAccount;
import com.lanvelix.newmobilebank.common.ApplicationExtension;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.common.util.SDCardUtil;
import com.lanvelix.newmobilebank.common.util.ThreadUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.bitmap.DiskCache;
import com.lanvelix.newmobilebank.common.util.callback.SaveBitmapListener;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQrCodeActivity extends BaseActivity implements OnClickListener,Runnable{
	
	private CommonTitle common_title;
	private SingleEditTextView card_layout;
	
	protected static final String TAG = "MyQrCodeActivity";
	
    private QrCodeInfo qrCodeInfo = new QrCodeInfo();
    
    /**
     * Account currently shown and encoded. It is set from the default list, the first signed
     * account or the picker result, and its ACCNO is sent to the picker as "select".
     */
    private SignAccount  signAccount;
	
	private static final int IMAGE_HALFWIDTH = 100;
    
    /**
     * Signed accounts filled by the background query. The list is also passed whole to the picker
     * activity.
     */
    ArrayList<SignAccount> signAccountList = new ArrayList<SignAccount>();
    
    /**
     * Default accounts from "defAccList". Only DEFACCNO, BSNTYPE and DEFACCNO_Show are set on
     * these entries.
     */
    ArrayList<SignAccount> mDefAccountList = new ArrayList<SignAccount>();
    
  	DiskCache diskCache = new DiskCache();
	
  	/**
  	 * Base of the shareable link stored in superConnect. It differs from the qr/menu URL that is
  	 * encoded into the image itself.
  	 */
  	private static final String prefix = "https://wap.mobilebank.example/NMBFOServer/html/qrcode.html";
  	
    private static final String data = "data";
    
    
    private ImageView img_myqrcode;
    
    private MyCommonButton confirmBtn;
    
    /**
     * Stays empty until a GENERATE_RW_CODE_OK reply arrives. While it is empty, share sets an
     * empty title URL and skips setUrl.
     */
    private String superConnect = "";
    
    /**
     * Name of the PNG written by createQWCodePic under SDCardUtil.SDPATH. share attaches the image
     * from that same path.
     */
    String bitmapFileName = "temp_bmp.png";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqr_code_activity);
		// Paired with ShareSDK.stopSDK in onDestroy, so the SDK is live for the activity's whole
		// lifetime.
		ShareSDK.initSDK(this);
		initUI();
		// Starts the chain with a progress dialog and a null parameter map. Each later step is
		// triggered from bussnessHandlerMassage.
		sentSignAccountQueryRequest(this, defaultHandler, true, null);
	}

	@Override
	protected void initUI() {
		super.initUI();
		common_title = (CommonTitle) findViewById(R.id.common_title);
		common_title.setTile("我的二维码",new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		card_layout = (SingleEditTextView) findViewById(R.id.card_layout);
		card_layout.setSingleEidtText("卡/账号：", R.drawable.blue_star_bg, "",
				false, R.drawable.hh);
		card_layout.setArrowVisible(View.VISIBLE);
		card_layout.setOnClickListener(this);
		
		img_myqrcode = (ImageView) findViewById(R.id.img_myqrcode);
		
		confirmBtn = (MyCommonButton) findViewById(R.id.confirmbtn);
		confirmBtn.setOnClickListener(this);
	}
	
	
	@Override
	public void viewClickListener(View v) {
		switch (v.getId()) {
		case R.id.card_layout:
			Intent mIntent = new Intent();
			mIntent.setClass(this, SeleteItemActivity.class);
			// The request code is the row's view id, which is how onActivityResult recognises the
			// picker's reply.
			mIntent.putExtra("data", signAccountList);
			if(signAccount != null){
			    mIntent.putExtra("select", signAccount.getACCNO());
			}
			startActivityForResult(mIntent, R.id.card_layout);
			break;
		case R.id.confirmbtn:
			List<String> sharePlateformExceptMessageList = getSharePlateformExceptMessageList();
			// Shares whatever file is at SDPATH plus bitmapFileName together with superConnect. If
			// generation has not finished, the link is still empty and the file may not exist yet.
			share(this,"这是(" + Parameters.userInfo.getCSTNAME() + ")的收款二维码，请使用示例手机银行客户端扫描此二维码进行付款。",SDCardUtil.SDPATH,bitmapFileName,superConnect,sharePlateformExceptMessageList);
			break;
		default:
			break;
		}
		
		
	}
	
	public Bitmap createQWCodePic(Context  context , final String content, final Handler handler) {
		
		// Shown here and hidden at the top of bussnessHandlerMassage, which handles the what 0 or
		// 1 message that ends this work.
		ProgressDialogCreater.showProgressDialog(context, "", null, false);
		
		ThreadUtil.run(new Runnable() {
			
	        Bitmap mBitmap = null;

			@Override
			public void run() {
				
				try {
					
					// content.getBytes() uses the platform default charset, which is UTF-8 on
					// Android, so decoding it as UTF-8 gives back the same text.
					mBitmap=cretaeQWCodeBitmap(new String(content.getBytes(), 
							"UTF-8"), R.drawable.lanvelix_red_logo);
					
					// The image reaches the UI only through this save callback, which posts what 0
					// with the bitmap that onFinish receives. The encoded image is therefore saved
					// before it is displayed.
					diskCache.saveBitmapToFile(SDCardUtil.SDPATH, bitmapFileName, 
							"", mBitmap, new SaveBitmapListener() {
						
						@Override
						public void onFinish(Bitmap bitmap) {

							handler.obtainMessage(0,bitmap).sendToTarget();
							
						}
					});
			
				} catch (Exception e) {
					// Any failure in encoding or saving posts what 1, which bussnessHandlerMassage
					// turns into a dialog asking the user to generate the code again.
					LoggerUtil.debug("异常处理     " + e);
					mBitmap = null;
					handler.obtainMessage(1).sendToTarget();
				}
				
			}
	    });
		
		// Always returns null. Callers get the bitmap through the handler message instead.
		return null;
	}
	
	public void sentSignAccountQueryRequest(final Context context,
			final Handler handler, boolean progress,final Map<String, String> map) {
		if (progress) {
			ProgressDialogCreater.showProgressDialog(context, "", null, false);
		}
		// Cleared on the calling thread before the worker refills the lists, so a repeated query
		// does not append duplicate accounts.
		signAccountList.clear();
		mDefAccountList.clear();
		ThreadUtil.run(new Runnable() {
			@Override
			public void run() {
				ResponseInfo responseInfo = new ResponseInfo();
				try {
					JSONObject requestObject = ServiceRequestManager
							.getRequestData(map);
					LoggerUtil.debug(TAG, "sentSignAccountQueryRequest  request ---> "
							+ requestObject.toString(4));
					JSONObject responseObject = FrameworkManager.requestBL(
							requestObject, "PEACQCAI");
					LoggerUtil
							.debug(TAG, "sentSignAccountQueryRequest  response ---> "
									+ responseObject);
					responseInfo = FrameworkManager
							.getResponseInfo(responseObject);
					// On a failed response the server's error text is stored and control falls
					// through to the SIGN_ACCOUNT_QUERY_ERROR post below. An exception also falls
					// through there, carrying whatever responseInfo held at that point.
					if (!responseInfo.isSuccsess()) {
						responseInfo.setRetMsg(ResponseMsgParseUtil
								.getErrMsg(responseObject));
					} else {
						
						if (responseObject.has("resultList")){
							
							JSONArray resultList = responseObject.getJSONArray("resultList");
							LoggerUtil.debug("  resultList  长度为：  --> ", resultList.length()+"");
							for (int i = 0; i < resultList.length(); i++) {
								
								JSONObject resultObject = resultList.getJSONObject(i);
								
								SignAccount signAccount = new SignAccount();
								
								signAccount.setACCNO(Util.getjsonObj(resultObject, "ACCNO"));
								signAccount.setACCTYPE(Util.getjsonObj(resultObject, "ACCTYPE"));
								signAccount.setACCALIAS(Util.getjsonObj(resultObject, "ACCALIAS"));
								signAccount.setBRANCHNO(Util.getjsonObj(resultObject, "BRANCHNO"));
								signAccount.setBRANCHNAME(Util.getjsonObj(resultObject, "BRANCHNAME"));
								signAccount.setAREANO(Util.getjsonObj(resultObject, "AREANO"));
								signAccount.setAREANAME(Util.getjsonObj(resultObject, "AREANAME"));
								signAccount.setACCNO_Show(Util.getjsonObj(resultObject, "ACCNO_Show"));
								
								signAccountList.add(signAccount);
							}
						}
						
						LoggerUtil.debug("  defAccList 是否 有::  --> ", responseObject.has("defAccList")+"");
						
						if (responseObject.has("defAccList")){
							JSONArray resultList = responseObject.getJSONArray("defAccList");
							LoggerUtil.debug("  defAccList 长度为：  --> ", resultList.length()+"");
							
							for (int i = 0; i < resultList.length(); i++) {
								
								JSONObject resultObject = resultList.getJSONObject(i);
								
								SignAccount signAccount = new SignAccount();
								signAccount.setDEFACCNO(Util.getjsonObj(resultObject, "DEFACCNO"));
								signAccount.setBSNTYPE(Util.getjsonObj(resultObject, "BSNTYPE"));
								signAccount.setDEFACCNO_Show(Util.getjsonObj(resultObject, "DEFACCNO_Show"));
								
								mDefAccountList.add(signAccount);
							}
							LoggerUtil.debug("mDefAccountList-----------", mDefAccountList.toString());
						}
						
						handler.obtainMessage(
								ServiceRequestManager.SIGN_ACCOUNT_QUERY_OK)
								.sendToTarget();
						// This return skips the error post, so each query sends exactly one of the
						// two messages.
						return;
					}
				} catch (Exception e) {
					LoggerUtil.debug("异常处理     " + e);
				}
				handler.obtainMessage(
						ServiceRequestManager.SIGN_ACCOUNT_QUERY_ERROR,
						responseInfo).sendToTarget();
			}
		});
	}
	
	/**
	 * Matches the account's DEFACCNO by string equality against the ACCNO of signAccountList. It
	 * returns false for a null account or a null DEFACCNO, and returns at the first match.
	 */
	private boolean containsMe(SignAccount signAccount) {
		
        boolean hasSign = false;
		
		if (signAccount == null || signAccount.getDEFACCNO() == null) {
			hasSign = false;
			return hasSign;
		}else {
			
			int daCardListSize = signAccountList.size();
			for (int i = 0; i < daCardListSize; i++) {
				
				SignAccount info = signAccountList.get(i);
				
				if (signAccount.getDEFACCNO().equals(info.getACCNO())) {
					hasSign = true;
					return hasSign;
				} 
			}
			
		}
		return hasSign;
	}
	
	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// Hides the progress dialog for every message, whether it comes from the query, from code
		// generation or from rendering.
		ProgressDialogCreater.hideProgressDialog();
		if (msg.what == ServiceRequestManager.SIGN_ACCOUNT_QUERY_OK) {
            // With no default account, the first signed account is encoded. For example, a
            // resultList holding only account A leads to RECACCNO set to A's ACCNO.
            if(mDefAccountList == null || mDefAccountList.isEmpty()){
            	
                if(signAccountList != null && !signAccountList.isEmpty()){
                	if(signAccountList.get(0) != null){
						card_layout.setSingleEidtText("卡/账号：", R.drawable.blue_star_bg,
								signAccountList.get(0).getACCNO_Show(),
								false, R.drawable.hh);
                	}
                	try {
						JSONObject jsonObjectp = new JSONObject();
						jsonObjectp.put("bid", "100201");
						
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("RECACCNO",signAccountList.get(0).getACCNO());
						jsonObjectp.put("DATA",jsonObject);
						ServiceRequestManager.generateRWCode(this,
								defaultHandler, true, jsonObjectp); 
						
					} catch (JSONException e) {
						LoggerUtil.exception(e);
					}
                	
                }
                // Also reached when both lists are empty, in which case nothing is generated and
                // the card row keeps its empty text.
                return true;
            }
            LoggerUtil.debug("mDefAccountList-----------", mDefAccountList.toString()); 
			// Only the first default account is considered; any further entries in defAccList are
			// ignored.
			signAccount = mDefAccountList.get(0);
			
			// In this branch the default is checked against the signed accounts first. Example: a
			// default with DEFACCNO X and a null ACCTYPE is shown and encoded if X is some signed
			// ACCNO; otherwise the first signed account replaces it.
			if(signAccount == null || signAccount.getACCTYPE() == null || "20".equals(signAccount.getACCTYPE())){
				if(containsMe(signAccount)){
					
					card_layout.setSingleEidtText("卡/账号：", R.drawable.blue_star_bg,
							signAccount.getDEFACCNO_Show(),
							false, R.drawable.hh);
					
					try {

						JSONObject jsonObjectp = new JSONObject();
						jsonObjectp.put("bid", "100201");
						
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("RECACCNO",signAccount.getDEFACCNO());
						jsonObjectp.put("DATA",jsonObject);
						ServiceRequestManager.generateRWCode(this,
								defaultHandler, true, jsonObjectp); 
					} catch (JSONException e) {
						LoggerUtil.exception(e);
					}
				}else{
					if(signAccountList.isEmpty()){
						return true;
					}
					signAccount = signAccountList.get(0);
					try {
						JSONObject jsonObjectp = new JSONObject();
						JSONObject jsonObject = new JSONObject();
						// A null first entry still triggers generation, with RECACCNO as an empty
						// string.
						if(signAccount != null){
							card_layout.setSingleEidtText("卡/账号：", R.drawable.blue_star_bg,
									signAccount.getACCNO_Show(),
									false, R.drawable.hh);
							jsonObject.put("RECACCNO", signAccount.getACCNO());
						}else{
							jsonObject.put("RECACCNO", "");
						}
						jsonObjectp.put("bid", "100201");
						jsonObjectp.put("DATA",jsonObject);
						ServiceRequestManager.generateRWCode(this,
								defaultHandler, true, jsonObjectp); 
					} catch (JSONException e) {
						LoggerUtil.exception(e);
					}
				}
			}else{
				// Any other ACCTYPE uses the default account directly, without checking it against
				// signAccountList.
				card_layout.setSingleEidtText("卡/账号：", R.drawable.blue_star_bg,
						signAccount.getDEFACCNO_Show(),
						false, R.drawable.hh);
				
				try {

					JSONObject jsonObjectp = new JSONObject();
					jsonObjectp.put("bid", "100201");
					
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("RECACCNO",signAccount.getDEFACCNO());
					jsonObjectp.put("DATA",jsonObject);
					ServiceRequestManager.generateRWCode(this,
							defaultHandler, true, jsonObjectp); 
				} catch (JSONException e) {
					LoggerUtil.exception(e);
				}
			}
		} else if (msg.what == ServiceRequestManager.SIGN_ACCOUNT_QUERY_ERROR) {
			// The error dialog text is ResponseInfo's toString, so its format decides what the
			// user sees.
			DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
		} else if (msg.what == ServiceRequestManager.GENERATE_RW_CODE_OK) {
			
			// optString returns "" for a missing key, so an absent field yields an empty parameter
			// rather than an exception.
			JSONObject jo = ((JSONObject) msg.obj);
			
			// Example: bid "b", data "d" and s "t" give the qr/menu path with query
			// "?bid=b&data=d&s=t", while superConnect gets the same query after prefix.
			String superUrl = "https://wap.mobilebank.example/NMBFOServer/qr/" + String.format("menu?bid=%s&data=%s&s=%s", 
					jo.optString("bid"),jo.optString("data"), jo.optString("s"));
			
			superConnect = prefix + String.format("?bid=%s&data=%s&s=%s", 
					jo.optString("bid"),jo.optString("data"), jo.optString("s"));
			
			LoggerUtil.debug("----------------superConnect------------->",superConnect + "");
			
			// Only superUrl is drawn into the image; superConnect is kept for sharing.
			createQWCodePic(this, superUrl, defaultHandler);
			
		} else if (msg.what == ServiceRequestManager.GENERATE_RW_CODE_ERROR) {
			DialogCenter.showMessageDialogWithAlert(this, ((ResponseInfo) msg.obj).toString());
		} else if (msg.what == 0) {
			Bitmap bitmap = (Bitmap) msg.obj;
			img_myqrcode.setImageBitmap(bitmap);
			
		} else if (msg.what == 1) {
			DialogCenter.showOneButtonDialogWithAlert(this,
	                "二维码生成有误，请重新生成！", null, false,false);
			
		} 
		
		return true;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, and the previously selected account stays in
		// place.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case R.id.card_layout:
				// The picker returns the chosen SignAccount as a Serializable under the "data"
				// key.
				signAccount = (SignAccount) data
						.getSerializableExtra("data"); 
				if (signAccount != null) {
					card_layout.setSingleEidtText("卡/账号：", R.drawable.blue_star_bg,
							signAccount.getACCNO_Show(),
							false, R.drawable.hh);
					JSONObject jsonObjectp = new JSONObject();
					try {
						jsonObjectp.put("bid", "100201");
						
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("RECACCNO",signAccount.getACCNO());
						// Here DATA holds the string form of the inner object, whereas the
						// automatic selection in bussnessHandlerMassage puts the JSONObject
						// itself.
						jsonObjectp.put("DATA",jsonObject.toString());
						
						ServiceRequestManager.generateRWCode(this,
								defaultHandler, true, jsonObjectp);  
					} catch (JSONException e) {
						LoggerUtil.exception(e);
					}
					
					
					LoggerUtil.debug("选中的卡号为------>:", signAccount.getJsonObject());
				}
				break;
			default:
				break;
			}
		// The inner switch has no break after it, so control falls into this default, which only
		// breaks.
		default:
			break;
		}
	}
	
	
	public static Bitmap cretaeQWCodeBitmap(String content, int resource) throws WriterException {
		Bitmap mBitmap = BitmapFactory.decodeResource(ApplicationExtension.getInstance().
		          getResources(), resource);
		Matrix matrix = new Matrix();  
		// Scales the logo to exactly 200 by 200 pixels, which matches the 2 × IMAGE_HALFWIDTH
		// window the pixel loop reads from.
		matrix.setScale(200f/mBitmap.getWidth(), 200f/mBitmap.getHeight());
		
		Bitmap logoBitmap = Bitmap.createBitmap(mBitmap,0,0,  
		               mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);  
		
		Hashtable<EncodeHintType,Object> hashTable= new Hashtable<EncodeHintType,Object>();
		// Level M error correction lets scanners recover modules hidden under the centre logo, as
		// long as the logo covers a small enough part of the code.
		hashTable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
		hashTable.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Keeps the quiet zone to a single module so the code fills more of the requested size.
		hashTable.put(EncodeHintType.MARGIN,1);
		
		BitMatrix matrix2d =  new MultiFormatWriter().encode(content,
				BarcodeFormat.QR_CODE,Util.dip2px(				
						ApplicationExtension.getInstance(), 420), Util.dip2px(
								ApplicationExtension.getInstance(), 420), hashTable);
		
		int bitMatrixWidth= matrix2d.getWidth();
		int bitMatrixHeight= matrix2d.getHeight();
		int halfW = bitMatrixWidth/2;
		int halfH = bitMatrixHeight/2;
		
		int[] pixels = new int[bitMatrixWidth*bitMatrixHeight];
		
		// The logo covers the centre of the code; elsewhere draw black/white modules
		for(int y=0;y<bitMatrixHeight;y++){
			
			for(int x=0;x<bitMatrixWidth;x++){
				
				// The bounds are strict, so offsets run from 1 to 199 and stay inside the
				// 200-pixel logo. Example: with width 600, halfW is 300, and x values from 201 to
				// 399 read logo columns 1 to 199.
				if(x>halfW-IMAGE_HALFWIDTH&&x<halfW+IMAGE_HALFWIDTH&&
				y>halfH-IMAGE_HALFWIDTH&&y<halfH+IMAGE_HALFWIDTH){
					pixels[y*bitMatrixWidth+x] = logoBitmap.getPixel(
							x-halfW + IMAGE_HALFWIDTH, y-halfH + IMAGE_HALFWIDTH );
				} else {
					
					if(matrix2d.get(x, y)){
						// Set modules are drawn opaque black and all others opaque white, in ARGB.
						pixels[y*bitMatrixWidth + x] = 0xff000000 ;
					} else {
						pixels[y*bitMatrixWidth + x] = 0xffffffff;
					}
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
		return bitmap;
	}
	
	
	public static void  share(Activity context,String  context_share,String  filepath,String  fileName,String  urlLink,List<String> platfromList) {
        OnekeyShare oks = new OnekeyShare(platfromList);
		oks.setNotification(com.megvii.idcardlib.R.drawable.ic_launcher, context.getString(com.megvii.idcardlib.R.string.app_name));
		oks.setAddress("");
		oks.setTitle(context.getString(R.string.share_title));
		oks.setTitleUrl(urlLink);
		oks.setText(context_share);
		if(!TextUtils.isEmpty(fileName)){
			// Directory and file name are joined with no separator added, so filepath must already
			// end with one.
			oks.setImagePath(filepath + fileName);
		}
		if(!TextUtils.isEmpty(urlLink)){
			oks.setUrl(urlLink);
		}
		oks.setComment(context.getString(R.string.share));
		oks.setSite(context.getString(com.megvii.idcardlib.R.string.app_name));
		oks.setSiteUrl("");
		oks.setVenueName("Southeast in China");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setLatitude(23.12262f);
		oks.setLongitude(113.37234f);
		oks.setSilent(false);
		// The location and comment fields above are passed to the sheet unchanged on every share.
		oks.show(context);
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        ShareSDK.stopSDK(this);
	}
	
	/**
	 * Deletes the cached bitmap file from DiskCache.DEFAULT_FILE_PATH; it does nothing else when
	 * run.
	 */
	@Override
	public void run() {
		diskCache.deleteFile(bitmapFileName,DiskCache.DEFAULT_FILE_PATH);
	}
	
	
    public static List<String> getAllSharePlateformList() {
    	// Each call builds a fresh list, so adding ShortMessage here does not change what later
    	// calls to getSharePlateformExceptMessageList return.
    	List<String> plateFormList = getSharePlateformExceptMessageList();
    	plateFormList.add(ShortMessage.NAME);
    	LoggerUtil.debug("----------sharePlateformExceptMessageList---------->",plateFormList + "");
    	return plateFormList;	
    }
    
    /**
     * Returns three platforms in a fixed order: Email, Wechat and WechatMoments.
     */
    public static List<String> getSharePlateformExceptMessageList() {
    	List<String> plateFormList = new ArrayList<String>();
    	plateFormList.add(Email.NAME);
    	plateFormList.add(Wechat.NAME);
    	plateFormList.add(WechatMoments.NAME);
    	LoggerUtil.debug("----------getSharePlateformExceptMessageList---------->",plateFormList + "");
    	return plateFormList;	
    }
    
    
    /**
     * Same sheet as shareMyCustom, plus a custom entry that copies urlLink to the clipboard. That
     * entry shows a toast and closes the sheet, but only when a clipboard service is available.
     */
    public static void shareCustom(final Activity context,String textIntent,String textSMSVXConten,String content,String imageUrl,  
    		final String urlLink,  List<String> platfromList) {
        final OnekeyShare oks = new OnekeyShare(platfromList);
		oks.setNotification(com.megvii.idcardlib.R.drawable.ic_launcher, context.getString(com.megvii.idcardlib.R.string.app_name));
		oks.setAddress("");
		oks.setTitle(textIntent);
		oks.setText(textSMSVXConten);
		oks.setMsgText(content);
		
		
		if(!TextUtils.isEmpty(imageUrl)){
			oks.setImageUrl(imageUrl);
		}
		if(!TextUtils.isEmpty(urlLink)){
			oks.setUrl(urlLink);
		}
		oks.setComment(context.getString(R.string.share));
		oks.setSilent(false);
		oks.setCustomerLogo(BitmapFactory.decodeResource(ApplicationExtension.getInstance().getResources(), R.drawable.logo_copy),
				"复制链接", new OnClickListener() {
					public void onClick(View v) {
						ClipboardManager myClipboard;
						myClipboard = 
								(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

						ClipData myClip;
						// The clip label is empty; only the link text is placed on the clipboard.
						myClip = ClipData.newPlainText("", urlLink);
						if(myClipboard != null) {
							myClipboard.setPrimaryClip(myClip);
							Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
							oks.finish();
						}
					}
				});
        
		oks.show(context);

	}   
    
    /**
     * Image and link are set only when they are non-empty. Title, text and message text are passed
     * through as given, including null.
     */
    public static void shareMyCustom(final Activity context, String textIntent,String textSMSVXConten,String content,String imageUrl,  
    		final String urlLink,  List<String> platfromList) {
    	final OnekeyShare oks = new OnekeyShare(platfromList);
    	oks.setNotification(com.megvii.idcardlib.R.drawable.ic_launcher, context.getString(com.megvii.idcardlib.R.string.app_name));
    	oks.setAddress("");
    	oks.setTitle(textIntent);
    	oks.setText(textSMSVXConten);
    	oks.setMsgText(content);
    	
    	
    	if(!TextUtils.isEmpty(imageUrl)){
    		oks.setImageUrl(imageUrl);
    	}
    	if(!TextUtils.isEmpty(urlLink)){
    		oks.setUrl(urlLink);
    	}
    	oks.setComment(context.getString(R.string.share));
    	oks.setSilent(false);
    	
    	
    	
    	oks.show(context);
    	
    	
    }   
    
    
    /**
     * Sets the same fields as shareMyCustom, with the same empty checks on the image URL and the
     * link.
     */
    public static void shareAndCollectionCustom(final Activity context,String textIntent,String textSMSVXConten,String content,String imageUrl,  
    		final String urlLink,  List<String> platfromList) {
    	final OnekeyShare oks = new OnekeyShare(platfromList);
    	oks.setNotification(com.megvii.idcardlib.R.drawable.ic_launcher, context.getString(com.megvii.idcardlib.R.string.app_name));
    	oks.setAddress("");
    	oks.setTitle(textIntent);
    	oks.setText(textSMSVXConten);
    	oks.setMsgText(content);
    	
    	
    	if(!TextUtils.isEmpty(imageUrl)){
    		oks.setImageUrl(imageUrl);
    	}
    	if(!TextUtils.isEmpty(urlLink)){
    		oks.setUrl(urlLink);
    	}
    	oks.setComment(context.getString(R.string.share));
    	oks.setSilent(false);
    	
    	oks.show(context);
    	
    	
    }   
    
    
    /**
     * Output order is fixed as Wechat, WechatMoments, then ShortMessage, whatever order the keys
     * appear in param. Unknown keys are ignored, and a null param throws NullPointerException.
     */
    public static List<String> getSharePlateformCustomList( List<String> param) {
    	List<String> plateFormList = new ArrayList<String>();
    	if(param.contains("Wechat")){
    		plateFormList.add(Wechat.NAME);
    	}
    	if(param.contains("WechatMoments")){
    		plateFormList.add(WechatMoments.NAME);
    	}
    	if(param.contains("ShortMessage")){
    		plateFormList.add(cn.sharesdk.system.text.ShortMessage.NAME);
    	}
    	if(param.contains("其他分享平台，在此处添加")){
    		plateFormList.add("目标分享平台");
    	}
    	
    	LoggerUtil.debug("----------getSharePlateformExceptMessageList---------->",plateFormList + "");
    	return plateFormList;	
    }
    
    
}
