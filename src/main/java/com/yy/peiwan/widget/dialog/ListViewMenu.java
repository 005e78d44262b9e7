/*
 * Shows a centred dialog with no title that lists one tappable text row per ListViewMenuItem. The
 * constructor inflates the container layout and sizes the window to 80% of screen width, with
 * wrapped height and a transparent background. It then inflates and appends a row for each item.
 * Tapping a row runs that item's click callback and then dismisses the dialog. Each row's
 * background drawable level records where the row sits in the list.
 */
package com.yy.peiwan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.util.ScreenUtil;
import com.yy.peiwan.im.item.ListViewMenuItem;
import com.garvato.baseapi.R;

import java.util.List;

public class ListViewMenu extends Dialog {
    private ViewGroup container;

    public ListViewMenu(final Context context, List<ListViewMenuItem> items) {
        super(context);

        final LayoutInflater li = LayoutInflater.from(getContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same inflated container is set as content on the dialog and again on its window
        // below, so rows added later appear inside it.
        container = (ViewGroup) View.inflate(getContext(), R.layout.layout_list_view_menu_dialog, null);
        setContentView(container);

        Window window = getWindow();

        WindowManager.LayoutParams wmlp = window.getAttributes();

        int width = ScreenUtil.getScreenWidth(context);
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The cast truncates the width, so a 1080 px screen gives 864 px and a 1079 px screen
        // gives 863 px.
        wmlp.width = (int) (width * 0.8);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wmlp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(container);

        // A null list is treated like an empty one, which leaves the dialog showing only the bare
        // container.
        int size = items == null ? 0 : items.size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Rows are inflated against the container so its layout params apply, but they are
                // attached only by the addView call below.
                final TextView item = (TextView) li.inflate(R.layout.layout_list_view_menu_item, container, false);
                final ListViewMenuItem listViewMenuItem = items.get(i);
                item.setText(listViewMenuItem.text);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's callback runs before dismiss, while the dialog is still
                        // showing.
                        listViewMenuItem.clickListener.onClick();
                        dismiss();
                    }
                });

                // Background levels mark each row's position: 0 for the first row, 2 for middle
                // rows, 3 for the last row, and 1 for a lone row. With three items the levels are
                // 0, 2, 3; with two items they are 0, 3.
                if (size > 1) {
                    if (i == 0) {
                        item.getBackground().setLevel(0);
                    } else if (i == (size - 1)) {
                        item.getBackground().setLevel(3);
                    } else {
                        item.getBackground().setLevel(2);
                    }
                } else {
                    item.getBackground().setLevel(1);
                }

                // Adding at the current child count appends, so rows keep the order of the items
                // list.
                container.addView(item, container.getChildCount());
            }
        }
    }
}
