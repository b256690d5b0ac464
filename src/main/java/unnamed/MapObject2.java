package unnamed;

/**
 * Map object backed by a bounds rectangle and optional properties; type comes from the "Type"
 * property unless given directly.
 */
public class MapObject2 {
	private Rectangle bounds;
	private MapProperties properties;
	private TextureRegion2 layer;

	protected String type;
	BumpBrickBody body;

	public float getX() { return bounds.x; }
	public float getY() { return bounds.y; }

	public float getWidth() { return bounds.width; }
	public float getHeight() { return bounds.height; }

	public Rectangle getBounds() { return bounds; }

	public String getType() { return type; }

	/**
	 * Leaves properties null, so getProperty returns null for every name.
	 */
	public MapObject2(FloatVector start, FloatVector size, String type)
	{
		bounds = new Rectangle(start.x, start.y, size.x, size.y);
		this.type = type;
	}

	public MapObject2(FloatVector start, FloatVector size, MapProperties properties)
	{
		bounds = new Rectangle(start.x, start.y, size.x, size.y);
		this.properties = properties;
		type = (String)properties.b("Type");
	}

	public MapObject2(TextureRegion2 layer, FloatVector start, FloatVector size, MapProperties properties)
	{
		this(start, size, properties);
		this.layer = layer;
	}

	/**
	 * Bounds are read from the "x", "y", "width" and "height" properties, which must hold Float
	 * values or the unboxing fails.
	 */
	public MapObject2(MapObject loadedObject)
	{
		MapProperties properties = loadedObject.b();
		bounds = new Rectangle(
			(Float)properties.b("x"),
			(Float)properties.b("y"),
			(Float)properties.b("width"),
			(Float)properties.b("height")
		);
		type = (String)properties.b("Type");
		this.properties = properties;
	}

	/**
	 * Keeps the given rectangle itself rather than building a new one, so later changes to it move
	 * this object.
	 */
	public MapObject2(Tile tile, Rectangle bounds)
	{
		MapProperties properties = tile.getProperties();
		type = (String)properties.b("Type");
		this.bounds = bounds;
		this.properties = properties;
		layer = tile.getTexture();
	}

	public TextureRegion2 getLayer()
	{
		return layer;
	}

	public void setLayer(TextureRegion2 layer)
	{
		this.layer = layer;
	}

	/**
	 * Each property value is cast to String; a non-String value raises ClassCastException.
	 */
	public String getProperty(String name)
	{
		if(properties != null)
			return (String) properties.b(name);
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
