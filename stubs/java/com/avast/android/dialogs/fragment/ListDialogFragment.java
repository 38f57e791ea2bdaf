// Stand-in for the list dialog of com.avast.android.dialogs (not served by any registry): a support DialogFragment
// listing items with check boxes; "确定" hands the checked items to the host activity's
// IMultiChoiceListDialogListener, "取消" or cancelling calls its ISimpleDialogCancelListener.
package com.avast.android.dialogs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.avast.android.dialogs.iface.IMultiChoiceListDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;

import java.util.ArrayList;
import java.util.List;

public class ListDialogFragment extends DialogFragment {
    private static final String TAG = "list_dialog";
    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_CHECKED = "checked_items";

    private boolean[] checked;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(CharSequence title) {
            args.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public Builder setItems(CharSequence[] items) {
            args.putCharSequenceArray(ARG_ITEMS, items);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        /** Every caller asks for multiple choice, the only mode the stand-in has. */
        public Builder setChoiceMode(int choiceMode) {
            return this;
        }

        public Builder setCheckedItems(int[] positions) {
            args.putIntArray(ARG_CHECKED, positions);
            return this;
        }

        public DialogFragment show() {
            ListDialogFragment fragment = new ListDialogFragment();
            fragment.setArguments(args);
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }

    private int getRequestCode() {
        return getArguments().getInt(ARG_REQUEST_CODE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final CharSequence[] items = args.getCharSequenceArray(ARG_ITEMS);
        int[] positions = savedInstanceState != null
                ? savedInstanceState.getIntArray(ARG_CHECKED) : args.getIntArray(ARG_CHECKED);
        checked = new boolean[items.length];
        if (positions != null) {
            for (int position : positions) {
                checked[position] = true;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setMultiChoiceItems(items, checked.clone(), new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<CharSequence> values = new ArrayList<>();
                int[] selected = checkedPositions();
                for (int position : selected) {
                    values.add(items[position]);
                }
                // Only the host activity is checked here; the library also looks for a listener in
                // a target fragment set through the builder.
                if (getActivity() instanceof IMultiChoiceListDialogListener) {
                    ((IMultiChoiceListDialogListener) getActivity()).onListItemsSelected(
                            values.toArray(new CharSequence[0]), selected, getRequestCode());
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyCancelled();
            }
        });
        return builder.create();
    }

    private int[] checkedPositions() {
        int count = 0;
        for (boolean b : checked) {
            if (b) {
                count++;
            }
        }
        int[] positions = new int[count];
        for (int i = 0, j = 0; i < checked.length; i++) {
            if (checked[i]) {
                positions[j++] = i;
            }
        }
        return positions;
    }

    private void notifyCancelled() {
        // As with the selection, only the host activity is told here, not a target fragment.
        if (getActivity() instanceof ISimpleDialogCancelListener) {
            ((ISimpleDialogCancelListener) getActivity()).onCancelled(getRequestCode());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancelled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (checked != null) {
            outState.putIntArray(ARG_CHECKED, checkedPositions());
        }
    }
}
