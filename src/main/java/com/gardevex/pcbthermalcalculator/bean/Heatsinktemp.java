/*
 * Holds one set of heatsink values as eight String fields plus three int status fields. Each field
 * sits behind a plain getter and setter, with no checks or conversion between them.
 */
package com.gardevex.pcbthermalcalculator.bean;

public class Heatsinktemp {
	/**
	 * Values stay as text: any string that is set, empty or non-numeric included, comes back
	 * unchanged. An unset field is null, so any parsing is left to the code that reads it.
	 */
	private String heat_rth_ha;
	private String heat_p;
	private String heat_ta;
	private String heat_rth_jc;
	private String heat_rth_p;
	private String heat_rth_l;
	private String heat_rth_b;
	private String heat_tj;
	/**
	 * The status fields start at 0 until set. Only three exist, and they match heat_p, heat_tj and
	 * heat_rth_ha by suffix; the other five String fields have no status partner.
	 */
	private int statu_p;
	private int statu_tj;
	private int statu_rth_ha;
	
	public String getHeat_rth_ha() {
		return heat_rth_ha;
	}
	public void setHeat_rth_ha(String heat_rth_ha) {
		this.heat_rth_ha = heat_rth_ha;
	}
	public String getHeat_p() {
		return heat_p;
	}
	public void setHeat_p(String heat_p) {
		this.heat_p = heat_p;
	}
	public String getHeat_ta() {
		return heat_ta;
	}
	public void setHeat_ta(String heat_ta) {
		this.heat_ta = heat_ta;
	}
	public String getHeat_rth_jc() {
		return heat_rth_jc;
	}
	public void setHeat_rth_jc(String heat_rth_jc) {
		this.heat_rth_jc = heat_rth_jc;
	}
	public String getHeat_rth_p() {
		return heat_rth_p;
	}
	public void setHeat_rth_p(String heat_rth_p) {
		this.heat_rth_p = heat_rth_p;
	}
	public String getHeat_rth_l() {
		return heat_rth_l;
	}
	public void setHeat_rth_l(String heat_rth_l) {
		this.heat_rth_l = heat_rth_l;
	}
	public String getHeat_rth_b() {
		return heat_rth_b;
	}
	public void setHeat_rth_b(String heat_rth_b) {
		this.heat_rth_b = heat_rth_b;
	}
	public String getHeat_tj() {
		return heat_tj;
	}
	public void setHeat_tj(String heat_tj) {
		this.heat_tj = heat_tj;
	}
	public int getStatu_p() {
		return statu_p;
	}
	public void setStatu_p(int statu_p) {
		this.statu_p = statu_p;
	}
	public int getStatu_tj() {
		return statu_tj;
	}
	public void setStatu_tj(int statu_tj) {
		this.statu_tj = statu_tj;
	}
	public int getStatu_rth_ha() {
		return statu_rth_ha;
	}
	public void setStatu_rth_ha(int statu_rth_ha) {
		this.statu_rth_ha = statu_rth_ha;
	}
	
}
