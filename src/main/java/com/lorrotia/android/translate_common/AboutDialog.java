package com.lorrotia.android.translate_common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrotia.android.common.utils.Utils;

// -------------------------------------------------------------------------------
// 
public class AboutDialog extends Dialog {

	// ---------------------------------------------------------------------------
	// 
	private static final String TAG = "AboutDialog";
	private static final String GT_URL = "http://translate.google.com";
	private TextView m_copyright;
	private TextView m_license;
	private TextView m_privacy_policy;

	// ---------------------------------------------------------------------------
	// 
	public AboutDialog( Context context ) {
		super( context );
		// Window features must be requested before any content is set, so this runs here rather
		// than in onCreate after setContentView; requesting later makes Android throw.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
	}

	// ---------------------------------------------------------------------------
	// 
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		setContentView( R.layout.about );

		Button    ok = (Button) findViewById( R.id.about_ok );
		TextView appname = (TextView) findViewById( R.id.text_app_name );
		m_copyright = (TextView) findViewById( R.id.text_copyright );
		ImageView powered_by = (ImageView) findViewById( R.id.powered_by );
		TextView  version = (TextView) findViewById( R.id.text_version );
		m_license = (TextView) findViewById( R.id.text_license );
		m_privacy_policy = (TextView) findViewById( R.id.text_privacy_policy );

		((ImageView) findViewById( R.id.app_logo )).setImageDrawable( Manager.getConfiguration().getAppDrawable() );

		Activity activity = Manager.getMainActivity();
		// The version label comes from the common library's strings and gets a trailing space
		// before the version name is appended.
		String txt = activity.getResources().getString( com.lorrotia.android.common.R.string.version ) + " ";
		try {
			// Any failure of the package lookup is swallowed, so the text then stays as the label
			// and its trailing space.
			txt += activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0 ).versionName;
		} catch( Exception e ) {}

		appname.setText( Manager.getConfiguration().getAppName() );
		version.setText( txt );

		ok.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dismiss();
			}
		} );

		powered_by.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				Utils.openUrl( GT_URL );
			}
		}  );

		// The three text views are kept in fields because this listener runs after onCreate has
		// returned; LinkMovementMethod is what lets links inside those texts be tapped.
		setOnShowListener( new OnShowListener() {
			@Override
			public void onShow( DialogInterface dialog ) {
				m_copyright.setMovementMethod( LinkMovementMethod.getInstance() );
				m_license.setMovementMethod( LinkMovementMethod.getInstance() );
				m_privacy_policy.setMovementMethod( LinkMovementMethod.getInstance() );
			}
		} );
	}
}
