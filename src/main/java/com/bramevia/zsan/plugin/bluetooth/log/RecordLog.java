/*
 * Writes lists of text lines to dated log files under AneZsanApp/record/yyyyMMdd/ on external
 * storage, one file per call, named by the full timestamp and the caller's file name. Creating the
 * instance through getInstance builds the two base folders and removes day folders that are a week
 * old or older. The static writeLog works without an instance, so that cleanup runs only when the
 * instance is first created. The static path and fw fields are shared by every call.
 */
package com.bramevia.zsan.plugin.bluetooth.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class RecordLog {
	public static final String ROOT_FILE_NAME = "AneZsanApp";
	
	// 文件夹名称
	static final String dirName = "record";
	
	// 初始化路径
	static String path = "";
	
	// 初始实例
	static RecordLog record = null;
	
	// 写文件用的io流
	static FileWriter fw = null;
	
	public RecordLog() {
		// 初始化目录
		init();
		// 删除旧日志
		delLog();
	}
	
	/**
	 * 第一次打开，创建相关的包路径
	 */
	public static void init() {
		{
			File rootDirStr = Environment.getExternalStorageDirectory();
			File file = new File(rootDirStr.getAbsolutePath() + File.separator + ROOT_FILE_NAME);
			// 如果不存在，则直接创建
			if (!file.exists()) {
				// 创建根目录
				file.mkdir();
			}
			
			// The record folder is made as a second step because mkdir creates only one level and
			// fails while its parent is missing.
			file = new File(rootDirStr.getAbsolutePath()
					+ File.separator + ROOT_FILE_NAME + File.separator + dirName);
			// 判断是否存在
			if (!file.exists()) {
				file.mkdir();
			}
		}
		
	}
	
	/**
	 * 获取单例
	 */
	public static RecordLog getInstance() {
		// Builds the instance on the first call; later calls return it without running init or the
		// cleanup again.
		if (null == record) {
			record = new RecordLog();
		}
		return record;
	}
	
	/**
	 * 删除一周前的日志，防止堆积占据存储空间
	 */
	private void delLog() {
		// 现在的时间
		Calendar nowaday = Calendar.getInstance();
		// 向前一周
		nowaday.add(Calendar.WEEK_OF_YEAR, -1);
		// 转换
		String deltime = new SimpleDateFormat("yyyyMMdd").format(nowaday.getTime());
		// 获取sdcard状态，如果SDcard不可用，则不做
		if ("mounted".equals(Environment.getExternalStorageState())) {
			// 拿到目录基地
			String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			// 文件夹
			File file = new File(rootDir + File.separator + ROOT_FILE_NAME + File.separator + dirName);
			// 要是存在
			if (file.exists()) {
				// 找出
				File[] files = file.listFiles();
				// 全部遍例
				for (File f : files) {
					// 只允许文件夹
					if (f.isDirectory()) {
						// 看文件夹的名称是否全是数字
						if (isNumeric(f.getName())) {
							// 获取文件夹名称（日期）
							int filedate = Integer.parseInt(f.getName());
							// 将现在时间的往前时间转整数
							int delnum = Integer.parseInt(deltime);
							// 文件夹的名称小于等于现在时间的一周前，把文件夹删了
							if (filedate <= delnum) {
								// 判断是否有子文件
								File[] fs = f.listFiles();
								// 如果没有子文件，则直接删除
								if (fs == null || fs.length == 0) {
									// Day folders are compared as yyyyMMdd integers, which orders
									// them by date, and the test is <=, so the folder dated
									// exactly seven days back is removed too. File.delete removes
									// a directory only when it is empty, which is why files are
									// cleared before the folder is deleted.
									f.delete();
									continue;
								}
								// 不用for-each遍例删除
								for (int i = 0; i < fs.length; i++) {
									// 直接删除
									fs[i].delete();
								}
								// 删除文件夹
								f.delete();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 验证名称是否是全数字
	 */
	public static boolean isNumeric(String str) {
		// matches() must cover the whole name, so only all-digit names pass, and the pattern also
		// accepts an empty string.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	
	public void writeLog(String path) {
	
	}
	
	/**
	 * Does nothing unless storage is mounted. The day folder is made with a single mkdir, so it
	 * relies on the record folder already existing; otherwise the write fails and is only printed.
	 */
	public static void writeLog(String fileName, List<String> data) {
		if ("mounted".equals(android.os.Environment.getExternalStorageState())) {
			// 当前时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// 拿到时间
			String filedir = sdf.format(new Date());
			// 拿到目录
			String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// 匹配目录
			path = absolutePath + File.separator + ROOT_FILE_NAME + File.separator + dirName + File.separator + filedir;
			// 创建文件
			File file = new File(path);
			// 如果目录不存在
			if (!file.exists()) {
				// 直接创建目录
				file.mkdir();
			}
			// 如果传过来的data是空的，不必写了，直接return
			if (null == data || data.size() <= 0) {
				// Returns after the day folder is made, so a null or empty list still leaves that
				// folder behind but writes no file.
				return;
			}
			// The file is named by the yyyyMMddHHmmss time, an underscore, fileName and .txt.
			// FileWriter truncates an existing file, so two calls with the same fileName in the
			// same second keep only the later lines. Each line ends with CRLF, and the caller's
			// list is cleared after a successful write.
			try {
				// 设定时间
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
				// 拿到时间
				String filenamestr = sdf1.format(new Date());
				// 拼接文件名称
				path = path + "/" + filenamestr + "" + "_" + fileName + ".txt";
				// 创建文件流
				fw = new FileWriter(path);
				// 遍例data
				for (String str : data) {
					// 写对应的文件
					fw.write(str + "\r\n");
				}
				// 关闭文件流
				fw.close();
				// 默认设置为空
				fw = null;
				// 清空data内容
				data.clear();
				// 定位为空
				path = "";
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the writer only when the try block failed before fw was reset, so a
				// stream is not left open after an error.
				try {
					if(null!=fw){
						fw.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
}
