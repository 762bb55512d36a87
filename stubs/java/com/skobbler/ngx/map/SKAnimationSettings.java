// Stand-in for the Skobbler offline map SDK (SKAnimationSettings): how an annotation appears; nothing is drawn, so only "none" exists.
package com.skobbler.ngx.map;

public class SKAnimationSettings {

    public static final SKAnimationSettings ANIMATION_NONE = new SKAnimationSettings();

    private SKAnimationSettings() {
    }
}
