/*
 * Creates a group by reflection from its tag, passing the tag and the stage to the class's
 * (String, Stage) constructor.
 */
package com.zensalix.supermaxadventure.actor.group;

import java.lang.reflect.Constructor;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class GroupFactory {
    // The group tag is the simple name of a Group subclass in this package.
    public static Group build(String groupTag, Stage stage) {
        Group group = null;
        try {
            String packageName = GroupFactory.class.getPackage().getName() + ".";
            Class<?> cls = Class.forName(packageName + groupTag);
            Constructor<?> cons = cls.getConstructor(String.class, Stage.class);
            group = (Group)cons.newInstance(groupTag, stage);
        } catch (Exception e) {
            throw new RuntimeException("can not create Group for " + groupTag);
        }

        return group;
    }
}
