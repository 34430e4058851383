/*
 * builder must be called before setTitle or show, because it inflates the views and creates the
 * Dialog they use. addSheetItem only records items in order; show turns them into rows, replacing
 * any rows built earlier, and then opens the dialog. Cancel closes the sheet without any callback.
 * A tap on a row closes the sheet and reports the row.
 */
package com.zaltefen.springrain.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevo.app.Tcore;
import com.zaltefen.springrain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿 iOS 底部操作菜单：标题、若干选项、取消
 * 用法：new ActionSheetDialog(activity).builder().setTitle(..).addSheetItem(..).show()；
 * 点选项先关闭菜单再回调 onClick(which)，which 为选项序号（从 1 开始）
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;
    /**
     * Items keep the order they were added in; an item's position plus one is the which it
     * reports.
     */
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated with no parent; the window settings below set the width.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Bottom gravity with a MATCH_PARENT width places the sheet along the full bottom edge of
        // the screen.
        dialog = new Dialog(context, R.style.TranslationBottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // Made visible here, so a sheet without setTitle keeps whatever visibility the layout
        // gives the title.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        // Rows are rebuilt on each show from the current item list.
        setSheetItems();
        dialog.show();
    }

    private void setSheetItems() {
        // Clearing first stops a second show from duplicating every row.
        lLayout_content.removeAllViews();
        // Counting from 1: the third item added reports which = 3.
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // A null colour falls back to Blue, whose hex string parseColor turns into the text
            // colour.
            textView.setTextColor(Color.parseColor((sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color).getName()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Tcore.dip2px(45));
            // Leaves a 1 px gap above each white row, through which whatever lies behind the rows
            // shows as a separator.
            params.topMargin = 1;
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so anything the listener
                    // opens appears after the sheet has gone.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            lLayout_content.addView(textView);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
