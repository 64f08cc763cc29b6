/*
 * Lets a fragment ask its host activity to show the next screen.
 */
package com.fenririo.mobile.b;

/** A host activity that moves on once a screen is done. */
public interface ServiceListener {
  void proceed();
}
