/*
 * Builds a full-screen settings page on a stretched 800x480 viewport with toggle tiles for sound,
 * music and vibration, a HUD tile, a flag banner and a close button. Each toggle tile is a Group
 * holding an icon, plus a disable overlay while its setting is off. A touch reads the current
 * state from SettingsStore, adds or removes the overlay, and tells SoundManager or SettingsStore
 * to change the setting. The close button pops the page off the screen's stage stack.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import unnamed.SettingsStore;
import unnamed.SoundManager;

public class SettingStage extends StackStage {

    private Screen prev;

    public SettingStage() {
        // Scaling.stretch maps the 800x480 world onto any window size without keeping the aspect
        // ratio, so the fixed positions below hold on every screen.
        super(new ScalingViewport(Scaling.stretch, 800.0F, 480.0F));
        // Marks the stage as one that takes input, as read by StackStage.hasInputHandler.
        setAttribute(StackStage.SS_HANDLE_INPUT);
        // The background is added first, so every later actor is drawn over it and hit before it.
        initBackGround();
        initSoundOn();
        initMusicOn();
        initVibrate();
        initFlag();
        initHUDSetting();
        initClose();
    }


    public void initHUDSetting() {
        Image hudset = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.hudSet));
        hudset.setPosition(610, 238);
        hudset.setName("hudset");
        hudset.setSize(112, 110);
        addActor(hudset);
        // The listener claims the touch and does nothing else, so a tap on this tile is marked
        // handled with no other effect.
        hudset.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return true;
            }
        });
    }

    public void initBackGround() {
        Image bkimg = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.settingBackGround));
        bkimg.setPosition(0, 0);
        bkimg.setSize(800.0F, 480.0F);
        addActor(bkimg);
    }

    private void initSoundOn() {
        Image soundOnImg = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.soundOn));
        // Each tile makes its own disable image, because a scene2d actor can have only one parent,
        // and addActor would move a shared one between tiles.
        final Image disableImg = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.disable));
        final Group soundOnGroup = new Group();
        soundOnGroup.addActor(soundOnImg);
        soundOnGroup.setPosition(101, 238);
        // Sizing the group gives it a 112x110 hit area, so a touch anywhere on the tile, not only
        // on the icon, reaches its listener.
        soundOnGroup.setSize(112, 110);
        // The overlay starts on the tile only when the stored flag is off, so the page opens
        // showing the current setting.
        if (!SettingsStore.getInstance().getMusicEnabled()) {
            soundOnGroup.addActor(disableImg);
        }
        soundOnGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // While enabled, the overlay is added and disableSound is called. The setting
                // change is left to SoundManager.
                if (SettingsStore.getInstance().getMusicEnabled()) {
                    // Adding the overlay last puts it above the icon.
                    soundOnGroup.addActor(disableImg);
                    SoundManager.getInstance().disableSound();
                } else {
                    soundOnGroup.removeActor(disableImg);
                    SoundManager.getInstance().enableSound();
                }
                return true;
            }
        });
        addActor(soundOnGroup);
    }

    private void initMusicOn() {
        Image musicOnImg = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.musicOn));
        final Image disableImg = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.disable));
        final Group musicOnGroup = new Group();
        musicOnGroup.addActor(musicOnImg);
        musicOnGroup.setPosition(278, 238);
        musicOnGroup.setSize(112, 110);
        // This tile's starting overlay and its toggle both depend on getSoundEnabled.
        if (!SettingsStore.getInstance().getSoundEnabled()) {
            musicOnGroup.addActor(disableImg);
        }
        musicOnGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // While enabled, the overlay is added and the music is paused.
                if (SettingsStore.getInstance().getSoundEnabled()) {
                    musicOnGroup.addActor(disableImg);
                    // pauseAll and resumeAll are called directly; whether they update
                    // getSoundEnabled before the next tap is left to SoundManager.
                    SoundManager.getInstance().pauseAll();
                } else {
                    musicOnGroup.removeActor(disableImg);
                    SoundManager.getInstance().resumeAll();
                }
                return true;
            }
        });
        addActor(musicOnGroup);
    }

    private void initVibrate() {
        Image vibrateImg = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.vibrate));
        final Image disableImg = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.disable));
        final Group vibrateGroup = new Group();
        vibrateGroup.addActor(vibrateImg);
        vibrateGroup.setPosition(449, 238);
        vibrateGroup.setSize(112, 110);
        if (!SettingsStore.getInstance().getVibrationEnabled()) {
            vibrateGroup.addActor(disableImg);
        }
        vibrateGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Vibration is the only toggle that writes SettingsStore itself, so the next tap
                // reads the value set here.
                if (SettingsStore.getInstance().getVibrationEnabled()) {
                    SettingsStore.getInstance().setVibrationEnabled(false);
                    vibrateGroup.addActor(disableImg);
                    SettingsStore.getInstance().setVibrationEnabled(false);
                } else {
                    SettingsStore.getInstance().setVibrationEnabled(true);
                    vibrateGroup.removeActor(disableImg);
                    SettingsStore.getInstance().setVibrationEnabled(true);
                }
                return true;
            }
        });
        addActor(vibrateGroup);
    }

    private void initFlag() {
        Image flag = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.setting_flag));
        // The flag and its caption are plain images with no listener.
        flag.setPosition(319, 93);
        flag.setSize(163, 99);
        addActor(flag);
        Image flagText = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.setting_flagText));
        flagText.setPosition(330, 42);
        flagText.setSize(140, 33);
        addActor(flagText);
    }

    private void initLeft() {
        Image left = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.setting_left));
        left.setPosition(241, 101);
        left.setSize(21, 36);
        addActor(left);
    }

    private void initRigth() {
        Image right = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.setting_right));
        right.setPosition(537, 101);
        right.setSize(21, 36);
        addActor(right);
    }

    public void initClose() {
        Image close = new Image(
                NewAssetsManager.getInstance().getTextureRegion(
                        TexturePath.setting_close));
        close.setPosition(736, 416);
        close.setSize(64, 64);
        // Touching close pops this stage through StackStage.back, which does nothing if no screen
        // was set.
        close.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                back();
                return true;
            }
        });
        addActor(close);
    }
}
