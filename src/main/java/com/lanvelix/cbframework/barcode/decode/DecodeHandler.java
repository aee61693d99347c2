package com.lanvelix.cbframework.barcode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvelix.cbframework.barcode.camera.CameraManager;
import com.lanvelix.cbframework.barcode.image.BarcodeDecoder;

public class DecodeHandler extends Handler 
{

	/**
	 * Captured once at construction, so setResultHandler must run before the first
	 * getDecodeHandler call.
	 */
	private Handler resultHandler = CameraManager.getInstance().getResultHandler();

	public DecodeHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) 
	{
		// Only one decode at a time: preview frames that arrive while the flag is set are dropped;
		// file requests are always decoded. The
		// flag is cleared by startPreview or by an empty frame result in ScanResultHandler.
		if(!CameraManager.getInstance().isDecoding()){
			CameraManager.getInstance().setDecoding(true);
		}else if(msg.what != 9878){
			return;
		}
		switch (msg.what){

			// 预览帧解码
			case 9876:
				String result = BarcodeDecoder.decodeFrame((byte[])msg.obj, msg.arg1, msg.arg2);
				resultHandler.obtainMessage(1000,result).sendToTarget();
				break;
			// 图片文件解码
			case 9878:
				String fileResult = BarcodeDecoder.decodeFile((String)msg.obj);
				resultHandler.obtainMessage(1001,fileResult).sendToTarget();
				break;

			default:
				break;
		}
		
	}

}
