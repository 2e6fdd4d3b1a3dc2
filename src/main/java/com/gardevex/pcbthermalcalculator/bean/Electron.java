/*
 * Plain holder that pairs a drawable resource id with its label text, read and written only
 * through its getters and setters.
 */
package com.gardevex.pcbthermalcalculator.bean;

/**
 * 列表项：图标（drawable资源id）和文字
 */
public class Electron {
	private int image;
	private String text;

	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
