// Stand-in for the de.codecrafters.tableview library, which no registry reachable here serves: a
// small working replacement with only the members that this project calls.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

/**
 * A table of text cells: the header row on top, then one row per data row. Each adapter that is
 * set replaces the rows of the one before it.
 */
public class TableView<T> extends LinearLayout {
    private View header;
    private View data;

    public TableView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOrientation(VERTICAL);
    }

    public void setHeaderAdapter(SimpleTableHeaderAdapter adapter) {
        removeView(header);
        header = rows(new String[][] {adapter.getHeaders()});
        addView(header, 0);
    }

    public void setDataAdapter(SimpleTableDataAdapter adapter) {
        removeView(data);
        data = rows(adapter.getData());
        addView(data);
    }

    private View rows(String[][] cells) {
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(VERTICAL);
        for (String[] rowCells : cells) {
            LinearLayout row = new LinearLayout(getContext());
            for (String cell : rowCells) {
                TextView text = new TextView(getContext());
                // A null cell shows empty.
                text.setText(cell);
                row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            rows.addView(row);
        }
        return rows;
    }
}
