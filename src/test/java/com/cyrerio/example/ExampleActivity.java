/*
 * Makes a RelativeLayout the whole screen and binds the three wrappers to this Activity in
 * onCreate; TapJoyWrapper also gets a main-thread Handler and the layout, which stays public so
 * tests can read back the views that wrapper adds.
 */
package com.cyrerio.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.cyrerio.macha.android.MACHA;
import com.cyrerio.mafl.FlurryWrapper;
import com.cyrerio.majoynaise.android.TapJoyWrapper;

/**
 * The game's part: its Activity binds the three wrappers, after which the game's native code
 * calls their static methods.
 */
public class ExampleActivity extends Activity {

	public RelativeLayout layout;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		layout = new RelativeLayout( this );
		setContentView( layout );

		MACHA.getInstance().init( this );
		FlurryWrapper.getInstance().initWrapper( this );
		TapJoyWrapper.getInstance().initWrapper( this, new Handler( Looper.getMainLooper() ), layout );
	}
}
