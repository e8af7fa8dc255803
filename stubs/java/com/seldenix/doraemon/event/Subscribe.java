// Stand-in for com.seldenix.doraemon.event.Subscribe (seldenix doraemon event bus): marks a handler.
package com.seldenix.doraemon.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    int event();
}
