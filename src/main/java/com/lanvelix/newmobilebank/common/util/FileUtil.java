/*
 * File helpers: listing a directory's entries, taking the text after a URL's last slash, and
 * copying one file over another, replacing an existing target first. Failures are reported by null
 * returns or log lines, not by exceptions.
 */
package com.lanvelix.newmobilebank.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * 获取指定 <code>path</code> 目录下的全部文件.
     *
     * @param path 文件路径
     * @return File数组(路径为空或不是目录时返回null)
     */
    public static File[] dirFiles(String path){
    	File[] fileArray = null;
    	// Returns null for an empty path, a missing path or a path that is not a directory.
    	if(!Util.isEmpty(path)){
    		File file = new File(path);
    		if(file.exists() && file.isDirectory()){
    			fileArray = file.listFiles();
    		}
    	}
    	return fileArray;
    }
    
    /**
     * 从url中获取文件名.
     * @param fileUrl
     * @return 文件名
     */
    public static String getFileNameFromUrl(String fileUrl){
    	String fileName = null;
    	if(!Util.isEmpty(fileUrl)){
    		int index = fileUrl.lastIndexOf("/");
    		if(index != -1){
    			fileName = fileUrl.substring(index + 1);
    		}
    	}    	
    	return fileName;
    }
    
    /**
     * 复制文件.
     * @param fileFrom 原文件
     * @param fileTo 目标文件
     * @param context 
     */
    public static void copyFile(File fileFrom, File fileTo, Context context) {
         LoggerUtil.warn("FileUtil======CopyFile=========>","开始进入拷贝");
        
         InputStream in;
         try {
        	 if(!fileTo.exists()) {
        		 LoggerUtil.warn("FileUtil===============>","文件不存在，直接拷贝");
        		 in = new FileInputStream(fileFrom);
	             // The nested finally blocks close the output and then the input even when a read
	             // or write throws.
	             try {
	             OutputStream out = new FileOutputStream(fileTo);
	             try {
	             byte[] bt = new byte[1024];
	             int c;
	             while ((c = in.read(bt)) != -1) { 
	                 out.write(bt, 0, c); 
	             }
	             } finally {
	             out.close();
	             }
	             } finally {
	             in.close();
	             }
	             LoggerUtil.warn("FileUtil======CopyFile=========>","拷贝结束");
        	 } else {
        		 if(fileTo.delete() == true) {
        			 LoggerUtil.warn("FileUtil======fileTo.delete()=========>","删除成功");
        			 in = new FileInputStream(fileFrom);
		             try {
		             OutputStream out = new FileOutputStream(fileTo);
		             try {
		             byte[] bt = new byte[1024];
		             int c;
		             while ((c = in.read(bt)) != -1) { 
		                 out.write(bt, 0, c); 
		             }
		             } finally {
		             out.close();
		             }
		             } finally {
		             in.close();
		             }
		             LoggerUtil.warn("FileUtil======CopyFile=========>","拷贝结束");
		         } else {
        			 LoggerUtil.warn("FileUtil======fileTo.delete()=========>","删除失败");
        		 }
        	 }
         } catch(Exception e) { 
             LoggerUtil.debug("拷贝文件异常处理     "+ e);
         }
    }
}
