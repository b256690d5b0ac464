/*
 * Holds a rectangle, optional map properties, an optional texture region and a body for one
 * object, built from a map object, a tile or given values. Its type string comes from the "Type"
 * property, except in the first constructor, which takes it directly.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class MapObject2 {
	private Rectangle bounds;
	private MapProperties properties;
	private TextureRegion layer;

	protected String type;
	BumpBrickBody body;

	public float getX() { return bounds.x; }
	public float getY() { return bounds.y; }

	public float getWidth() { return bounds.width; }
	public float getHeight() { return bounds.height; }

	public Rectangle getBounds() { return bounds; }

	public String getType() { return type; }

	/**
	 * Keeps no properties, so getProperty and getProperties return null for objects built this
	 * way.
	 */
	public MapObject2(Vector2 start, Vector2 size, String type)
	{
		bounds = new Rectangle(start.x, start.y, size.x, size.y);
		this.type = type;
	}

	public MapObject2(Vector2 start, Vector2 size, MapProperties properties)
	{
		bounds = new Rectangle(start.x, start.y, size.x, size.y);
		this.properties = properties;
		type = (String)properties.get("Type");
	}

	public MapObject2(TextureRegion layer, Vector2 start, Vector2 size, MapProperties properties)
	{
		this(start, size, properties);
		this.layer = layer;
	}

	public MapObject2(MapObject loadedObject)
	{
		MapProperties properties = loadedObject.getProperties();
		// Each of x, y, width and height must be present as a Float; a missing one throws
		// NullPointerException on unboxing.
		bounds = new Rectangle(
			(Float)properties.get("x"),
			(Float)properties.get("y"),
			(Float)properties.get("width"),
			(Float)properties.get("height")
		);
		type = (String)properties.get("Type");
		this.properties = properties;
	}

	public MapObject2(TiledMapTile tile, Rectangle bounds)
	{
		MapProperties properties = tile.getProperties();
		type = (String)properties.get("Type");
		// Keeps the caller's rectangle rather than a copy, so later changes to it move this
		// object.
		this.bounds = bounds;
		this.properties = properties;
		layer = tile.getTextureRegion();
	}

	public TextureRegion getLayer()
	{
		return layer;
	}

	public void setLayer(TextureRegion layer)
	{
		this.layer = layer;
	}

	public String getProperty(String name)
	{
		// Values are cast to String, so a property stored as another type throws
		// ClassCastException.
		if(properties != null)
			return (String) properties.get(name);
		return null;
	}

	public MapProperties getProperties()
	{
		return properties;
	}

	public void setBody(BumpBrickBody body)
	{
		this.body = body;
	}

	public BumpBrickBody getBody()
	{
		return body;
	}
			
}
