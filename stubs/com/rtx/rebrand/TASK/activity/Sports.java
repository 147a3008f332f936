package com.rtx.rebrand.TASK.activity;

import android.app.Activity;

/**
 * Stand-in for the player app's sports screen: a plain Activity that a titanium://sports link
 * opens.
 */
public class Sports extends Activity {
}
