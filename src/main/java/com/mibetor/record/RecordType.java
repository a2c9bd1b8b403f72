/*
 * Numeric codes for recorded events. RecordUpload sends the chosen constant's value as its "log"
 * parameter, so these numbers must stay stable.
 */
package com.mibetor.record;

public enum RecordType {
	RECORD_UNKNOWN_ERROR(0),
    RECORD_THIRDPARTY(1),
    RECORD_NXP_NATIVE_FAILED(2),
    RECORD_NOTOKEN(3),

    RECORD_HAVE28BLOCK(10),
	RECORD_READCID_FAILED(11),
	RECORD_READUID_FAILED(12),
	RECORD_READUII_FAILED(13),	
	RECORD_READRANDOM_FAILED(14),
    RECORD_SETPASSWORD_FAILED(15),
	RECORD_WRITEPASSWORD_FAILED(16),
	RECORD_PASSWORDPROTECTESA_FAILED(17),	
    RECORD_READDNA_FAILED(18);
    
	/**
	 * The codes are not contiguous: 4 to 9 are unassigned.
	 */
	private int value;

	private RecordType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
}
