// Stand-in for the de.codecrafters.tableview library, which no registry reachable here serves: a
// small working replacement with only the members that this project calls.
package de.codecrafters.tableview.toolkit;

import android.content.Context;

/** The rows of a TableView, each cell shown as text. */
public class SimpleTableDataAdapter {
    private final String[][] data;

    public SimpleTableDataAdapter(Context context, String[][] data) {
        this.data = data;
    }

    public String[][] getData() {
        return data;
    }
}
