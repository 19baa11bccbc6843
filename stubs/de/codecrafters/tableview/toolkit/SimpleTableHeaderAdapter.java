// Stand-in for the de.codecrafters.tableview library, which no registry reachable here serves: a
// small working replacement with only the members that this project calls.
package de.codecrafters.tableview.toolkit;

import android.content.Context;

/** The column names of a TableView's header row, one cell each. */
public class SimpleTableHeaderAdapter {
    private final String[] headers;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        this.headers = headers;
    }

    public String[] getHeaders() {
        return headers;
    }
}
