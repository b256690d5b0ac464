/*
 * Keeps the music, sound and vibration switches and a player name. They are loaded once from the
 * local .setting JSON file when the singleton is first created. Each setter changes one value and
 * rewrites the whole file at once. If the file is missing or unreadable, the defaults stay: every
 * switch on and no name.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class SettingsStore {

	private boolean musicEnabled = true;
	private boolean soundEnabled = true;
	private boolean vibrationEnabled = true;

	private String playerName;
	private static SettingsStore instance;

	public boolean getSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
		saveSettings();
	}

	public boolean getMusicEnabled() {
		return musicEnabled;
	}

	public void setMusicEnabled(boolean musicEnabled) {
		this.musicEnabled = musicEnabled;
		saveSettings();
	}

	public boolean getVibrationEnabled() {
		return vibrationEnabled;
	}

	public void setVibrationEnabled(boolean vibrateEnabled) {
		this.vibrationEnabled = vibrateEnabled;
		saveSettings();
	}

	/**
	 * The null check is not synchronized; the first call creates the instance and reads the file.
	 */
	public static SettingsStore getInstance() {
		if(instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	private SettingsStore() {
		loadSettings();
	}
	
	private void loadSettings() {
		
		// Any failure, such as a missing file or bad JSON, falls into the empty catch and leaves
		// the field defaults in place.
		try {
			FileHandle config = Gdx.files.local(".setting");
			System.out.println("read ok:" + config.readString());
			SettingsData saveData;
			Json json = new Json();
			saveData = json.fromJson(SettingsData.class, config.readString());
			playerName = saveData.playerName;
			soundEnabled = saveData.soundEnabled;
			musicEnabled = saveData.musicEnabled;
			vibrationEnabled = saveData.vibrationEnabled;
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Writes all four values together and replaces the file (append false).
	 */
	private void saveSettings() {

		Json json = new Json();
		SettingsData saveData = new SettingsData();

		saveData.playerName = playerName;
		saveData.musicEnabled = musicEnabled;
		saveData.soundEnabled = soundEnabled;
		saveData.vibrationEnabled = vibrationEnabled;

		
		json.toJson(saveData);

		Gdx.files.local(".setting").writeString(json.toJson(saveData),
							  false);		
	}

	/**
	 * Shape of the .setting file, with field names as the JSON keys. Renaming one makes Json
	 * reject older files, and the catch then keeps every default.
	 */
	static class SettingsData{
		private SettingsData(){
		}
		String playerName;
		boolean musicEnabled;
		boolean soundEnabled;
		boolean vibrationEnabled;
	}
}
