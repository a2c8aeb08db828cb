/*
 * Marks a main fragment class; runtime retention lets finish and clear calls find and skip it.
 */
package com.quanodex.mingshi.work.mvp.multiFragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MultiMainFragAnno {
}
