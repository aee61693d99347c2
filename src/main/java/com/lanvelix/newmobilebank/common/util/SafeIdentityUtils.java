/*
 * Sends identity-verification data to the server on a background thread and reports the result
 * through an Android Handler. Each request method reads its fields from the SafeIdentityValidInfo
 * singleton and calls FrameworkManager. On success it posts WHAT_MSG_SUBMIT_INFO_SUCCESS with the
 * CTFAUTHSTT string, otherwise WHAT_MSG_SUBMIT_INFO_FALSE with the ResponseInfo. The two static
 * Bitmaps hold the ID card images read by requestIdentityCardValid, which JPEG-compresses and
 * Base64-encodes them into the request.
 */
package com.lanvelix.newmobilebank.common.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanvelix.cbframework.common.util.Base64Util;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.SafeIdentityValidInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class SafeIdentityUtils {
	
	/**
	 * 卡友安全身份认证提交信息
	 */
	public static final int WHAT_MSG_SUBMIT_INFO_SUCCESS = 200;
	/**
	 * Failure code; msg.obj then holds the ResponseInfo, which is still the fresh empty one if an
	 * exception came before the response was parsed.
	 */
	public static final int WHAT_MSG_SUBMIT_INFO_FALSE = 404;
	/**
	 * 卡友安全身份认证人脸识别验证
	 */
	public static final int WHAT_MSG_FACE_INFO_SUCCESS = 205;
 /**身份证正反信息图片*/
	public static Bitmap IMAGE_FRONT_IDENTITY = null;
	/**身份证正反信息图片*/
	public static Bitmap IMAGE_BACK_IDENTITY = null;
    
	/**
	 * 中信卡身份认证的信息提交
	 * 
	 * @param handler
	 */
	public static void requestCiticCardValid(final Handler handler) {
		LoggerUtil.warn("requestCiticCardInfo", "requestCiticCardInfo");
		// The network call runs off the caller's thread, and results come back only through the
		// handler's message queue.
		ThreadUtil.run(new Runnable() {
			public void run() {
				ResponseInfo info = new ResponseInfo();
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("CSTNO", Util.trim(Parameters.userInfo
							.getUSERID()));
					
					// 银行卡为*卡
					String accno = SafeIdentityValidInfo.getInstance()
							.getAccno();
					// A card number containing "*" is sent as ACCNO-encrypt using
					// Util.getCardNoTag; any other number has its spaces stripped, so "6222 0000"
					// becomes "62220000".
					if (accno.indexOf("*") != -1) {//加密用户输入的卡号
						jsonObj.put("ACCNO-encrypt", Util.getCardNoTag(accno));
					}else {
						jsonObj.put("ACCNO", accno.replaceAll(" ", ""));
					}
					String cardType = SafeIdentityValidInfo.getInstance()
							.getCardType();
					// The stored card type is mapped through Util.getCardType before it is sent.
					cardType = Util.getCardType(cardType);
					
					jsonObj.put("CARDTYPE", cardType);// 卡类型
					jsonObj.put("MOBILE", SafeIdentityValidInfo.getInstance()
							.getMobile());
					jsonObj.put("VANO", CheckVercodeInfo.getInstance()
							.getVercodeNumber());
					jsonObj.put("VAID", CheckVercodeInfo.getInstance()
							.getVercodeID());

					jsonObj.put("ACCPWD", SafeIdentityValidInfo.getInstance()
							.getAccpwd());
					jsonObj.put("ADRSINF", SafeIdentityValidInfo.getInstance()
							.getAdrsinf());
					jsonObj.put("CTFENDDATE", SafeIdentityValidInfo
							.getInstance().getCtfendDate());
					jsonObj.put("CTFORGARCD", SafeIdentityValidInfo
							.getInstance().getCtforgarcd());
					jsonObj.put("CTFORGARNM", SafeIdentityValidInfo
							.getInstance().getCtforgarnm());
					jsonObj.put("CTFORG", SafeIdentityValidInfo.getInstance()
							.getCtforg());
					jsonObj.put("CAREERTYPE", SafeIdentityValidInfo
							.getInstance().getCareerType());
					jsonObj.put("CORPORATION", SafeIdentityValidInfo
							.getInstance().getCorporation());
					jsonObj.put("ZIPCODE", SafeIdentityValidInfo.getInstance()
							.getZipcode());
					jsonObj.put("TELPHONE", SafeIdentityValidInfo.getInstance()
							.getTelphone());
					jsonObj.put("EXPDATE", SafeIdentityValidInfo.getInstance()
							.getExpdate());
					jsonObj.put("CVN2", SafeIdentityValidInfo.getInstance()
							.getCvn2());
					jsonObj.put("FULLNAME", SafeIdentityValidInfo.getInstance()
							.getFullName());

					// requestAL gets an empty second argument, unlike requestIdentityCardValid,
					// which passes PECPAUCF to request.
					JSONObject jsonResponse = FrameworkManager.requestAL(
							jsonObj, "");
					LoggerUtil.warn("ccard_01_response:", jsonResponse + "");
					info = FrameworkManager.getResponseInfo(jsonResponse);
					// On success the handler gets CTFAUTHSTT and run returns, so the failure
					// message below is sent only on an exception or an unsuccessful response.
					if (info.isSuccsess()) {
						String authStatus = Util.getjsonObj(jsonResponse,
								"CTFAUTHSTT");
						Message msg = new Message();
						msg.what = WHAT_MSG_SUBMIT_INFO_SUCCESS;

						msg.obj = authStatus;
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
				    LoggerUtil.exception(e);
				}
				// Each call sends exactly one message, since exceptions and unsuccessful responses
				// both end here.
				Message msg = Message.obtain();
				msg.what = WHAT_MSG_SUBMIT_INFO_FALSE;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 安全身份认证信息提交
	 * 
	 * @param handler
	 */
	public static void requestIdentityCardValid(final Handler handler) {
		ThreadUtil.run(new Runnable() {
			public void run() {
				ResponseInfo info = new ResponseInfo();
				try {
					// Starts from getRequestData and adds the two images as IMGINF1 and IMGINF2.
					JSONObject jsonObj = SafeIdentityValidInfo.getInstance()
							.getRequestData();

					// 向后台传输图片需要Base64编码，此编码之后的数据将非常大
					String imageInfo_front = getImageDataFromByte(IMAGE_FRONT_IDENTITY);
					// A missing image becomes an empty string rather than stopping the request.
					String imageInfo_back = getImageDataFromByte(IMAGE_BACK_IDENTITY);
					jsonObj.put("IMGINF1", imageInfo_front);

					jsonObj.put("IMGINF2", imageInfo_back);
					JSONObject jsonResponse = FrameworkManager.request(jsonObj,
							"PECPAUCF");
					LoggerUtil.warn("id_01_response:", jsonResponse + "");
					info = FrameworkManager.getResponseInfo(jsonResponse);
					if (info.isSuccsess()) {
						String authStatus = Util.getjsonObj(jsonResponse,
								"CTFAUTHSTT");
						Message msg = Message.obtain();
						msg.what = WHAT_MSG_SUBMIT_INFO_SUCCESS;
						msg.obj = authStatus;
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
	                LoggerUtil.exception(e);
				}
				Message msg = Message.obtain();
				msg.what = WHAT_MSG_SUBMIT_INFO_FALSE;
				msg.obj = info;
				handler.sendMessage(msg);
			}
		});
	}

	public static String getImageDataFromByte(Bitmap bitmap) {
		String imageData = "";
		try {
			// Bitmap2Bytes returns null when compression fails, for example on a null bitmap,
			// which leaves an empty string here.
			byte[] imgByte = Bitmap2Bytes(bitmap);
			if (imgByte != null) {
				// Base64 编码
				imageData = new String(Base64Util.encode(imgByte));

				LoggerUtil.warn("imageData.length", imageData.length() + "");

			} else
				imageData = "";
		} catch (Exception e) {
		    LoggerUtil.exception(e);
		}
		return imageData;
	}
	
	/**
	 * Same Base64 step as getImageDataFromByte, but it starts from bytes the caller already has.
	 */
	public static String getImageDataForByte(byte[] imgByte) {
		String imageData = "";
		try {
			if (imgByte != null) {
				// Base64 编码
				imageData = new String(Base64Util.encode(imgByte));
				
				LoggerUtil.warn("imageData.length", imageData.length() + "");
				
			} else
				imageData = "";
		} catch (Exception e) {
		    LoggerUtil.exception(e);
		}
		return imageData;
	}


	// Bitmap 转换成 byte
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = null;
		byte[] imgByteArray = null;
		try {
			baos = new ByteArrayOutputStream();
			// Quality 100 keeps JPEG at its highest quality, which makes the Base64 text large.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			LoggerUtil.warn("ByteArrayOutputStream.length", baos.size()
					+ "");
			imgByteArray = baos.toByteArray();
		} catch (Exception e) {
		    LoggerUtil.exception(e);
		} finally {
			try {
				baos.close();
			} catch (Exception e) {
			    LoggerUtil.exception(e);
			}
		}
		return imgByteArray;
	}

	static class CheckVercodeInfo {

		public static CheckVercodeInfo getInstance() {
			return null;
		}

		public Object getVercodeID() {
			return null;
		}

		public Object getVercodeNumber() {
			return null;
		}

	}

}
