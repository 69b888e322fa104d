package jp.co.cymevan.adventure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import jp.co.cymevan.library.ytcustom.HpLib_GSystem;
import jp.co.cymevan.library.ytcustom.HpLib_SelectList;

/**
 * Runs one entry of a binary event file from the assets. Layout, all big-endian: u16 label count,
 * then per label a string name and the u32 absolute offset of its first command, then the command
 * stream (u16 code followed by its payload). A string is a u16 byte length and that many UTF-8
 * bytes. Reading past the end gives 0xFF bytes, so lists end on their -1 marker, and stops the event.
 */
public class HpExLib_Adventure {
	// 基本命令。GEventHeaderと同じ値だが、サブクラスが単純名で使う定数と衝突しないよう別名にしておく
	private static final int CMD_NULL	=	0;
	private static final int CMD_FINISH	=	1;
	private static final int CMD_EF_ON	=	10;
	private static final int CMD_EF_OFF	=	11;
	private static final int CMD_TALK	=	22;

	public String[] exmoji = new String[2];

	private HpLib_GSystem gSys;
	private HpExLib_AdventureMessage gMes;
	private int[] ef;

	private byte[] data = new byte[0];
	private int pos;
	private int playingCount;

	/**
	 * Only the system, the message window and the flag words (bit id%32 of ef[id/32]) are used; the
	 * other arguments belong to commands this program's data never runs.
	 */
	public HpExLib_Adventure(HpLib_GSystem gSys, int unused1, HpExLib_AdventureMessage mes, int unused2, int[] t,
			Object unused3, int[] ef, HpLib_SelectList sList, Object unused4, Object unused5) {
		this.gSys = gSys;
		this.gMes = mes;
		this.ef = ef;
	}

	/**
	 * Loads the event file and starts the entry named label. A missing file or label leaves nothing
	 * playing.
	 */
	public void setEventer(String file, String label) {
		playingCount = 0;
		data = new byte[0];
		pos = 0;
		try {
			InputStream in = gSys.act.getAssets().open(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			data = out.toByteArray();
		} catch (IOException e) {
			return;
		}

		int start = -1;
		int count = readEvent(2);
		for (int i = 0; i < count && pos < data.length; i++) {
			String name = readEventString();
			int offset = readEvent(4);
			if (start < 0 && name.equals(label)) {
				start = offset;
			}
		}
		if (start >= 0 && start < data.length) {
			pos = start;
			playingCount = 1;
		}
	}

	/**
	 * Runs commands until one asks to wait (returns false) or the entry ends.
	 */
	public void mainProc() {
		boolean goNextEvent = true;
		while (goNextEvent && playingCount > 0) {
			int code = readEvent(2);
			if (playingCount == 0) {
				break;
			}
			goNextEvent = runEvent(code);
		}
	}

	private boolean runEvent(int code) {
		int id;
		switch (code) {
		case CMD_NULL:
			return true;
		case CMD_FINISH:
			playingCount = 0;
			return false;
		case CMD_EF_ON:
			id = readEvent(2);
			ef[id / 32] |= 1 << (id % 32);
			return true;
		case CMD_EF_OFF:
			id = readEvent(2);
			ef[id / 32] &= ~(1 << (id % 32));
			return true;
		case CMD_TALK:
			return ms_EV_TALK();
		}
		return gameOriEvent(code);
	}

	public int getPlayingCount() {
		return playingCount;
	}

	/**
	 * Reads the next n bytes (1, 2 or 4) as an unsigned big-endian value.
	 */
	public int readEvent(int n) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			int b = 0xff;
			if (pos < data.length) {
				b = data[pos] & 0xff;
			} else {
				playingCount = 0;
			}
			pos++;
			value = (value << 8) | b;
		}
		return value;
	}

	/**
	 * Reads a u16 byte length and that many UTF-8 bytes.
	 */
	public String readEventString() {
		int len = readEvent(2);
		int start = Math.min(pos, data.length);
		int end = Math.min(pos + len, data.length);
		if (end - start < len) {
			playingCount = 0;
		}
		pos += len;
		return new String(data, start, end - start, StandardCharsets.UTF_8);
	}

	/**
	 * Palette for the message window's colour indexes, forced opaque.
	 */
	public void setSystemColor(int count, int[] rgb) {
		if (gMes == null) {
			return;
		}
		for (int i = 0; i < count; i++) {
			gMes.setColor(i, 0xff000000 | rgb[i]);
		}
	}

	// EV_TALK: u16 (unused), title, message
	public boolean ms_EV_TALK() {
		readEvent(2);
		exmoji[0] = readEventString();
		exmoji[1] = readEventString();
		return ms_EV_TALK(exmoji[0], exmoji[1]);
	}

	/**
	 * Shows the message and waits until the next mainProc.
	 */
	public boolean ms_EV_TALK(String title, String message) {
		entryMessage(title, message);
		return false;
	}

	public void entryMessage(String title, String mes) {
		if (gMes != null) {
			gMes.setMessage(title, mes);
		}
	}

	/**
	 * Commands the base does not run. The override reads their payload; true runs the next command
	 * in the same mainProc, false waits for the next one.
	 */
	public boolean gameOriEvent(int nowEvent) {
		return true;
	}
}
