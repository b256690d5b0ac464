/*
 * Builds and drives a level-selection map as a lazily created singleton. loadLevel reads a Tiled
 * map from storage opened by GameServicesProxy and wraps it in a WorldMap graph. It records which
 * levels have their map file present, then fills a set of actors: animated map objects, one badge
 * per level, a HUD dialog, the player, a light effect and a play button. A move request finds a
 * path in the graph and plays it as a sequential tween timeline on GlobalActions.state; each
 * segment's callback updates currentNode and saved progress. The last segment either starts the
 * newest queued move or ends the move by showing the light and play button again.
 */
package unnamed;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class LevelMap {

	/**
	 * Graph node name the player starts on when loadLevel is called with playCompleteAnimation
	 * true.
	 */
	private static String defaultLevel = "level1";
	
	private int levelIndex = -1;
	
	private static LevelMap instance;
	
	private TiledMap tiledMap;
	
	/**
	 * Each segment's length is divided by this to give its tween duration, e.g. a 150-unit segment
	 * lasts 0.5.
	 */
	private final float moveSpeed = 300;
	
	private AnimationActor player;
	
	private SimpleAnimationActor sceneCache;

	private SolitaireActor iconActor;
	
	private RateDialog hudActor;

	private Texture iconTexture;
	
	private ArrayList<LevelBadge> levelNodes;
		
	private AnimationActor lightEffect;
	
	private MapNode currentNode;
	
	private PlayButton playButton;
		
	/**
	 * Rebuilt on every loadLevel; as a set, re-adding the reused light effect or play button never
	 * duplicates it.
	 */
	private Set<Actor> actors;
	
	/**
	 * Maps levelOrder to whether that level's map file exists in storage; null after dispose,
	 * which isLevelAvailable checks.
	 */
	public HashMap<Integer, Boolean> levelUnlocked;
	
	private WorldMap levelGraph;
	
	/**
	 * Destinations requested while a move is running; only the most recent one is ever used.
	 */
	private LinkedList<MapNode> pendingMoves;
	private FileHandleResolver resourceResolver;
	
	private Timeline moveSequence;
	
	private boolean moving;
	
	/**
	 * Set by addActor, cleared by loadLevel and clearActors.
	 */
	boolean changed;//actors加入新actor后 changed为true,
	
	Sound stepSound;
	
	
	private LevelMap() {
		// Must be set before loadLevel, because TmxMapLoader uses it to open the map and the files
		// it references.
		resourceResolver = new FileHandleResolver() {
			
			@Override
			public FileHandle resolve(String name) {
				return GameServicesProxy.getInstance().openStorage(name);
			}
		};
		pendingMoves = new LinkedList<MapNode>();
		moving = false;
		// false, so the player starts on the saved node rather than defaultLevel.
		loadLevel(LevelManager.getInstance().getLastLevel(), false);
	}

	public static LevelMap getInstance() {
		if(instance == null)
			instance = new LevelMap();
		return instance;
	}
	
	public AnimationActor getPlayer() {
		return player;
	}
	
	public RateDialog getHud() {
		return hudActor;
	}


	public SolitaireActor getIconActor() {
		return iconActor;
	}

	/**
	 * 加载编号对应的地图.
	 * @param levelIdx 地图编号.
	 * @param playCompleteAnimation 为true时玩家从默认节点开始.
	 */
	public void loadLevel(int levelIdx, boolean playCompleteAnimation){
		// Resets all per-level state so nothing from the previous map survives; the nulled actors
		// are recreated by buildScene.
		levelIndex = levelIdx;
		levelNodes = new ArrayList<LevelBadge>();
		levelUnlocked = new HashMap<Integer, Boolean>();
		actors = new HashSet<Actor>();
		changed = false;
		player = null;
		sceneCache = null;
		iconActor = null;
		hudActor = null;
		
		LevelManager.getInstance().setLastLevel(levelIdx);
		String mapName = MapConfig.getInstance().getMapFile(levelIdx);
		TmxMapLoader tmxMapLoader = new TmxMapLoader(resourceResolver);
		// Releases the previous map's resources before the field is replaced.
		if (tiledMap != null)
			tiledMap.dispose();
		tiledMap = tmxMapLoader.load(mapName);
		levelGraph = new WorldMap(tiledMap);

		// Must run before buildScene, which picks each badge's texture through isLevelAvailable
		// and so reads levelUnlocked.
		loadUnlockStates();
		buildScene(playCompleteAnimation);
	}

	private void loadUnlockStates() {
		for (LevelData node : levelGraph.getLevels()) {
			boolean isReady = isResourceReady(node.mapFilePath);
			levelUnlocked.put(node.levelOrder, isReady);
		}
	}

	private boolean isResourceReady(String resourcePath) {
		// A null path, a missing file or any throw from storage all count as not ready instead of
		// propagating.
		if (resourcePath == null) return false;
		try {
			GameServicesProxy services = GameServicesProxy.getInstance();
			FileHandle resource = services.openStorage(resourcePath);
			return resource.exists();
		} catch (Throwable t) {
			return false;
		}
	}
	
	//根据地图对象的属性创建动画actor
	private AnimationActor createMapObject(MapObject object) {
		// Position comes from getObjectCenter; the animation is looked up by the object's
		// animationPath property.
		MapProperties props = object.getProperties();
		String path = (String) props.get("animationPath");
		String name = (String) props.get("Name");
		String hitbig = (String) props.get("hitbig");
		Vector2 center = getObjectCenter(object);
		AnimationActor sprite = new AnimationActor(NewAssetsManager
				.getInstance().getAnimation(path));
		sprite.setName(name);
		sprite.setPosition(center.x, center.y);
		sprite.setPlay(true);

		// Only the exact string "true" enables this; bounds are centred on the object, e.g. centre
		// (100,60) with size 40x20 gives bounds (80,50,40,20).
		if ("true".equals(hitbig)) {
			float width = props.get("width", Float.class);
			float height = props.get("height", Float.class);
			sprite.setOrginalType(3);
			sprite.setBounds(center.x - width / 2, center.y - height / 2,
					width, height);
		}

		return sprite;
	}
	
	private Vector2 getObjectCenter(MapObject object) {
		MapProperties mp = object.getProperties();
		// Example: x 10, y 20, width 30, height 40 gives centre (25,40).
		float x = mp.get("x", Float.class);
		float y = mp.get("y", Float.class);
		float width = mp.get("width", Float.class);
		float height = mp.get("height", Float.class);
		return new Vector2(x + width / 2, y + height / 2);
	}

	private void buildScene(boolean playCompleteAnimation) {
		// The map needs a layer named "MapObject".
		for (final MapObject object : tiledMap.getLayers().get("MapObject").getObjects()) {
			final AnimationActor actor = createMapObject(object);
			// 带upDown属性的对象上下摆动
			MapProperties props = object.getProperties();
			if (props.containsKey("upDown")) {
				String s = props.get("upDown", String.class);
				// A value like "4,1,3" gives step 4 and intervals 1 and 3; any other part count
				// skips the whole object, so it is never added, and a non-numeric part throws
				// NumberFormatException.
				String str[] = s.split(",");
				if (str.length != 3)
					continue;
				int step = Integer.parseInt(str[0]);
				int minInterval = Integer.parseInt(str[1]);
				int maxInterval = Integer.parseInt(str[2]);
				actor.addAction(ShakeActions.upDown(step, minInterval, maxInterval));
			}
			addActor(actor);
		}
		
		// One badge per graph level, in graph order; badges get the unlocked texture only when
		// isLevelAvailable holds.
		for (LevelData node : levelGraph.getLevels()) {
			TextureRegion tr = isLevelAvailable(node.levelOrder)?
					NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelUnLock):
									NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelLock);
					
			LevelBadge badgeBtn = new LevelBadge(tr, node, node.levelName);
			this.levelNodes.add(badgeBtn);
			addActor(badgeBtn);
		}
		
		// Not put in actors; callers reach it through getIconActor.
		iconActor = new SolitaireActor(getIconRegion());
		iconActor.setBounds(0, 500, 87, 87);
		iconActor.setOrigin(43, 43);
			
		hudActor = new RateDialog();
		hudActor.setBounds(100, -115, 81, 94);
		addActor(hudActor);
		
		player = new AnimationActor(getDirectionAnimation("Right"));
		player.setName("max");
		player.setOrginalType(2);			
		// 起始节点：默认节点，否则为第一个关卡或已保存的节点
		if(playCompleteAnimation)
			currentNode = levelGraph.getNode(defaultLevel);
		else{
			// Requires at least one level badge; a saved node name overrides this only if the
			// graph still has that node.
			currentNode = this.levelNodes.get(0).getLevel();
			String savedLevelName = LevelManager.getInstance().getCurrentLevelName();
			if(savedLevelName != null && levelGraph.getNode(savedLevelName) != null)
				currentNode = levelGraph.getNode(savedLevelName);
		}
		player.setPosition(currentNode.x, currentNode.y);
		addActor(player);
						
		// Also places the play button, since showLightEffect calls showPlayButton.
		showLightEffect();
	}
	
	/**
	 * 解锁关卡并替换其图标
	 * @param levelOrder 要解锁的关卡顺序
	 */
	public void unlockLevel(int levelOrder) {		
		// Swaps the icon of every badge with this order; neither levelUnlocked nor saved progress
		// changes here.
		Iterator<LevelBadge> iter = levelNodes.iterator();
		while(iter.hasNext()){
			LevelBadge levelBtn = iter.next();
			LevelData ld = levelBtn.getLevel();
			if(ld.levelOrder == levelOrder){
				TextureRegion tr = NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelUnLock);
				levelBtn.addIcon(tr);				
			}
		}
	}

	private void addActor(Actor actor) {
		// A null actor is reported and ignored, leaving changed untouched.
		if(actor == null){
			System.out.println("error  add null");
			return;
		}
		actors.add(actor);	
		changed = true;
	}

	
	/**
	 * 完成当前关卡：解锁其图标并保存进度.
	 */
	public void completeCurrentLevel(){
		// Nothing happens when the player stands on a non-level node.
		if(currentNode instanceof LevelData){
			LevelData levelData = (LevelData)currentNode;
			unlockLevel(levelData.levelOrder);			
			showLightEffect();	
			
			LevelManager.getInstance().unlockLevel(levelData.levelOrder);
			// Called again after the progress is saved: the call inside showLightEffect ran before
			// it, so only this one sees the new unlock in isLevelAvailable.
			showPlayButton();
		}
	}

	/**
	 * @return the actors
	 */
	public Set<Actor> getActors() {
		return actors;
	}
	
	public void clearActors() {
		changed = false;
		actors.clear();
	}

	public PlayButton getPlayButton() {
		return playButton;
	}

	private void createLightEffect(){
		// Created once and reused across loadLevel calls, since loadLevel does not null it.
		lightEffect = new AnimationActor();
		lightEffect.setOrginalType(1);
		lightEffect.setName("light");
	}
	
	private void showLightEffect() {
		if (lightEffect == null) {
			createLightEffect();
		}
		lightEffect.setVisible(true);
		// Needs currentNode set, so this must run after buildScene chooses the start node.
		lightEffect.setPosition(currentNode.x, currentNode.y);
		lightEffect.setPlay(true);
		lightEffect.setAnimation(NewAssetsManager
				.getInstance().getAnimation(
						AnimationPath.lightOnButtonEffect));
		addActor(lightEffect);
		
		showPlayButton();
	}

	/**
	 * 创建关卡按钮.
	 */
	private void createPlayButton() {
		playButton = new PlayButton();
		playButton.setName("play button");
		playButton.setOrginalType(2);
		
		Action shakeAction = ShakeActions.shakeVertical(5.0F, -1, 2.0F);
		playButton.addAction(shakeAction);
	}
	
	public void showPlayButton() {
		// Off a level node the button is not moved or refreshed; addActor still runs, and with no
		// button yet it just reports a null.
		if (currentNode instanceof LevelData) {
			if(playButton == null){
				createPlayButton();
			}
			
			LevelData cNode = (LevelData) currentNode;
			int levelId = cNode.levelOrder;
			
			playButton.setVisible(true);
			// Placed 55 units above the node; playable only when both saved progress and the map
			// file allow it.
			playButton.setPosition(currentNode.x, currentNode.y + 55);
			playButton.setLevel(levelId);
			playButton.setPlay(true);
			playButton.setPlayable(isLevelAvailable(levelId));
		}
		addActor(playButton);
	}

	public void hidePlayButton() {
		if (playButton != null) {
			playButton.setVisible(false);
		}
	}

	private void hideLightEffect() {
		if(lightEffect != null && lightEffect.isVisible()){
			lightEffect.setVisible(false);
		}
		hidePlayButton();
	}

	public TiledMap getTiledMap() {
		return tiledMap;
	}

	public int getMapPixelWidth() {
		MapProperties properties = tiledMap.getProperties();
		// Tile count times tile size, e.g. 40 tiles of 32 pixels give 1280.
		int mapWidth = properties.get("width", Integer.class);
		int tileWidth = properties.get("tilewidth", Integer.class);
		return mapWidth * tileWidth;
	}

	public boolean isMoving() {
		return moving;
	}

	/**
	 * 移动到指定节点；正在移动时先放入等待队列.
	 * @param node   The node to move to
	 */
	public void requestMove(MapNode node) {
		// Queued destinations are drained by moveNext when the current path ends.
		if (isMoving()) {
			pendingMoves.add(node);
		} else {
			moveAlongPath(node);
		}
	}
	
	public void playStepSound(){
		// Stopping first makes a repeated call restart the sound rather than layer it.
		if(SettingsStore.getInstance().getMusicEnabled()) {
			stepSound = SoundManager.getInstance().getSound("audio/step1.wav");
			if (stepSound != null) {
				stepSound.stop();
				stepSound.play();
			}
		}
	}
	
	public void stopStepSound(){
		if(stepSound != null)
			stepSound.stop();
	}
	/**
	 * Continue on to a pending move that was requested while this one was active.
	 */
	private void moveNext() {
		if (pendingMoves.size() > 0) {
			// Takes the newest request and drops the rest, e.g. a queue A, B, C moves to C.
			MapNode dest = pendingMoves.removeLast();
			pendingMoves.clear();
			moveAlongPath(dest);
		} else {
			finishMove();
		}
	}

	private void finishMove() {
		moving = false;
		player.setPlay(false);

		showLightEffect();
		
		stopStepSound();
	}

	public void selectLevel(int levelNodeIndex) {	
		// Calls moveAlongPath directly, so it bypasses the queue even during a move.
		LevelData levelData = levelGraph.getLevel(levelNodeIndex);
		if (levelData != null) {
			moveAlongPath(levelData);			
		}
	}
	
	public int getLevelIndex(){
		return levelIndex;
	}

	public LevelData getLevelNode(int j) {
		return levelGraph.getLevel(j);
	}

	public String getLevelName(int levelIndex) {
		return getLevelNode(levelIndex) != null? getLevelNode(levelIndex).levelName : "";
	}
	
	public int getCurrentLevelId(){
		// -1 when the player is on a node that is not a level.
		int result = -1;
		if(currentNode instanceof LevelData){
			result = ((LevelData)currentNode).levelOrder;
		}
		
		return result;
	}

	public void dispose() {
		tiledMap.dispose();		
		playButton = null;
		lightEffect = null;
		levelUnlocked = null;
		// The next getInstance builds a fresh map, reloading the last level.
		LevelMap.instance = null;
	}

	public boolean isLevelAvailable(int levelOrder) {
		// Needs both the saved progress flag and a true entry for this level in levelUnlocked.
		return levelUnlocked != null && isSavedUnlocked(levelOrder) && Boolean.TRUE.equals(levelUnlocked.get(levelOrder));
	}

	/**
	 * 根据保存的进度确定是否解锁.
	 */
	private boolean isSavedUnlocked(int levelOrder) {
		return LevelManager.getInstance().isUnlocked(levelOrder);
	}
	
	/**
	 * One leg of a path; label is the direction the player should face after reaching to, and
	 * length is the straight distance truncated to int, e.g. (0,0) to (30,40) gives 50.
	 */
	class PathSegment {
		public MapNode from;
		public MapNode to;
		public String label;
		public boolean isLast;
		public int length;
		public PathSegment(MapNode from, MapNode to, String label, boolean isLast) {
			this.from = from;
			this.to = to;
			this.label = label;
			this.isLast = isLast;
			this.length = (int) Math.sqrt(((from.x - to.x) * (from.x - to.x) + (from.y - to.y)*(from.y-to.y)));
		}
	}

	private void moveAlongPath(MapNode node) {
		moving = true;
		hideLightEffect();
		// Going to the current node still goes through moveNext, which takes a queued move or
		// finishes and re-shows the light.
		if (node == currentNode) {
			// 已在目标节点
			moveNext();
			return;
		}

		// Find where we are, and where we're going
		ArrayList<MapNode> visited = levelGraph.findPath(currentNode, node);
		
		final ArrayList<PathSegment> segments = buildSegments(visited);
		// 按第一段的方向切换玩家动画
		String label = findNodeKey(visited.get(0), visited.get(1));
		player.setAnimation(getDirectionAnimation(label));

		// Removes tweens still running on the player so they don't fight the new sequence.
		GlobalActions.state.killTarget(player);
		
		moveSequence = Timeline.createSequence();
		for (PathSegment segment : segments) {
			Tween action = createMoveAction(player,
					new Vector2(segment.to.x, segment.to.y), segment.length / moveSpeed, new MoveListener(player, segment))
					.ease(Linear.INOUT);
			
			moveSequence.push(action);
		}
		moveSequence.start(GlobalActions.state);
		// Resumes the shared manager in case it was paused.
		GlobalActions.state.resume();
		playStepSound();
	}

	private ArrayList<PathSegment> buildSegments(ArrayList<MapNode> visited) {
		ArrayList<PathSegment> result = new ArrayList<LevelMap.PathSegment>();
		String nextLabel = null;
		// For path A, B, C the A to B segment gets the direction of B to C; the last segment keeps
		// the previous label, which is unused because isLast triggers moveNext instead.
		for (int i = 0; i < visited.size() - 1; i++) {
			MapNode from = visited.get(i);
			MapNode node = visited.get(i + 1);
			if (i != visited.size() - 2) { // 不是最后一段时取下一段的方向
				nextLabel = findNodeKey(node, visited.get(i + 2));
			}

			PathSegment segment = new PathSegment(from, node, nextLabel, false);
			result.add(segment);
		}
		// An empty path leaves result empty, and this lookup then throws.
		PathSegment last = result.get(result.size() - 1);
		last.isLast = true;
		return result;
	}

	private Animation<TextureRegion> getDirectionAnimation(String direction) {
		Animation<TextureRegion> animation = null;
		// Any other direction, like a null one, yields a null animation.
		if(direction == null)
			return null;
		if (direction.equals("Right")) {
			animation = NewAssetsManager.getInstance().getAnimation(
					AnimationPath.mapMaxRight);
		} else if (direction.equals("Left")) {
			animation = NewAssetsManager.getInstance().getAnimation(
					AnimationPath.mapMaxLeft);
		} else if (direction.equals("Up")) {
			animation = NewAssetsManager.getInstance().getAnimation(
					AnimationPath.mapMaxUp);
		} else if (direction.equals("Down")) {
			animation = NewAssetsManager.getInstance().getAnimation(
					AnimationPath.mapMaxDown);
		}
		return animation;
	}

	
	private Texture getIconRegion() {
		// Loaded once and kept across loadLevel calls.
		if (iconTexture == null) {
			GameServicesProxy gsp = GameServicesProxy.getInstance();
			iconTexture = new Texture(gsp.openStorage("solitaire/icon.png"));
		}

		return iconTexture;
	}

	private String findNodeKey(MapNode endPointA, MapNode endPointB) {
		// Returns the key under which endPointB is stored in endPointA's neighbours, comparing by
		// identity; null when they aren't linked.
		for (String key : endPointA.neighbors.keySet()) {
			if (endPointB == endPointA.neighbors.get(key)) {
				return key;
			}
		}
		return null;
	}

	private Tween createMoveAction(AnimationActor target, Vector2 drop,
			float time, TweenCallback listener) {
		// Starts the walk animation when the tween is built, not when it begins in the sequence.
		target.setPlay(true);
		Tween action = Tween
				.to(target, 3, time)
				.target(drop.x, drop.y);

		if (listener != null)
			action.setCallback(listener);
		return action;

	}

	/**
	 * Runs when its tween completes, the tween engine's default callback trigger.
	 */
	class MoveListener implements TweenCallback {

		public MoveListener(AnimationActor sprite, PathSegment segment) {
			this.sprite = sprite;
			this.segment = segment;
		}

		AnimationActor sprite;
		PathSegment segment;

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			currentNode = segment.to;
			LevelManager.getInstance().setCurrentLevel(currentNode);
			if (segment.isLast) {
				moveNext();
			} else {
				// 切换为下一段的方向动画
				sprite.setAnimation(getDirectionAnimation(segment.label));
			}
		}
		
	}

	public int getWorldIndex(int levelorder) {
		// Ten levels per world, e.g. 11 to 20 give 1 and 41 to 50 give 4; zero, negatives and
		// anything above 50 fall back to 0.
		if(levelorder > 0 && levelorder <= 10){
			return 0;
		}else if(levelorder > 10 && levelorder <= 20){
			return 1;
		}else if(levelorder > 20 && levelorder <= 30){
			return 2;
		}else if(levelorder > 30 && levelorder <= 40){
			return 3;
		}else if(levelorder > 40 && levelorder <= 50){
			return 4;
		}
		return 0;
	}

}
