/*
 * Lets the user pick an app to send text to: it asks the package manager for every activity that
 * accepts a plain-text send, sorts them by display name and shows them in a grid through
 * AppAdapter. Tapping a cell builds an explicit send intent aimed at that one activity and passes
 * it the string the caller put under KEY_TEXT.
 */
package com.lorrotia.android.translate_common;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrotia.android.common.base.ActivityBase;

import java.util.Collections;
import java.util.List;

public class ShareActivity extends ActivityBase {
    private static final String TAG = "ShareActivity";

    /**
     * Extra key the starting intent must carry; without a string under it, taps in the grid do
     * nothing.
     */
    public static final String KEY_TEXT = "keyText";

    /**
     * Set once in onCreate and read by the click listener to map a grid position back to its
     * ResolveInfo.
     */
    AppAdapter m_adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);

        PackageManager manager = getPackageManager();

        Intent sendIntent = createSendIntent();
        List<ResolveInfo> apps = manager.queryIntentActivities(sendIntent, 0);
        // Sorting happens once, before the adapter gets the list, so a grid position indexes the
        // same ResolveInfo for both the adapter and the click handler.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

        m_adapter = new AppAdapter(manager, apps);
        GridView list = (GridView) findViewById(R.id.share_grid);
        list.setAdapter(m_adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ResolveInfo launchable = (ResolveInfo) m_adapter.getItem(position);
                ActivityInfo activity = launchable.activityInfo;
                // The tapped activity's package and class name make the intent explicit, so the
                // system does not show its own chooser.
                ComponentName name = new ComponentName(activity.applicationInfo.packageName,
                        activity.name);

                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    String text = extras.getString(KEY_TEXT);
                    if (text != null) {
                        // Built with the same action and type as the query above, so the chosen
                        // activity receives the kind of intent it was listed for.
                        Intent i = createSendIntent();
                        i.setComponent(name);
                        i.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(i);
                    }
                }
            }
        });
    }

    private Intent createSendIntent() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    class AppAdapter extends BaseAdapter {
        PackageManager m_package_manager;
        List<ResolveInfo> m_apps;

        AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
            m_package_manager = pm;
            m_apps = apps;
        }

        public int getCount() {
            return (m_apps.size());
        }

        public Object getItem(int position) {
            return (m_apps.get(position));
        }

        public long getItemId(int position) {
            // Item ids are just positions, since the list holds no stable keys.
            return (position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // Only a new row is inflated; a recycled row keeps its views, and both kinds are
            // rebound to the current position below.
            if (row == null) {
                final LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.share_item, parent, false);
            }

            bindView(position, row);

            return (row);
        }

        private void bindView(int position, View row) {
            final TextView label = (TextView) row.findViewById(R.id.share_label);
            label.setText(m_apps.get(position).loadLabel(m_package_manager));

            final ImageView icon = (ImageView) row.findViewById(R.id.share_icon);
            icon.setImageDrawable(m_apps.get(position).loadIcon(m_package_manager));
        }
    }
}
