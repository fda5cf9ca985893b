/*
 * Describes one row of the AneCacheImage table, holding an image string with its waybill number
 * and type, for a database layer driven by the Table and Column annotations.
 */
package com.bramevia.zsan.plugin.bluetooth.entity.database;

import com.bramevia.zsan.plugin.bluetooth.db.Column;
import com.bramevia.zsan.plugin.bluetooth.db.Table;

import java.io.Serializable;

@Table(name = "AneCacheImage")
public class AneCacheImage implements Serializable {
	/**
	 * ID has no getter or setter here, so only code reading the field directly can fill it, and
	 * toString prints it as null until then.
	 */
	@Column(id = true, auto = true)
	private Integer ID;
	
	private String imgStr;
	
	private String ewbNo;
	
	private String type;
	
	public String getImgStr() {
		return imgStr;
	}
	
	public void setImgStr(String imgStr) {
		this.imgStr = imgStr;
	}
	
	public String getEwbNo() {
		return ewbNo;
	}
	
	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String toString() {
		return "AneCacheImage{" +
				"ID=" + ID +
				", imgStr='" + imgStr + '\'' +
				", ewbNo='" + ewbNo + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
