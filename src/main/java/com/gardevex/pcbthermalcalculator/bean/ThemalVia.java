/*
 * Holds one ThemalVia record as seven String fields and five int spinner_ fields. Each field sits
 * behind a plain getter and setter that stores or returns the value unchanged, with no validation
 * or conversion.
 */
package com.gardevex.pcbthermalcalculator.bean;

public class ThemalVia {
	/**
	 * The text fields keep exactly what is set, empty or non-numeric strings included, and are
	 * null until set. Any parsing into numbers is left to the reader.
	 */
	private String  the_nrvia;
	private String the_d;
	private String the_tvia;
	private String the_h;
	private String the_t;
	private String the_a;
	private String the_kl;
	/**
	 * Each spinner_ field pairs by suffix with the_d, the_tvia, the_h, the_t or the_a and starts
	 * at 0 until set. the_nrvia and the_kl have no such partner.
	 */
	private int spinner_d;
	private int spinner_tvia;
	private int spinner_h;
	private int spinner_t;
	private int spinner_a;	
	public String getThe_nrvia() {
		return the_nrvia;
	}
	public void setThe_nrvia(String the_nrvia) {
		this.the_nrvia = the_nrvia;
	}
	public String getThe_d() {
		return the_d;
	}
	public void setThe_d(String the_d) {
		this.the_d = the_d;
	}
	public String getThe_tvia() {
		return the_tvia;
	}
	public void setThe_tvia(String the_tvia) {
		this.the_tvia = the_tvia;
	}
	public String getThe_h() {
		return the_h;
	}
	public void setThe_h(String the_h) {
		this.the_h = the_h;
	}
	public String getThe_t() {
		return the_t;
	}
	public void setThe_t(String the_t) {
		this.the_t = the_t;
	}
	public String getThe_a() {
		return the_a;
	}
	public void setThe_a(String the_a) {
		this.the_a = the_a;
	}
	public String getThe_kl() {
		return the_kl;
	}
	public void setThe_kl(String the_kl) {
		this.the_kl = the_kl;
	}
	public int getSpinner_d() {
		return spinner_d;
	}
	public void setSpinner_d(int spinner_d) {
		this.spinner_d = spinner_d;
	}
	public int getSpinner_tvia() {
		return spinner_tvia;
	}
	public void setSpinner_tvia(int spinner_tvia) {
		this.spinner_tvia = spinner_tvia;
	}
	public int getSpinner_h() {
		return spinner_h;
	}
	public void setSpinner_h(int spinner_h) {
		this.spinner_h = spinner_h;
	}
	public int getSpinner_t() {
		return spinner_t;
	}
	public void setSpinner_t(int spinner_t) {
		this.spinner_t = spinner_t;
	}
	public int getSpinner_a() {
		return spinner_a;
	}
	public void setSpinner_a(int spinner_a) {
		this.spinner_a = spinner_a;
	}

}
