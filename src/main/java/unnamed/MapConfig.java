/*
 * Lazily created singleton that reads map file paths from the storage entry "TmxConfig" once, then
 * answers lookups by order and a world offset taken from the first path.
 */
package unnamed;

import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;

public class MapConfig {

	private static MapConfig instance;

	private ArrayList<String> mapFiles;

	private MapConfig() {
		mapFiles = new ArrayList<String>();
		loadConfig();
	}

	public static MapConfig getInstance() {
		if (instance == null) {
			instance = new MapConfig();
		}
		return instance;
	}

	private void loadConfig() {
		FileHandle txtLevel = GameServicesProxy.getInstance().openStorage("TmxConfig");
		// A null handle leaves the list empty, so getMapFile always returns null, hasMapAt false
		// and getWorldOffset 0.
		if (txtLevel != null) {

			// One path per line; trim also strips a trailing carriage return.
			for (String path : txtLevel.readString().split("\n")) {
				mapFiles.add(path.trim());
			}
		}
	}

	public String getMapFile(int order) {
		if (order >= 0 && order < mapFiles.size()) {
			return mapFiles.get(order);
		}
		return null;
	}
	
	public int getWorldOffset(){
		if(mapFiles == null || mapFiles.size() == 0){
			return 0;
		}
		
		// Each later world number adds 10, e.g. world_map3 gives 20; any other first path gives
		// 50.
		if(mapFiles.get(0).equals("map/world_map1.tmx")){
			return 0;
		}else if(mapFiles.get(0).equals("map/world_map2.tmx")){
			return 10;
		}else if(mapFiles.get(0).equals("map/world_map3.tmx")){
			return 20;
		}else if(mapFiles.get(0).equals("map/world_map4.tmx")){
			return 30;
		}else if(mapFiles.get(0).equals("map/world_map5.tmx")){
			return 40;
		}else{
			return 50;
		}
	}

	public boolean hasMapAt(int order) {
		return order >= 0 && order < mapFiles.size();
	}
}
