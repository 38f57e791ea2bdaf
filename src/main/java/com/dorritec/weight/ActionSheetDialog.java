/*
 * Keeps added items in a list until show() builds every view in code. The result is an outer
 * vertical layout padded 8dp, holding a rounded white block of 45dp rows split by 1px grey lines,
 * with a separate rounded cancel row 8dp below it. builder() must run first, because
 * setCancelable, setCanceledOnTouchOutside and show all use the Dialog it creates. The window is
 * made full width, bottom-aligned and transparent, so only the rounded blocks are seen.
 */
package com.dorritec.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorritec.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet: a white block of items above a separate "取消" row. Build it with builder(), add
 * items, then show(). A tapped item calls its listener with its 1-based place in the sheet and
 * closes the sheet.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    /**
     * The order of addition sets the order of the rows and decides each item's number.
     */
    private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new Dialog, so settings made on an earlier one are lost.
     */
    public ActionSheetDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    public void show() {
        // One 8dp value serves as the outer padding, the gap above cancel and, through roundWhite,
        // the corner radius.
        int pad = BaseUtil.dp2px(8, context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(roundWhite());
        for (int i = 0; i < sheetItems.size(); i++) {
            // A divider goes only between rows, so n items get n - 1 lines. With no items the
            // white block is empty, but cancel still shows.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final SheetItem item = sheetItems.get(i);
            // Held in a final local so each anonymous listener keeps its own number; the third
            // item reports 3.
            final int which = i + 1;
            TextView tv = row(item.name, item.color.getColor());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, while the dialog is still showing.
                    item.listener.onClick(which);
                    dialog.dismiss();
                }
            });
            items.addView(tv);
        }
        root.addView(items);

        TextView cancel = row("取消", SheetItemColor.Blue.getColor());
        cancel.setBackground(roundWhite());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtil.dp2px(45, context));
        lp.topMargin = pad;
        root.addView(cancel, lp);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets the root's padding show what lies behind, so the
        // white corners stay visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the window span the screen width; the outer padding then gives the 8dp side
        // margins.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BaseUtil.dp2px(45, context)));
        return tv;
    }

    private GradientDrawable roundWhite() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(BaseUtil.dp2px(8, context));
        return bg;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum SheetItemColor {
        Blue("#037BFF");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        /**
         * The hex string is parsed again on every call.
         */
        public int getColor() {
            return Color.parseColor(color);
        }
    }
}
