/*
 * Reads a level's look and timing from the properties of one Tiled map object: music, background,
 * foreground and shadow image paths, a water path and height, a light flag, the time limit and
 * whether the camera follows the player. A missing property keeps the field's default. Image paths
 * become textures only when a getter asks, loaded through the storage that GameServicesProxy
 * opens.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;

public class LevelTheme
{
	private float waterHeight = 0.7f;
	private int levelTime = 180;
	private boolean cameraFollowPlayer;
	private String music;
	private String background;
	private String foreground;
	private String foreShadow;
	private boolean enableLight;
	private String water;

	/**
	 * Used when a map has no theme object; apart from camera follow, fields keep their
	 * initializers, so waterHeight is 0.7, levelTime 180 and the strings null.
	 */
	public LevelTheme()
	{
		this.cameraFollowPlayer = true;
	}

	/**
	 * Each present property is cast to String. EnableLight and IsCameraFollowPlayer become true
	 * only for the text "true" in any case, and a malformed WaterHeight or LevelTime makes the
	 * parse throw.
	 */
	public LevelTheme(MapObject object)
	{
		MapProperties properties = object.getProperties();

		if(properties.get("Music") != null)
		{
			this.music = (String)properties.get("Music");
		}
		if(properties.get("BackGround") != null)
		{
			this.background = (String)properties.get("BackGround");
		}
		if(properties.get("ForeGround") != null)
		{
			this.foreground = (String)properties.get("ForeGround");
		}
		if(properties.get("ForeShadow") != null)
		{
			this.foreShadow = (String)properties.get("ForeShadow");
		}
		if(properties.get("EnableLight") != null)
		{
			this.enableLight = Boolean.parseBoolean((String)properties.get("EnableLight"));
		}
		if(properties.get("Water") != null)
		{
			this.water = (String)properties.get("Water");
		}
		if(properties.get("WaterHeight") != null)
		{
			this.waterHeight = Float.parseFloat((String)properties.get("WaterHeight"));
		}
		else
		{
			this.waterHeight = 0.7f;
		}
		if(properties.get("LevelTime") != null)
		{
			this.levelTime = Integer.parseInt((String)properties.get("LevelTime"));
		}
		else
		{
			this.levelTime = 180;
		}
		if(properties.get("IsCameraFollowPlayer") != null)
		{
			this.cameraFollowPlayer = Boolean.parseBoolean((String)properties.get("IsCameraFollowPlayer"));
		}
		else
		{
			this.cameraFollowPlayer = true;
		}
	}

	public String getMusic()
	{
		return this.music;
	}

	public int getLevelTime()
	{
		return this.levelTime;
	}

	private Texture loadRegion(String id)
	{
		// Each call builds a new Texture, so every getter call returns a fresh one that the caller
		// has to dispose.
		return new Texture(GameServicesProxy.getInstance().openStorage(id));
	}

	public Texture getBackgroundRegion()
	{
		if(this.background == null || "".equals(this.background))
		{
			return null;
		}
		return this.loadRegion(this.background);
	}

	public Texture getForegroundRegion()
	{
		if(this.foreground == null || "".equals(this.foreground))
		{
			return null;
		}
		return this.loadRegion(this.foreground);
	}

	public Texture getForeShadowRegion()
	{
		if(this.foreShadow == null || "".equals(this.foreShadow))
		{
			return null;
		}
		return this.loadRegion(this.foreShadow);
	}

	public String getWater()
	{
		if(this.water == null || "".equals(this.water))
		{
			return null;
		}
		return this.water;
	}

	public float getWaterHeight()
	{
		return this.waterHeight;
	}

	public boolean isCameraFollowPlayer()
	{
		return this.cameraFollowPlayer;
	}
}
