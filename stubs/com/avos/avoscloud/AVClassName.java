// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The backend class name of an AVObject subclass. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AVClassName {
    String value();
}
