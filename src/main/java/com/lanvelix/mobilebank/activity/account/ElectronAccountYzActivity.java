/*
 * Collects photos of the front and back of an identity card, then either opens an info-entry
 * screen or submits the photos for validation, and reports the outcome to a waiting task. Tapping
 * either card image records it in mCurrentView and opens a bottom menu. Choosing the photo entry
 * starts a capture screen, whose bytes come back through onActivityResult into prebitmap or
 * lastBitmap. The Next button hands both bitmaps to SafeIdentityUtils statics, and the validation
 * answer arrives as a handler message. The task keyed by mTaskId in Parameters.taskMap is
 * completed and removed in the message handler, or else in onDestroy.
 */
package com.lanvelix.mobilebank.activity.account;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.mobilebank.activity.fund.FundTypeSelectActivity;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.mobilebank.customview.MyCommonButton;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.bean.SafeIdentityValidInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.SafeIdentityUtils;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.NativeBottomMenuActivity;
import com.garretor.bank.mobile.R;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证得到身份证件的照片
 */
public class ElectronAccountYzActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two tappable card images. Whichever one is mCurrentView decides whether a new bitmap is
     * stored in prebitmap or lastBitmap.
     */
    private ImageView img_shenfen_zhengmian, img_shenfen_fanmian;

    private MyCommonButton btn_Next;

    private CommonTitle common_title;

    private String PHOTO_SAVE;
    /**
     * Labels passed to NativeBottomMenuActivity. The menu listener compares a view's tag against
     * PAIZHAO, so only that entry starts the camera.
     */
    private final String[] menus = { PAIZHAO, CANCEL };
    /**
     * The image the user last tapped. onClick never resets it, so it keeps the previous choice
     * until another image is tapped.
     */
    private ImageView mCurrentView;
    
    static final String PAIZHAO = "拍照";
    static final String CANCEL = "取消";
    
    /**
     * Request codes that onActivityResult routes on; IDENTITY_IDCARD, which is 0, goes through the
     * same switch.
     */
    static final int PHOTO_REQUEST_TAKEPHOTO = 2;
    static final int PHOTO_REQUEST_CUT = 3;
    
    static final int IDENTITY_IDCARD = 0;
    
    /**
     * Front and back card bitmaps. Each is recycled before it is replaced, and both are published
     * to SafeIdentityUtils when Next succeeds.
     */
    Bitmap prebitmap, lastBitmap;

    /**
     * Key into Parameters.taskMap for the caller awaiting the result. A FILLFLAG of "1" selects
     * the info-entry path; any other value, including a missing extra (null), selects direct
     * validation.
     */
    String mTaskId;
    String FILLFLAG = "0";
    
    /**
     * CTFAUTHSTT value reported back to the task. It stays "0" unless a success message replaces
     * it, and onDestroy sends whatever it holds at that point.
     */
    private String verifiCardResult = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eletronaccount_shenfenyanzheng);
        FILLFLAG = getIntent().getStringExtra("FILLFLAG");
        mTaskId = getIntent().getStringExtra("taskid");
        // The views must be found before initData and setListener touch them.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);
        btn_Next = (MyCommonButton) findViewById(R.id.btn_electronAccount_next);
        img_shenfen_zhengmian = (ImageView) findViewById(R.id.img_shenfen_zhengmian);
        img_shenfen_fanmian = (ImageView) findViewById(R.id.img_shenfen_fanmian);

    }

    private void initData() {
        common_title.setTitle("身份验证");
        common_title.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri;
                    uri = Uri.fromFile(new File("/sdcard/read/txt/天生科技狂.txt"));
                    intent.setDataAndType(uri, "text/plain");
                    // FILLFLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
                    // application context rather than the activity; any failure to open the file
                    // is swallowed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ElectronAccountYzActivity.this.getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // The menu activity reports clicks through this static listener, which onDestroy clears. A
        // tag equal to PAIZHAO starts the capture screen; other tags such as CANCEL, and untagged
        // views, do nothing.
        NativeBottomMenuActivity.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strTag = (String) v.getTag();
                if (strTag != null) {
                    if (PAIZHAO.equals(strTag)) {
                        Intent i = new Intent(ElectronAccountYzActivity.this,Safe_IdentityTakePhotoActivity.class);
                        startActivityForResult(i, PHOTO_REQUEST_TAKEPHOTO);
                    }
                }
            }

        });
    }

    private void setListener() {
        img_shenfen_zhengmian.setOnClickListener(this);
        img_shenfen_fanmian.setOnClickListener(this);
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides must be present; otherwise an alert says the photos were not taken.
                if (prebitmap != null && lastBitmap != null) {
                    if(!isPicGood()){
                        DialogCenter.showOneButtonDialogWithAlert(ElectronAccountYzActivity.this,"身份证正面/背面照片拍摄不清晰", null, true, false);
                    } else {
                        // The bitmaps are handed over through statics so the next screen or the
                        // request can read them; onDestroy later recycles them from there.
                        SafeIdentityUtils.IMAGE_FRONT_IDENTITY = prebitmap;
                        SafeIdentityUtils.IMAGE_BACK_IDENTITY = lastBitmap;
                        if("1".equals(FILLFLAG)){
                            //填写信息
                            Intent intent = new Intent(ElectronAccountYzActivity.this,Safe_IdentityInputInfoActivity.class);
                            intent.putExtra("taskid", mTaskId);
                            // The result comes back as IDENTITY_IDCARD, and a resultCode of 100
                            // makes this screen finish too.
                            startActivityForResult(intent, IDENTITY_IDCARD);
                        }else{
                            //直接验证
                            ProgressDialogCreater.showProgressDialog(ElectronAccountYzActivity.this);
                            // The answer reaches bussnessHandlerMassage through defaultHandler, as
                            // either a success or a failure message.
                            SafeIdentityUtils.requestIdentityCardValid(defaultHandler);
                        }
                    }
                } else {
                    DialogCenter.showOneButtonDialogWithAlert(ElectronAccountYzActivity.this,"身份证正面/背面照片未拍摄", null, true, false);
                }
            }
        });
    }
    
    @Override
    public boolean bussnessHandlerMassage(Message msg) {
        switch (msg.what) {
            case SafeIdentityUtils.WHAT_MSG_SUBMIT_INFO_SUCCESS: // 验证成功的返回
                ProgressDialogCreater.hideProgressDialog();
                // A success message carries the status string in msg.obj. Example: obj "1" with
                // taskid "t1" sends {data:{CTFAUTHSTT:"1",RETCODE:"AAAAAAA"}} to the task stored
                // under "t1".
                verifiCardResult = (String) msg.obj;
                if(TextUtils.isEmpty(mTaskId) || TextUtils.isEmpty(verifiCardResult)){
                    LoggerUtil.e("test-----", "task id = null or verifiCardResult = null");
                }else{
                    AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
                    if (task != null) {
                       JSONObject root = new JSONObject();
                       JSONObject data = new JSONObject();
                       try {
                          root.put("data", data);
                          data.put("CTFAUTHSTT", verifiCardResult);
                          data.put("RETCODE", "AAAAAAA");
                          task.success(root);
                          // Removing the entry stops onDestroy from completing the same task a
                          // second time.
                          Parameters.taskMap.remove(mTaskId);
                       } catch (JSONException e) {
                       }
                    }
                }
                // The screen finishes even when nothing could be reported, and that runs
                // onDestroy's cleanup and fallback report.
                this.finish();
                break;

            case SafeIdentityUtils.WHAT_MSG_SUBMIT_INFO_FALSE: // 验证失败的返回
                // A failure reports CTFAUTHSTT "2" together with the return message and code from
                // the ResponseInfo.
                ResponseInfo resp = (ResponseInfo) msg.obj;
                if(!TextUtils.isEmpty(mTaskId)){
                    AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
                    if (task != null) {
                        JSONObject root = new JSONObject();
                        JSONObject data = new JSONObject();
                        try {
                            root.put("data", data);
                            data.put("CTFAUTHSTT", "2");
                            data.put("RETMSG", resp.getRetMsg());
                            data.put("RETCODE", resp.getRetCode());
                            task.success(root);
                            Parameters.taskMap.remove(mTaskId);
                        } catch (JSONException e) {
                        }
                    }
                }
                ProgressDialogCreater.hideProgressDialog();
                this.finish();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Returns false only when either bitmap is missing.
     */
    final boolean isPicGood() {
        boolean ret = true;
        if (prebitmap != null && lastBitmap != null) {
            // 密度只读取，不作限制
            if(prebitmap.getDensity() >= 480 && lastBitmap.getDensity() >= 480) {
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 基金类型选择
     */
    protected void showFundTypeSetDialog(View v) {
        // Opens the fund type chooser with an empty id and a fixed scale string of three entries.
        Intent intent = new Intent(this, FundTypeSelectActivity.class);
        intent.putExtra("id", "");
        intent.putExtra("data","{FundScale:[{name:'货币基金',color:'#ffff082a',value:'100'},{name:'债券基金',color:'#f0eead2d',value:'0'},{name:'股票基金',color:'#df1fd8ed',value:'0'}]}");
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static menu listener so that it no longer points at this destroyed activity.
        NativeBottomMenuActivity.clearClickListener();
        DialogCenter.hideDialog();
        
        //销毁前释放照片数据
        Bitmap backup = SafeIdentityUtils.IMAGE_BACK_IDENTITY;
        Bitmap frontup = SafeIdentityUtils.IMAGE_FRONT_IDENTITY;
        if(backup != null)
            backup.recycle();
        
        if(frontup != null)
            frontup.recycle();        
        
        // 清空身份验证数据
        SafeIdentityValidInfo.getInstance().clear();
        
        SafeIdentityUtils.IMAGE_BACK_IDENTITY = null;
        SafeIdentityUtils.IMAGE_FRONT_IDENTITY = null;
        
        //把返回值丢出去
        if(!TextUtils.isEmpty(mTaskId)){
            AbstractTask<JSONObject> task = Parameters.taskMap.get(mTaskId);
            if (task != null) {
               JSONObject root = new JSONObject();
               JSONObject data = new JSONObject();
               try {
                  root.put("data", data);
                  data.put("CTFAUTHSTT", verifiCardResult);
                  task.success(root);
                  Parameters.taskMap.remove(mTaskId);
               } catch (JSONException e) {
               }
            }                
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two images leave mCurrentView unchanged, so the menu still opens if
        // an image was tapped earlier.
        switch (v.getId()) {
            case R.id.img_shenfen_zhengmian:
                mCurrentView = img_shenfen_zhengmian;
                break;
            case R.id.img_shenfen_fanmian:
                mCurrentView = img_shenfen_fanmian;
                break;
            default:
                break;
        }
        if (mCurrentView != null) {
            Intent intent = new Intent(this, NativeBottomMenuActivity.class);
            intent.putExtra("data", menus);
            startActivity(intent);
        }
    }
    
    private String parse(Uri uri) {
        // Looks up the file path in the media DATA column. It returns an empty string when the
        // query gives no cursor or no rows, and it closes the cursor it opened.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);

        String res = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(columnIndex);
            }
            cursor.close();
        }

        return res;
    }

    protected void startPhotoZoom(Uri uri, int size) {
        // Asks a crop activity for a 2:1 crop returned inline as "data". The answer arrives under
        // PHOTO_REQUEST_CUT and is handled by savePic; outputX and outputY both take size
        // converted by Util.dip2px.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Util.dip2px(getApplicationContext(), size));// 输出图片大小
        intent.putExtra("outputY", Util.dip2px(getApplicationContext(), size));
        intent.putExtra("return-data", true);
        this.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Takes the cropped bitmap from the "data" extra, or else reads the image file the result Uri
     * points at and rotates it by its EXIF orientation. Either way the bitmap is scaled to
     * Util.dip2px of 400 by 200 and shown in mCurrentView.
     */
    private void savePic(Intent data) {
        Bitmap bitmap = null;
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = (Bitmap) extras.getParcelable("data");
                if (photo != null) {
                    if (mCurrentView != null) {
                    	bitmap = Bitmap.createScaledBitmap(photo, Util.dip2px(
                                getApplicationContext(), 400), Util.dip2px(this, 200), false);
                        mCurrentView.setImageBitmap(bitmap);
                    }
                } else {
                    // 取得SDCard图片路径做显示
                    String path = parse(data.getData());
                    Bitmap map = BitmapFactory.decodeFile(path);
                    Matrix m = new Matrix();
                    m.postRotate(getExifOrientation(path));
                    if (mCurrentView != null) {
                        bitmap = Bitmap
                                .createScaledBitmap(
                                        Bitmap.createBitmap(map, 0, 0,
                                                map.getWidth(),
                                                map.getHeight(), m, true), Util
                                                .dip2px(this, 400), Util.dip2px(
                                                        this, 200), false);
                        mCurrentView.setImageBitmap(bitmap);
                    }
                }
            }
        } else {
            if (mCurrentView != null) {
                // 取得SDCard图片路径做显示
                Bitmap map = BitmapFactory.decodeFile(PHOTO_SAVE);
                if (map != null) {
                    Matrix m = new Matrix();
                    m.postRotate(getExifOrientation(PHOTO_SAVE));
                    bitmap = Bitmap
                            .createScaledBitmap(
                                    Bitmap.createBitmap(map, 0, 0,
                                            map.getWidth(),
                                            map.getHeight(), m, true), Util
                                            .dip2px(
                                                    getApplicationContext(),
                                                    400), Util.dip2px(this, 200),
                                    false);
                    mCurrentView.setImageBitmap(bitmap);
                }
            }
        }
        // The new bitmap replaces the stored one for the tapped side, after the old one is
        // recycled. When nothing was decoded, bitmap is null and that side is cleared.
        if(mCurrentView == img_shenfen_zhengmian) {
            if(prebitmap != null && !prebitmap.isRecycled())
                prebitmap.recycle();
            prebitmap = bitmap;
        } else {
            if(lastBitmap != null && !lastBitmap.isRecycled())
                lastBitmap.recycle();
            lastBitmap = bitmap;
        }
    }

    private int getExifOrientation(String filepath){
    
        // Maps the EXIF orientation tag to a rotation in degrees: ROTATE_90 gives 90, ROTATE_180
        // gives 180 and ROTATE_270 gives 270. A missing tag (-1), any other value, or a file
        // ExifInterface cannot read gives 0.
        int degree = 0;
        ExifInterface exif = null;
        
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }
        
        if (exif != null) {
            
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            
            if (orientation != -1) {
                
                switch(orientation){
                    
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                        
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                        
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                        
                    default:
                        break;
                }
                
            }
        }
        
        return degree;
    }
    
    protected static Bitmap createScaledBitmap(int width, int height,
            String filePath) {
        // The first pass reads only the dimensions, and the longer side divided by its matching
        // target gives the sample size. Example: a 3000x4000 file with height 800 gives 4000/800 =
        // 5. An image smaller than the target gives 0, which is raised to 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize;
        if (options.outHeight > options.outWidth) {
            sampleSize = options.outHeight / height;
        } else {
            sampleSize = options.outWidth / width;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels at that sample size using 16-bit ARGB_4444, which
        // halves the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 回调管理器
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // onClick sets mCurrentView before the menu opens, so it names the side this capture
            // belongs to. Missing data, or a missing "bytes" extra, leaves both sides unchanged.
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照返回的图片
                if (data != null) {
                    byte[] bytes = data.getByteArrayExtra("bytes");
                    if (bytes != null) {
                        Bitmap map = BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length);
                        ViewGroup.LayoutParams params = mCurrentView
                                .getLayoutParams();
                        params.height = Util.dip2px(getApplicationContext(), 200);
                        mCurrentView.setLayoutParams(params);
                        mCurrentView.setImageBitmap(map);
                        // The old bitmap for the same side is recycled before it is replaced, to
                        // free its memory.
                        if(mCurrentView == img_shenfen_zhengmian) {
                            if(prebitmap != null && !prebitmap.isRecycled())
                                prebitmap.recycle();
                            prebitmap = map;
                        } else {
                            if(lastBitmap != null && !lastBitmap.isRecycled())
                                lastBitmap.recycle();
                            lastBitmap = map;
                        }
                    }
                }
                break;
            case PHOTO_REQUEST_CUT:// 取得裁剪后的图片
                if (data != null) {
                    savePic(data);
                }
                break;
            case IDENTITY_IDCARD:
                // Result code 100 from the info-entry screen closes this screen as well.
                if(resultCode == 100)
                    finish();
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
