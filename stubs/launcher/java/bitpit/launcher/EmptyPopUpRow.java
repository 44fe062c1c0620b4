/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The row a pop-up shows when it has nothing else.
 */
package bitpit.launcher;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class EmptyPopUpRow {
    public final long id;
    public final App host;
    public final Notifications notifications;
    public TextView text;
    public int clicks;

    public EmptyPopUpRow(App host, Notifications notifications) {
        this.id = 412316860418L;
        this.host = host;
        this.notifications = notifications;
    }

    public void bind(Context context) {
        this.text = new TextView(context);
        this.text.setText(this.notifications.emptyText());
    }

    public void onClick(Context context, int position, View view) {
        this.clicks++;
    }
}
