/*
 * Map node that also carries one level's name, map file, play order and unlock price.
 */
package unnamed;

public class LevelData extends MapNode {
	public String levelName;
	public String mapFilePath;
	public int levelOrder;

	public int unlockPrice;
	
}
