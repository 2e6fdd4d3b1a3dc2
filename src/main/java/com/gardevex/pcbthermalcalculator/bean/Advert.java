/*
 * Holds one advertisement as two strings, an image address and a download address, read and
 * written through plain getters and setters with no checks.
 */
package com.gardevex.pcbthermalcalculator.bean;

/**
 * 广告
 */
public class Advert {
	private String advert_imgurl;//图片地址
	private String advert_url;//下载地址

	public String getAdvert_imgurl() {
		return advert_imgurl;
	}
	public void setAdvert_imgurl(String advert_imgurl) {
		this.advert_imgurl = advert_imgurl;
	}
	public String getAdvert_url() {
		return advert_url;
	}
	public void setAdvert_url(String advert_url) {
		this.advert_url = advert_url;
	}
}
