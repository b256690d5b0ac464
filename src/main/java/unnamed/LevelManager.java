/*
 * Keeps the player's level progress in a JSON file named .worlddbnew in local storage. A lazily
 * created singleton loads the file in its constructor, fills in any missing fields, and then
 * derives completed world indices and the highest level number from the unlocked levels. Unlocking
 * a level and recording a score change the in-memory SaveData and write the whole file back. Level
 * numbers are kept as strings in the file but handled as ints by callers.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 关卡信息管理类
 * 存放在本地，不联网
 *
 */
public class LevelManager {

	private static LevelManager instance;

	private SaveData data;
	/**
	 * Static, so it stays shared at class level; it holds -1 until a level number passes through
	 * updateMaxLevel.
	 */
	private static int maxLevel = -1;

	/**
	 * Holds world indices from toWorldIndex, not level numbers.
	 */
	private HashSet<Integer> completedLevels = new HashSet<Integer>();

	public String getCurrentLevelName() {
		return data.currentLevel;
	}

	private void loadUnlockedLevels() {
		// A non-empty entry that is not a number makes Integer.parseInt throw
		// NumberFormatException.
		for (String i : data.unlockedLevels) {
			if (StringUtils.isNotEmpty(i)) {
				int index = toWorldIndex(Integer.parseInt(i));
				completedLevels.add(index);

				updateMaxLevel(Integer.parseInt(i));
			}
		}
	}
	
	private void updateMaxLevel(int level){
		if (level > maxLevel) {
			maxLevel = level;
		}
	}

	/**
	 * Groups levels in tens: levels 1 to 10 map to 0 and 11 to 20 map to 1, so level 15 gives 14 /
	 * 10 = 1; level 0 or below prints an error and maps to 0.
	 */
	private int toWorldIndex(int i) {
		int result = i - 1;
		if (result < 0) {
			System.err.print("error");
			return 0;
		}
		result = result / 10;
		return result;
	}

	private LevelManager() {
		// loadData must run first because loadUnlockedLevels reads data.unlockedLevels.
		loadData();
		loadUnlockedLevels();
	}

	/**
	 * A missing file or unparsable JSON leaves data null, so the defaults are used; unknown JSON
	 * keys are ignored rather than failing the parse.
	 */
	private void loadData() {
		FileHandle h = Gdx.files.local(".worlddbnew");

		if (h.exists()) {
			try {
				Json json = new Json();
				json.setIgnoreUnknownFields(true);
				data = json.fromJson(SaveData.class, h.readString());
			} catch (SerializationException ex) {
				System.out.println("load world faild");
			}
		}

		if (data == null) {
			createDefaultData();
		}

		normalizeData();
	}

	private void createDefaultData() {
		data = new SaveData();
		data.scores = new HashMap<String, String>();
		data.unlockedLevels = new HashSet<String>();
		data.lastLevel = "0";
		data.currentLevel = "level1";
		data.maxUnlocked = "1";
	}

	/**
	 * Runs on both loaded and default data: it replaces null collections, resets a null or
	 * "link"-prefixed current level to level1, always unlocks level 1, and unlocks every level
	 * that has a recorded score.
	 */
	private void normalizeData() {
		if (data.scores == null) {
			data.scores = new HashMap<String, String>();
		}
		if (data.unlockedLevels == null || data.unlockedLevels.size() < 1) {
			data.unlockedLevels = new HashSet<String>();
		}
		if (data.currentLevel == null || data.currentLevel.startsWith("link")) {
			data.currentLevel = "level1";
		}
		data.unlockedLevels.add("1");
		for (String i : data.scores.keySet()) {
			data.unlockedLevels.add(i);
		}
		if (DebugFlags.cheatEnabled) {
			// With the cheat flag on, levels 1 to 41 are added to the saved set as well.
			for (int i = 1; i <= 41; i++) {
				data.unlockedLevels.add(i + "");
			}
		}
	}

	public static LevelManager getInstance() {
		if (instance == null) {
			instance = new LevelManager();
		}
		return (instance);
	}

	public boolean isUnlocked(int i) {
		if (DebugFlags.cheatEnabled) {
			return true;
		}
		// Level numbers are matched against the string form kept in the saved set.
		return data.unlockedLevels.contains(i + "");
	}

	public boolean isLocked(int i) {
		return !isUnlocked(i);
	}

	/**
	 * Takes a world index, as stored by toWorldIndex, not a level number.
	 */
	public boolean isCompleted(int i) {
		return completedLevels.contains(i);
	}

	public void unlockLevel(int index) {
		HashMap<Integer, Boolean> map = LevelMap.getInstance().levelUnlocked;
		if (map == null) {
			return;
		}

		Boolean result = map.get(index);
		// Only an explicit false from LevelMap blocks the unlock; a level missing from that map is
		// still unlocked.
		if (result != null && (!result.booleanValue())) {
			return;
		}

		data.unlockedLevels.add(index + "");
		int worldIndex = toWorldIndex(index);
		completedLevels.add(worldIndex);
		updateMaxLevel(index);
		save();
	}

	public int getLevelScore(int i) {
		String string = data.scores.get(i + "");
		// A level with no recorded score reports 0.
		if (string == null) {
			return 0;
		}
		return Integer.parseInt(string);
	}

	/**
	 * Example: recordScore(5, 1200) stores "1200" under "5", raises maxUnlocked from "3" to "5",
	 * and tries to unlock level 6 if "6" is not yet in the set; LevelMap is told about level 6
	 * even when unlockLevel declines it.
	 */
	public void recordScore(Integer levelIndex, Integer score) {
		data.scores.put(levelIndex + "", score + "");

		if (StringUtils.isNotEmpty(data.maxUnlocked)
				&& Integer.parseInt(data.maxUnlocked) < levelIndex) {
			data.maxUnlocked = levelIndex + "";
		}

		int nextlevel = levelIndex + 1;
		if (!data.unlockedLevels.contains(nextlevel + "")) {
			unlockLevel(nextlevel);
			
			LevelMap.getInstance().unlockLevel(nextlevel);
			System.out.println("unlock:" + nextlevel);
		}

		save();
	}

	public void setCurrentLevel(MapNode levelInfo) {
		if (levelInfo == null) {
			data.currentLevel = null;
		} else {
			data.currentLevel = levelInfo.name;
		}
		// Only names starting with "level" are saved at once; a null or other name stays in memory
		// until the next save.
		if (levelInfo != null && levelInfo.name.startsWith("level")) {
			save();
		}

	}

	public void setLastLevel(int i) {
		// Not written to disk here; it is stored by the next save call.
		data.lastLevel = i + "";
	}

	public int getLastLevel() {
		if (StringUtils.isNotEmpty(data.lastLevel)) {
			int last = Integer.parseInt(data.lastLevel);
			// A saved level that has no map file falls back to 0.
			if (MapConfig.getInstance().getMapFile(last) == null) {
				return 0;
			}
			return last;
		} else {
			return 0;
		}
	}

	public void save() {
		Json json = new Json();
		// Passing false overwrites the file with the full current state rather than appending to
		// it.
		Gdx.files.local(".worlddbnew").writeString(
				json.toJson(data), false);
	}

	/**
	 * Field names become the JSON keys in the save file, and every value, numbers included, is
	 * stored as a string.
	 */
	static class SaveData {
		HashMap<String, String> scores;
		HashSet<String> unlockedLevels;
		String currentLevel;
		String lastLevel;
		String maxUnlocked;

		private SaveData() {
		}
	}

	public int getMaxLevel() {
		// Returns -1 when no level has been recorded.
		return maxLevel;
	}
}
