package com.soldabex.safe.base.databind;

/**
 * Puts a screen's data into its view delegate; each screen's binder holds what its requests'
 * answers need.
 */
public interface DataBinder {
}
