package jp.co.cymevan.library.ytcustom;

import java.io.IOException;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Sound effects in SoundPool slots and one looping BGM in a MediaPlayer, both from assets "snd/<name>.wav".
 * A missing or unplayable file leaves the slot (or the BGM) silent.
 */
public class HpLib_Audio {
	public String nowPlayingBGM;		// 再生中のBGM名（無ければnull）

	private Activity act;
	private SoundPool soundPool;
	private int[] seId;					// スロットごとのSoundPoolのID（0は空）
	private MediaPlayer bgm;
	private int seVolume = 100;			// 0..100
	private int bgmVolume = 100;		// 0..100
	private int bgmLevel = 100;			// 曲ごとの音量 0..100

	public void setActivity(Activity act) {
		this.act = act;
	}

	// ------
	// 効果音
	// ------
	public void initSE(int count) {
		soundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
		seId = new int[count];
	}

	public void loadSE(String name, int slot) {
		if (seId[slot] != 0) soundPool.unload(seId[slot]);
		seId[slot] = 0;
		AssetFileDescriptor fd = openSound(name);
		if (fd == null) return;
		seId[slot] = soundPool.load(fd, 1);
		close(fd);
	}

	public void playSE(int slot) {
		if (soundPool == null || seId[slot] == 0) return;
		float v = seVolume / 100f;
		soundPool.play(seId[slot], v, v, 1, 0, 1);
	}

	public void setSEVolume(int v) {
		seVolume = v;
	}

	// ------
	// BGM
	// ------
	public void playBGM(String name, int unused) {
		stopBGM();
		nowPlayingBGM = name;
		bgmLevel = 100;
		AssetFileDescriptor fd = openSound(name);
		if (fd == null) return;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mp.setLooping(true);
			mp.prepare();
			bgm = mp;
			setBGMLevel();
			mp.start();
		} catch (IOException | RuntimeException e) {
			// not a playable sound
			mp.release();
			bgm = null;
		}
		close(fd);
	}

	public void setBGMVolume(int v) {
		bgmVolume = v;
		setBGMLevel();
	}

	// The current track's own level (100 = as loaded); fadeTime is always 0 (immediate).
	public void setBGMVolumeVolume(int level, int fadeTime) {
		bgmLevel = level;
		setBGMLevel();
	}

	private void setBGMLevel() {
		float v = bgmVolume * bgmLevel / 10000f;
		if (bgm != null) bgm.setVolume(v, v);
	}

	private void stopBGM() {
		if (bgm != null) {
			bgm.stop();
			bgm.release();
			bgm = null;
		}
		nowPlayingBGM = null;
	}

	private AssetFileDescriptor openSound(String name) {
		try {
			return act.getAssets().openFd("snd/" + name + ".wav");
		} catch (IOException e) {
			return null;
		}
	}

	// Under Robolectric without --add-opens java.base/java.io, close throws InaccessibleObjectException.
	private static void close(AssetFileDescriptor fd) {
		try {
			fd.close();
		} catch (IOException | RuntimeException e) {
		}
	}

	// ------
	// Called by HpLib_OpenGLView on Activity pause/resume and exit.
	// ------
	void pause() {
		if (bgm != null && bgm.isPlaying()) bgm.pause();
	}

	void resume() {
		if (bgm != null && !bgm.isPlaying()) bgm.start();
	}

	void release() {
		stopBGM();
		if (soundPool != null) soundPool.release();
		soundPool = null;
	}
}
