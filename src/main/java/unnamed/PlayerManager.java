/*
 * Keeps the player's save state in two stores. A PlayDb record holds lives, launch count, a flag
 * and play timing, and is written as JSON to the local .playdbnew file. A Profile holds coins,
 * gems, ad removal, reward progress and item counts in the .dame_gata preferences, with a checksum
 * stored under zeta. getInstance creates the singleton and loads both stores.
 * getInstanceWithoutLoad leaves both records null until a later getInstance loads them. Accessors
 * change memory only; savePlayDb writes the profile and then the record.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

//玩家存档：.playdbnew 文件中的 PlayDb 与 .dame_gata 偏好中的货币、道具
public class PlayerManager {

	private static PlayerManager instance;
	/**
	 * Guards singleton creation and the life changes in addLife and consumeLife; the other
	 * mutators take no lock.
	 */
	private static Object lock = new Object();

	public enum AdChoice{
		NA,
		YES,
		NO
	}

	/**
	 * computeChecksum reads these fields through reflection, so adding or renaming a field can
	 * change the checksum and reset existing saves on the next load.
	 */
	public static class Profile {
		long loginTime;
		HashMap<String, Integer> itemCounts;
		int coins;
		int gems;
		boolean removeAd;
		int rewardProgress;
		long rewardTime;
	}

	private Profile profile;

	private boolean initialized;
	private PlayDb playDb;
	/**
	 * Only these names can be stored. setItemCount ignores any other name, and getItemCount
	 * reports it as -1.
	 */
	public final String[] itemNames = { "burger", "ball", "cola", "speedboots" };
	private HashMap<String, AdFreeListener> adFreeListeners = new HashMap<String, AdFreeListener>();

	private AdChoice adChoice = AdChoice.NA;

	/**
	 * libGDX Json serializes this record with its field names as keys, and applyDebugOverrides
	 * also looks its fields up by name.
	 */
	static public class PlayDb	{
		long	sessionStart;
		long	firstOpenTime;
		long	totalPlayTime;
		int		coins;
		long	launchCount;
		boolean	flagSet;
		HashMap<String, Object> extraData;

		long	lastOpenTimeNode;
		float	life;
		long	thisplaySecond;
	}

	/**
	 * With load false, both records stay null and any accessor throws until initialize runs.
	 */
	private PlayerManager(boolean load) {
		if (load) {
			initialize();
		} else {
			initialized = false;
		}
	}

	/**
	 * initialize runs first through this(true). With cheats on, coins end at 999 here, replacing
	 * the 234 set in initialize, gems keep 450, and the record is saved at once.
	 */
	private PlayerManager() {
		this(true);

		initialized = true;

		if (DebugFlags.cheatEnabled) {
			profile.coins = 999;
			playDb.life = 999;
			playDb.flagSet = true;
			savePlayDb();
			System.out.println("cheat ok");
		}
	}

	// 外部单例创建，线程安全
	public static PlayerManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new PlayerManager();
			}
			//尚未加载存档时先加载
			if (instance.initialized == false) {
				// Finishes an instance that getInstanceWithoutLoad created without loading.
				instance.initialize();
			}
			return instance;
		}
	}

	public static PlayerManager getInstanceWithoutLoad() {
		synchronized (lock) {
			if (instance == null) {
				instance = new PlayerManager(false);
			}
			return instance;
		}
	}

	public float getLife() {
		return playDb.life;
	}

	public void markFlagAndSave() {
		playDb.flagSet = true;
		savePlayDb();
	}

	public boolean isFlagSet() {
		return playDb.flagSet;
	}

	public int getItemCount(String item) {
		if (profile.itemCounts == null) {
			resetItems();
		}

		if (profile.itemCounts.containsKey(item)) {
			return profile.itemCounts.get(item);
		}

		// -1 marks an unknown item name, as distinct from a known item with none left.
		return -1;
	}

	/**
	 * Replaces the map, so every known item goes back to 0.
	 */
	private void resetItems() {
		profile.itemCounts = new HashMap<String, Integer>();
		for (int i = 0; i < itemNames.length; i++) {
			setItemCount(itemNames[i], 0);
		}
	}

	public void setItemCount(String item, int count) {
		for (int i = 0; i < itemNames.length; i++) {
			if (item.equals(itemNames[i])) {
				profile.itemCounts.put(item, count);
			}
		}

	}

	/**
	 * Unknown names return false; a known item goes up by one, so 2 burgers become 3.
	 */
	public boolean addItem(String item) {
		int count = getItemCount(item);
		if (-1 != count) {
			setItemCount(item, count + 1);
			return true;
		}
		return false;
	}

	/**
	 * Fails for unknown names (count -1) and for items at 0.
	 */
	public boolean useItem(String item) {
		int count = getItemCount(item);
		if (count > 0) {
			setItemCount(item, count - 1);
			return true;
		}
		return false;
	}

	public int getCoins() {
		return profile.coins;
	}

	public int getGems() {
		return profile.gems;

	}

	public void addGems(int i) {
		profile.gems += i;
		
	}

	public void addCoins(int i) {
		profile.coins += i;
	}

	public long getRewardTime() {
		return profile.rewardTime;
	}

	public void setRewardTime(long rewardTime) {
		profile.rewardTime = rewardTime;
	}

	public long getLoginTime() {
		return profile.loginTime;
		
	}
	
	public void setLoginTime(long loginTime) {
		profile.loginTime = loginTime;
	}

	public int getRewardProgress() {
		return profile.rewardProgress;
		
	}
	
	public void setRewardProgress(int progress) {
		profile.rewardProgress = progress;
	}

	public boolean addLife(int life) {
		synchronized (lock) {
			playDb.life += life;

			return true;
		}
	}

	/**
	 * Refuses only when life equals 0; otherwise subtracts one under the lock. Like addLife, it
	 * does not save.
	 */
	public boolean consumeLife() {


		if (playDb.life == 0) {
			return false;
		}

		synchronized (lock) {
			playDb.life --;
			return true;
		}
	}

	//如果出现异常，忽略，让其正常运行
	// 格式：{字段名:值,字段名:值}
	private void applyDebugOverrides(String value) {
		if (value == null || "".equals(value)) {
			return;
		}

		if (value.charAt(0) != '{' || value.charAt(value.length() - 1) != '}') {
			return;
		}

		// Strips the braces, then splits on commas and colons.
		// {coins:5,life:2.5,totalPlayTime:900} sets coins to 5, life to 2.5 and totalPlayTime to
		// 900; a pair with an empty side or an extra colon is skipped.
		value = value.substring(1, value.length() - 1);
		String[] data = value.split(",");
		Class clazz = playDb.getClass();

		for (String item : data) {
			String[] pair = item.split(":");
			if (pair.length != 2) {
				continue;
			}

			if (pair[0].isEmpty() || pair[1].isEmpty()) {
				continue;
			}

			try {
				Field field = clazz.getDeclaredField(pair[0]);
				// The field type is chosen by name: coins as int, life as float, and any other
				// name as long.
				if ("coins".equals(pair[0])) {

					Integer coins = Integer.parseInt(pair[1]);
					field.setInt(playDb, coins);
				} else if ("life".equals(pair[0])) {

					Float life = Float.parseFloat(pair[1]);
					field.setFloat(playDb, life);
				} else {

					Long time = Long.parseLong(pair[1]);
					field.setLong(playDb, time);
				}
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				continue;
			} catch (NumberFormatException e) {
				continue;
			}
		}
	}

	public void loadPlayDb(String data) {
		boolean ok = true;
		try {
			if (data != null) {
				Json json = new Json();
				// Unknown JSON keys are ignored, so a file with extra fields still loads.
				json.setIgnoreUnknownFields(true);
				playDb = json.fromJson(PlayDb.class, data);
				if (playDb == null) {
					ok = false;
				}
			} else {
				ok = false;
			}
		} catch (Throwable e) {
			System.out.println("uhm, PlayDB::loadDB should not came here. use remedy playdb");
			if (playDb == null) {
				// no record yet: the one-life record below takes the readable fields
				ok = false;
			} else {
				applyDebugOverrides(data);
			}
			e.printStackTrace(new PrintStream(System.err));
		}

		// A fresh record gets one life, no coins, and the first-open, session and last-open times
		// all set to now.
		if (ok == false)	 {
			System.out.println("PlayDB not found");
			playDb = new PlayDb();
			playDb.life = 1;
			playDb.coins = 0;
			playDb.launchCount = 0;
			playDb.sessionStart = System.currentTimeMillis();
			playDb.firstOpenTime = System.currentTimeMillis();
			playDb.lastOpenTimeNode = playDb.firstOpenTime;
			playDb.totalPlayTime = 0;
			playDb.flagSet = false;
			applyDebugOverrides(data);
		}

		// This runs after any fallback, so a new record starts at 1.
		playDb.launchCount++;
		// thisplaySecond stays as saved: it dates the last close, which MyReceiver reads.
		if (playDb.extraData == null) {

			playDb.extraData = new HashMap<String, Object>();
		}

		stampLastOpen();
	}

	/**
	 * Loads the record before the profile. The cheat values for coins and gems are applied after
	 * the profile's checksum check, so that check cannot reset them.
	 */
	private void initialize() {
		//在加载玩家的本地的playdb时会添加一个使用次数
		FileHandle file = Gdx.files.local(".playdbnew");

		loadPlayDb(file.exists() ? file.readString() : null);
		loadProfile();
		initialized = true;
		if (DebugFlags.cheatEnabled) {
			profile.coins = 234;
			profile.gems = 450;
		}
	}

	/**
	 * Reads the stored profile; the stored values stay on disk until saveProfile writes new ones.
	 */
	private void loadProfile() {
		profile = new Profile();
		Preferences pref = Gdx.app.getPreferences(".dame_gata");
		profile.coins = pref.getInteger("coins", 0);
		profile.gems = pref.getInteger("gems", 0);
		profile.removeAd = pref.getBoolean("removeAd", false);
		profile.rewardTime = pref.getLong("rewardTime", 0L);
		profile.rewardProgress = pref.getInteger("rewardProgress", 0);
		profile.loginTime = pref.getLong("loginTime", 0L);

		// Puts every known item at 0 before reading stored counts, so an item missing from
		// preferences reads as 0.
		resetItems();

		for (int i = 0; i < itemNames.length; i++) {
			setItemCount(itemNames[i], pref.getInteger(itemNames[i], 0));
		}

		// zeta 为校验值，不一致时重置
		int zeta = pref.getInteger("zeta", 0);
		// The checksum is recomputed from the loaded values. If it differs from the stored zeta,
		// for example when a value was changed without saveProfile, every profile value goes back
		// to its default.
		int real = computeChecksum(profile);
		if (real != zeta) {
			System.out.println("zeta mismatch. reset value");
			profile.coins = 0;
			profile.gems = 0;
			profile.removeAd = false;
			profile.rewardProgress = 0;
			profile.rewardTime = 0;
			profile.loginTime = 0;
			resetItems();
		}

	}

	private void saveProfile() {
		Preferences pref = Gdx.app.getPreferences(".dame_gata");
		pref.putInteger("coins", profile.coins);
		pref.putInteger("gems", profile.gems);
		pref.putBoolean("removeAd", profile.removeAd);
		// Writes each item count under its own name, which is the key loadProfile reads back.
		pref.put(profile.itemCounts);
		pref.putLong("rewardTime", profile.rewardTime);
		pref.putLong("loginTime", profile.loginTime);
		pref.putInteger("rewardProgress", profile.rewardProgress);

		// The checksum is written in the same flush as the values, so the next load recomputes a
		// matching value.
		int zeta = computeChecksum(profile);
		pref.putInteger("zeta", zeta);
		pref.flush();
	}

	private void stampLastOpen() {
		playDb.sessionStart = System.currentTimeMillis();
	}

	/**
	 * Saves the profile first, so this one call persists both stores.
	 */
	public void savePlayDb() {
		saveProfile();
		// Whole seconds since lastOpenTimeNode, truncated: a record opened at 10,000 ms and saved
		// at 73,500 ms stores 63.
		float elapse = System.currentTimeMillis() - playDb.lastOpenTimeNode;
		// 		保存本次开启时间长
		playDb.thisplaySecond = (long) (elapse / 1000);
		Json json = new Json();
		// 		使用playDb对象生成json字符串
		json.toJson(playDb);
		FileHandle file = Gdx.files.local(".playdbnew");
		//直接将原来的内容替换
		file.writeString(json.toJson(playDb), false);
	}

	/**
	 * Adds the stored seconds back: with the numbers above, 10,000 + 63 × 1000 = 73,000, which is
	 * the last save time truncated to a whole second after opening.
	 */
	public long getLastOpenMillis() {
		return (playDb.lastOpenTimeNode + (playDb.thisplaySecond * 1000));
	}

	/**
	 * XORs the hashCode of each boxed field value, so the order getDeclaredFields returns does not
	 * matter. An Integer contributes its value and a Boolean contributes 1231 or 1237. For
	 * example, coins 5, gems 3, removeAd false, and rewardProgress and rewardTime 0 give 5^3^1237
	 * = 1235 before the item terms.
	 */
	public int computeChecksum(Profile profile) {
		Field[] fields = profile.getClass().getDeclaredFields();
		int zeta = 0;
		for (Field field : fields) {
			try {
				String fieldname = field.getName();
				if ("zeta".equals(fieldname)) {
					continue;
				}

				if ("coins".equals(fieldname) || "gems".equals(fieldname)) {
					zeta ^= Integer.valueOf(field.getInt(profile)).hashCode();
				} else if ("removeAd".equals(fieldname)) {
					zeta ^= Boolean.valueOf(field.getBoolean(profile)).hashCode();
				} else if ("life".equals(fieldname)) {
					zeta ^= Float.valueOf(field.getFloat(profile)).hashCode();
				} else if ("rewardTime".equals(fieldname)){
					zeta ^= Long.valueOf(field.getLong(profile)).hashCode();
				} else if ("rewardProgress".equals(fieldname)){
					zeta ^= Integer.valueOf(field.getInt(profile)).hashCode();
				} else {
					// remaining fields: loginTime and itemCounts
					for (String key : profile.itemCounts.keySet()) {
						zeta ^= profile.itemCounts.get(key);
					}

				}

			} catch (IllegalAccessException e) {
				continue;
			} catch (NumberFormatException e) {
				continue;
			}
		}

		return zeta;
	}

	/**
	 * Changes memory only; the flag reaches disk on the next savePlayDb. Each listener is called
	 * with its own map key.
	 */
	public void onRemoveAdPurchased() {
		profile.removeAd = true;
		String k;
		for(Map.Entry<String, AdFreeListener> e : adFreeListeners.entrySet()){
			k = e.getKey();
			e.getValue().onAdFree(k);
		}
	}

	public boolean hasRemovedAd() {
		return profile.removeAd;
	}

	/**
	 * The ad choice is kept in memory and is not part of either saved store; RewardHelper sets it
	 * to YES for a chest reward.
	 */
	public void setAdChoice(AdChoice adChoice){
		this.adChoice = adChoice;
	}

	public boolean isAdChoiceYes(){
		return this.adChoice == AdChoice.YES;
	}

	public boolean isAdChoiceNo(){
		return this.adChoice == AdChoice.NO;
	}

	public void resetAdChoice(){
		this.adChoice = AdChoice.NA;
	}
}
