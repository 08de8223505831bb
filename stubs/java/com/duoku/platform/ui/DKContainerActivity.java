// Stand-in for Baidu's Duoku game SDK (a sign-in and billing service, not rebuilt here): its login screen.
package com.duoku.platform.ui;

import android.app.Activity;

public class DKContainerActivity extends Activity {
}
