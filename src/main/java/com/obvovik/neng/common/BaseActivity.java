package com.obvovik.neng.common;

import android.app.Activity;

/**
 * Base of the app's plain screens; each registers itself with AppUtils.
 */
public class BaseActivity extends Activity {
}
