package com.bramevia.zsan.plugin.bluetooth.entity.database;

import com.bramevia.zsan.plugin.bluetooth.db.Column;
import com.bramevia.zsan.plugin.bluetooth.db.Table;

import java.io.Serializable;

/**
 * Row type for the AneWaybillInfo table: the waybill number, the key the whole app uses, and the rest
 * of the waybill as the page's JSON text.
 */
@Table(name = "AneWaybillInfo")
public class AneWaybillInfo implements Serializable {
	@Column(id = true, auto = true)
	private Integer ID;

	private String ewbNo;

	private String content;

	public String getEwbNo() {
		return ewbNo;
	}

	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "AneWaybillInfo{" +
				"ID=" + ID +
				", ewbNo='" + ewbNo + '\'' +
				", content='" + content + '\'' +
				'}';
	}
}
