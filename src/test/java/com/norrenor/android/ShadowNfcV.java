/*
 * Routes NfcV traffic to emulated tags. Tests put an Iso15693Tag into the static field map, keyed
 * by the string form of its UID, and each transceive finds its tag by the ID of the Tag the NfcV
 * wraps. connect must come before transceive, and the connection flag is kept per shadow. The
 * command byte of every frame is recorded so tests can count commands, and clearField empties both
 * collections.
 */
package com.norrenor.android;

import android.nfc.TagLostException;
import android.nfc.tech.NfcV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import example.nfc.Iso15693Tag;

/**
 * Host shadow of NfcV: hands each transceive to the emulated tag in the field with that UID.
 */
@Implements(NfcV.class)
public class ShadowNfcV extends ShadowBasicTagTechnology {
	private static final Map<String, Iso15693Tag> field = new HashMap<String, Iso15693Tag>();
	private static final List<Integer> commands = new ArrayList<Integer>();

	@RealObject
	private NfcV realNfcV;
	private boolean connected;

	static void bringIntoField(Iso15693Tag tag) {
		// Arrays.toString serves as the key because byte arrays compare by identity: a UID {0x01,
		// 0x02} keys as "[1, 2]", so equal UIDs from different arrays match.
		field.put(Arrays.toString(tag.getUid()), tag);
	}

	static void clearField() {
		field.clear();
		commands.clear();
	}

	/** How many frames of that command code were sent to tags since the field was cleared. */
	static int sent(int command) {
		return Collections.frequency(commands, command);
	}

	@Implementation
	@Override
	protected void connect() throws IOException {
		connected = true;
	}

	@Implementation
	@Override
	protected boolean isConnected() {
		return connected;
	}

	@Implementation
	@Override
	protected void close() {
		connected = false;
	}

	@Implementation
	protected byte[] transceive(byte[] data) throws IOException {
		if (!connected) {
			throw new IllegalStateException("Call connect() first!");
		}
		// Byte 1 of an ISO 15693 frame, after the flags byte, is the command code. It is masked to
		// 0..255, so 0xB2 is stored as 178 rather than -78, and sent(0xB2) finds it.
		if (data.length > 1) {
			commands.add(data[1] & 0xff);
		}
		Iso15693Tag tag = field.get(Arrays.toString(realNfcV.getTag().getId()));
		// A UID no longer in the field behaves like a tag moved out of range.
		if (tag == null) {
			throw new TagLostException();
		}
		return tag.transceive(data);
	}
}
