/*
 * Stand-in for the cocos2d-x engine's activity. The real one loads the native engine and runs the
 * game's Lua scripts; the engine is not part of this project, so this plain Activity only lets the
 * project's own code (AppActivity) start and run.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty here; cocos2d-x's real activity loads the native engine.
 */
public class Cocos2dxActivity extends Activity {
}
