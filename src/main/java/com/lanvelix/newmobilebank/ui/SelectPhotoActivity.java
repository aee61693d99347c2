/*
 * Lets the user pick an image from the gallery and returns it, JPEG-compressed and Base64-encoded,
 * to the task callback registered under the taskId extra. onCreate opens the picker at once.
 * onActivityResult decodes the chosen image with a sample size based on the screen, first by file
 * path from the media store and otherwise through a content stream, then shrinks the JPEG before
 * sending it.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPhotoActivity extends BaseActivity{

	/**
	 * Key into Parameters.taskMap for the callback that receives the picture.
	 */
	private String taskId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkman_activity);
		Intent intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		// Request code 1 is the only one onActivityResult handles.
		Intent pickIntent = new Intent(Intent.ACTION_PICK,null);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
		startActivityForResult(pickIntent, 1);
		
	}
	
	/**
	 * Decodes in two passes: the first reads only the dimensions, used to choose inSampleSize, and
	 * the second decodes the reduced bitmap.
	 */
	public Bitmap decodeSampledBitmap( String path) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path,options);
      options.inSampleSize = sampleSize(options);
      options.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(path,options);
	}

	/** The sample size for the picture whose bounds options holds */
	private int sampleSize(BitmapFactory.Options options) {
      int W = options.outWidth;
      int H = options.outHeight;
      int screenW = this.getWindowManager().getDefaultDisplay().getWidth();
      int screenH = this.getWindowManager().getDefaultDisplay().getHeight();
      // The larger side is divided by the matching screen side with integer division, and a
      // quotient from 1 to 3 is raised to 4. A 4000×3000 picture on a 1080-wide screen gives 3, so
      // 4; a picture smaller than the screen gives 0, which BitmapFactory treats as 1.
      int d = (W>H? W/screenW:H/screenH);
      return (d<=0||d>=4?d:4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Parameters.userInfo.setShowGestureFlag(true);
		Bitmap b = null;
		switch (requestCode) {
		case 1://Gallery 打图库
			// A cancelled pick gives null data and just closes the screen.
			if(data==null)
				finish();
			else
				{
				// If the media store gives no usable path, the file decode yields null and the
				// image is read through its content stream instead.
				b = decodeSampledBitmap(getImagePath(data.getData()));
				if(b==null)
					b = decodeSampledBitmap(data.getData());
				if(b!=null)
				{
		          
					
				        ByteArrayOutputStream baos = new ByteArrayOutputStream();
					     // 把bitmap100%高质量压缩 到 output对象里
					     try {
						    b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						    int quality = 100;
						    // Re-encodes from quality 100 down in steps of 10 until the JPEG is at
						    // most 100 KB; the first pass repeats 100, and after the pass at 10
						    // quality reaches 0 and the loop stops, so 10 is the lowest tried.
						    while (baos.toByteArray().length / 1024 > 100 && quality != 0) {
						    	      // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
						    	        baos.reset(); 
						    	       // 重置baos即清空baos
						    	        b.compress(Bitmap.CompressFormat.JPEG, quality, baos);
						    	        // 这里压缩quality，把压缩后的数据存放到baos中
						    	        quality -= 10; 
						    	   }
						    byte[] imageBytes = baos.toByteArray();
						    baos.flush();
						    baos.close();
						    // Line breaks added by the default Base64 flag are stripped, and the
						    // string goes back as {"data": {"picToBase64": ...}}; the task entry
						    // is removed after the callback.
						    String base64Image = android.util.Base64.encodeToString(imageBytes,  android.util.Base64.DEFAULT).replaceAll("\n", "");
					          try {
								JSONObject json=new JSONObject();
								JSONObject json2=new JSONObject();
								json2.put("picToBase64", base64Image);
								json.put("data", json2);
								Parameters.taskMap.get(taskId)
									.success(json);
								Parameters.taskMap.remove(taskId);
								finish();
							} catch (JSONException e) {
								LoggerUtil.exception(e);
							}
					     }catch(Exception e)
					     {
					    	 try {
							    baos.flush();
								baos.close();
							} catch (Exception e1) {
							} 
					    	 
					     }
					     finally
					     {
					    	 try {
							    baos.flush();
								baos.close();
							} catch (Exception e) {
							} 
					     }
			   }
				else
					finish();
			}
			break;
		}
	}

	/**
	 * Opens the stream twice because the bounds pass consumes the first one; any failure is logged
	 * and gives null.
	 */
	private Bitmap decodeSampledBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options);
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bm;
		} catch (Exception e) {
			LoggerUtil.exception(e);
			return null;
		}
	}

	/**
	 * Returns the DATA column of the first row, or an empty string when the query gives no cursor
	 * or no rows.
	 */
	private String getImagePath( Uri uri){    //根据Uri从相册获得手机中图片的绝对路径。
		String[] proj = {MediaStore.Images.Media.DATA};   //选择 
		Cursor cursor = getContentResolver().query(uri,proj,null,null,null);
		String path="";
		if(cursor!=null)
		{
		    if(cursor.moveToFirst()){
		    	path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		    }
		    cursor.close();
		}
		return path;
	}
}
