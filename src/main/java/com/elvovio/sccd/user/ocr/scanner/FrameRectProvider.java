/*
 * Lets an implementer supply a Rect on request through one method.
 */
package com.elvovio.sccd.user.ocr.scanner;

import android.graphics.Rect;

public interface FrameRectProvider {
	Rect getFrameRect();
}
