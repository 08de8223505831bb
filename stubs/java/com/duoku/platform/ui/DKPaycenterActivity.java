// Stand-in for Baidu's Duoku game SDK (a sign-in and billing service, not rebuilt here): its pay centre screen.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKPaycenterActivity extends Activity {
}
