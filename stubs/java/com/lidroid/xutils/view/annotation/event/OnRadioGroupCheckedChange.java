package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils 2: the id of the RadioGroup whose checked changes ViewUtils.inject hands to
 * this method (RadioGroup group, int checkedId).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
    /**
     * One id here, where xUtils 2 takes an int array and adds parentId.
     */
    int value();
}
