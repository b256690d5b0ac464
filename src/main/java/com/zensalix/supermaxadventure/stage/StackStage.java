/*
 * Adds to a scene2d Stage a set of attribute bits and a link to the StackScreen that holds it, so
 * a stage can push itself, pop the top stage or look at it. showMe sends a Page_Show analytics
 * event that names the stage's class.
 */
package com.zensalix.supermaxadventure.stage;

import java.util.HashMap;

import unnamed.AnalyticsEvent;
import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.GameServicesProxy;
import com.badlogic.gdx.scenes.scene2d.Stage;
import unnamed.StackScreen;
import com.badlogic.gdx.utils.viewport.Viewport;

public class StackStage extends Stage {
    protected StackScreen screen;
    public static final int SS_TRANSPARENT = 0x00000001;
    public static final int SS_HANDLE_INPUT = 0x00000002;
    public static final int SS_DISPOSE_BYSELF = 0x00000004;
    private int attrs = 0;

    public StackStage() {
        super();
    }

    public StackStage(Viewport viewport) {
        super(viewport);
    }

    public StackStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }

    public StackStage setAttribute(int attrs) {
        // Bits are ORed in, so calls add up and none can be cleared; SS_TRANSPARENT then
        // SS_HANDLE_INPUT gives 0x3. Returning this allows chaining before install.
        this.attrs |= attrs;
        return this;
    }

    public boolean isTransparent() {
        return (attrs & SS_TRANSPARENT) != 0;
    }

    public boolean hasInputHandler() {
        return (attrs & SS_HANDLE_INPUT) != 0;
    }

    public boolean isManaged(){
        // The test is inverted: a stage counts as managed unless SS_DISPOSE_BYSELF is set.
        return (attrs & SS_DISPOSE_BYSELF) == 0;
    }

    public void beHidden() {

    }

    public void restore() {

    }

    public void setScreen(StackScreen screen) {
        this.screen = screen;
    }

    public StackScreen getScreen(){
        return screen;
    }

    public void install(){
        // With no screen set, install and back do nothing and peek returns null.
        if(screen != null){
            screen.pushStage(this);
        }
    }

    public void back(){
        if(screen != null){
            screen.popStage();
        }
    }

    public StackStage peek(){
        StackStage peek = null;
        if(screen != null){
            peek = screen.getTopStage();
        }
        return peek;
    }

    public void showMe(){
        String pageName = getClass().getName();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Page", pageName);
        GameServicesProxy.getInstance().trackEventWithParams(
                AnalyticsEvent.Page_Show.name(), params);
    }
}
