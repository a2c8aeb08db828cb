package com.quanodex.ecdemo.ui;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How an {@link ECFragmentActivity} comes in and goes out: {@link #NONE} the system's default,
 * {@link #PUSH_UP} pushed up from the bottom (and out at the top), {@link #SLIDE} in from the right (and back out
 * to the right).
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityTransition {

    int NONE = 0;
    int PUSH_UP = 1;
    int SLIDE = 2;

    int value();
}
