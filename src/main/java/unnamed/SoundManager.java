/*
 * Plays sound effects and background music through one lazily created singleton. Effects are
 * loaded from GameServicesProxy storage by path and cached for reuse. Only one Music is held at a
 * time and it is replaced by playMusic. Effects follow SettingsStore's music-enabled flag and
 * music follows its sound-enabled flag.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundManager {
	private static SoundManager instance;
	private Music music;

	/**
	 * Keyed by file path; a failed load is not cached, so the next request tries again.
	 */
	HashMap<String, Sound> soundCache = new HashMap<String, Sound>();
	
	/**
	 * When effects are enabled, sounds listed here are returned without being played at all.
	 */
	private List<String> skipVolumeSounds = new ArrayList<String>();
	
	private SoundManager() {
		// On Android each effect is requested at volume 0 so it is loaded into the cache at
		// startup; repeated paths reuse the cached Sound, and the loading happens even when
		// effects are disabled.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			playSoundWithVolume("audio/shot.mp3", 0);
			playSoundWithVolume("audio/breakblock.wav", 0);
			playSoundWithVolume("audio/coin.wav", 0);
			playSoundWithVolume("audio/powerup.mp3", 0);
			playSoundWithVolume("audio/jump.wav", 0);
			playSoundWithVolume("audio/powerup.mp3", 0);
			playSoundWithVolume("audio/powerup.mp3", 0);
			playSoundWithVolume("audio/powerup.mp3", 0);
			playSoundWithVolume("audio/stomp.wav", 0);
			playSoundWithVolume("audio/kick.wav", 0);
			playSoundWithVolume("audio/bump.wav", 0);
			playSoundWithVolume("audio/die.mp3", 0);
			playSoundWithVolume("audio/pause.mp3", 0);
			playSoundWithVolume("audio/failed.wav", 0);
			playSoundWithVolume("audio/win2.wav", 0);
			playSoundWithVolume("audio/u_open_treasure.mp3", 0);
			playSoundWithVolume("audio/wheel_needle.mp3", 0);
		} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			skipVolumeSounds.add("audio/breakblock.wav");
			skipVolumeSounds.add("audio/powerup.mp3");
			skipVolumeSounds.add("audio/stomp.wav");
			skipVolumeSounds.add("audio/pause.mp3");
		}
	}

	public static SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return (instance);
	}

	private Sound loadSoundEffect(String filepath) {
		FileHandle file = GameServicesProxy.getInstance().openStorage(filepath);

		// Returns null when storage has no file for the path.
		if (file == null)
			return (null);
		return (Gdx.audio.newSound(file));
	}

	public Music loadMusic(String filepath) {
		FileHandle file = GameServicesProxy.getInstance().openStorage(filepath);

		if (file == null)
			return (null);
		return (Gdx.audio.newMusic(file));
	}

	public Sound getSound(String name) {
		Sound effect = soundCache.get(name);
		if (effect == null) {
			effect = loadSoundEffect(name);
			if (effect != null) {
				soundCache.put(name, effect);
			}
		}
		return (effect);
	}

	public Sound playSoundWithVolume(String name, float volume) {
		Sound sound = getSound(name);
		if (SettingsStore.getInstance().getMusicEnabled()) {
			if (sound == null || skipVolumeSounds.contains(name)) {
				return sound;
			}
			// The volume is applied to the single playback id that play returns, so it does not
			// change other instances of the same sound.
			sound.setVolume(sound.play(), volume);
		}

		return (sound);
	}

	public Sound playSound(String name) {
		return playSoundWithVolume(name, 1);
	}

	public void setMusic(Music music) {
		if (SettingsStore.getInstance().getSoundEnabled()) {
			// The music is stored even when it does not start, so a later setMusicPaused(false)
			// can start it.
			music.play();
		}
		this.music = music;
	}

	public void playMusic(String name, boolean loop) {
		// The previous track is stopped and disposed before the new one loads.
		stopMusic();
		Music music = loadMusic(name);

		if (music == null)
			return;
		// New music starts at volume 0; setLooping is called only when looping is asked for.
		music.setVolume(0);
		if (loop) {
			music.setLooping(loop);
		}

		setMusic(music);
	}

	public void stopMusic() {
		// Clearing the field makes repeat calls do nothing.
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}

	public void setMusicPaused(boolean paused) {
		boolean musicEnabled = SettingsStore.getInstance()
				.getSoundEnabled();
		
		if (music == null)
			return;

		// Unpausing plays only when the sound flag is on, while pausing always pauses.
		if (musicEnabled && !paused) {
			music.play();
		}
		if (paused) {
			music.pause();
		}
	}

	public void pauseAll() {
		// Music is paused before the flag turns off; resumeAll sets the flag first because
		// setMusicPaused(false) reads it.
		setMusicPaused(true);
		SettingsStore.getInstance()
				.setSoundEnabled(false);
	}

	public void resumeAll() {
		SettingsStore.getInstance()
				.setSoundEnabled(true);
		setMusicPaused(false);
	}

	public void disableSound() {
		// Turns off the music-enabled flag, which is the flag that gates effects in
		// playSoundWithVolume.
		SettingsStore.getInstance()
				.setMusicEnabled(false);
	}

	public void enableSound() {
		SettingsStore.getInstance()
				.setMusicEnabled(true);
	}

	public void release() {
		if (music != null) {
			music.dispose();
			music = null;
		}

		for (Sound sound : soundCache.values())
			sound.dispose();
		// Clearing the singleton makes the next getInstance build a new manager with an empty
		// cache.
		instance = null;
	}
}
