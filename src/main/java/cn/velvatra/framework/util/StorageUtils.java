/*
 * Storage helpers: relative directory names are resolved against external storage, and directories
 * are created with a .nomedia marker. The app's internal data path is computed when the class
 * loads, so AppContextHolder's context must be set before any member is used.
 * getExternalStoragePath, getLogDir and getUpdateDirPath return "" when isExternalStorageWritable
 * is false.
 */
package cn.velvatra.framework.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import cn.velvatra.framework.app.AppContextHolder;

import java.io.File;
import java.io.IOException;

/**
 * 文件存储的帮助类
 */
@SuppressLint("NewApi") 
public class StorageUtils {

	/** 根目录 */
    public static final String rootDir = new File("youmi").getPath();
    /** 视频目录 */
    public static final String videoDir = new File(rootDir,"videos").getPath();
    /** 升级包目录 */
    public static final String updateDir = new File(rootDir,"update").getPath();
    /** data目录 */
    public static final String dataDir = Environment.getDataDirectory().getPath() 
    			+ File.separator + "data" + File.separator + AppContextHolder.getContext().getPackageName();

    /**
     * 确保文件所在文件夹存在 如果不存在创建
     */
    public static void ensureDir(File file){
        // Acts when the path is missing or is not a directory; an existing directory is left
        // untouched.
        if(!file.exists() || !file.isDirectory()) {
            if(!file.mkdirs()) {
            	System.out.println();
            } else {
            	try {
            		// Created only after mkdirs succeeds. The .nomedia file tells the Android
            		// media scanner to skip this folder.
            		final File nomedia = new File(file, ".nomedia");
					nomedia.createNewFile();
				} catch (IOException e) {
					System.out.println();
				}
            }
        }
    }

    /**
     * 判断外部存储是否可写
     */
    public static boolean isExternalStorageWritable() {
        boolean canRead = Environment.getExternalStorageDirectory().canRead();
        boolean readOnly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean unmounted = Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);
        // Requires the root to be readable and the state to be neither read-only nor unmounted; no
        // other state is checked.
        return canRead && !readOnly && !unmounted;
    }

    /**
     * 获取外部存储的路径
     */
    public static String getExternalStoragePath() {
        String externalStoragePath = "";
        if(isExternalStorageWritable()) {
            File external = Environment.getExternalStorageDirectory();
            if(external != null) {
            	externalStoragePath = external.getAbsolutePath();
            }
        }
        return externalStoragePath;
    }
    
    public static String getLogDir(){
    	String logDir = "";
    	if(isExternalStorageWritable()) {
    		// Builds <external root>/log. The result of mkdirs is ignored, so the path is returned
    		// even if creation failed.
    		logDir += getExternalStoragePath() + File.separator + "log";
    		final File logDirFile = new File(logDir);
    		if(!logDirFile.exists()) {
    			logDirFile.mkdirs();
    		}
    	}
    	return logDir;
    }
    
    public static String getUpdateDirPath(){
        // "" when external storage fails the writable check.
        String updateDir = "";
        if(isExternalStorageWritable()) {
            File external = getUpdateDirFile();
            if(external != null) {
                updateDir = external.getAbsolutePath();
            }
        }
        return updateDir;
    }
    private static File getUpdateDirFile(){
        // updateDir is relative, so it resolves under the external storage root. ensureDir creates
        // the directory and its .nomedia marker before the File is returned.
        ensureDir(new File(Environment.getExternalStorageDirectory(), StorageUtils.updateDir));
        return new File(Environment.getExternalStorageDirectory(), StorageUtils.updateDir);
    }
}
