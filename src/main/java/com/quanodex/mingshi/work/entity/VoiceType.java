/*
 * Names two recording kinds, each carrying a value string equal to its constant name.
 */
package com.quanodex.mingshi.work.entity;

public enum VoiceType {
	TEL_RECORD("TEL_RECORD"),VOICE_RECORD("VOICE_RECORD");
	
	VoiceType(String value){
		this.value = value;
	}
	public String value;	
}
