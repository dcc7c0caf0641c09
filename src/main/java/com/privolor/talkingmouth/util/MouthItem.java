/*
 * Pairs a mouth bitmap with its display label; each instance is one cell of the selector grid.
 */
package com.privolor.talkingmouth.util;

import android.graphics.Bitmap;

public class MouthItem {

private Bitmap bitmap;
private String label;

public MouthItem(Bitmap bitmap, String label) {
    this.bitmap = bitmap;
    this.label = label;
}

public Bitmap getBitmap() {
    return bitmap;
}

public String getLabel() {
    return label;
}

}
