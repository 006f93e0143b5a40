/*
 * Marker annotation for methods, kept at runtime; it has no members, so only its presence carries
 * meaning.
 */
package com.mathworks.installservicehandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CouldThrow {
}
