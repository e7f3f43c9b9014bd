/*
 * Serializable holder for two service-contact strings, a WeChat QR code value and a WeChat
 * account, each with a plain getter and setter; both stay null until set.
 */
package com.mirotro.promotion.entity.apply;

import java.io.Serializable;

public class ApplyData  implements Serializable{

	private String serviceWechatQrcode;
	private String serviceWechat;

	public void setServiceWechatQrcode(String serviceWechatQrcode) {
		this.serviceWechatQrcode = serviceWechatQrcode;
	}

	public String getServiceWechatQrcode() {
		return serviceWechatQrcode;
	}


	public void setServiceWechat(String serviceWechat) {
		this.serviceWechat = serviceWechat;
	}

	public String getServiceWechat() {
		return serviceWechat;
	}

}
