/*
 * Declares a fixed set of enum constants with no fields or methods, grouped by blank lines and
 * comments into families that share a name prefix. Each constant carries only its name and its
 * ordinal. Ordinals follow declaration order, so inserting a constant shifts the ordinal of every
 * later one.
 */
package unnamed;

public enum AnalyticsEvent {
	IAB_ERROR_Payload,
	IAB_ERROR_INIT,
	IAB_ERROR_QUERY,
	IAB_ERROR_CONSUME,
	
	Page_Show,
	
	Tutorial_Start,
	Tutorial_Pass,
	
	Level_Start,
	Level_Finish,
	Level_revive,
	Level_Punished,
	
	WorldMap_ChoseLevel,
	WorldMap_CoinShop,
	WorldMap_GemShop,
	WorldMap_DailyRewards,
	WorldMap_Settings,
	WorldMap_LikeUs,
	WorldMap_REMOVEADS,
	
	Like_Yes,
	Like_No,
	House_AD,
	
	/**
	 * A distinct constant from WorldMap_ChoseLevel: enum names are case-sensitive, and valueOf
	 * tells the two apart.
	 */
	WORLDMAP_CHOSELEVEL,
	
	PUSH_START,
	
	//item
	//burger
	Item_Video_Burger,	
	Item_Coin_Burger,
	
	//boot
	Item_Video_Boots,
	Item_Coin_Boots,
	
	//ball
	Item_Video_Ball,
	Item_Coin_Ball,
	
	//cole
	Item_Video_Cole,
	Item_Coin_Cole,

	
	Revive_Video,
	FreeGEM_Video,
	
	Revive_Coin,
	BuyCoin_Video,
	CoinBrick_Video,
	
	TapToPlay_IS,
	NextLevel_IS,
	BackToMap_IS,
	Retry_IS,
	QH_IS,
	ADFREE_NO_IS,
	
	//NATIVE
	Retry_NATIVE,
	COMPLETE_NATIVE,
	PAUSE_NATIVE,
	
	//BANNER
	BANNER,
	
	ErrorStage,
	
	HOUSEAD_CANNOT_GET_PARAM_NONET,
	HOUSEAD_CANNOT_GET_PARAM,
	HOUSEAD_GET_PARAM,
	HOUSEAD_PROMOTION_CLICK,
	
	// UI_AWARD
	UI_AWARD,
	UI_RATE,
	UI_PAUSE,
	UI_REPLAY,




	PLAY_ITEM_CLICK_BURGER_EMPTY,
	PLAY_ITEM_CLICK_BURGER_VIDEO,
	PLAY_ITEM_CLICK_BURGER_BUY,
	PLAY_ITEM_CLICK_BURGER_USE,

	PLAY_ITEM_CLICK_COLA_EMPTY,
	PLAY_ITEM_CLICK_COLA_VIDEO,
	PLAY_ITEM_CLICK_COLA_BUY,
	PLAY_ITEM_CLICK_COLA_USE,

	PLAY_ITEM_CLICK_BALL_EMPTY,
	PLAY_ITEM_CLICK_BALL_VIDEO,
	PLAY_ITEM_CLICK_BALL_USE,
	PLAY_ITEM_CLICK_BALL_BUY,

	PLAY_ITEM_CLICK_SPEEDBOOTS_USE,
	PLAY_ITEM_CLICK_SPEEDBOOTS_BUY,
	PLAY_ITEM_CLICK_SPEEDBOOTS_EMPTY,
	PLAY_ITEM_CLICK_SPEEDBOOTS_VIDEO,

	SHOW_RATEME_POSITIVE,

	NOTI_LIFE_FULL,

	GOOGLE_IAP_PAY ,
	GOOGLE_IAP_OKAY ,
	GOOGLE_IAP_NA, 
	
	/**
	 * Last constant, so appending new ones after it leaves every existing ordinal unchanged.
	 */
	GAME_LAUNCH
}
