package com.zensalix.supermaxadventure.actor.group;

import java.lang.reflect.Constructor;

import unnamed.ko;

public class GroupFactory {
    // The group tag is the simple name of a Group subclass in this package.
    public static Group build(String groupTag, ko stage) {
        Group group = null;
        try {
            String packageName = GroupFactory.class.getPackage().getName() + ".";
            Class<?> cls = Class.forName(packageName + groupTag);
            Constructor<?> cons = cls.getConstructor(String.class, ko.class);
            group = (Group)cons.newInstance(groupTag, stage);
        } catch (Exception e) {
            throw new RuntimeException("can not create Group for " + groupTag);
        }

        return group;
    }
}
