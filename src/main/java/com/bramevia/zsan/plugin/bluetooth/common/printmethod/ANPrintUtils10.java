/*
 * Lays out one fixed 600×720 waybill on an IBasePrinter and prints it. doPrint1 declares the page,
 * draws the outer frame and two horizontal rules, fills five stacked bands (header,
 * sender/recipient, amounts, goods details, sign-off notice), adds the CODE128 tracking barcode,
 * and then calls print, so every drawing call falls between pageSetup and print. Every position
 * comes from the static constants, chiefly row_height, whose running sums give each band's top
 * edge. The static pType is set through setPrinterType and shared by all callers; it only changes
 * how the mark text in band 3 is sized.
 */
package com.bramevia.zsan.plugin.bluetooth.common.printmethod;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;

import java.io.IOException;
import java.io.InputStream;

public class ANPrintUtils10 {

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
	private static final int border_width = 600 - 24 * 2 ;		// 边框宽度
	private static final int border_height = 720 - 64;			// 边框高度
	
	private static final int line_width_separator = 1;
	private static final int line_width_border = 2;
	private static final int margin_horizontal = 24 ;
	private static final int margin_vertical = 24 + MULTIPLE;
	
	private static final int row1_sep1_x = 368;					// 第一行：分割线1_X
	private static final int row1_icon_width = 368 - 24;		// 第一行：留存联图片宽度
	
	private static final int row2_sep1_x = 296;					// 第二行：分割线1_X
	private static final int row2_icon_width = 296 - 24;		// 第二行：1D条形码图片宽度
	
	/**
	 * Band heights in dots, top to bottom, with bands numbered by array index. Band 0, the header,
	 * sits above the frame. Band 1 starts at 32+64 = 96, band 2 at 296, band 3 at 440 and band 4
	 * at 608, and band 4 ends at 688. Changing a height moves every band below it, and the frame
	 * and rules move with them because they use the same sums.
	 */
	private static final int row_height[] = new int[]{			// 每行高度 固定不变
			8 * MULTIPLE, 											//行1：留存联[64]
			25 * MULTIPLE, 											//行2：委托人、收件人[200]
			18 * MULTIPLE, 											//行3：条形码、到付款、代收货款、保价金额[144]
			21 * MULTIPLE, 											//行4：件数、物品名称、备注[168]
			10 * MULTIPLE 											//行5：签收提示[80]
	};
	/**
	 * 64+32+200+144+168+80 = 688, the bottom of band 4, used as the frame's bottom value.
	 */
	static int frist_bottom_right_y = row_height[0]+top_right_y+row_height[1]+row_height[2]+row_height[3]+row_height[4];
	/**
	 * 688+64 = 752, and the next line gives 752+288 = 1040.
	 */
	static int second_top_left_y = frist_bottom_right_y+MULTIPLE*8;
	static int second_bottom_right_y = second_top_left_y+MULTIPLE*36;
	
	private static final int char_width = MULTIPLE*3;			// 每个简体中文字符宽度
	
	public static final int fontSizeSmall = 20;
	public static final int fontSizeMid = 28;
	public static final int fontSizeBig = 36;
	public static final int sp_fontSizeBig = 24;
	
	//默认使用JQ打印
	private static IBasePrinter.PrintManufacturer pType = IBasePrinter.PrintManufacturer.JQ;

	/**
	 * Strings are drawn as passed, so a null shows as the text null through concatenation. strNo
	 * must be non-null because the barcode step strips its spaces.
	 */
	public static void doPrint1(Context context, IBasePrinter pManager
			,String strNo
			,String from
			,String fromPhone
			,String fromAddress
			
			,String to
			,String toPhone1
			,String toAddress
			
			,String remark
			,String codPrice
			,String codGoodsPrice
			,String insuredPrice
			
			,String toPhone2
			,String amountPieces
			,String nameGoods
			,String accountOut
			,String markText
			,String markFlag
			) {

		// The page must be declared before any drawing; all coordinates below are absolute
		// positions on this 600×720 page.
		pManager.pageSetup(0, 0, page_width, page_height);
		// 绘制边框和水平分割线
		drawBorder(pManager);
		drawHorizontalSeparator(pManager);
		// 绘制各区域内容
		drawRow1Content(context, pManager, "留存联"); 
		// toPhone1 and toPhone2 are merged into a single phone line inside drawRow2Content.
		drawRow2Content(pManager,from,fromPhone,fromAddress,to,toPhone1,toPhone2,toAddress);
		drawRow3Content(pManager,codPrice,codGoodsPrice,insuredPrice);
		drawRow4Content(pManager,nameGoods,amountPieces,context,remark,markText,markFlag);
		drawRow5Content(pManager,accountOut);
		// Called last, but it lands in the left part of band 2, beside the amounts that
		// drawRow3Content places from x 320.
		drawBarcodeContent(pManager,strNo);//1D条形码
		
		// 发送到打印 缓存
        pManager.print();
	}
	
	/**
	 * 设置打印机类型
	 * @param manufacturer 打印机厂商
	 */
	public static void setPrinterType(IBasePrinter.PrintManufacturer manufacturer) {
		// Static, so it applies to every later doPrint1 call from any caller until it is set
		// again; it is JQ until then.
		pType = manufacturer;
		
	}
	   
   /**
    * Passes x 16, y 96, 576 and 688. The left edge sits one MULTIPLE left of the 24 margin, and
    * the top is the bottom of band 0, so the header text lies outside the frame.
    */
   private static void drawBorder(IBasePrinter pManager) {
    	// 打印边框
    	int x = top_left_x - MULTIPLE;
    	int y = row_height[0] + top_left_y;
    	int width = top_right_x;
    	int height = frist_bottom_right_y;
    	pManager.drawBorder( line_width_border,
    			x,y,width,height);
    }

	/**
	 * 绘制水平分割线
	 */
    private static void drawHorizontalSeparator(IBasePrinter pManager) {
    	// Both rules span x 16 to 576, matching the frame. The first sits at 96+200 = 296, between
    	// the address band and the barcode/amounts band.
    	int x1 = top_left_x - MULTIPLE;
    	int y1 = row_height[0]+top_left_y+row_height[1];
    	int x2 = top_right_x;
    	int y2 = y1;
    	pManager.drawLine(line_width_border, 
    			 x1,y1,x2,y2);
    	// Skips bands 2 and 3 together (144+168) to reach 608, so no rule separates the amounts
    	// from the goods details; only band 4 gets its own top line.
    	y1 =  y1 + row_height[2] + row_height[3];
    	y2 = y1;
    	
    	pManager.drawLine( line_width_border, 
   			 x1,y1,x2,y2);
    }
    
    /**
	 * 绘制垂直分割线<br/>
	 */
    private static void drawVerticalSeparator(IBasePrinter pManager) {
    	// A 1-dot line at x 368 running from y 96 down to 96+200+144 = 440.
    	int x1 = row1_sep1_x;
    	int y1 = top_left_y + row_height[0];
    	int x2 = row1_sep1_x;
    	int y2 = y1 + row_height[1] + row_height[2];
    	pManager.drawLine( line_width_separator, 
    			 x1,y1,x2,y2);
    }

	/* 第1行：留存联 */
	private static void drawRow1Content(Context context, IBasePrinter pManager,String strLeft) {
		// 留存联标识
		int left_x = row1_sep1_x;
		// The label box spans x 368 to 576 and y 8 to 32+56 = 88, above the frame top at 96. The
		// second text below it is centred in y 64 to 96.
		int left_y = 8;
		int right_x = top_right_x;
		int right_y = top_left_y+MULTIPLE*7;
		
		pManager.drawText(left_x ,left_y, right_x, right_y
				, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0			// 绘制位置
				, strLeft, fontSizeMid, 1, 0, 0, 0							// 字体格式
				, IBasePrinter.PRotate.Rotate_0);									// 设置旋转角度方向
		
		//	添加网址 
		pManager.drawText(left_x ,top_left_y+MULTIPLE*4, right_x, top_left_y+MULTIPLE*8
				, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 0			// 绘制位置
				, "www.carrier.example", fontSizeSmall, 1, 0, 0, 0							// 字体格式
				, IBasePrinter.PRotate.Rotate_0);										// 设置旋转角度方向
	}
	
	/** 第二行内容：委托人、收件人<br/>
	 */
	private static void drawRow2Content(IBasePrinter pManager,
			String strLeft, String phone1, String address1
			, String strMiddle, String phone_m11, String phone_m12, String address_m1){
		
		int left_x = top_left_x;
		int right_x = bottom_right_x;
		// Band 1 is split into 7 strips of 200/7 = 28 dots each. Integer division leaves 4 dots
		// unused, so the strips start at 96, 124, 152 and so on, and the last one ends at 292.
		int top_y = row_height[0]+top_left_y;
		// 本行分为7个小行
		int line_height = row_height[1] / 7;
		
		// 第1行：委托人、电话
		int left_y = top_y;
		int right_y = top_y + line_height;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "委托人:" + strLeft, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		// Shares the first strip with the sender name but starts at x 296.
		pManager.drawText(row2_sep1_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "电话:" + phone1, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		// 第2、3行：委托人地址
		left_y = right_y;
		// Addresses take two strips each (124 to 180 and 236 to 292), which gives longer text
		// twice the height.
		right_y = top_y + line_height*3;
		pManager.drawText(left_x, left_y, right_x , right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "地址:" + address1, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		// 第4行：收件人
		left_y = right_y;
		right_y = top_y + line_height*4;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0			// 绘制位置
				, "收件人:" + strMiddle, fontSizeSmall, 1, 0, 0, 0									// 字体格式
				, IBasePrinter.PRotate.Rotate_0);	
		
		// 第5行：收件人电话，两个电话都有时用"/"连接
		String strPhone;
		// TextUtils.isEmpty treats null and "" alike. When both numbers are empty, the first
		// branch runs and appends phone_m12 as it is.
		if(TextUtils.isEmpty(phone_m11))
			strPhone = "电话:" + phone_m12;
		else if(TextUtils.isEmpty(phone_m12))
			strPhone = "电话:" + phone_m11;
		else
			strPhone = "电话:" + phone_m11 + "/" + phone_m12;
		left_y = right_y;
		right_y = top_y + line_height*5;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0			// 绘制位置
				, strPhone, fontSizeSmall, 1, 0, 0, 0									// 字体格式
				, IBasePrinter.PRotate.Rotate_0);	
		
		// 第6、7行：收件人地址
		left_y = right_y;
		right_y = top_y + line_height*7;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0			// 绘制位置
				, "地址:" + address_m1, fontSizeSmall, 1, 0, 0, 0									// 字体格式
				, IBasePrinter.PRotate.Rotate_0);
	}
	
	/* 第三行左侧：单号及条形码 */
	private static void drawBarcodeContent(IBasePrinter pManager
				 ,String data){
		
		int left_x = top_left_x ;
		int left_y = top_left_y + row_height[0] + row_height[1];
		int right_x = row2_sep1_x + 3*MULTIPLE;
		int right_y = left_y + row_height[2];
		// The left part of band 2 spans x 24 to 320 and y 296 to 440. barcode_y = 312 is passed as
		// an offset to both calls. The number text starts at 312+80+16 = 408, which is 16 dots
		// below the bottom of the 80-dot-tall barcode.
		int barcode_y = left_y + 2*MULTIPLE;
		
		// 单号位于条形码下方
		pManager.drawText(left_x, barcode_y + MULTIPLE*10 + 2*MULTIPLE, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, barcode_y
				, data, fontSizeSmall, 0, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		// Spaces are stripped from the encoded data only, so the printed number keeps them; data
		// must be non-null here.
		pManager.drawBarCode(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.START, 0, barcode_y
				, data.replace(" ", ""), IBasePrinter.PBarcodeType.CODE128, 1, MULTIPLE*10
				, IBasePrinter.PRotate.Rotate_0);
	}
	
	/* 第三行右侧：到付款、代收货款、保价金额 */
	private static void drawRow3Content(IBasePrinter pManager
			,String codPrice, String codGoodsPrice, String insuredPrice) {
		
		int left_x = row2_sep1_x + 3*MULTIPLE;
		int right_x = top_right_x;
		int top_y = row_height[0]+top_left_y+row_height[1];
		int bottom_y = top_y + row_height[2];
		// The right part of band 2, from x 320 to 576, is split into three 48-dot lines (144/3):
		// 296 to 344, 344 to 392 and 392 to 440.
		int line_height = (bottom_y - top_y) / 3;
		
		int left_y = top_y;
		int right_y = top_y + line_height;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "到付款：" + codPrice, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		left_y = right_y;
		right_y = top_y + line_height*2;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "代收货款:" + codGoodsPrice, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		left_y = right_y;
		// Ends at bottom_y rather than top_y + 3*line_height. Both are 440 here, but bottom_y
		// would absorb any remainder if row_height[2] were not divisible by 3.
		pManager.drawText(left_x, left_y, right_x, bottom_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "保价金额：" + insuredPrice, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
	}
    
    /*** 第四行：件数、物品名称、标记文字、备注
	 * @param pManager
	 */
	private static void drawRow4Content(IBasePrinter pManager
			,String nameGoods, String amountPieces, Context context, String remark,String markText,String markFlag) {
	
		int top_y = row_height[0]+top_left_y+row_height[1]+row_height[2];
		// Band 3 spans y 440 to 608 and is split into four 42-dot lines starting at 440, 482, 524
		// and 566.
		int line_height = row_height[3] / 4;
		// Only the exact string "1" turns on emphasis for the mark text; null or any other value
		// gives 0.
		int emphasis = "1".equals(markFlag) ? 1 : 0;
				
		int left_x = top_left_x;
		// The left column stops at x 296, where the vertical strip of characters begins.
		int right_x = row2_sep1_x;
		
		// 第1行：件数
		int left_y = top_y;
		int right_y = top_y + line_height;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "件数：" + amountPieces, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		// 第2行：物品名称
		left_y = right_y;
		right_y = top_y + line_height*2;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "物品名称：" + nameGoods, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		// 第3行：标记文字，宽度按字母个数与其他字符个数估算
		if(!TextUtils.isEmpty(markText)){
			// Lower-casing first lets A–Z count as letters too, while digits, spaces and CJK
			// characters fall into otherCount.
			char[] chars = markText.toLowerCase().toCharArray();
			int letterCount = 0;
			for(int i=0; i<chars.length; i++) {
				if(chars[i] >= 'a' && chars[i] <= 'z'){
					letterCount++;
				}
			}
			int otherCount = markText.length() - letterCount;
			// Only this call reads pType. Both branches start at y 524, because right_y still
			// holds the end of the name line, and end at 566.
			if(pType == IBasePrinter.PrintManufacturer.ZP){
				// The right edge is left_x plus an estimate from the character counts. For example, "AB中文"
				// gives 24 + 2*11 + 2*38 = 122 here and 24 + 2*15 + 2*38 = 130 in the else branch. Three or
				// more other characters use 33 each instead of 38.
				pManager.drawText(left_x, right_y, left_x + letterCount*11 + otherCount*(otherCount >= 3 ? 33 : 38), top_y + line_height*3
						, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
						, markText, fontSizeSmall, 1, emphasis, 0, 0
						, IBasePrinter.PRotate.Rotate_0);
			}else{
				pManager.drawText(left_x, right_y, left_x + letterCount*15 + otherCount*38, top_y + line_height*3
						, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
						, markText, fontSizeMid, 1, emphasis, 0, 0
						, IBasePrinter.PRotate.Rotate_0);
			}
		}
		
		// 第4行：备注
		left_y = top_y + line_height*3;
		// Positioned from top_y rather than right_y, so the remark stays at 566 to 608 whether or
		// not the mark line was drawn.
		right_y = top_y + line_height*4;
		pManager.drawText(left_x, left_y, right_x, right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, "备注：" + remark, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
		
		// 竖排文字：下单查询咨询
		String[] arrTo = new String[]{"下", "单", "查", "询", "咨", "询"};
		// Six characters go into cells of 168/6 = 28 dots, stacked from y 440 to 608 in the 24-dot
		// column from x 296 to 320. Each cell's bottom becomes the next cell's top.
		int height = row_height[3] / arrTo.length;
		left_y = top_y;
		for(int i=0; i<arrTo.length; i++) {
			right_y = left_y + height;
			pManager.drawText(row2_sep1_x, left_y, row2_sep1_x + 3*MULTIPLE, right_y
					, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.START, 0, 0
					, arrTo[i], fontSizeSmall, 1, 0, 0, 0
					, IBasePrinter.PRotate.Rotate_0);
			left_y = right_y;
		}
		
		// 图标
		ApplicationInfo appInfo = context.getApplicationInfo();
		
		String imgName = "zhu17";//图片资源名称
		// The drawable is looked up by name at run time in the app's own package. A missing name
		// makes getIdentifier return 0 and openRawResource throw Resources.NotFoundException,
		// ending doPrint1 before print is reached.
		int rid = context.getResources().getIdentifier(imgName, "drawable", appInfo.packageName);
		
		InputStream is = context.getResources().openRawResource(rid);
		// The bitmap is decoded from the stream before the stream is closed, so a failed close is
		// ignored without losing the image.
		Bitmap btp = new BitmapDrawable(is).getBitmap();
		try {
			is.close();
		} catch (IOException e) {
		}
		
		// A 32×32 image at x 320, y 440-24 = 416. It spans 416 to 448, across the band 2/3
		// boundary at 440, where no rule is drawn.
		pManager.drawGraphic(row2_sep1_x + 3*MULTIPLE, top_y - 3*MULTIPLE, 32, 32, btp);
	}
	
	/** 第5行：签收提示
	 * @param pManager
	 */
	private static void drawRow5Content(IBasePrinter pManager
				,String number) {
		
		int left_x = top_left_x;
		int left_y = row_height[0]+top_left_y+row_height[1]+row_height[2]+row_height[3];
		int right_x = top_right_x;
		// Band 4 starts at 608 and is halved: the notice fills 608 to 648, and the following line
		// fills 648 to 688, the frame's bottom.
		int right_y = left_y+row_height[4]/2;
		
		
		pManager.drawText(left_x, left_y, right_x, right_y
								, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
								, "签收前请查验货物，您的签名意味着货物已正常签收"	, fontSizeSmall, 1, 0, 0, 0
								, IBasePrinter.PRotate.Rotate_0);									// 设置旋转角度方向
		
		left_y = right_y;
		right_y = bottom_right_y;
		// number (accountOut from doPrint1) is appended directly to the fixed text.
		pManager.drawText(left_x, left_y, right_x , right_y
				, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0
				, ",关注示例快运*微信号评价服务*" + number, fontSizeSmall, 1, 0, 0, 0
				, IBasePrinter.PRotate.Rotate_0);
	}

}
