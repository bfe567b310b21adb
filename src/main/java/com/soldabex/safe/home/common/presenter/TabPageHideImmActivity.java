/*
 * Adds nothing to TabPageActivity; the same behaviour under a separate activity class.
 */
package com.soldabex.safe.home.common.presenter;

public class TabPageHideImmActivity extends TabPageActivity {
}
