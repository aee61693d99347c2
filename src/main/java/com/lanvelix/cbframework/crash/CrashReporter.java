/*
 * Captures uncaught exceptions into encrypted crash files and later sends stored files. When used
 * as an uncaught-exception handler, it starts a worker that builds and writes a JSON report, but
 * only if the bugreport preferences allow reporting; it then waits two seconds and kills the
 * process in every case. sendPendingReports, run separately, trims the crash directory to the
 * newest five files, then decrypts, gzips and Base64-encodes each .csh file into a CRASHLOG
 * message and hands it to an upload thread. The singleton needs the framework manager's
 * Application when first requested.
 */
package com.lanvelix.cbframework.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.util.AppInfo;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.common.util.Base64Util;
import com.lanvelix.cbframework.common.util.IoUtil;
import com.lanvelix.cbframework.security.CBComPackage;
import com.lanvelix.cbframework.security.CBDataPackage;
import com.lanvelix.cbframework.security.CertificateKeyStore;
import com.lanvelix.cbframework.security.SessionManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

	private Context context = null;
    private SharedPreferences prefs;
	
	/**
	 * Instance field initializers run before this body, so crashDirName is already 'crash' when it
	 * is appended directly to the storage path.
	 */
	private CrashReporter() {

		context = FrameworkManager2.getApplication();
		prefs = context.getSharedPreferences("bugreport", 0);
		
		crashDir = AppUtil.getStoragePath()+crashDirName;
	}

	/*
	 * uncaughtException 
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(final Thread thread, Throwable ex) {

		// Reporting is opt-in: unless ISALLOWREPORT is true, no file is written and the process is
		// killed at once.
		if (isReportAllowed())
		{
			new CrashUploadThread(this, thread, ex).start();


			try {
				// Gives the writer thread up to two seconds before the kill; a write still running
				// then is cut off.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}

		// The process ends whether or not a report was written. System.exit with code 10 runs only
		// if the kill has not yet taken effect.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
	
	/**
	 * Holder idiom: the single instance is created on the first call, under the JVM's
	 * class-initialization locking.
	 */
	public static CrashReporter getInstance(){	
		return SingleObj.instance; 
	}
	
	/*
	 * buildReport 
	 */
	final String buildReport(Thread thread, Throwable ex) {
		
		// Produces the report text. It is a fixed message when ex is null, otherwise one JSON
		// object with system and crash sections, or an empty string if building that object throws
		// JSONException.
		StringBuffer sb= new StringBuffer();

		if (ex == null)
		{
			sb.append("Throwable is null.");	
		}
		else
		{
			// Only one level of cause is unwrapped. For an exception wrapping an IOException, the
			// IOException's class and trace are reported, and its printed trace still lists any
			// deeper causes.
			Throwable causeBy = ex.getCause() != null ? ex.getCause() : ex;
			if(causeBy == null)
			{
				sb.append("CauseBy is null");
			}
			else
			{
				//获取「故障报告」
				JSONObject jsonLog = new JSONObject();
				
				JSONObject  jsonSystem = new JSONObject();
				JSONObject  jsonCrash = new JSONObject();
				
				
				String exception_type = "";
				String diagnosis = "";
				
				exception_type = causeBy.getClass().getName();
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();  
				PrintStream m_out= new PrintStream(out); 
				causeBy.printStackTrace(m_out);
				diagnosis = new String(out.toByteArray());
				IoUtil.closeQuietly(out);
				
				try {
					
					jsonSystem.put("CFBundleExecutable",AppInfo.getVersionName());
					jsonSystem.put("jailbroken ", isJailbroken());
					jsonSystem.put("crash_time", System.currentTimeMillis());
                    // App start time saved by the framework manager's init, or 0 if it was never
                    // recorded.
                    jsonSystem.put(
                            "app_start_time",
                            prefs.getLong(
                                    "APPSTARTTIME",
                                    0
                                    )
                            );
					jsonSystem.put("CrashReporterKey", AppUtil.getCrashReporterKey());
					
					jsonCrash.put("Exception_type", exception_type.trim());
					jsonCrash.put("Exception_codes", "");
					jsonCrash.put("diagnosis", diagnosis.trim());
					jsonCrash.put("threads", "");
					jsonCrash.put("extra", "");
					

					jsonLog.put("system", jsonSystem);
					jsonLog.put("crash", jsonCrash);
					
					sb.append(jsonLog.toString());

					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		return sb.toString();
	}
	
	/*
	 * writeCrashFile 
	 */
	void writeCrashFile(String strData) {
		
		// Writes at most one encrypted file per call, named by the current millisecond. It writes
		// nothing when free space is short or the name is taken, and an IOException is printed
		// rather than thrown.
		FileOutputStream fos = null;
		try {
			//首先判断本地空间，然后写文件
			if(10 <= getAvailableMegabytes()){

				String filename = System.currentTimeMillis()+ ".csh";
				String filePath = crashDir + File.separator + filename;
				File file = new File(filePath);
				if (file.exists())
				{
					return;
				}
				
				//加密
				String e_strData = CryptoUtil.encrypt(strData, cryptoKey);

				file.getParentFile().mkdirs();
				file.createNewFile();
				byte[] bytes = e_strData.getBytes();
				int len = bytes.length;
				
				fos = new FileOutputStream(file);
				fos.write(bytes, 0, len);
				fos.flush();	
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			IoUtil.closeQuietly(fos);
		}
	}

	/*
	 * sendPendingReports 
	 */
	public void sendPendingReports() {

		// Returns without sending when the directory is missing or empty, or when
		// AppUtil.canUpload is false.
		final File crDirFile = new File(crashDir);
		if (!crDirFile.exists())
			return;
		File[] files = crDirFile.listFiles();
		
		if(files == null || 0 == files.length  || false == AppUtil.canUpload()){
			return ;
		}
		
		int maxFiles = 5;// 最多允许5个文件
		// Example: with 8 files, they are sorted oldest first, and indices 0 to 2 (the three
		// oldest) are deleted if their names contain .csh.
		if (files.length > maxFiles) {
			//清除多余的崩溃日志
			Arrays.sort(files, new FileTimeComparator());
			for (int i = 0; i < files.length - maxFiles; i++) {
				String fileName = files[i].getName();
				if(fileName.contains(".csh"))
					files[i].delete();
			}
		}
		
		for (final File file:files)
		{
			String fileName = file.getName();
			if(fileName.contains(".csh"))
			{
				//读取日志内容，解密
				String filecontent = readFile(file);
				filecontent = new String(CryptoUtil.decrypt(filecontent, cryptoKey));
				
				//组装消息报文
				JSONObject sendject = new JSONObject();
				// A package is built for each file. If it has no data package, dataPid stays null
				// and that file is skipped.
				CBComPackage pkg = new CBComPackage(SessionManager.INSTANCE,CertificateKeyStore.INSTANCE);
				CBDataPackage dataPkg =pkg.getDataPackage();
				
				byte[] dataPid = null;
				
				if(dataPkg != null)
				{
					try {
						
						// The decrypted report is gzip-compressed, Base64-encoded and placed under
						// CRASHLOG; the resulting JSON also becomes the data package payload.
						dataPid = Base64Util.encode( compress(filecontent.getBytes()) );
	
						sendject.put("CRASHLOG", new String(dataPid));
						dataPkg.setData(sendject.toString().getBytes());
						
					} catch (CBInvalidParameterException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				//发送请求
				if(dataPid != null && dataPid.length != 0)
				{
					new CacheCleanupThread(this, sendject, file).start();
				}
			}
			
		}
	}

	/**
	 * Defaults to false, so reports are kept only after something stores true under ISALLOWREPORT.
	 */
	public boolean isReportAllowed()
	{
		return prefs.getBoolean("ISALLOWREPORT", false);
	}
	
	/*
	 * 读取文件data
	 */
	private String readFile(File file)
	{
		// Joins lines without separators, so line breaks are dropped. A read failure returns
		// whatever was read so far, possibly an empty string.
		InputStream is=null;
		StringBuffer info = new StringBuffer();
		InputStreamReader isr=null;
		BufferedReader br=null;
		try {
			is = new FileInputStream(file);
			isr=new InputStreamReader(is);
			br=new BufferedReader(isr);
			String msg=null;
			while((msg=br.readLine())!=null){
				info.append(msg);
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			IoUtil.closeQuietly(br);
			IoUtil.closeQuietly(isr);
			IoUtil.closeQuietly(is);
		}
		return info.toString();	
	}
	
	/*
	 * 将要发送的报文JSON进行GZIP压缩
	 */
	public byte[] compress(byte[] strDatas) throws IOException { 
		// Null or empty input returns an empty array with no gzip header.
		if (strDatas == null || strDatas.length == 0)
		{ 
			return "".getBytes(); 
		}
	
		ByteArrayOutputStream out = new ByteArrayOutputStream(); 
		GZIPOutputStream gzip = new GZIPOutputStream(out); 
		gzip.write(strDatas); 
		// close writes the gzip trailer, so the buffer is read only after it.
		gzip.close();

		
		return out.toByteArray(); 
	} 
	
	/*
	 * 获取本地可用空间
	 */
	private int getAvailableMegabytes() {

		// SD卡路径获取
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 分块大小
        long blockSize = statFs.getBlockSize();
        // 可供程序使用的分块数量
        long blocks = statFs.getAvailableBlocks();
        
        // 2<<19 is 1,048,576, so the result is whole mebibytes. For example, 4096-byte blocks
        // times 2560 free blocks is 10,485,760 bytes, which gives 10 and passes the 10 megabyte
        // check.
        double availSize = (blockSize * (double) blocks)/(2<<19);
		
		return (int)availSize;
	}
	
	/*
	 * 判断是否越狱
	 */
	static private int jailbreakState = -1;
	/**
	 * A jailbreakState of 1 means su was found, and true is returned from that cache. Otherwise
	 * each call checks the listed directories for an su file and returns true at the first hit.
	 */
	private boolean isJailbroken()
	{
		if (CrashReporter.jailbreakState == 1)
		{
			return true;
		}
		else if (CrashReporter.jailbreakState == 0)
		{
			return false;
		}

		try {		
			String[] paths = { "/system/bin/","system/xbin/","system/sbin/","/sbin/", "/vendor/bin/" };
		    for (int i = 0; i < paths.length; i++) {
		    	File file = new File(paths[i] + "su");
		        if (file != null && file.exists()){
		        	CrashReporter.jailbreakState = 1;
		            return true;
		        }
		    }
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private static class SingleObj
	{
		private static CrashReporter instance = new CrashReporter();
	}
	
	//缓存文件夹
	private String crashDir = "";
	//缓存文件夹名称
	private String crashDirName = "crash";
	//报文发送URL
	public static final String reportUrl = String.format("%s?act=PEMBCRLG", "cbframework.do");
	
	/**
	 * Orders files by last-modified time ascending, so the oldest come first for trimming.
	 */
	private class FileTimeComparator implements Comparator<Object> {
		
		public int compare(Object obj1, Object obj2){
			return compareByTime((File)obj1,(File)obj2);
		}

		public int compareByTime(File file1, File file2){
			return file1.lastModified()>file2.lastModified() ? 1 : (file1.lastModified()==file2.lastModified() ? 0 : -1);
		}
	}
	
	/**
	 * Text the writer thread shows as a toast after saving; an empty value means no toast.
	 */
	String toastMessage = "";
	private boolean enabled = true;
	private String cryptoKey = "CRASH_LOG_KEY";
}
