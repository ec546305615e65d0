// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class the E4A designer generated. */
@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleObject {
}
