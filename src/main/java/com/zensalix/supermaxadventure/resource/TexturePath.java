/*
 * Keeps the texture keys the game uses, as one flat set of public static String fields: one for
 * each image, button face, icon or sheet. Nothing in this class assigns a value, so each field
 * holds null until code elsewhere sets it. Readers such as BoardStage pass a field to
 * NewAssetsManager.getTextureRegion, or to getTextureRegionArray for digit_array, to get the
 * matching region. The fields are static and not final, so an assignment is seen by every later
 * reader. Any field BoardStage reads must already hold its key when a BoardStage is constructed,
 * because the constructor looks them all up at once.
 */
package com.zensalix.supermaxadventure.resource;

/**
 * No instance is ever needed, since every member is static; the class has only the implicit
 * default constructor.
 */
public class TexturePath {
    /**
     * BoardStage reads this field for the pause board's setting button. It is a separate field
     * from settingButton further down, which the board does not read.
     */
    public static String settingBtn;
    
    public static String HudPause;
    public static String HudcoinsIcon;
    public static String HudcoinsGet;
    /**
     * Java names are case-sensitive, so DownButton and the lower-case downButton below are two
     * separate fields; assigning one leaves the other null.
     */
    public static String DownButton;
    public static String DownButton_press;
    public static String worldshadow;
    public static String LRButton_Base;
    public static String LRButton_LeftPress;
    public static String LRButton_RightPress;
    /**
     * BoardStage uses this as the pause layout's title, which is added as soon as the board opens
     * rather than after the slide-in.
     */
    public static String pauseString;
    /**
     * BoardStage builds the pause board's resume button from this key and stores it under
     * "resume".
     */
    public static String resume;
    public static String backToMap;
    public static String solitaire_icon;
    public static String ted_icon;
    public static String ted_icon_bg;

    public static String backToMapPressed;
    
    public static String maxLife;
    public static String vine;
    public static String swingTip;
    public static String swingMid;
    public static String enemy;
    public static String cactusKingBody;
    public static String cactusKingHead;
    public static String cactusKingAngryHead;
    public static String cactusBallHead;
    public static String cactusBallArm;
    public static String cactusBallBody;
    public static String skullSleep;
    public static String rewardBall;
    public static String rewardBurge;
    public static String rewardCoin;
    public static String rewardGem;
    public static String rewardBoard;
    public static String rewardConfirm;
    public static String finger;
    public static String touch;
    public static String hold;
    public static String move;
    public static String jump;
    public static String movejump;
    public static String great;
    public static String hey;
    public static String higher;
    public static String penguinFrozen;
    public static String bonusDialogBg;
    public static String bonusDialogConfirm;
    public static String bonusDialogConfirmPressed;
    
    
    public static String speedboots;
    public static String speedbootsitem;
    public static String itemGem1;
    public static String itemGem2;
    public static String itemPlus;
    
    public static String coinBlock;
    public static String baseballIcon;
    public static String coleIcon;
    public static String burgerIcon;
    public static String videoIcon;
    public static String WMPromotionHint;
    public static String WMPromotionIcon;
    public static String freeCoinVideo;
    
    
    public static String playButton;
    
    /**
     * Swing, crouch, jump and Doge poses each come as three separate fields (bigMax, smallMax,
     * superMax). No array or map links them, so code that picks one by size must name the field
     * directly.
     */
    public static String bigMaxSwing;
    
    public static String smallMaxSwing;
    
    public static String superMaxSwing;
    
    public static String maxArrow;
    
    
    public static String bigMaxCrouch;
    
    public static String smallMaxCrouch;
    
    public static String superMaxCrouch;
    
    
    public static String bigMaxJump;
    
    public static String smallMaxJump;
    
    public static String superMaxJump;
    
    public static String bigMaxDoge;
    
    public static String smallMaxDoge;
    
    public static String superMaxDoge;
    
    
    public static String spiderString;
    public static String snowflake;
    public static String yellowHeadInAir;
    public static String yellowTailInAir;
    public static String yellowHeadOnFloor;
    public static String yellowTailOnFloor;
    public static String burger;
    public static String fish;
    public static String strawberry;
    public static String mace;
    public static String giantRock1;
    public static String giantRock2;
    public static String brick;
    public static String itembrick;
    public static String brokenBrick1;
    public static String brokenBrick2;
    public static String coke;
    public static String cannon;
    public static String stone;
    public static String bullet;
    public static String boomerangs;
    public static String spear;
    /**
     * Paired by name with leftButtonDown far below. Pressed variants in this class use several
     * spellings: a Down suffix, _press, Pressed, or a pressed_ infix. No single rule derives a
     * pressed name from the normal one.
     */
    public static String leftButton;
    public static String snowmanHead;
    public static String snowmanBody;
    public static String snowball;
    public static String rope_left;
    public static String rope_right;
    public static String icepiece;
    public static String icecone;
    public static String dailySign;
    public static String dailyAwardBg;
    public static String dailyX;
    public static String dailyQ;
    public static String dailyBurger;
    public static String dailyCoin;
    public static String dailyGem;
    public static String dailyBall;
    public static String dailyCola;
    public static String dailyGetFin;
    public static String dominoBg;
    public static String dominoPlayBtn;
    public static String dominoCloseBtn;
    public static String itemBuyBg;
    public static String itemBuySmallBg;
    public static String buycoin50;
    public static String buycoin200;
    public static String loading;
    public static String nativeIcon;
    public static String moreGame;
    public static String removeAd;
    public static String unlockBg;
    public static String reviveNoGemBg;
    public static String reviveBg;
    public static String revive1;
    public static String revive2;
    public static String revive3;
    public static String watchVideo;
    public static String watchVideoPressed;
    public static String useGems;
    public static String useGems_small;
    public static String TileSet1_Brick;
    public static String deluxFlower;
    public static String leaf;
    public static String cloud;
    public static String disable;
    public static String wheel;
    public static String worldroad;
    
    /**
     * The end_ fields supply BoardStage's end-of-level layout: end_board and end_Shadow form the
     * backdrop, and end_Completed and end_TryAgain are the two titles. end_CoinsBar sits behind
     * the coin digits, and end_MapButton, end_ReplayButton and end_ShopButton are its buttons.
     * end_MapButton also supplies the pause board's map button.
     */
    public static String end_Completed;
    public static String end_TryAgain;
    public static String end_board;
    public static String end_ReplayButton;
    public static String end_CoinsBar;
    public static String end_Shadow;
    public static String end_MapButton;
    public static String end_ShopButton;
    
    /**
     * Unlike the other fields, BoardStage resolves this one with getTextureRegionArray. The board
     * indexes the result by digit value, so the named array must hold at least ten regions, for 0
     * through 9, in that order.
     */
    public static String digit_array;
    public static String lift;
    public static String shopBackGround;
    public static String ratebg;
    public static String rateYes;
    public static String rateNo;
    public static String exitButton;
    public static String homeMenuBackGround;
    public static String cloudLift;
    public static String short_wood_lift;
    public static String long_wood_lift;
    public static String commingBg;
    public static String lifeBoard;
    public static String comming;
    public static String settingBackGround;
    public static String buyShadow;
    public static String buyLifeBg;
    public static String buyCoinBg;
    public static String buyGemsBg;
    public static String buyBtn;
    public static String buyCoin;
    public static String buyGems;
    public static String coin100;
    public static String coin100Pressed;
    public static String level1BG;
    public static String level2BG;
    public static String pipe;
    public static String pipe_symbol_down;
    public static String pipe_symbol_right;
    public static String freeGemsWall;
    public static String levelLock;
    public static String levelUnLock;
    public static String close_small;
    public static String boxClose;

    public static String worldIcons;

    public static String tapToPlay;
    public static String aglityButton;
    public static String aglityButtonDown;
    public static String toMap;
    public static String toHome;
    public static String TileSet1_RubberRing_Yellow;
    public static String TileSet1_EmptyBox;
    public static String brickBlock;
    public static String stoneBlock;
    public static String TileSet1_RubberRing_Red;

    public static String Snowworld_SnowLadder_Left;
    public static String Snowworld_SnowLadder_Middle;
    public static String Snowworld_SnowLadder_Right;

    public static String worldlock;
    public static String worldind;
    public static String basculeBridgeMid;
    public static String basculeBridgeJoint;
    public static String basculeBridgeHead;

    public static String knob;
    public static String knob_bg;
    public static String redprogress;
    public static String yellowprogress;
    public static String greenprogress;
    public static String setting_close;
    public static String setting_left;
    public static String setting_right;
    public static String resize_button;
    /**
     * Each result_ button has a normal field and a result_pressed_ twin, for example
     * result_retry_button and result_pressed_retry_button. Each twin is an independent field and
     * must be set on its own.
     */
    public static String result_banner_coins;
    public static String result_banner_diamonds;
    public static String result_digit;
    public static String result_banner_removead;
    public static String result_complete;
    public static String result_tryagain;
    public static String result_nativead_bg;
    public static String result_buy_button;
    public static String result_removeAd_button;
    public static String result_nextLevel_button;
    public static String result_retry_button;
    public static String result_worldmap_button;
    public static String result_go_button;
    public static String result_pressed_retry_button;
    public static String result_pressed_worldmap_button;
    public static String result_pressed_nextLevel_button;
    public static String result_pressed_removeAd_button;
    public static String result_pressed_buy_button;
    public static String result_pressed_go_button;
    public static String result_resume_button;
    public static String result_settings_button;
    public static String result_pressed_resume_button;
    public static String result_pressed_settings_button;
    public static String result_pause;
    public static String result_blink;

    public static String redTip;

    public static String translucent;

    public static String hud2NumberArray;
    public static String hud2Shadow;
    
    public static String hud2Stamina;
    public static String hud2StaminaHalf;
    public static String hud2StaminaEmpty;
    public static String hud2X;
    public static String hud2Timer;

    public static String hudSet;

    public static String spine_egg;
    public static String progressFrame;
    public static String progressIcon;
    public static String progressBar;

    public static String bloodIn;
    public static String bloodOut;
    public static String closeBtn;
    public static String cloudTile;
    public static String comment;
    /**
     * dayShadow1 to dayShadow10 are ten separate fields, declared in text order (1, 10, 2, …), not
     * an array. A loop over days cannot index them and must name each one.
     */
    public static String dayShadow1;
    public static String dayShadow10;
    public static String dayShadow2;
    public static String dayShadow3;
    public static String dayShadow4;
    public static String dayShadow5;
    public static String dayShadow6;
    public static String dayShadow7;
    public static String dayShadow8;
    public static String dayShadow9;
    public static String downButton;
    public static String downButtonDown;
    public static String dragon_down;
    public static String dragon_fire;
    public static String dragon_middle;
    public static String dragon_up;
    public static String emptyStar;
    public static String fireButton;
    public static String fireButtonDown;
    public static String fullStar;
    public static String house_close;
    public static String house_logo;
    public static String house_no;
    public static String house_play;
    public static String house_yes;
    public static String hudConfigBg;
    public static String hudConfigReset;
    public static String hudConfigSave;
    public static String hudSliderBase;
    public static String hudSliderKnob;
    public static String inactiveCheckpoint;
    public static String jointBrick;
    public static String jumpButton;
    public static String jumpButtonDown;
    public static String lastWorld;
    public static String leftButtonDown;
    public static String musicOn;
    public static String nextWorld;
    public static String paddleJoint;
    public static String paddlePlatform;
    /**
     * Differs from progressFrame above only in letter case; they are two distinct fields, and
     * setting one does not set the other.
     */
    public static String progressframe;
    public static String rightButton;
    public static String rightButtonDown;
    public static String savepointInfo;
    public static String settingButton;
    public static String settingMap;
    public static String setting_flag;
    public static String setting_flagText;
    public static String soundOn;
    public static String touchpad_background;
    public static String touchpad_knob;
    public static String vibrate;
    public static String waitingButton;
    public static String weaponBaseball;

}
