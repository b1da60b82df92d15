/*
 * Lists the entries of LicenseRegistry.DEPENDENCIES in a ListView built in code, without a layout
 * file. Each row shows the dependency's name above its license name, and tapping a row starts a
 * view intent for that dependency's url.
 */
package sdr.driver.cp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.permission.token.LicenseRegistry;

/** The third-party software: each dependency with its license; a tap opens its web page. */
public final class AttributionActivity extends Activity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<LicenseRegistry.DependencyData>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1, LicenseRegistry.DEPENDENCIES) {
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass fills text1 from the item's toString, and both lines are then
                // overwritten with the name and the license name.
                View view = super.getView(position, convertView, parent);
                LicenseRegistry.DependencyData dependency = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(dependency.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(dependency.license.name());
                return view;
            }
        });
        // The click position indexes DEPENDENCIES directly, which matches the rows because the
        // adapter was built on the same list.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse(LicenseRegistry.DEPENDENCIES.get(position).url))));
        setContentView(list);
    }
}
