/*
 * Prints a fixed 600×720 label on an IBasePrinter. doPrint declares the page, draws a frame,
 * places a title and a 192×192 bitmap, draws the tracking number as a CODE128 barcode with its
 * text, and then calls print. Layout comes from static constants. The static pType, set by
 * setPrinterType and shared by all callers, chooses between two sets of hard-coded positions and
 * font sizes in both drawing methods.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.io.IOException;
import java.io.InputStream;

public class ANPrintUtils12 {

	private static final int MULTIPLE = 8;						// 8倍间距

	private static final int page_height = 720;					// 打印页高度
	private static final int page_width = 600;					// 打印页宽度
	private static final int top_left_x = 24;
	private static final int top_left_y = 24 + MULTIPLE;
	private static final int top_right_x = 600 - 24;
	private static final int top_right_y = 32;
	private static final int bottom_left_x = 24;
	private static final int bottom_left_y = 720 - 32;
	private static final int bottom_right_x = 600 - 24;
	private static final int bottom_right_y = 720 - 32;
	private static final int border_width = 600 - 24 * 2;		// 边框宽度
	private static final int border_height = 720 - 64;			// 边框高度
	
	private static final int line_width_separator = 1;
	private static final int line_width_border = 2;
	private static final int margin_horizontal = 24;
	private static final int margin_vertical = 24 + MULTIPLE;
	
	private static final int row1_sep1_x = 296;					// 第一行：分割线1_X
	private static final int row1_icon_width = 296 - 24;		// 第一行：图片宽度
	
	/**
	 * Band heights in dots. Only their running sum is used here: the first eight bands add up to
	 * 520 dots above the barcode area.
	 */
	private static final int row_height[] = new int[]{			// 每行高度 固定不变
			7 * MULTIPLE, 											//行1[56]
			8 * MULTIPLE, 											//行2[64]
			8 * MULTIPLE, 											//行3[64]
			8 * MULTIPLE, 											//行4[64]
			8 * MULTIPLE, 											//行5[64]
			10 * MULTIPLE, 											//行6[80]
			8 * MULTIPLE, 											//行7[64]
			8 * MULTIPLE, 											//行8[64]
			27 * MULTIPLE, 											//行9[216]
	};
	
	private static final int vbarcode_height = 8*MULTIPLE;		// 条形码高度
	
	private static final int row36_column1_width = 10*MULTIPLE;	// 第3/6行：第一列宽度
	private static final int row36_sep1_x = 104;				// 第3/6行：分割线1_X	
	
	private static final int row37_column3_width = 18*MULTIPLE;	// 第3/7行：第三列宽度
	private static final int row37_sep2_x = 432;				// 第3/7行：分割线2_X
	private static final int routeSpace = 110;
	
	public static final int fontSizeSmall = 20;
	public static final int fontSizeMid = 28;
	public static final int fontSizeBig = 36;
	
	public static final int sp_fontSizeBig = 24;
	
	//默认使用JQ打印
	private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

	/**
	 * strNo is both the encoded value and the printed text, and it must be non-null because spaces
	 * are stripped from it. pageSetup must come first and print last.
	 */
	public static void doPrint(Context context, IBasePrinter pManager
			,String strNo
			,String strNo1
			) {

		pManager.pageSetup(0, 0, page_width, page_height);
		// 绘制边框
		drawBorder(pManager);
		// 绘制各区域内容
		drawRow1Content(context, pManager); 
		drawRow2Content(pManager,strNo);
		
		// 发送到打印 缓存
        pManager.print();
	}
	
	/**
	 * 设置打印机类型
	 * @param manufacturer 打印机厂商
	 */
	public static void setPrinterType(IBasePrinter.PrintManufacturer manufacturer) {
		pType = manufacturer;
		
	}
	   
   private static void drawBorder(IBasePrinter pManager) {
    	// 打印边框
    	int x = top_left_x;
    	// Passes x 24, y 56+32 = 88, 576 and 688 (bottom_left_y).
    	int y = row_height[0] + top_left_y;
    	int width = top_right_x;
    	int height = bottom_left_y;
    	pManager.drawBorder( line_width_border,
    			x,y,width,height);
    }

	/* 第1行：回单图片及标题 */
	private static void drawRow1Content(Context context, IBasePrinter pManager) {
		int left_x = margin_horizontal;
		int right_x = top_right_x ;
		// The title box spans x 24 to 576 and y 48 to 688 and is centre-aligned within it.
		int left_y = 6*MULTIPLE;
		int right_y = bottom_right_y;
		
		//回单标签
		String strLeft = "回单标签";
		
		 // Both branches draw the same drawable at 192×192 from y 200. ZP places it at x 212 and
		 // uses the mid font for the title; other printers use x 172 and the big font. A missing
		 // drawable name makes getIdentifier return 0, and openRawResource then throws.
		 if(pType == IBasePrinter.PrintManufacturer.ZP){
			//水印回单
			ApplicationInfo appInfo = context.getApplicationInfo();
			String imgName = "huidan14";//图片资源名称
			int rid = context.getResources().getIdentifier(imgName, "drawable", appInfo.packageName);
				
			InputStream is = context.getResources().openRawResource(rid);
			Bitmap btp = new BitmapDrawable(is).getBitmap();
			try { is.close(); } catch (IOException e) { }
		    pManager.drawGraphic(212, 200, 192, 192, btp);		
			
		   	pManager.drawText(left_x, left_y, right_x, right_y
					, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0			// 绘制位置
					, strLeft, fontSizeMid, 0, 0, 0, 0							// 字体格式
					, IBasePrinter.PRotate.Rotate_0);
		
		}else{
			ApplicationInfo appInfo = context.getApplicationInfo();
			String imgName = "huidan14";//图片资源名称
			int rid = context.getResources().getIdentifier(imgName, "drawable", appInfo.packageName);
				
			InputStream is = context.getResources().openRawResource(rid);
			Bitmap btp = new BitmapDrawable(is).getBitmap();
			try { is.close(); } catch (IOException e) { }
		    pManager.drawGraphic(172, 200, 192, 192, btp);
		    
		    pManager.drawText(left_x, left_y, right_x, right_y
						, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0			// 绘制位置
						, strLeft, fontSizeBig, 0, 0, 0, 0							// 字体格式
						, IBasePrinter.PRotate.Rotate_0);
		}

	}


	
	/** 第二行<br/>
	 * 	绘制单号及条形码
	 */
	private static void drawRow2Content(IBasePrinter pManager
   			 ,String barcode){
			
		// 前8行的底部
		int left_y = row_height[0] + top_left_y + row_height[1] + row_height[2] + row_height[3] + row_height[4]
				+ row_height[5] + row_height[6] + row_height[7] + 3;
		// left_y works out to 56+32+464+3 = 555: band 0, the frame top offset, bands 1 to 7, and a
		// 3-dot gap. right_y is 555+3+72+3 = 633.
		int right_y = left_y + 3 + MULTIPLE*9 + 3;
		int right_x = top_right_x;

		
	    // On ZP printers the text box runs from x 56 and y 633-24 = 609 to 688. The barcode box
	    // starts at x -8 and y 555-64 = 491 and is 72 dots tall.
	    if(pType == IBasePrinter.PrintManufacturer.ZP){
	    	pManager.drawText(7*MULTIPLE, right_y - 3*MULTIPLE, right_x, bottom_right_y
	    				, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
	    				, barcode, fontSizeMid, 0, 0, 0, 0
	    				, IBasePrinter.PRotate.Rotate_0);
	    	
	    	pManager.drawBarCode(-8, left_y - 8*MULTIPLE, right_x, bottom_right_y
	    			, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
		    		,barcode.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 2, MULTIPLE*9
		    		, IBasePrinter.PRotate.Rotate_0);
	    }else{
	    	// These fixed values (y 624, offset 539) do not come from left_y, so changing
	    	// row_height moves the ZP layout but not this one. The text that follows starts at y
	    	// 633-40 = 593.
	    	pManager.drawBarCode(-8, 624, right_x, bottom_right_y
	    			, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 539
		    		,barcode.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 2, MULTIPLE*9
		    		, IBasePrinter.PRotate.Rotate_0);
		    	
		    pManager.drawText(top_left_x, right_y - 5*MULTIPLE, right_x, bottom_right_y
		    				, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0
		    				, barcode, fontSizeMid, 0, 0, 0, 0
		    				, IBasePrinter.PRotate.Rotate_0);
	    }
	}

}
