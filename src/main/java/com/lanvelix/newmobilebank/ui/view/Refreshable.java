/*
 * Declares one no-argument refresh operation for implementing classes.
 */
package com.lanvelix.newmobilebank.ui.view;

public interface Refreshable
{
  void refresh();
}
