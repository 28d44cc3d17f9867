/*
 * Mutable row holding a label and a value, with an optional raw contact id, aggregate contact id
 * and account type; rows sort by label.
 */
package com.daldezo.android.simcard;

public class InfoRowBean implements Comparable<InfoRowBean> {

	public String id;
	
	public String label;
	
	public String value;
	
	public String type;
	
	public String contactId;

	public InfoRowBean(String label, String value) {
		this(null, label, value);
	}
	
	public InfoRowBean(String id, String label, String value) {
		this(id, null, label, value, null);
	}

	/**
	 * A null label becomes a single space, so compareTo does not fail on a row built without a
	 * label; value may stay null.
	 */
	public InfoRowBean(String id, String contactId, String label, String value, String type) {
		this.id = id;
		this.contactId = contactId;
		this.label = label == null ? " " : label;
		this.value = value;
		this.type = type;
	}
	
	@Override
	public int compareTo(InfoRowBean other) {
		return label.compareTo(other.label);
	}
}
