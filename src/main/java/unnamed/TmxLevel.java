/*
 * Builds one playable level from a Tiled map: the map is loaded through game storage, and its
 * layers become a list of MapObject2 entities, BrickPartition groups and bodies inside a
 * PhysicsWorldStage, a LevelTheme, and named level and save points. Solid tiles of the stage_body
 * layer are merged row by row into runs, and in both stage layers each tile not marked Static is
 * cleared from the layer once read. Bonus names found in a map's bonus layer are cached per path
 * in a static map shared by all instances. After loading, the nearest-point lookups give the
 * position at which to revive the player.
 */
package unnamed;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import unnamed.BrickPartition.SurfaceType;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters;

public class TmxLevel
{
	// bonus names per map path, filled from the "bonus" layer properties
	private static HashMap<String, List<String>> bonusCache = new HashMap<String, List<String>>();
	private TiledMap map;
	private ArrayList<MapObject2> entities;
	/**
	 * Null unless the map has a savepoints layer, so callers check hasSavePoints before
	 * nearestSavePoint; a repeated object name keeps the last point.
	 */
	private HashMap<String, Vector2> savePoints;
	/**
	 * Null unless the map has a levelpoints layer; nearestLevelPoint reads it without checking, so
	 * hasLevelPoints comes first.
	 */
	private HashMap<String, Vector2> levelPoints;
	private LevelTheme theme;
	private int levelIndex;
	private int tileWidth;
	private int tileHeight;
	private int mapWidth;
	private int mapHeight;
	private Vector2 levelSize;
	private String mapPath;
	/**
	 * Null when the map has neither a cached entry nor a bonus layer; otherwise it is the very
	 * list held in bonusCache.
	 */
	private List<String> bonusNames;
	/**
	 * Lets TmxMapLoader open the map and every file it references through GameServicesProxy
	 * storage.
	 */
	private FileHandleResolver resolver = new FileHandleResolver()
		{
			@Override
			public FileHandle resolve(String name)
			{
				return GameServicesProxy.getInstance().openStorage(name);
			}
		};
	/**
	 * Collects the partitions in groups and the brick and player bodies in actors while loading.
	 */
	public PhysicsWorldStage world = new PhysicsWorldStage();

	/**
	 * Steps run in this order because loadMap creates the map and the entity list that the others
	 * use, loadLevelPoints puts level point entities first in that list, and loadObjects reads the
	 * bonus names that loadMap set.
	 */
	protected TmxLevel(int levelIndex, String tmxPath)
	{
		this.levelIndex = levelIndex;
		this.loadMap(tmxPath);
		this.loadLevelPoints();
		this.loadObjects();
		this.loadTheme();
		this.loadStageAnimation();
		this.loadSavePoints();
		System.out.println("kakakabody:="
				+ this.world.getBodyCount());
	}

	private void loadMap(String tmxPath)
	{
		System.out.println("tmxpath is" + tmxPath);
		this.mapPath = tmxPath;
		Parameters params = new Parameters();
		// Nearest filtering keeps tile edges sharp when the map is scaled.
		params.textureMinFilter = TextureFilter.Nearest;
		params.textureMagFilter = TextureFilter.Nearest;
		this.map = new TmxMapLoader(resolver).load(tmxPath, params);
		this.entities = new ArrayList<MapObject2>();
		MapProperties props = this.map.getProperties();
		this.mapWidth = (Integer)props.get("width");
		this.mapHeight = (Integer)props.get("height");
		this.tileWidth = (Integer)props.get("tilewidth");
		this.tileHeight = (Integer)props.get("tileheight");
		// For example, a 100 by 15 map of 32 by 32 tiles gives a size of 3200 by 480.
		this.levelSize = new Vector2((float)this.mapWidth * this.tileWidth, (float)this.mapHeight * this.tileHeight);
		this.bonusNames = null;
		// A cached path skips the layer scan. On the first load of a path bonusNames is set to
		// the list built from the layer.
		if(bonusCache.containsKey(tmxPath))
		{
			this.bonusNames = bonusCache.get(tmxPath);
		}
		else if(this.map.getLayers().get("bonus") != null)
		{
			MapProperties bonusProps = this.map.getLayers().get("bonus").getProperties();
			List<String> bonusList = new ArrayList<String>();
			// Values of keys starting with Bonus or bonus are Type names; tiles and actor objects
			// of those types are left out of the level.
			for(Iterator<String> iterator = bonusProps.getKeys(); iterator.hasNext();)
			{
				String key = iterator.next();
				if(key.startsWith("Bonus") || key.startsWith("bonus"))
				{
					bonusList.add((String)bonusProps.get(key));
				}
			}
			bonusCache.put(tmxPath, bonusList);
			this.bonusNames = bonusList;
		}
	}

	public Vector2 getLevelSize()
	{
		return this.levelSize;
	}

	public TiledMap getMap()
	{
		return this.map;
	}

	public void dispose()
	{
		if(this.map != null)
		{
			this.map.dispose();
		}
	}

	public List<MapObject2> getEntities()
	{
		return this.entities;
	}

	public LevelTheme getTheme()
	{
		return this.theme;
	}

	protected void loadTheme()
	{
		// Each object whose Type is Theme replaces the one before, so the last one wins; with
		// none, the default theme applies.
		for(MapObject o : this.map.getLayers().get("theme").getObjects())
		{
			if("Theme".equals((String)o.getProperties().get("Type")))
			{
				this.theme = new LevelTheme(o);
			}
		}
		if(this.theme == null)
		{
			this.theme = new LevelTheme();
		}
	}

	/**
	 * Merges each row's horizontal runs of stage_animation cells into one MapObject2 entity per
	 * run and clears their tiles from the layer. Position and size are in map units: cells at x 2
	 * and 3 of row 1 with 32 by 32 tiles give position (64, 32) and size (64, 32).
	 */
	protected void loadStageAnimation()
	{
		TiledMapTileLayer layer = (TiledMapTileLayer)this.map.getLayers().get("stage_animation");
		if(layer == null)
		{
			return;
		}
		// Corners of the current run in tile units: 0 and 3 at row y+1, 1 and 2 at row y, 0 and 1
		// on the left edge; the run is non-empty when points[0].x is less than points[3].x.
		Vector2[] points =
		{ new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f) };
		MapProperties previous = null;
		for(int y = 0; y < layer.getHeight(); y++)
		{
			points[0] = new Vector2(0.0f, (y + 1));
			points[1] = new Vector2(0.0f, (y));
			points[2] = new Vector2(0.0f, (y));
			points[3] = new Vector2(0.0f, (y + 1));
			for(int x = 0; x < layer.getWidth(); x++)
			{
				Cell cell = layer.getCell(x, y);
				if(cell != null)
				{
					points[2].set((x + 1), y);
					points[3].set((x + 1), (y + 1));
					// Overwritten by each cell, so an entity gets the properties of the last tile
					// in its run.
					previous = cell.getTile().getProperties();
					// Clearing the tile keeps the Cell object, so the null check below does not
					// fire for this cell.
					cell.setTile(null);
				}
				if(cell == null)
				{
					// An empty cell closes a non-empty run and restarts it just after x.
					if(points[0].x < points[3].x)
					{
						this.entities.add(new MapObject2(new Vector2(points[1].x * this.tileWidth, points[1].y * this.tileHeight),
								new Vector2(this.tileWidth * (points[3].x - points[0].x), this.tileHeight * (points[0].y - points[1].y)),
								previous));
					}
					points[0].set((x + 1), (y + 1));
					points[1].set((x + 1), (y));
					points[2].set((x + 1), (y));
					points[3].set((x + 1), (y + 1));
				}
			}
			// Flushes a run that reaches the row's right end.
			if(points[0].x < points[3].x)
			{
				this.entities.add(new MapObject2(new Vector2(points[1].x * this.tileWidth, points[1].y * this.tileHeight),
						new Vector2(this.tileWidth * (points[3].x - points[0].x), this.tileHeight * (points[0].y - points[1].y)),
						previous));
			}
		}
	}

	/**
	 * Reads the pipe, generator, stage_body, actor and trigger layers in that order, each only if
	 * present, adding entities and world bodies. In stage_body each row is walked with a run of
	 * corners that grows over solid tiles. The run is flushed into a BrickPartition, or into a
	 * textured entity for sand and snow, when the tile type changes, a cell is empty or the row
	 * ends.
	 */
	protected void loadObjects()
	{
		MapLayers layers = this.map.getLayers();
		if(layers.get("pipe") != null)
		{
			for(MapObject o : this.map.getLayers().get("pipe").getObjects())
			{
				this.entities.add(new MapObject2(o));
			}
		}

		if(layers.get("generator") != null)
		{
			for(MapObject o : this.map.getLayers().get("generator").getObjects())
			{
				this.entities.add(new MapObject2(o));
			}
		}
		if(layers.get("stage_body") != null)
		{
			TiledMapTileLayer layer = (TiledMapTileLayer)layers.get("stage_body");
			// Outlives each row, so an ice flag not consumed by a flush can carry into the next
			// row.
			boolean meetIce = false;
			// each row is scanned left to right, runs of adjacent tiles are merged into one partition
			for(int y = 0; y < layer.getHeight(); y++)
			{
				// Same corner layout as in loadStageAnimation, reset each row to an empty run at x
				// 0.
				Vector2[] points =
				{ new Vector2(0.0f, (y + 1)), new Vector2(0.0f, (y)), new Vector2(0.0f, (y)), new Vector2(0.0f, (y + 1)) };
				// ItemBrick bodies of the current run, waiting to be handed to the partition that
				// closes it.
				Array<BumpBrickBody> previous = new Array<BumpBrickBody>();
				// Last of BRICK, SAND or SNOW met in this row; it is never reset within the row,
				// so a later Static run uses the BRICK partition form if any ItemBrick came
				// earlier.
				SurfaceType type = SurfaceType.FLOOR;
				for(int x = 0; x < layer.getWidth(); x++)
				{
					Cell cell = layer.getCell(x, y);
					if(cell != null)
					{
						TiledMapTile tile = cell.getTile();
						String t = (String)tile.getProperties().get("Type");
						Rectangle r = new Rectangle((x * this.tileWidth), (y * this.tileHeight), this.tileWidth, this.tileHeight);
						// A bonus tile is removed from the layer and ends the run: the run so far
						// becomes a partition that takes over any waiting bricks.
						if(this.bonusNames != null && this.bonusNames.contains(t))
						{
							layer.setCell(x, y, null);
							if(points[0].x < points[3].x)
							{
								BrickPartition partition = new BrickPartition(this.world, points);
								this.world.groups.add(partition);
								if(previous.size > 0)
								{
									partition.setSurface(SurfaceType.BRICK);
									for(Iterator<BumpBrickBody> it = previous.iterator(); it.hasNext();)
									{
										BumpBrickBody b = it.next();
										partition.addBrick(b);
									}
									// libGDX removeRange is inclusive, so this empties previous.
									previous.removeRange(0, previous.size - 1);
								}
							}
							points[0].set(x + 1, y + 1);
							points[1].set(x + 1, y);
							points[2].set(x + 1, y);
							points[3].set(x + 1, y + 1);
						}
						else
						{
							// Any non-bonus tile first extends the run's right edge to x+1.
							points[2].set((x + 1), y);
							points[3].set((x + 1), (y + 1));
							// Static tiles stay in the layer and get an entity of their own
							// besides joining the run.
							if(tile.getProperties().containsKey("Static"))
							{
								MapObject2 m = new MapObject2(tile, r);
								this.entities.add(m);
								boolean snow = tile.getProperties().containsKey("Ice");
								// A slope moves one corner back so the run's polygon gets a
								// slanted edge over this tile; for example, LeftBottom pulls
								// points[3] from x+1 back to x.
								if("InclinedPlane".equals(t))
								{
									String direction = (String)tile.getProperties().get("Direction");
									if("LeftBottom".equals(direction))
									{
										points[3].set(x, y + 1);
									}
									else if("LeftTop".equals(direction))
									{
										points[2].set(x, y); 
									}
									else if("RightBottom".equals(direction))
									{
										points[0].set(x + 1, y + 1);
									}
									else if("RightTop".equals(direction))
									{
										points[1].set(x + 1, y);
									}
									// The run is flushed only if its edges still have width. A run
									// from x 2 to 4 ending in a LeftBottom tile gives left 2 and
									// right 4. A lone LeftBottom tile at 4 gives 4 and 4 and keeps
									// growing.
									float left = Math.max(points[0].x, points[1].x);
									float right = Math.min(points[2].x, points[3].x);
									if(left < right)
									{
										if(type == SurfaceType.BRICK)
										{
											BrickPartition partition = new BrickPartition(this.world, points, SurfaceType.BRICK);
											if(snow)
											{
												partition.applyIceSurface();
											}
											this.world.groups.add(partition);
											if(previous.size > 0)
											{
												for(Iterator<BumpBrickBody> it = previous.iterator(); it.hasNext();)
												{
													BumpBrickBody b = it.next();
													partition.addBrick(b);
												}
												previous.removeRange(0, previous.size - 1);
											}
										}
										else
										{
											BrickPartition partition = new BrickPartition(this.world, points);
											if(snow)
											{
												partition.applyIceSurface();
											}
											this.world.groups.add(partition);
											if(previous.size > 0)
											{
												previous.removeRange(0, previous.size - 1);
											}
										}
										points[0].set(x + 1, y + 1);
										points[1].set(x + 1, y);
										points[2].set(x + 1, y);
										points[3].set(x + 1, y + 1);
									}
								} 
								else
								{
									points[2].set((x + 1), y);
									points[3].set((x + 1), (y + 1));
									// A flat static run is flushed here only when the next cell
									// holds a non-Static tile; an empty next cell leaves the flush
									// to the empty-cell branch.
									Cell next = layer.getCell((x + 1), y);
									if(next != null && next.getTile() != null
											&& !next.getTile().getProperties().containsKey("Static")
											&& points[0].x < points[3].x)
									{
										if(type == SurfaceType.BRICK)
										{
											BrickPartition partition = new BrickPartition(this.world, points, SurfaceType.BRICK);
											if(snow)
											{
												partition.applyIceSurface();
												// snow is cleared once used, so meetIce below stays
												// false.
												snow = false;
											}
											this.world.groups.add(partition);
											if(previous.size > 0)
											{
												for(Iterator<BumpBrickBody> it = previous.iterator(); it.hasNext();)
												{
													BumpBrickBody b = it.next();
													partition.addBrick(b);
												}
												previous.removeRange(0, previous.size - 1);
											}
										}
										else
										{
											BrickPartition partition = new BrickPartition(this.world, points);
											if(snow)
											{
												partition.applyIceSurface();
												snow = false;
											}
											this.world.groups.add(partition);
											if(previous.size > 0)
											{
												previous.removeRange(0, previous.size - 1);
											}
										}
										points[0].set(x + 1, y + 1);
										points[1].set(x + 1, y);
										points[2].set(x + 1, y);
										points[3].set(x + 1, y + 1);
									}
									// Passes a pending ice flag on to whichever flush comes next.
									meetIce = snow;
								}
								continue;
							}
							// From here on the tile is read only through tile and r, because its
							// cell in the layer is emptied.
							cell.setTile(null);
							if("ItemBrick".equals(t))
							{
								type = SurfaceType.BRICK;
								// Cell (4, 2) puts the body at (4.5, 2.3) in tile units; it joins
								// world.actors and the run's waiting bricks.
								BumpBrickBody b = new BumpBrickBody(this.world, x + 0.5f, y + 0.3f, 0.3f,
										0.3f, t);
								this.world.actors.add(b);
								previous.add(b);
								MapObject2 m = new MapObject2(tile, r);
								this.entities.add(m);
								m.setBody(b);
								Cell next = layer.getCell(x + 1, y);
								if(tile.getProperties().containsKey("Ice"))
								{
									meetIce = true;
								}
								else
								{
									meetIce = false;
								}
								if(next != null && next.getTile() != null)
								{
									String n = (String)next.getTile().getProperties().get("Type");
									boolean isIceNext = next.getTile().getProperties().containsKey("Ice");
									boolean isItemBrickNext = "ItemBrick".equals(n);
									// The run is closed before a following tile of another Type,
									// or before an ItemBrick whose Ice flag differs, so icy and
									// plain bricks land in separate partitions; a next tile with
									// no Type closes nothing.
									boolean render = ((n != null && (!isItemBrickNext))
											|| (isItemBrickNext && meetIce != isIceNext));
									if(render)
									{
										if(points[0].x < points[3].x)
										{
											BrickPartition partition = new BrickPartition(this.world, points, SurfaceType.BRICK);
											if(meetIce)
											{
												partition.applyIceSurface();
												meetIce = false;
											}
											// Only the left corners move: the right ones already
											// sit at x+1, so the next run starts empty.
											points[0].set(x + 1, y + 1);
											points[1].set(x + 1, y);
											this.world.groups.add(partition);
											if(previous.size > 0)
											{
												for(Iterator<BumpBrickBody> it = previous.iterator(); it.hasNext();)
												{
													BumpBrickBody brick = it.next();
													partition.addBrick(brick);
												}
												previous.removeRange(0, previous.size - 1);
											}
										}
									}

								}
							}
							else if("SandBrick".equals(t))
							{
								type = SurfaceType.SAND;
								cell.setTile(null);
								Cell next = layer.getCell((x + 1), y);
								MapProperties prop = tile.getProperties();
								String n = (next != null && next.getTile() != null) ? (String)next.getTile().getProperties().get("Type") : "";
								// A sand run becomes a single textured entity once the next
								// cell is empty or has a different Type; no physics partition is made.
								if(n != null && (!"SandBrick".equals(n)))
								{
									// The entity spans the whole run in map units; a next tile
									// with no Type leaves n null and the run open.
									if(points[0].x < points[3].x)
									{
										MapObject2 m = new MapObject2(tile.getTextureRegion(), new Vector2(
												points[1].x * this.tileWidth, points[1].y * this.tileHeight), new Vector2(
												this.tileWidth * (points[3].x - points[0].x), this.tileHeight * (points[0].y
														- points[1].y)), prop);
										this.entities.add(m);
										if(previous.size > 0)
										{
											previous.removeRange(0, previous.size - 1);
										}
										points[0].set(x + 1, y + 1);
										points[1].set(x + 1, y);
										points[2].set(x + 1, y);
										points[3].set(x + 1, y + 1);
									}
								}
							}
							else if("WaterBrick".equals(t))
							{
								// water tiles get neither a body nor an entity
							}
							else if("SnowBrick".equals(t))
							{
								type = SurfaceType.SNOW;
								cell.setTile(null);
								Cell next = layer.getCell((x + 1), y);
								MapProperties prop = tile.getProperties();
								// Snow closes its run when the next cell is empty or its tile has
								// another non-null Type, like sand but with the empty check made
								// explicit.
								if(next == null || next.getTile() == null)
								{
									if(points[0].x < points[3].x)
									{
										MapObject2 m = new MapObject2(tile.getTextureRegion(), new Vector2(
												points[1].x * this.tileWidth, points[1].y * this.tileHeight), new Vector2(
												this.tileWidth * (points[3].x - points[0].x), this.tileHeight * (points[0].y
														- points[1].y)), prop);
										this.entities.add(m);
										if(previous.size > 0)
										{
											previous.removeRange(0, previous.size - 1);
										}
										points[0].set(x + 1, y + 1);
										points[1].set(x + 1, y);
										points[2].set(x + 1, y);
										points[3].set(x + 1, y + 1);
									}
								}
								else
								{
									String n = (String)next.getTile().getProperties().get("Type");
									if(n != null && (!"SnowBrick".equals(n)))
									{
										if(points[0].x < points[3].x)
										{
											MapObject2 m = new MapObject2(tile.getTextureRegion(), new Vector2(
													points[1].x * this.tileWidth, points[1].y * this.tileHeight), new Vector2(
													this.tileWidth * (points[3].x - points[0].x), this.tileHeight * (points[0].y
															- points[1].y)), prop);
											this.entities.add(m);
											if(previous.size > 0)
											{
												previous.removeRange(0, previous.size - 1);
											}
											points[0].set(x + 1, y + 1);
											points[1].set(x + 1, y);
											points[2].set(x + 1, y);
											points[3].set(x + 1, y + 1);
										}
									}
								}
							}
							else
							{
								// Any other Type gets its own entity, and the run restarts just
								// after x.
								MapObject2 m = new MapObject2(tile, r);
								this.entities.add(m);
								points[0].set(x + 1, y + 1);
								points[1].set(x + 1, y);
								points[2].set(x + 1, y);
								points[3].set(x + 1, y + 1);
							}
						}
					}
					else
					{
						// An empty cell closes the run: its partition takes ice from meetIce and,
						// when bricks are waiting, the BRICK surface and those bricks.
						if(points[0].x < points[3].x)
						{
							BrickPartition partition = new BrickPartition(this.world, points);
							if(meetIce)
							{
								partition.applyIceSurface();
								meetIce = false;
							}
							this.world.groups.add(partition);
							if(previous.size > 0)
							{
								partition.setSurface(SurfaceType.BRICK);
								for(Iterator<BumpBrickBody> it = previous.iterator(); it.hasNext();)
								{
									BumpBrickBody b = it.next();
									partition.addBrick(b);
								}
								previous.removeRange(0, previous.size - 1);
							}
						}
						points[0].set(x + 1, y + 1);
						points[1].set(x + 1, y);
						points[2].set(x + 1, y);
						points[3].set(x + 1, y + 1);
					}
				}
				// Closes a run that reaches the row's end the same way; previous needs no clearing
				// because each row makes a new one.
				if(points[0].x < points[3].x)
				{
					BrickPartition partition = new BrickPartition(this.world, points);
					this.world.groups.add(partition);
					if(meetIce)
					{
						partition.applyIceSurface();
						meetIce = false;
					}
					if(previous.size > 0)
					{
						partition.setSurface(SurfaceType.BRICK);
						for(Iterator<BumpBrickBody> it = previous.iterator(); it.hasNext();)
						{
							BumpBrickBody b = it.next();
							partition.addBrick(b);
						}
					}
				}
			}
		}
		if(layers.get("actor") != null)
		{
			for(MapObject o : layers.get("actor").getObjects())
			{
				MapObject2 mo = new MapObject2(o);
				// Actor objects whose Type is a bonus name are dropped.
				if(this.bonusNames == null || (this.bonusNames != null && !this.bonusNames.contains(mo.getType())))
				{
					this.entities.add(mo);
					if("NewMax".equals(mo.getType()))
					{
						Rectangle r = mo.getBounds();
						// The player body is placed at the object's center divided by 32, with
						// width and height divided by 32 too: a 32 by 64 object at (64, 96) gives
						// center (2.5, 4) and sizes 1 and 2.
						float cx = (r.x + r.width * 0.5f) / 32.0f;
						float cy = (r.y + r.height * 0.5f) / 32.0f;
						float hex = r.width / 32.0f;
						float hey = r.height / 32.0f;
						// The last NewMax object becomes world.selectedActor, and each one still
						// joins world.actors.
						this.world.selectedActor = new PlayerBody(this.world, cx, cy, hex, hey);
						this.world.actors.add(this.world.selectedActor);
					}
				}
			}
		}
		if(layers.get("trigger") != null)
		{
			for(MapObject o : layers.get("trigger").getObjects())
			{
				TutorialTrigger t = new TutorialTrigger(o);
				this.entities.add(t);
			}
		}
	}

	public static TmxLevel create(int levelIndex, String tmxPath)
	{
		return new TmxLevel(levelIndex, tmxPath);

	}

	public int getLevelIndex()
	{
		return this.levelIndex;
	}

	public int getLevelTime()
	{
		if(this.theme != null)
		{
			return this.theme.getLevelTime();
		}
		return 180;
	}

	public PhysicsWorldStage getWorld()
	{
		return this.world;
	}

	public float getTileWidth()
	{
		return this.tileWidth;
	}

	public float getTileHeight()
	{
		return this.tileHeight;
	}

	private void loadSavePoints()
	{
		if(this.map.getLayers().get("savepoints") == null)
		{
			return;
		}
		this.savePoints = new HashMap<String, Vector2>();
		for(MapObject o : this.map.getLayers().get("savepoints").getObjects())
		{
			if("SavePoint".equals((String)o.getProperties().get("Type")))
			{
				// Center of the object from its Tiled x, y, width and height, divided by 32: x 64
				// with width 32 gives 2.5.
				Vector2 point = new Vector2(((Float)o.getProperties().get("x") + ((Float)o.getProperties().get("width")) * 0.5f)
						/ 32.0f, ((Float)o.getProperties().get("y") + ((Float)o.getProperties().get("height")) * 0.5f) / 32.0f);
				this.savePoints.put(o.getName(), point);
			}
		}
	}

	private void loadLevelPoints()
	{
		if(this.map.getLayers().get("levelpoints") == null)
		{
			return;
		}
		this.levelPoints = new HashMap<String, Vector2>();
		for(MapObject o : this.map.getLayers().get("levelpoints").getObjects())
		{
			if("LevelPoint".equals((String)o.getProperties().get("Type")))
			{
				Vector2 point = new Vector2(((Float)o.getProperties().get("x") + ((Float)o.getProperties().get("width")) * 0.5f)
						/ 32.0f, ((Float)o.getProperties().get("y") + ((Float)o.getProperties().get("height")) * 0.5f) / 32.0f);
				// Level points also become entities, which land in the list before any entity from
				// loadObjects.
				MapObject2 mo = new MapObject2(o);
				this.entities.add(mo);
				this.levelPoints.put(o.getName(), point);
			}
		}
	}

	public boolean hasSavePoints()
	{
		return (this.savePoints != null && this.savePoints.values().size() > 0);
	}

	public boolean hasLevelPoints()
	{
		return (this.levelPoints != null && this.levelPoints.values().size() > 0);
	}

	/**
	 * True for a level's own map, the one that holds its checkpoints; false for a map a pipe leads
	 * to. A life lost on the level's own map is revived in place at the nearest checkpoint behind
	 * the player; from another map the level is loaded again first.
	 */
	public boolean isComplete()
	{
		return hasLevelPoints();
	}

	/**
	 * Picks the save point with the largest x still strictly left of x, ignoring y: with points at
	 * x 3, 10 and 20 and x 15, it returns the point at 10. The returned Vector2 is the one stored
	 * in the map. With nothing behind, a new vector of (x, y) comes back. savePoints must be
	 * non-null.
	 */
	public Vector2 nearestSavePoint(float x, float y)
	{
		Vector2 result = new Vector2(x, y);
		float bestDistance = Float.MAX_VALUE;
		for(Iterator<String> it = this.savePoints.keySet().iterator(); it.hasNext();)
		{
			String id = it.next();
			float d = Math.abs(this.savePoints.get(id).x - x);
			if(this.savePoints.get(id).x < x && d < bestDistance)
			{
				result = this.savePoints.get(id);
				bestDistance = d;
			}
		}
		return result;
	}

	/**
	 * Same choice as nearestSavePoint, but with nothing behind the fallback is (-100, y), and
	 * every call logs a level revive through NewMaxController.
	 */
	public Vector2 nearestLevelPoint(float x, float y)
	{
		Vector2 result = new Vector2(-100.0f, y);
		float bestDistance = Float.MAX_VALUE;
		for(Iterator<String> it = this.levelPoints.keySet().iterator(); it.hasNext();)
		{
			String id = it.next();
			float d = Math.abs(this.levelPoints.get(id).x - x);
			if(this.levelPoints.get(id).x < x && d < bestDistance)
			{
				result = this.levelPoints.get(id);
				bestDistance = d;
			}
		}
		NewMaxController.getInstance().logLevelRevive();
		return result;
	}
}
