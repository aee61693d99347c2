/*
 * Styling strategy used by KeyGrid: style dresses each key, and reset clears transient state such
 * as a preview.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.View;

public interface KeyStyler {
	void style(View view);

	void reset();
}
