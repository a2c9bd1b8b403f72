// Stand-in for the NFC bottle-cap tag (a device), which can't be had here (README, "Stand-ins").
package example.nfc;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the NFC bottle-cap tag (a device): an emulated ISO 15693 tag with a UID, 4-byte
 * memory blocks and, on token tags, a secret key. It answers the frames the app sends (flags,
 * command code, the UID when addressed, parameters) with the status byte first: select (0x25),
 * read single block (0x20) and the token command (0xB2 with the manufacturer code 0x81 and 4
 * random bytes). Like a real tag, it stays silent (an IOException from transceive) on an empty
 * or unknown frame, on a frame addressed to another UID, and on a select-flagged frame before it
 * is selected.
 */
public final class Iso15693Tag {
	public static final int FLAG_SELECTED = 0x10;
	public static final int FLAG_ADDRESSED = 0x20;
	public static final int MANUFACTURER_CODE = 0x81;
	private static final byte[] OK = { 0x00 };
	private static final byte[] NOT_SUPPORTED = { 0x01, 0x01 };
	private static final byte[] BLOCK_NOT_AVAILABLE = { 0x01, 0x10 };

	private final byte[] uid;
	private final byte[][] blocks;
	private final byte[] key;
	private boolean selected;

	/**
	 * @param uid the UID as Android's Tag.getId() gives it, least significant byte first
	 * @param blocks the memory, 4 bytes a block
	 * @param key the token key, or null for a tag without the token command
	 */
	public Iso15693Tag(byte[] uid, byte[][] blocks, byte[] key) {
		this.uid = uid.clone();
		this.blocks = blocks;
		this.key = key;
	}

	public byte[] getUid() {
		return uid.clone();
	}

	public byte[] transceive(byte[] frame) throws IOException {
		if (frame == null || frame.length < 2) {
			throw new IOException("Transceive failed");
		}
		int flags = frame[0] & 0xff;
		int command = frame[1] & 0xff;
		int params = 2;
		if ((flags & FLAG_ADDRESSED) != 0) {
			if (frame.length < 10 || !Arrays.equals(uid, Arrays.copyOfRange(frame, 2, 10))) {
				throw new IOException("Tag was lost.");
			}
			params = 10;
		}
		if ((flags & FLAG_SELECTED) != 0 && !selected) {
			throw new IOException("Tag was lost.");
		}
		switch (command) {
		case 0x25:
			if (params != 10) {
				return NOT_SUPPORTED;
			}
			selected = true;
			return OK;
		case 0x20:
			if (frame.length <= params) {
				return NOT_SUPPORTED;
			}
			int block = frame[params] & 0xff;
			if (block >= blocks.length) {
				return BLOCK_NOT_AVAILABLE;
			}
			byte[] answer = new byte[5];
			System.arraycopy(blocks[block], 0, answer, 1, 4);
			return answer;
		case 0xB2:
			if (key == null || frame.length < params + 5
					|| (frame[params] & 0xff) != MANUFACTURER_CODE) {
				return NOT_SUPPORTED;
			}
			byte[] token = token(Arrays.copyOfRange(frame, params + 1, params + 5));
			byte[] reply = new byte[9];
			System.arraycopy(token, 0, reply, 1, 8);
			return reply;
		default:
			throw new IOException("Transceive failed");
		}
	}

	/** The 8-byte token the tag computes from 4 random bytes: HMAC-SHA256 of UID and random. */
	public byte[] token(byte[] random) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			mac.update(uid);
			return Arrays.copyOf(mac.doFinal(random), 8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
