/*
 * Holds the contact account-type strings grouped as SIM, phone-local and Google, plus two short
 * type tags. The arrays are public, static and not final, so any code can replace or change their
 * entries at run time.
 */
package com.daldezo.android.simcard;

public class Codes {
	
	// Sim type Strings
	public static String[] simTypeArray = {
		"vnd.sec.contact.sim",
		"vnd.sec.contact.sim2",
		"com.android.sim",
		"com.android.contacts.sim",
		"com.anddroid.contacts.sim",
		"com.android.huawei.sim",
		"com.android.huawei.secondsim",
		"com.android.contacts.subsim",
		"com.card.contacts",
		"com.contacts.sim",
		"SIM Account",
		"USIM Account",
		"ztespecial_sim.com",
		"com.pantech.contacts.simvirtual",
		"com.thundersoft.sim",
		"com.spreadtrum.sim",
		"com.sonyericsson.sdncontacts",
		"com.sonyericsson.adncontacts",
		"com.qisda.sim",
		"com.android.contacts.ruim"
	};

	// Phone type Strings
	public static String[] phoneTypeArray = {
		"vnd.sec.contact.phone",
		"com.android.localphone",
		"com.htc.android.pcsc",
		"com.android.huawei.phone",
		"com.lge.phone",
		"com.sonyericsson.localcontacts",
		"vnd.tmobileus.contact.phone",
		"DeviceOnly",
		"com.android.contacts.default",
		"ztespecial_local.com",
		"Local Phone Account"
	};
	
	// Google type Strings
	public static String[] googleTypeArray = {
		"com.google"
	};
	
	// ADN Type
	public static String adnType = "ADN";
	
	// FDN Type
	public static String fdnType = "FDN";
}
