package com.obvovik.neng.common;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that use support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
